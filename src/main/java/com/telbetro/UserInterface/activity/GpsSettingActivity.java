/*
 * GPS settings screen. setContentView picks the pad or phone layout, binds the views, and fills
 * the two value labels from the system config and the location-icon preview from shared
 * preferences. Rows 0 and 7 share one list popup: each row loads its own choices and sets
 * itemChoosetype before showing it, so onItemClick knows which label and config key the picked
 * text belongs to. Row 1 opens the system location settings, row 3 opens a color dialog, and row 6
 * opens an arrow-style dialog whose dismissal refreshes the icon preview and the map's location
 * icon.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.SetArrowStyleDialog;
import com.telbetro.UserInterface.dialog.SettingDrawColorDialog;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.IconUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GpsSettingActivity extends BaseActivity implements View.OnClickListener, ItemListPopupWindow.OnItemListPopupWindowListener {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.rel_btn_0)
    RelativeLayout relBtn0;
    @BindView(R.id.rel_btn_1)
    RelativeLayout relBtn1;
    @BindView(R.id.rel_btn_2)
    RelativeLayout relBtn2;
    @BindView(R.id.rel_btn_3)
    RelativeLayout relBtn3;
    @BindView(R.id.rel_btn_4)
    RelativeLayout relBtn4;
    @BindView(R.id.rel_btn_5)
    RelativeLayout relBtn5;
    @BindView(R.id.rel_btn_6)
    RelativeLayout relBtn6;
    @BindView(R.id.rel_btn_7)
    RelativeLayout relBtn7;
    @BindView(R.id.rel_btn_8)
    RelativeLayout relBtn8;
    @BindView(R.id.tv_value_0)
    TextView tvValue0;
    @BindView(R.id.tv_number)
    TextView tvValue1;
    @BindView(R.id.location_icon_img)
    ImageView locationIconImg;

    /**
     * One popup is created once and reused by both choice rows; only its data list and anchor
     * change per click.
     */
    ItemListPopupWindow itemListPopupWindow;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_gps_setting : R.layout.aty_gps_setting_m);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(v -> finish());
        relBtn0.setOnClickListener(this);
        relBtn1.setOnClickListener(this);
        relBtn2.setOnClickListener(this);
        relBtn3.setOnClickListener(this);
        relBtn4.setOnClickListener(this);
        relBtn5.setOnClickListener(this);
        relBtn6.setOnClickListener(this);
        relBtn7.setOnClickListener(this);
        relBtn8.setOnClickListener(this);
        itemListPopupWindow = new ItemListPopupWindow(this, this);
        // The chosen GPS source and size are kept in the system config; the first entries are the
        // defaults.
        tvValue0.setText(SystemManager.getConfigValue("gps_source", "内置"));
        tvValue1.setText(SystemManager.getConfigValue("gps_size", "大"));

        // The stored index is used directly into IconUtil.location_icons, so whatever is stored
        // must be a valid position in that array.
        int index = SharedPreferencesUtil.getInstance(this).getIntSP(
                "location_icon_index");
        locationIconImg.setImageResource(IconUtil.location_icons[index]);
    }

    /**
     * Records which row opened the popup: 1 for the source row, 2 for the size row. The initial 0
     * matches neither branch in onItemClick, so a pick is ignored.
     */
    int itemChoosetype;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_0: {
                itemChoosetype = 1;
                List<String> list = new ArrayList<>();
                list.add("内置");
                list.add("外置");
                list.add("其他");
                itemListPopupWindow.setDataList(list);
                // Anchored to the source label so the list appears next to the value it replaces.
                itemListPopupWindow.showPopupWindow(tvValue0);
            }
            break;

            case R.id.rel_btn_1:
                // Opens the system's location source settings screen; nothing in this activity
                // reads a result back.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
            // Clicks on rows 2, 4, 5 and 8 fall through with no action.
            case R.id.rel_btn_2:
                break;
            case R.id.rel_btn_3:
                new SettingDrawColorDialog(this).show("地图窗体颜色");

                break;
            case R.id.rel_btn_4:
                break;
            case R.id.rel_btn_5:
                break;
            case R.id.rel_btn_6:
                SetArrowStyleDialog locationStyleDailog = new SetArrowStyleDialog(this);
                // Reads the index from preferences again on dismissal, so the preview and the map
                // icon follow whatever is stored once the dialog closes.
                locationStyleDailog.setOnDismissListener(dialog -> {
                    int i = SharedPreferencesUtil.getInstance(this).getIntSP("location_icon_index");
                    locationIconImg.setImageResource(IconUtil.location_icons[i]);
                    MapControl.getInstance().changeLocationIcon();
                });
                locationStyleDailog.show();
                break;
            case R.id.rel_btn_7:
                itemChoosetype = 2;
                List<String> list1 = new ArrayList<>();
                list1.add("大");
                list1.add("中");
                list1.add("小");
                itemListPopupWindow.setDataList(list1);
                itemListPopupWindow.showPopupWindow(tvValue1);
                break;
            case R.id.rel_btn_8:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(int position, String content) {
        // Updates the label and the config value together, so the label read from config on the
        // next open matches the one shown now.
        if (itemChoosetype == 1) {
            tvValue0.setText(content);
            SystemManager.setConfigValue("gps_source", content);
        } else if (itemChoosetype == 2) {
            tvValue1.setText(content);
            SystemManager.setConfigValue("gps_size", content);
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
