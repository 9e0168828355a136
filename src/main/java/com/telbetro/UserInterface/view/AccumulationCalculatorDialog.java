/*
 * Computes standing timber volume from a fixed table of species coefficients, using volume = (a /
 * 100000) · D^b · H^c, where D is breast diameter and H is tree height. Picking a row in the list
 * stores its index in currentIndex and shows its a, b and c. Three mode buttons set mode and show
 * or hide the tree-count and area inputs, and clickSure checks the inputs and writes the result
 * for the current mode. In mode 3 the get-area toggle puts the shared MapControl into
 * single-select, and tapping a polygon fills the area field. show registers this view as the map
 * listener, and close resets every field and detaches it again.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.RemindTextDialog;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the map listener so that taps on map features reach this sheet while it is
 * registered; only foucsFeature does any work, and the other callbacks are empty.
 */
public class AccumulationCalculatorDialog extends MyBottomSheetView implements MapControl.MapControlEventListener {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tree_height_edit)
    EditText treeHeightEdit;
    @BindView(R.id.breast_diameter_edit)
    EditText breastDiameterEdit;
    @BindView(R.id.tree_num_text)
    TextView treeNumText;
    @BindView(R.id.tree_num_edit)
    EditText treeNumEdit;
    @BindView(R.id.tree_num_divide)
    View treeNumDivide;
    @BindView(R.id.area_text)
    TextView areaText;
    @BindView(R.id.area_edit)
    EditText areaEdit;
    @BindView(R.id.area_divide)
    View areaDivide;
    @BindView(R.id.a_value_text)
    TextView aValueText;
    @BindView(R.id.b_value_text)
    TextView bValueText;
    @BindView(R.id.c_value_text)
    TextView cValueText;
    @BindView(R.id.single_accumulation_text)
    TextView singleAccumulationText;
    @BindView(R.id.area_accumulation_text)
    TextView areaAccumulationText;
    @BindView(R.id.feature_accumulation_text)
    TextView featureAccumulationText;
    @BindView(R.id.result_text)
    TextView resultText;
    @BindView(R.id.get_area_text)
    TextView getAreaText;
    /**
     * Species table built in initUI. Positions matter, because currentIndex and the adapter's row
     * positions both index straight into this list.
     */
    private List<AccumulationItem> accumulationItems;
    private AccumulationAdapter adapter;
    /**
     * -1 means no species is selected. clickSure refuses to compute in that state, and the adapter
     * highlights only the row whose position equals this value.
     */
    int currentIndex = -1;
    /**
     * 1 = single tree, 2 = single tree times tree count, 3 = additionally times area. It is
     * written only by the three click methods and read by clickSure to choose the formula and
     * which inputs to check.
     */
    private int mode = 1;

    private OnCalculatorListener onCalculatorListener;
    /**
     * State of the get-area toggle in mode 3. Every mode switch resets it to false, so the toggle
     * always starts off.
     */
    boolean canSelectFeature = false;

    /**
     * Lets the host turn its own feature-selection mode on or off. This class only calls
     * closeSelectFeatureMode, on every switch to mode 1 or 2.
     */
    public interface OnCalculatorListener {
        void openSelectFeatureMode();

        void closeSelectFeatureMode();
    }

    public AccumulationCalculatorDialog(BaseActivity activity, OnCalculatorListener onCalculatorListener) {
        super(activity);
        this.onCalculatorListener = onCalculatorListener;
        initUI();
    }

    RemindTextDialog remindTextDialog;

    /**
     * Inflates the layout into this view and binds the fields before the RecyclerView is used.
     * Binding must come first, or listView would still be null at setLayoutManager.
     */
    private void initUI() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_accumulation_calculator, this);
        ButterKnife.bind(view);
        accumulationItems = new ArrayList<>();
        // Row fields are name, region, a, b and c. Rows with the same name but a different region
        // are separate entries with their own coefficients.
        accumulationItems.add(new AccumulationItem("东北云冷杉", "东北林区", 6.1859978, 1.8557513, 1.0070547));
        accumulationItems.add(new AccumulationItem("华北云杉", "山西", 7.396062, 1.850747, 0.92235557));
        accumulationItems.add(new AccumulationItem("云杉（二）", "云南", 6.4116195, 1.8374832, 1.0280631));
        accumulationItems.add(new AccumulationItem("冷杉（二）", "云南", 7.1171252, 1.9327322, 0.9116123));
        accumulationItems.add(new AccumulationItem("云南松", "川、滇黔桂", 5.8290117, 1.9796344, 0.90715155));
        accumulationItems.add(new AccumulationItem("柏杉类", "川、滇黔桂", 5.7173591, 1.8813305, 0.99568845));
        accumulationItems.add(new AccumulationItem("油松", "陕、甘、宁、川、冀、鲁、豫、晋、皖", 6.6492456, 1.8855617, 0.93768879));
        accumulationItems.add(new AccumulationItem("西北云杉（一）", "天山、祁连山、六盘山", 6.2936619, 1.7932401, 1.0469707));
        accumulationItems.add(new AccumulationItem("西北云杉（二）", "阿尔泰", 6.0504754, 1.8077573, 1.0229567));
        accumulationItems.add(new AccumulationItem("西北云杉（三）", "青海", 5.3108582, 1.7786670, 1.1280516));
        accumulationItems.add(new AccumulationItem("西藏云杉", "西藏", 6.2600313, 1.602103, 1.2497231));
        accumulationItems.add(new AccumulationItem("西藏高山松", "西藏", 4.823292, 1.7837674, 1.151872));
        accumulationItems.add(new AccumulationItem("西南桦木", "川滇黔", 4.8941911, 2.0172708, 0.88580889));
        accumulationItems.add(new AccumulationItem("栎类", "川滇黔", 5.9599785, 1.8564005, 0.98056206));
        accumulationItems.add(new AccumulationItem("阔叶树", "四川、云南、西北", 5.2750716, 1.9450324, 0.9388533));
        accumulationItems.add(new AccumulationItem("高山松", "四川、云南", 6.1238922, 2.0023969, 0.85927542));
        accumulationItems.add(new AccumulationItem("华山松", "川、陕、鄂、甘", 5.9973839, 1.8334312, 1.0295315));
        accumulationItems.add(new AccumulationItem("冷杉", "四川", 6.32194, 1.9006108, 0.96265927));
        accumulationItems.add(new AccumulationItem("云杉", "四川", 5.67905, 1.851732, 1.0334624));
        accumulationItems.add(new AccumulationItem("柏、杉类", "四川", 5.71736, 1.8813305, 0.99568845));
        accumulationItems.add(new AccumulationItem("落叶松", "四川", 6.83200, 1.74136, 1.11535));
        accumulationItems.add(new AccumulationItem("云南松", "四川", 5.829010, 1.9796344, 0.90715154));
        accumulationItems.add(new AccumulationItem("思茅松", "四川", 5.157770, 1.9852180, 0.92035096));
        accumulationItems.add(new AccumulationItem("飞播云南松", "四川", 8.630000, 1.796370, 0.925470));
        accumulationItems.add(new AccumulationItem("高山松", "四川", 6.12389, 2.0023969, 0.85927542));
        accumulationItems.add(new AccumulationItem("油松", "四川", 6.649250, 1.8655617, 0.93768879));
        accumulationItems.add(new AccumulationItem("华山松", "四川", 5.997380, 1.8334312, 1.0295315));
        accumulationItems.add(new AccumulationItem("杉木（一）", "四川", 5.877700, 1.9699831, 0.89646157));
        accumulationItems.add(new AccumulationItem("马尾松（二）", "四川", 6.004910, 1.8719753, 0.97180232));
        accumulationItems.add(new AccumulationItem("柳杉", "四川", 5.628070, 1.8291041, 1.05195643));
        accumulationItems.add(new AccumulationItem("桦木", "四川", 4.894190, 2.0172708, 0.88580889));
        accumulationItems.add(new AccumulationItem("丝栗、高山栎", "四川", 4.834660, 1.8905785, 1.07694));
        accumulationItems.add(new AccumulationItem("栎类", "四川", 5.959980, 1.8564005, 0.98056206));
        accumulationItems.add(new AccumulationItem("阔叶树", "四川", 5.275070, 1.9450324, 0.9388533));
        accumulationItems.add(new AccumulationItem("桉树", "四川", 7.954180, 1.9430935, 0.73965335));
        // The adapter shares this same list, so a click position can be looked up directly in
        // accumulationItems.
        adapter = new AccumulationAdapter(accumulationItems);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);
    }

    /**
     * Expand and collapse return the same 374dp, and canExpand is false, so the sheet stays at one
     * fixed height.
     */
    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 374.0F);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 374.0F);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    /**
     * Hides the soft keyboard, resets a, b and c to 0, and empties all inputs. It then clears the
     * species selection and redraws the list so no row stays highlighted.
     */
    @Override
    protected void close() {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        aValueText.setText("0");
        bValueText.setText("0");
        cValueText.setText("0");

        clickClear();
        currentIndex = -1;
        adapter.notifyDataSetChanged();

        // Returning to mode 1 also closes feature selection and sets the map to NO_SELECT.
        // Removing the listener afterwards stops map taps from writing into this sheet until show
        // runs again.
        clickSingle();
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 60.0F);
    }


    /**
     * One table row. coefficient is the raw a; clickSure divides it by 100000 before use.
     */
    class AccumulationItem {
        String treeName;
        String area;
        double coefficient;
        double diameterExponent;
        double heightExponent;

        AccumulationItem(String treeName, String area, double coefficient, double diameterExponent, double heightExponent) {
            this.treeName = treeName;
            this.area = area;
            this.coefficient = coefficient;
            this.diameterExponent = diameterExponent;
            this.heightExponent = heightExponent;
        }
    }

    /**
     * List adapter that renders each row's region and name, highlights the selected row, and
     * handles row taps.
     */
    class AccumulationAdapter extends BaseQuickAdapter<AccumulationItem, BaseViewHolder> {

        public AccumulationAdapter(@Nullable List<AccumulationItem> data) {
            super(R.layout.item_accumulation, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccumulationItem item) {
            helper.setText(R.id.area_text, item.area);
            helper.setText(R.id.tree_name_text, item.treeName);
            // Rows are recycled, so both colours must be set on every bind; otherwise a reused
            // view would keep a stale highlight.
            if (helper.getBindingAdapterPosition() == currentIndex) {
                helper.setTextColor(R.id.area_text, Color.parseColor("#367AFF"));
                helper.setTextColor(R.id.tree_name_text, Color.parseColor("#367AFF"));
            } else {
                helper.setTextColor(R.id.area_text, Color.parseColor("#66696D"));
                helper.setTextColor(R.id.tree_name_text, Color.parseColor("#66696D"));
            }
            // The listener reads the position when the row is tapped, not when it is bound.
            // notifyDataSetChanged rebinds every row, which moves the highlight from the old row
            // to the new one.
            helper.itemView.setOnClickListener(v -> {
                currentIndex = helper.getBindingAdapterPosition();
                AccumulationItem accumulationItem = accumulationItems.get(currentIndex);
                adapter.notifyDataSetChanged();
                // Shows the raw table values. The division of a by 100000 happens only inside
                // clickSure.
                aValueText.setText(String.valueOf(accumulationItem.coefficient));
                bValueText.setText(String.valueOf(accumulationItem.diameterExponent));
                cValueText.setText(String.valueOf(accumulationItem.heightExponent));
            });
        }
    }

    /**
     * The help dialog is created on first use and reused after that.
     */
    @OnClick(R.id.help)
    public void clickHelp() {
        if (remindTextDialog == null) {
            remindTextDialog = new RemindTextDialog(activity);
        }
        remindTextDialog.show();
    }

    //单株蓄积
    @OnClick(R.id.single_accumulation_text)
    public void clickSingle() {
        // Mode 1 hides the count and area rows with INVISIBLE rather than GONE, so the layout
        // keeps its space and does not jump between modes. Disabling the fields keeps them from
        // taking input while hidden.
        mode = 1;
        singleAccumulationText.setTextColor(Color.parseColor("#367AFF"));
        singleAccumulationText.setBackgroundResource(R.drawable.shape_text_check);
        areaAccumulationText.setTextColor(Color.parseColor("#66696D"));
        areaAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);
        featureAccumulationText.setTextColor(Color.parseColor("#66696D"));
        featureAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);


        treeNumText.setVisibility(View.INVISIBLE);
        treeNumEdit.setVisibility(View.INVISIBLE);
        treeNumDivide.setVisibility(View.INVISIBLE);
        treeNumEdit.setEnabled(false);

        areaText.setVisibility(View.INVISIBLE);
        areaEdit.setVisibility(View.INVISIBLE);
        areaDivide.setVisibility(View.INVISIBLE);
        areaEdit.setEnabled(false);
        getAreaText.setVisibility(View.INVISIBLE);
        // Clearing the click listener makes the hidden get-area text do nothing, even if it
        // somehow receives a tap.
        getAreaText.setOnClickListener(null);

        // The same reset runs in clickArea, so leaving mode 3 always turns the map back to
        // NO_SELECT and cancels any pending identify.
        if (onCalculatorListener != null) {
            onCalculatorListener.closeSelectFeatureMode();
        }
        canSelectFeature = false;
        getAreaText.setTextColor(Color.parseColor("#999999"));
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().cancelIdentify();
    }

    //面积蓄积
    @OnClick(R.id.area_accumulation_text)
    public void clickArea() {
        // Mode 2 shows only the tree-count row. The area row and the get-area toggle stay hidden
        // and off.
        mode = 2;
        singleAccumulationText.setTextColor(Color.parseColor("#66696D"));
        singleAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);
        areaAccumulationText.setTextColor(Color.parseColor("#367AFF"));
        areaAccumulationText.setBackgroundResource(R.drawable.shape_text_check);
        featureAccumulationText.setTextColor(Color.parseColor("#66696D"));
        featureAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);

        treeNumText.setVisibility(View.VISIBLE);
        treeNumEdit.setVisibility(View.VISIBLE);
        treeNumDivide.setVisibility(View.VISIBLE);
        treeNumEdit.setEnabled(true);

        areaText.setVisibility(View.INVISIBLE);
        areaEdit.setVisibility(View.INVISIBLE);
        areaDivide.setVisibility(View.INVISIBLE);
        areaEdit.setEnabled(false);
        getAreaText.setVisibility(View.INVISIBLE);
        getAreaText.setOnClickListener(null);

        if (onCalculatorListener != null) {
            onCalculatorListener.closeSelectFeatureMode();
        }
        canSelectFeature = false;
        getAreaText.setTextColor(Color.parseColor("#999999"));
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().cancelIdentify();
    }

    //小班蓄积
    @OnClick(R.id.feature_accumulation_text)
    public void clickFeature() {
        // Mode 3 shows both the count and area rows and installs the get-area toggle. The map
        // itself is left in NO_SELECT until the toggle is pressed.
        mode = 3;
        singleAccumulationText.setTextColor(Color.parseColor("#66696D"));
        singleAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);
        areaAccumulationText.setTextColor(Color.parseColor("#66696D"));
        areaAccumulationText.setBackgroundResource(R.drawable.shape_text_uncheck);
        featureAccumulationText.setTextColor(Color.parseColor("#367AFF"));
        featureAccumulationText.setBackgroundResource(R.drawable.shape_text_check);

        treeNumText.setVisibility(View.VISIBLE);
        treeNumEdit.setVisibility(View.VISIBLE);
        treeNumDivide.setVisibility(View.VISIBLE);
        treeNumEdit.setEnabled(true);

        areaText.setVisibility(View.VISIBLE);
        areaEdit.setVisibility(View.VISIBLE);
        areaDivide.setVisibility(View.VISIBLE);
        areaEdit.setEnabled(true);
        getAreaText.setVisibility(View.VISIBLE);
        // Each tap flips canSelectFeature. Turning it on sets the map to SINGLE_SELECT so that a
        // tapped feature arrives in foucsFeature; turning it off restores NO_SELECT and cancels
        // identify.
        getAreaText.setOnClickListener(v -> {
            if (canSelectFeature) {
                canSelectFeature = false;
                getAreaText.setTextColor(Color.parseColor("#999999"));
                ToastUtils.showShort("获取面积功能已关闭");
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
                MapControl.getInstance().cancelIdentify();
            } else {
                canSelectFeature = true;
                getAreaText.setTextColor(Color.parseColor("#367AFF"));
                ToastUtils.showShort("请点击选择要获取面积的小班");
                MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);
            }
        });
    }

    @Override
    protected void show() {
        super.show();
        // Registered after super.show so the map callbacks go to this sheet only while it is
        // visible; close sets the listener back to null.
        MapControl.getInstance().setMapControlEventListener(this);
    }

    //计算结果
    @OnClick(R.id.sure)
    public void clickSure() {
        // Checks run in order: species, height, diameter, then count for modes 2 and 3, then area
        // for mode 3. The first failure shows a toast and stops. Worked example with row 0 (a =
        // 6.1859978), D = 20 and H = 15: 6.1859978e-5 · 20^1.8557513 (about 259.6) · 15^1.0070547
        // (about 15.29) gives about 0.2456.
        if (currentIndex == -1) {
            ToastUtils.showShort("未选择树种");
            return;
        }
        AccumulationItem accumulationItem = accumulationItems.get(currentIndex);
        double a = accumulationItem.coefficient / 100000;
        double b = accumulationItem.diameterExponent;
        double c = accumulationItem.heightExponent;
        String treeHeightStr = treeHeightEdit.getText().toString();
        if (StringTool.isEmpty(treeHeightStr)) {
            ToastUtils.showShort("树高不能为空");
            return;
        }
        Double treeHeight = parseInput(treeHeightStr, "树高");
        if (treeHeight == null) {
            return;
        }
        // Only exact zero is rejected here, since any zero factor would make the product 0.
        if (treeHeight == 0) {
            ToastUtils.showShort("树高不能为0");
            return;
        }

        String breastDiameterStr = breastDiameterEdit.getText().toString();
        if (StringTool.isEmpty(breastDiameterStr)) {
            ToastUtils.showShort("胸径不能为空");
            return;
        }
        Double breastDiameter = parseInput(breastDiameterStr, "胸径");
        if (breastDiameter == null) {
            return;
        }
        if (breastDiameter == 0) {
            ToastUtils.showShort("胸径不能为0");
            return;
        }
        if (mode == 1) {
            double result = a * Math.pow(breastDiameter, b) * Math.pow(treeHeight, c);
            // The pattern "#.0000" always prints four decimals but drops the leading zero below 1,
            // so 0.2456 is shown as ".2456".
            resultText.setText(new DecimalFormat("#.0000").format(result));
        } else {
            // Modes 2 and 3 share the tree-count check. Mode 3 then also multiplies by the area,
            // which may have been typed in or filled from the map.
            String treeNumStr = treeNumEdit.getText().toString();
            if (StringTool.isEmpty(treeNumStr)) {
                ToastUtils.showShort("株数不能为空");
                return;
            }
            Double treeNum = parseInput(treeNumStr, "株数");
            if (treeNum == null) {
                return;
            }
            if (treeNum == 0) {
                ToastUtils.showShort("株数不能为0");
                return;
            }
            if (mode == 2) {
                double result = a * Math.pow(breastDiameter, b) * Math.pow(treeHeight, c) * treeNum;
                resultText.setText(new DecimalFormat("#.0000").format(result));
            } else {
                String areaStr = areaEdit.getText().toString();
                if (StringTool.isEmpty(areaStr)) {
                    ToastUtils.showShort("面积不能为空");
                    return;
                }
                Double area = parseInput(areaStr, "面积");
                if (area == null) {
                    return;
                }
                if (area == 0) {
                    ToastUtils.showShort("面积不能为0");
                    return;
                }
                double result = a * Math.pow(breastDiameter, b) * Math.pow(treeHeight, c) * treeNum * area;
                resultText.setText(new DecimalFormat("#.0000").format(result));
            }
        }
    }

    /**
     * Returns null after showing "<name>格式不正确", so callers only need to return. The name argument
     * is used only for the toast text.
     */
    private Double parseInput(String text, String name) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(name + "格式不正确");
            return null;
        }
    }

    //清空数据
    @OnClick(R.id.clear)
    public void clickClear() {
        resultText.setText("");
        treeHeightEdit.setText("");
        breastDiameterEdit.setText("");
        treeNumEdit.setText("");
        areaEdit.setText("");
    }

    /**
     * No-op, because this sheet keeps no selection state that it would need to clear.
     */
    @Override
    public void clearSelection() {

    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    /**
     * Acts only on polygons and returns true only after filling the area field. For any other
     * geometry it returns false and leaves the area unchanged.
     */
    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        if (feature.getGeometry().getGeometryType() != GeometryType.POLYGON) {
            return false;
        }
        Geometry geometry = feature.getGeometry();
        double areaGeody = 0.0;
        if (geometry != null) {
            // Passing null as the unit gives a geodesic area in square meters, measured along
            // geodesic curves and not in the map's planar projection.
            areaGeody = GeometryEngine.areaGeodetic(geometry,
                    null, GeodeticCurveType.GEODESIC);
        }
        // Multiplying by 0.0001 turns square meters into hectares: 25000 m² becomes "2.5000". The
        // area input is then used by clickSure in mode 3.
        areaEdit.setText(new DecimalFormat("#.0000").format(areaGeody * 0.0001));
        return true;
    }

    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean toAdd) {

    }

    /**
     * No-op. Losing focus on the map leaves any area already filled in place.
     */
    @Override
    public void lostFoucsFeature() {

    }
}
