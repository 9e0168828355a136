/*
 * Edits two values held by SystemManager, the minimum step-record time and the minimum step-record
 * distance, by picking from six fixed options each. setContentView maps each stored value to an
 * index shared by a label list and a value array. A tap on either row opens one shared popup,
 * choosePopupIndex remembers which row opened it, and the picked position replaces that row's
 * index. Both the back button and the system back key go through onBackPressed, which writes the
 * values at the current indexes to SystemManager and then finishes.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.DataEngine.SystemManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ContinuityPointSettingActivity extends BaseActivity implements View.OnClickListener, ItemListPopupWindow.OnItemListPopupWindowListener {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.rel_time_interval)
    RelativeLayout relTimeInterval;
    @BindView(R.id.rel_distance_interval)
    RelativeLayout relDistanceInterval;
    @BindView(R.id.tv_time_interval)
    TextView tvTimeInterval;
    @BindView(R.id.tv_distance_interval)
    TextView tvDistanceInterval;


    /**
     * One popup serves both rows; onClick swaps its contents before showing it.
     */
    ItemListPopupWindow itemListPopupWindow;
    /**
     * 1 while the time list is shown and 2 for the distance list; it stays 0 until the first tap,
     * so an item callback before any tap changes nothing.
     */
    int choosePopupIndex;
    List<String> typeData1 = new ArrayList<>();
    List<String> typeData2 = new ArrayList<>();
    /**
     * Seconds values parallel to typeData1 and metre values parallel to typeData2: index i of a
     * label list must describe index i of its array. For example, index 2 is "4米" and 4.
     */
    int[] timeArray = new int[]{1, 2, 3, 4, 5, 6};
    int[] distanceArray = new int[]{1, 2, 4, 6, 8, 10};

    int minTimeIndex;
    int minDistanceIndex;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_continuity_point_setting : R.layout.aty_continuity_point_setting_m);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        relTimeInterval.setOnClickListener(this);
        relDistanceInterval.setOnClickListener(this);

        itemListPopupWindow = new ItemListPopupWindow(this, this);

        typeData1.add("1秒");
        typeData1.add("2秒");
        typeData1.add("3秒");
        typeData1.add("4秒");
        typeData1.add("5秒");
        typeData1.add("6秒");

        typeData2.add("1米");
        typeData2.add("2米");
        typeData2.add("4米");
        typeData2.add("6米");
        typeData2.add("8米");
        typeData2.add("10米");

        // Defaults to the first option. A stored value not in timeArray, such as 7, shows "1秒" and
        // is replaced by 1 when the screen is left.
        minTimeIndex = 0;
        int timeSteps = SystemManager.getStepRecordMinTime();
        for (int i = 0; i < timeArray.length; i++) {
            if (timeSteps == timeArray[i]) {
                minTimeIndex = i;
                break;
            }
        }
        tvTimeInterval.setText(typeData1.get(minTimeIndex));

        minDistanceIndex = 0;
        // Example: a stored distance of 6 matches distanceArray[3], so the row shows "6米".
        int distanceSteps = SystemManager.getStepRecordMinDistance();
        for (int i = 0; i < distanceArray.length; i++) {
            if (distanceSteps == distanceArray[i]) {
                minDistanceIndex = i;
                break;
            }
        }
        tvDistanceInterval.setText(typeData2.get(minDistanceIndex));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_time_interval:
                choosePopupIndex = 1;
                itemListPopupWindow.setDataList(typeData1);
                itemListPopupWindow.showPopupWindow(tvTimeInterval);
                break;
            case R.id.rel_distance_interval:
                choosePopupIndex = 2;
                itemListPopupWindow.setDataList(typeData2);
                itemListPopupWindow.showPopupWindow(tvDistanceInterval);
                break;
        }
    }

    /**
     * Writes the values at the current indexes, so it also rewrites values the user did not
     * change.
     */
    public void saveParam(){
        SystemManager.setStepRecordMinTime(timeArray[minTimeIndex]);
        SystemManager.setStepRecordMinDistance(distanceArray[minDistanceIndex]);
    }


    @Override
    public void onItemClick(int position, String name) {
        if (choosePopupIndex == 1) {
            tvTimeInterval.setText(name);
            // position comes from the popup showing typeData1, whose six entries line up with
            // timeArray, so saveParam reads timeArray[position].
            minTimeIndex = position;

        } else if (choosePopupIndex == 2) {
            tvDistanceInterval.setText(name);
            minDistanceIndex = position;
        }
    }

    @Override
    public void onBackPressed() {
        // Saving here covers both the system back key and btnBack, since btnBack's listener calls
        // this method.
        saveParam();
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
