/*
 * Shows and edits four track-recording settings kept by SystemManager: minimum time interval,
 * minimum distance interval, line colour and line width. setContentView reads the stored values
 * into fields and views. Taps then open either one shared list popup or a colour picker.
 * onItemClick and the picker callbacks change only the fields. Nothing is written back until
 * onBackPressed calls saveParam, so every exit through back or btnBack saves. The time and
 * distance settings are held as indices into timeArray and distanceArray, whose positions match
 * the label lists.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

import top.defaults.colorpicker.ColorPickerPopup;

public class TrajectorySettingActivity extends BaseActivity implements View.OnClickListener, ItemListPopupWindow.OnItemListPopupWindowListener {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.rel_time_interval)
    RelativeLayout relTimeInterval;
    @BindView(R.id.rel_distance_interval)
    RelativeLayout relDistanceInterval;
    @BindView(R.id.rel_track_color)
    RelativeLayout relTrackColor;
    @BindView(R.id.rel_track_width)
    RelativeLayout relTrackWidth;
    @BindView(R.id.tv_time_interval)
    TextView tvTimeInterval;
    @BindView(R.id.tv_distance_interval)
    TextView tvDistanceInterval;
    @BindView(R.id.view_track_color)
    View viewTrackColor;
    @BindView(R.id.sb_track_width)
    SeekBar sbTrackWidth;
    @BindView(R.id.tv_track_width)
    TextView tvTrackWidth;


    /**
     * Labels for the two popups; position i of typeData1 and typeData2 must describe timeArray[i]
     * and distanceArray[i], because the popup's clicked index is stored and later used to index
     * those arrays.
     */
    List<String> typeData1 = new ArrayList<>();
    List<String> typeData2 = new ArrayList<>();
    ItemListPopupWindow itemListPopupWindow;
    /**
     * 1 means the shared popup is showing the time list and 2 the distance list; onItemClick uses
     * it to decide which setting the clicked index belongs to.
     */
    int choosePopupIndex;


    int trackColor;
    int trackWidth;

    /**
     * Indices, not values; saveParam turns them into values through timeArray and distanceArray.
     */
    int minTimeIndex;
    int minDistanceIndex;


    /**
     * Must keep the same length and order as typeData1 and typeData2, or the labels and saved
     * values will disagree.
     */
    int[] timeArray = {1,2,3,4,5,6};
    int[] distanceArray = {1, 2,4,6,8,10};





    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    protected void setContentView() {
        // Both layouts must contain every bound id, since the binding's required lookups fail on a
        // missing view.
        setContentView(MyApplication.isPad? R.layout.aty_trajectory_setting: R.layout.aty_trajectory_setting_m);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        relTimeInterval.setOnClickListener(this);
        relDistanceInterval.setOnClickListener(this);
        relTrackColor.setOnClickListener(this);
        relTrackWidth.setOnClickListener(this);

        // One popup instance serves both lists; setDataList swaps its contents before each show.
        itemListPopupWindow = new ItemListPopupWindow(this,this);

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

        trackColor = SystemManager.getTrackRecordLineColor();
        viewTrackColor.setBackgroundColor(trackColor);

        // If the stored time is not in timeArray, the index stays 0. For example, a stored 7 shows
        // "1秒", and leaving the screen saves 1.
        minTimeIndex = 0;
        int tempTime = SystemManager.getTrackRecordMinTime();
        for (int i = 0; i < timeArray.length; i++) {
            if(tempTime == timeArray[i]){
                minTimeIndex = i;
                break;
            }
        }
        tvTimeInterval.setText(typeData1.get(minTimeIndex));

        minDistanceIndex = 0;
        // Same fallback for distance: a stored 3 matches nothing in {1,2,4,6,8,10}, so index 0 is
        // used and 1 m is saved on exit.
        int tempDsitance = SystemManager.getTrackRecordMinDistance();
        for (int i = 0; i < distanceArray.length; i++) {
            if(tempDsitance == distanceArray[i]){
                minDistanceIndex = i;
                break;
            }
        }
        tvDistanceInterval.setText(typeData2.get(minDistanceIndex));

        trackWidth = SystemManager.getTrackRecordLineWidth();
        // The stored width is clamped to 1..10 before being shown, so a stored 0 becomes 1 and a
        // stored 15 becomes 10.
        if(trackWidth<1){
            trackWidth = 1;
        }
        if(trackWidth>10){
            trackWidth = 10;
        }
        // The listener updates the field and its label together. The label is also set directly
        // after setProgress, because SeekBar notifies only when the progress actually changes.
        sbTrackWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                trackWidth = progress;
                tvTrackWidth.setText(trackWidth + "像素");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbTrackWidth.setProgress(trackWidth);
        tvTrackWidth.setText(trackWidth + "像素");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_time_interval:
                // The list kind is set before the popup is shown, so the later item click is
                // routed to the right setting.
                choosePopupIndex = 1;
                itemListPopupWindow.setDataList(typeData1);
                itemListPopupWindow.showPopupWindow(tvTimeInterval);
                break;
            case R.id.rel_distance_interval:
                choosePopupIndex = 2;
                itemListPopupWindow.setDataList(typeData2);
                itemListPopupWindow.showPopupWindow(tvDistanceInterval);
                break;
            case R.id.rel_track_color: {
                // The picker starts from the current colour. Alpha is enabled, so the picked int
                // can carry transparency, and it is saved as is.
                ColorPickerPopup colorPickerPopup = new ColorPickerPopup.Builder(this)
                        .initialColor(trackColor) // Set initial color
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build();
                colorPickerPopup.show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        // Only a confirmed pick changes the preview and field. onColor is left
                        // empty, so live dragging changes nothing.
                        viewTrackColor.setBackgroundColor(color);
                        trackColor = color;
                    }

                    @Override
                    public void onColor(int color, boolean fromUser) {

                    }
                });

                break;
            }
        }
    }


    /**
     * Converts the stored indices back to values; for example, minDistanceIndex 2 saves
     * distanceArray[2] = 4.
     */
    public void saveParam() {
        SystemManager.setTrackRecordLineColor(trackColor);
        SystemManager.setTrackRecordMinTime(timeArray[minTimeIndex]);
        SystemManager.setTrackRecordMinDistance(distanceArray[minDistanceIndex]);
        SystemManager.setTrackRecordLineWidth(trackWidth);
    }

    @Override
    public void onItemClick(int index, String item) {
        // Any other choosePopupIndex, such as the initial 0, ignores the click.
        if(choosePopupIndex == 1){
            tvTimeInterval.setText(item);
            minTimeIndex = index;
        }else if(choosePopupIndex == 2){
            tvDistanceInterval.setText(item);
            minDistanceIndex = index;
        }
    }

    @Override
    public void onBackPressed() {
        // Saving comes before finish, so the choices persist whether the system back key or
        // btnBack was used.
        saveParam();
        finish();
    }
}
