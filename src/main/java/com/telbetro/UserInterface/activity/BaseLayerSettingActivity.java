/*
 * Edits the display settings of one basemap layer, whose id comes from the intent extra "LayerId".
 * The settings are opacity as a percentage, the minimum and maximum display scale picked from
 * FeatureLayerConfig's scale list, and the red, green and blue band indexes. setContentView loads
 * the stored BasemapInfo into the widgets, and the popups and seek bar change only the fields and
 * labels. The finish button calls saveParam, which writes the values to the project's config
 * database and, only if that succeeds, applies the same values to the live map layer before
 * closing with RESULT_OK.
 */
package com.telbetro.UserInterface.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 底图图层设置
 */
public class BaseLayerSettingActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layerName)
    TextView layerNameView;
    @BindView(R.id.layerType)
    TextView layerTypeView;
    @BindView(R.id.recordTotal)
    TextView recordTotalView;
    @BindView(R.id.layerProj)
    TextView layerProj;
    @BindView(R.id.projectPath)
    TextView projectPath;

    /**
     * Border colour does not apply here, so this row is hidden at the end of setContentView.
     */
    @BindView(R.id.rel_border_color)
    RelativeLayout RelBorderColor;

    @BindView(R.id.rel_render_setting)
    RelativeLayout relRenderSetting;
    @BindView(R.id.rel_field_setting)
    RelativeLayout relFieldSetting;
    @BindView(R.id.rel_layer_query)
    RelativeLayout relLayerQuery;

    @BindView(R.id.seekbar_nomal)
    SeekBar seekBar;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_red_value)
    TextView tvRedValue;
    @BindView(R.id.tv_green_value)
    TextView tvGreenValue;
    @BindView(R.id.tv_blue_value)
    TextView tvBlueValue;
    /**
     * 1 means red, 2 green and 3 blue; set by the onChoose methods before showChooseNumDialog and
     * read by the shared popup's callback to decide which band to change.
     */
    int chooseType;
    /**
     * One popup serves all three bands and is created on first use.
     */
    ItemListPopupWindow itemListPopupWindow;

    @BindView(R.id.min_scale)
    TextView minScaleView;
    @BindView(R.id.max_scale)
    TextView maxScaleView;
    /**
     * Scale popups are also created on first use and reused.
     */
    ItemListPopupWindow minScaleItemListPopupWindow;
    ItemListPopupWindow maxScaleItemListPopupWindow;
    @BindView(R.id.min_scale_layout)
    RelativeLayout minScaleLayout;
    @BindView(R.id.max_scale_layout)
    RelativeLayout maxScaleLayout;

    @BindView(R.id.tv_file_type)
    TextView tvFileType;

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Of the two type sections, linType1 is hidden and linType2 shown for basemaps.
     */
    @BindView(R.id.lin_type_1)
    LinearLayout linType1;
    @BindView(R.id.lin_type_2)
    LinearLayout linType2;

    /**
     * -1 if the intent has no "LayerId" extra.
     */
    private long layerId = 0;
    /**
     * Positions in FeatureLayerConfig's scale list; they are turned back into scale values only
     * when saving.
     */
    private int minScaleIndex = 0, maxScaleIndex = 0;

    /**
     * Holds zero-based band indexes, while the labels show them one-based.
     */
    private BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();

    @Override
    protected void setContentView() {
        if (MyApplication.isPad) {
            setContentView(R.layout.aty_layer_setting);
        } else {
            setContentView(R.layout.aty_layer_setting_m);
        }
        ButterKnife.bind(this);

        layerId = getIntent().getLongExtra("LayerId", -1);

        // With no stored info, the defaults set just below stay in place (0% opacity, scale index
        // 0), and saving would write those defaults.
        BasemapInfo basemapInfo = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapInfo(layerId);
        seekBar.setProgress(0);
        tvPercent.setText("0%");
        minScaleIndex = 0;
        maxScaleIndex = 0;
        if (basemapInfo != null) {
            layerNameView.setText(basemapInfo.name);
            layerTypeView.setText(basemapInfo.type.toUpperCase());
            // The record-total field shows the file size here; its label is changed to match
            // further down.
            recordTotalView.setText(FileTool.getFileSizeString(basemapInfo.path));
            layerProj.setText(MapControl.getInstance().getLayerControl().getBasemapSpatialReference(layerId));
            projectPath.setText(StringTool.getDisplayPath(basemapInfo.path));

            // Stored opacity is used directly as seek bar progress and percent text.
            seekBar.setProgress(basemapInfo.opacity);
            tvPercent.setText(basemapInfo.opacity + "%");

            // Stored scale values are mapped to list positions so the popups and labels agree.
            minScaleIndex = FeatureLayerConfig.getScaleIndex(basemapInfo.min_display_scale);
            maxScaleIndex = FeatureLayerConfig.getScaleIndex(basemapInfo.max_display_scale);
            minScaleView.setText(FeatureLayerConfig.getScaleIndexName(minScaleIndex));
            maxScaleView.setText(FeatureLayerConfig.getScaleIndexName(maxScaleIndex));

            // Labels add 1 to each index, e.g. a stored redIndex of 0 shows "1".
            bandCombination.fromJson(basemapInfo.band_combination);
            tvRedValue.setText(String.valueOf(bandCombination.redIndex + 1));
            tvGreenValue.setText(String.valueOf(bandCombination.greenIndex + 1));
            tvBlueValue.setText(String.valueOf(bandCombination.blueIndex + 1));
        }

        // Only the label follows the bar; the progress itself is read again in saveParam.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvPercent.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // On success the caller gets RESULT_OK and the screen closes; on failure it stays open so
        // the user can retry.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveParam()) {
                    Toast.makeText(BaseLayerSettingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(BaseLayerSettingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        minScaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseMinScaleDialog();
            }
        });

        maxScaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseMaxScaleDialog();
            }
        });

        linType1.setVisibility(View.GONE);
        linType2.setVisibility(View.VISIBLE);
        tvFileType.setText("文件大小：");

        RelBorderColor.setVisibility(View.GONE);
    }

    /**
     * Builds the column values, updates the database row first, then pushes opacity, scales and
     * bands to the map layer only if the update succeeded, so the map never shows values that were
     * not stored.
     */
    private boolean saveParam() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("opacity", seekBar.getProgress());
        // Indexes chosen in the popups are converted back to scale values for storage.
        contentValues.put("min_display_scale", FeatureLayerConfig.getScaleValue(minScaleIndex));
        contentValues.put("max_display_scale", FeatureLayerConfig.getScaleValue(maxScaleIndex));

        contentValues.put("band_combination", bandCombination.toJson());

        boolean result = ProjectManager.getCurrentProject().getConfigDatabase().updateBasemap(layerId, contentValues);
        if (result) {
            // The same progress and scale values that were written are applied to the layer.
            MapControl.getInstance().getLayerControl().setBasemapOpacity(layerId, seekBar.getProgress());
            MapControl.getInstance().getLayerControl().setBasemapMinScale(layerId, FeatureLayerConfig.getScaleValue(minScaleIndex));
            MapControl.getInstance().getLayerControl().setBasemapMaxScale(layerId, FeatureLayerConfig.getScaleValue(maxScaleIndex));
            MapControl.getInstance().getLayerControl().setBandCombination(layerId, bandCombination.redIndex, bandCombination.greenIndex, bandCombination.blueIndex);
        }
        return result;
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Each band label sets chooseType before opening the shared popup, so the popup changes the
     * right band.
     */
    @OnClick(R.id.tv_red_value)
    public void onChooseRed() {
        chooseType = 1;
        showChooseNumDialog();
    }

    @OnClick(R.id.tv_green_value)
    public void onChooseGreen() {
        chooseType = 2;
        showChooseNumDialog();
    }

    @OnClick(R.id.tv_blue_value)
    public void onChooseBlue() {
        chooseType = 3;
        showChooseNumDialog();
    }

    /**
     * The list is built once from scaleValueText, and the clicked position is kept as the index
     * that saveParam passes to getScaleValue.
     */
    public void showChooseMinScaleDialog() {
        if (minScaleItemListPopupWindow == null) {
            List<String> dataList = new ArrayList<>();
            int scaleSize = FeatureLayerConfig.scaleValueText.length;
            for (int i = 0; i < scaleSize; i++) {
                dataList.add(FeatureLayerConfig.scaleValueText[i]);
            }
            minScaleItemListPopupWindow = new ItemListPopupWindow(BaseLayerSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String item) {
                    minScaleIndex = position;
                    minScaleView.setText(item);
                }
            });
            minScaleItemListPopupWindow.setDataList(dataList);
        }
        minScaleItemListPopupWindow.showPopupWindow(minScaleView);
    }

    public void showChooseMaxScaleDialog() {
        if (maxScaleItemListPopupWindow == null) {
            List<String> dataList = new ArrayList<>();
            int scaleSize = FeatureLayerConfig.scaleValueText.length;
            for (int i = 0; i < scaleSize; i++) {
                dataList.add(FeatureLayerConfig.scaleValueText[i]);
            }
            maxScaleItemListPopupWindow = new ItemListPopupWindow(BaseLayerSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String item) {
                    maxScaleIndex = position;
                    maxScaleView.setText(item);
                }
            });
            maxScaleItemListPopupWindow.setDataList(dataList);
        }
        maxScaleItemListPopupWindow.showPopupWindow(maxScaleView);
    }

    /**
     * Only bands 1 to 3 are offered; the callback stores the choice minus one, e.g. "3" becomes
     * index 2.
     */
    public void showChooseNumDialog() {
        if (itemListPopupWindow == null) {
            itemListPopupWindow = new ItemListPopupWindow(BaseLayerSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
                @Override
                public void onItemClick(int position, String item) {
                    if (chooseType == 1) {
                        tvRedValue.setText(item);
                        bandCombination.redIndex = StringTool.convertToInt(item, 1) - 1;
                    } else if (chooseType == 2) {
                        tvGreenValue.setText(item);
                        bandCombination.greenIndex = StringTool.convertToInt(item, 2) - 1;
                    } else if (chooseType == 3) {
                        tvBlueValue.setText(item);
                        bandCombination.blueIndex = StringTool.convertToInt(item, 3) - 1;
                    }
                }
            });
            List<String> dataList = new ArrayList<>();
            dataList.add("1");
            dataList.add("2");
            dataList.add("3");
            itemListPopupWindow.setDataList(dataList);
        }
        // The popup is anchored under the label of the band being edited.
        if (chooseType == 1) {
            itemListPopupWindow.showPopupWindow(tvRedValue);
        } else if (chooseType == 2) {
            itemListPopupWindow.showPopupWindow(tvGreenValue);
        } else if (chooseType == 3) {
            itemListPopupWindow.showPopupWindow(tvBlueValue);
        }
    }
}
