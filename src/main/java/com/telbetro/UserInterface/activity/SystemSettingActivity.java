/*
 * Lets the user edit map display settings (four colors, two measurement units and three on/off
 * switches) and stores them through SystemManager. On open, view binding wires the rows to
 * onClick, and initParam copies each stored value into a field and into its control. Edits then
 * change only those working fields, through color picker popups, the shared unit popup or switch
 * listeners. saveParam persists the fields when the user leaves through either back path and after
 * a reset to defaults, and then asks the map layer control to reload labels. The three-dimension
 * switch is the exception: it is written to SystemManager as soon as it changes.
 */
package com.telbetro.UserInterface.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Acts as the click listener for every setting row and as the item callback of the single
 * ItemListPopupWindow, so both unit popups report back through onItemClick.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener, ItemListPopupWindow.OnItemListPopupWindowListener {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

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

    @BindView(R.id.rel_btn_1_view)
    View relBtn1view;
    @BindView(R.id.rel_btn_2_view)
    View relBtn2view;
    @BindView(R.id.rel_btn_3_view)
    View relBtn3view;
    @BindView(R.id.rel_btn_4_view)
    View relBtn4view;

    @BindView(R.id.compassSwitch)
    Switch compassSwitch;
    @BindView(R.id.multiMediaSwitch)
    Switch multiMediaSwitch;
    @BindView(R.id.three_dimension_switch)
    Switch threeDimensionSwitch;

    @BindView(R.id.tv_area_unit)
    TextView tvAreaUnit;
    @BindView(R.id.tv_distance_unit)
    TextView tvDistanceUnit;

    /**
     * One popup instance serves both unit lists; its data list is replaced before each show.
     */
    ItemListPopupWindow itemListPopupWindow;

    /**
     * Working copies of the settings: initParam loads them and only saveParam writes them back, so
     * a change here is lost if the activity ends without saveParam running.
     */
    boolean showCompass;
    boolean showMultiIcon;
    int drawBorderColor;
    int selectColor;
    int mapBackgroundColor;
    int drawFillColor;

    /**
     * Positions into StringTool.areaUnit and StringTool.distanceUnit; they must stay inside those
     * arrays because initParam indexes them directly.
     */
    int areaUnitIndex;
    int distanceUnitIndex;
    boolean showFeatureGrid,showThreeDimension;

    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_system_setting);
        // Binding must come before any field use below; for an activity it finds the views in the
        // window's decor view and also hooks the recover_default_text click to recoverDefault.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes the on-screen back button save settings
                // exactly as the system back key does.
                onBackPressed();
            }
        });

        relBtn2.setTag(false);
        relBtn1.setOnClickListener(this);
        relBtn2.setOnClickListener(this);
        relBtn3.setOnClickListener(this);
        relBtn4.setOnClickListener(this);
        relBtn5.setOnClickListener(this);
        relBtn6.setOnClickListener(this);
        relBtn7.setOnClickListener(this);
        relBtn8.setOnClickListener(this);

        itemListPopupWindow = new ItemListPopupWindow(this, this);

        // Runs last because it reads from and writes to the bound views.
        initParam();
    }

    // 1: area unit popup, 2: distance unit popup
    int choosePopIndex;

    /**
     * Rows 1 to 4 each open a color picker seeded with the current field value, rows 6 and 7 fill
     * the shared popup with a unit list and record which list is open, and row 8 flips the compass
     * switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_btn_1:
                // Alpha is enabled, so a picked color may be translucent; onColorPicked fires on
                // confirm and updates both the field and its swatch view, while the live onColor
                // callback is empty, so dragging the picker changes nothing.
                new ColorPickerPopup.Builder(SystemSettingActivity.this)
                        .initialColor(selectColor)
                        .enableAlpha(true)
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                relBtn1view.setBackgroundColor(color);
                                selectColor = color;
                            }

                            public void onColor(int color, boolean fromUser) {
                            }
                        });

                break;
            case R.id.rel_btn_2:
                new ColorPickerPopup.Builder(SystemSettingActivity.this)
                        .initialColor(drawBorderColor)
                        .enableAlpha(true)
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                relBtn2view.setBackgroundColor(color);
                                drawBorderColor = color;
                            }

                            public void onColor(int color, boolean fromUser) {

                            }
                        });
                break;
            case R.id.rel_btn_3:
                new ColorPickerPopup.Builder(SystemSettingActivity.this)
                        .initialColor(drawFillColor)
                        .enableAlpha(true)
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                relBtn3view.setBackgroundColor(color);
                                drawFillColor = color;
                            }

                            public void onColor(int color, boolean fromUser) {
                            }
                        });
                break;
            case R.id.rel_btn_4:
                new ColorPickerPopup.Builder(SystemSettingActivity.this)
                        .initialColor(mapBackgroundColor)
                        .enableAlpha(true)
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(view, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                relBtn4view.setBackgroundColor(color);
                                mapBackgroundColor = color;
                            }

                            public void onColor(int color, boolean fromUser) {
                            }
                        });
                break;
            case R.id.rel_btn_6:
                // Set before showing so onItemClick writes the choice into areaUnitIndex; the list
                // copies the array in order, so popup positions equal array indices.
                choosePopIndex = 1;
                List<String> list = new ArrayList<>();
                for (String s:StringTool.areaUnit){
                    list.add(s);
                }
                itemListPopupWindow.setDataList(list);
                itemListPopupWindow.showPopupWindow(tvAreaUnit);
                break;
            case R.id.rel_btn_7:
                // Marks the distance list as open, so the chosen position goes into
                // distanceUnitIndex.
                choosePopIndex = 2;
                List<String> list1 = new ArrayList<>();
                for (String s:StringTool.distanceUnit){
                    list1.add(s);
                }
                itemListPopupWindow.setDataList(list1);
                itemListPopupWindow.showPopupWindow(tvDistanceUnit);
                break;
            case R.id.rel_btn_8:
                // Toggling through the switch fires its change listener, and that listener is what
                // updates showCompass.
                compassSwitch.setChecked(!compassSwitch.isChecked());
                break;
            case R.id.rel_btn_9:
                compassSwitch.setChecked(!compassSwitch.isChecked());
                break;
        }
    }

    /**
     * Each setting is read from SystemManager and applied to its control, and only then does the
     * control get its listener.
     */
    private void initParam() {
        showCompass = SystemManager.getShowCompass();
        compassSwitch.setChecked(showCompass);
        // Registered after setChecked, so applying the stored value does not fire it.
        compassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showCompass = isChecked;
            }
        });

        showMultiIcon = SystemManager.getShowMultiIcon();
        multiMediaSwitch.setChecked(showMultiIcon);
        multiMediaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showMultiIcon = isChecked;
            }
        });

        showThreeDimension = SystemManager.getShowThreeDimension();
        threeDimensionSwitch.setChecked(showThreeDimension);
        // The order matters most here: this listener persists the value at once and shows a toast,
        // so registering it before setChecked would do both every time the screen opens.
        threeDimensionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showThreeDimension = isChecked;
                SystemManager.setShowThreeDimension(showThreeDimension);
                ToastMessage("模式更改后，需要重新进入工程页面可生效");
            }
        });


        selectColor = SystemManager.getSelectColor();
        relBtn1view.setBackgroundColor(selectColor);
        drawBorderColor = SystemManager.getDrawBorderColor();
        relBtn2view.setBackgroundColor(drawBorderColor);
        drawFillColor = SystemManager.getDrawFillColor();
        relBtn3view.setBackgroundColor(drawFillColor);
        mapBackgroundColor = SystemManager.getMapBackgroundColor();
        relBtn4view.setBackgroundColor(mapBackgroundColor);

        distanceUnitIndex=SystemManager.getDistanceUnitIndex();
        // A stored index outside the array would throw here; the same holds for the area unit
        // below.
        tvDistanceUnit.setText(StringTool.distanceUnit[distanceUnitIndex]);

        areaUnitIndex = SystemManager.getAreaUnitIndex();
        tvAreaUnit.setText(StringTool.areaUnit[areaUnitIndex]);

    }

    /**
     * Writes every working field except the three-dimension flag, which its switch listener has
     * already persisted, then reloads labels through the map layer control.
     */
    public void saveParam() {
        SystemManager.setShowCompass(showCompass);
        SystemManager.setShowMultiIcon(showMultiIcon);
        SystemManager.setDrawBorderColor(drawBorderColor);
        SystemManager.setSelectColor(selectColor);
        SystemManager.setDrawFillColor(drawFillColor);
        SystemManager.setMapBackgroundColor(mapBackgroundColor);
        SystemManager.setDistanceUnitIndex(distanceUnitIndex);
        SystemManager.setAreaUnitIndex(areaUnitIndex);

        MapControl.getInstance().getLayerControl().reloadLabel();
   }

    /**
     * position indexes the list built in onClick, which mirrors the StringTool array order, so it
     * is stored directly as the unit index; while choosePopIndex is still 0, nothing changes.
     */
    @Override
    public void onItemClick(int position, String itemText) {
        if(choosePopIndex==1){
            tvAreaUnit.setText(itemText);
            areaUnitIndex=position;
        }else if(choosePopIndex==2){
            tvDistanceUnit.setText(itemText);
            distanceUnitIndex=position;
        }
    }

    /**
     * Asks for confirmation in a two-button dialog; only onSure resets, and both buttons dismiss
     * the dialog.
     */
    @OnClick(R.id.recover_default_text)
    public void recoverDefault(){
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(this, "确定恢复默认设置吗？", null, "确定", "取消",
                new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        recover();
                        dialogUtils.dismiss();
                    }
                    @Override
                    public void onCancel() {
                        dialogUtils.dismiss();
                    }
                }).show();
    }

    /**
     * Resets the colors and switches to fixed defaults and saves at once; the unit indices keep
     * their current values and are saved unchanged.
     */
    private void recover() {
        // Color.parseColor reads #AARRGGBB: this selection color is opaque cyan, the border is
        // opaque red, the fill is yellow at alpha 0x3F (63 of 255, about a quarter opaque) and the
        // background is gray 0x7F at alpha 0x7F, about half opaque.
        selectColor=Color.parseColor("#FF00FFFF");
        relBtn1view.setBackgroundColor(selectColor);
        drawBorderColor=Color.parseColor("#FFFF0000") ;
        relBtn2view.setBackgroundColor(drawBorderColor);
        drawFillColor=Color.parseColor("#3FFFFF00");
        relBtn3view.setBackgroundColor(drawFillColor);
        mapBackgroundColor=Color.parseColor("#7F7F7F7F");
        relBtn4view.setBackgroundColor(mapBackgroundColor);
        showCompass = true;
        compassSwitch.setChecked(showCompass);
        showMultiIcon = false;
        showThreeDimension = false;
        // Persisted directly first; setChecked below fires the switch listener only if the state
        // actually changes, and in that case the listener writes false again and shows its toast.
        SystemManager.setShowThreeDimension(false);
        threeDimensionSwitch.setChecked(showThreeDimension);
        multiMediaSwitch.setChecked(showMultiIcon);
        // Saving here makes the reset take effect even before the user leaves the screen.
        saveParam();

    }

    @Override
    public void onBackPressed() {
        // Saves first, then closes with finish instead of calling the superclass.
        saveParam();
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
