/*
 * Lets the user choose which fields of a layer drive a multi-value rendering and give a colour to
 * each combination of their values found in the layer's table. show() takes a layer id and a
 * render config, then loadParam reads the saved field choice and colour table on a worker thread,
 * and the handler refreshes the label and list afterwards. Confirming a field choice in
 * FieldCombinationSettingDialog queries the table for value combinations and colours them from the
 * current colour tape. Choosing a tape recolours all rows, and tapping a swatch recolours one row;
 * on confirm both tables are written back into the same render object as JSON strings.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ColorTapeChoosePopupWindow;
import com.telbetro.UserInterface.view.coloredTape.ColorTape;
import com.telbetro.UserInterface.view.coloredTape.ColoredTapeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * 多值渲染设置对话框
 */
public class MultiValueRenderingSettingDialog extends Dialog implements ColorTapeChoosePopupWindow.OnItemChooseListener {
    //返回按钮
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    //确定按钮
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    //色带
    @BindView(R.id.fill_color_band)
    ColoredTapeView coloredTapeView;
    //字段选值
    @BindView(R.id.tv_value)
    TextView tvValue;
    //选择键
    @BindView(R.id.rel_choose_key)
    RelativeLayout relChooseKey;
    //值颜色列表-listView
    @BindView(R.id.list_view)
    RecyclerView listView;

    Context context;
    ColorTapeChoosePopupWindow colorTapeChoosePopupWindow;
    FieldCombinationSettingDialog fieldCombinationSettingDialog;
    MyAdapter myAdapter;
    /**
     * One row per value combination, with values in the same order as the field ids in
     * fieldValueMap; the adapter holds this exact list, so it is only ever changed in place.
     */
    List<Bean> dataList = new ArrayList<>();
    /**
     * Stays -1 until show() sets the layer whose database and fields the dialog reads.
     */
    long layerId = -1;
    /**
     * The render config passed to show(); saveParam and onItemClick write into it directly, so the
     * caller sees the edits on that same object.
     */
    FeatureLayerConfig.Render render;
    /**
     * Field id mapped to the chosen values of that field. Insertion order fixes the order of the
     * label text, the SQL columns and each row's values, which is what lets colour-table rows be
     * matched back to fields by position.
     */
    LinkedHashMap<Long, Set<String>> fieldValueMap = new LinkedHashMap<>();

    /**
     * Bound to the looper of the thread that builds the dialog; message 0 comes from the loader
     * thread once both tables are read, and the UI refresh runs here.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                updateLabel();
                myAdapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        }
    };

    public MultiValueRenderingSettingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds an untitled full-screen window from the tablet or phone layout, binds the views and
     * wires the close, confirm and field buttons; the adapter is given dataList itself, so
     * in-place changes appear after notifyDataSetChanged.
     */
    private void initView(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_show_multi_value_render_setting : R.layout.dia_show_multi_value_render_setting_m);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams param = window.getAttributes();
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);
        //加载框
        loadingDialog = new LoadingDailog.Builder(getContext()).setMessage("加载中...").setCancelable(false).setCancelOutside(false).create();
        //关闭
        imgClose.setOnClickListener((v) -> {
            dismiss();
        });
        //确认
        imgOk.setOnClickListener((v) -> {
            //保存参数，很多是合理性参数判断
            if (saveParam()) {
                dismiss();
            }
        });
        //选择键
        relChooseKey.setOnClickListener((v) -> {
            // The field dialog and its dismiss listener are made once and reused; each show passes
            // the current map so it opens with the present choice.
            if (fieldCombinationSettingDialog == null) {
                fieldCombinationSettingDialog = new FieldCombinationSettingDialog(context);
                fieldCombinationSettingDialog.setOnDismissListener((dialogInterface) -> {
                    // Only a confirmed choice replaces the map; rebuilding the colour table then
                    // drops any colours picked for the old rows.
                    if (fieldCombinationSettingDialog.isOk()) {
                        //重置map
                        fieldValueMap.clear();
                        fieldValueMap.putAll(fieldCombinationSettingDialog.getFieldValueMap());
                        updateLabel();
                        //更新颜色表
                        updateColorTable();
                    }
                });
            }
            fieldCombinationSettingDialog.show(layerId, fieldValueMap);
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_multi_value_rendering_setting : R.layout.item_multi_value_rendering_setting_m, dataList);
        listView.setAdapter(myAdapter);
    }

    /**
     * 保存参数
     */
    boolean saveParam() {
        //字段参数为空
        if (fieldValueMap.isEmpty()) {
            // With no field chosen nothing is written to render and the dialog stays open.
            Toast.makeText(getContext(), "未配置字段", Toast.LENGTH_SHORT).show();
            return false;
        }
        //保存值列表色
        saveColorTable();
        //保存字段组合
        saveFieldComposeTable();
        // Both JSON strings are now on render; returning true lets the confirm button close the
        // dialog.
        return true;
    }

    /**
     * 保存ColorTable
     */
    void saveColorTable() {
        try {
            // Each row becomes an array of its values followed by '#' plus the hex ARGB colour;
            // values A, B with colour 0xFF3366CC give ["A","B","#ff3366cc"], the layout
            // loadColorTable reads back.
            JSONArray jsonArray = new JSONArray();
            for (Bean bean : dataList) {
                JSONArray jarray = new JSONArray();
                for (String s : bean.values) {
                    jarray.put(s);
                }
                jarray.put("#" + Integer.toHexString(bean.color));
                jsonArray.put(jarray);
            }
            // Indents one space per level; a JSON error is thrown before this assignment, leaving
            // colorTable as it was.
            render.colorTable = jsonArray.toString(1);
        } catch (Exception e) {
        }
    }

    /**
     * 保存ComposeTable
     */
    void saveFieldComposeTable() {
        try {
            // Produces {"FieldList":[{"FieldId":id,"Values":[...]}, ...]}, one object per chosen
            // field in map order.
            JSONObject jsonObject = new JSONObject();
            JSONArray fieldListArray = new JSONArray();
            for (Map.Entry<Long, Set<String>> entry : fieldValueMap.entrySet()) {
                Long key = entry.getKey();
                Set<String> value = entry.getValue();
                JSONObject b = new JSONObject();
                JSONArray valuesArray = new JSONArray();
                for (String v : value) {
                    valuesArray.put(v);
                }
                b.put("FieldId", key);
                b.put("Values", valuesArray);
                fieldListArray.put(b);
            }
            jsonObject.put("FieldList", fieldListArray);
            render.fieldCompose = jsonObject.toString(1);
        } catch (Exception e) {
        }
    }

    /**
     * 读取字段组合参数
     */
    void loadFieldComposeTable() {
        // Runs on the loader thread and must finish before loadColorTable, which uses the map's
        // size to split each row.
        fieldValueMap.clear();
        fieldValueMap.putAll(render.parseFieldCompose());
    }

    /**
     * 更新标签
     */
    void updateLabel() {
        String value = "";
        // Joins the chosen fields' names with ';' in map order, looking each id up in the layer's
        // database; an empty map sets empty text.
        for (Long id : fieldValueMap.keySet()) {
            if (!value.isEmpty()) {
                value += ";";
            }
            value += ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfo(id).field_name;
        }
        tvValue.setText(value);
    }

    /**
     * 更新颜色表
     */
    void updateColorTable() {
        // Rebuilds the rows from the layer's table: one row per distinct combination of the chosen
        // fields, restricted to the chosen values.
        dataList.clear();
        //1 建立sql语句
        List<String> selectFields = new ArrayList<>();
        List<String> selectionArgs = new ArrayList<>();
        String fileds = "";
        String conditions = " where ";
        boolean firstIndex = true;
        // If makeFieldName gives X and Y for two ids holding {a, b} and {c}, this yields fields
        // "X, Y", conditions " where X in (?, ?) and Y in (?)" and args a, b, c; values are bound
        // as parameters, not pasted into the SQL.
        for (Long id : fieldValueMap.keySet()) {
            String fieldName = ST1Database.makeFieldName(id);
            selectFields.add(fieldName);
            if (!firstIndex) {
                fileds += ", ";
                conditions += " and ";
            }
            fileds += fieldName;
            //LAND_TYPE in (?)
            conditions += fieldName + " in (";
            boolean first = true;
            for (String v : fieldValueMap.get(id)) {
                if (!first) {
                    conditions += ", ";
                }
                conditions += "?";
                selectionArgs.add(String.valueOf(v));
                first = false;
            }
            conditions += ")";
            firstIndex = false;
        }
        // select LAND_TYPE,GCZT from YDFW where LAND_TYPE in (?) and GCZT in (?) group by LAND_TYPE,GCZT;
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        SQLiteDatabase db = database.getSQLiteDatabase();
        // Grouping by every selected column returns each value combination once.
        String sql = "select " + fileds + " from " + database.getTableName() + conditions + " group by " + fileds + ";";
        //2 查询sql
        try {
            Cursor cursor = db.rawQuery(sql, selectionArgs.toArray(new String[0]));
            int cursorCount = cursor.getCount();
            // The tape is asked for one colour per returned row, so the spread of colours depends
            // on the row count.
            int[] colors = coloredTapeView.getColorTape().getColors(cursorCount);
            int index = 0;
            while (cursor.moveToNext()) {
                //3 建立List<Bean>
                List<String> values = new ArrayList<>();
                for (String fieldName : selectFields) {
                    // Float columns are read as double and turned into text by Java, others via
                    // getString, so every stored value is a string.
                    int c = cursor.getColumnIndex(fieldName);
                    //浮点列按double读取
                    values.add((cursor.getType(c) == Cursor.FIELD_TYPE_FLOAT) ? ("" + cursor.getDouble(c)) : cursor.getString(c));
                }
                Bean bean = new Bean(values, colors[index]);
                dataList.add(bean);
                index++;
            }
            cursor.close();
        } catch (Exception e) {
        }
        // A query error skips the rest and keeps any rows already added; the list is refreshed
        // either way.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 加载颜色表
     */
    void loadColorTable() {
        // Depends on fieldValueMap already being loaded. Its size is how many leading entries per
        // row are values, and the entry at that index is the colour. Rows are built in a local
        // list and handed to the adapter's list on the handler's thread.
        List<Bean> loaded = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(render.colorTable);
            int size = fieldValueMap.size();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONArray jarray = jsonArray.getJSONArray(i);
                List<String> values = new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    values.add(jarray.getString(j));
                }
                // With two fields, ["A","B","#ff3366cc"] gives values A and B and the colour at
                // index 2; a row that fails to parse ends the loop, keeping the rows before it.
                int color = Color.parseColor(jarray.getString(size));
                Bean b = new Bean(values, color);
                loaded.add(b);
            }
        } catch (Exception e) {
        }
        // Posted before the loader sends message 0, so the handler swaps the list in before the
        // adapter is notified.
        hander.post(() -> {
            dataList.clear();
            dataList.addAll(loaded);
        });
    }

    /**
     * 加载参数
     */
    void loadParam() {
        // The non-cancelable loading dialog stays up until message 0 dismisses it.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //加载字段组合
                loadFieldComposeTable();
                //加载色表
                loadColorTable();
                // Queued after the runnable posted by loadColorTable, so the refresh sees the
                // loaded rows.
                hander.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created in initView, shown by loadParam and dismissed by the handler.
     */
    LoadingDailog loadingDialog;

    /**
     * 显示
     */
    public void show(long currLayerId, FeatureLayerConfig.Render render) {
        // layerId and render must be set before loading starts, since the worker thread and the
        // label lookup read both.
        this.layerId = currLayerId;
        this.render = render;
        // The saved tape index selects the tape that later colour-table rebuilds draw from.
        coloredTapeView.setColorTape(ColorTape.get(render.colorTapeIndex));
        super.show();
        loadParam();
    }

    @Override
    public void onItemClick(int index, ColorTape colorTape) {
        coloredTapeView.setColorTape(colorTape);
        // Recolours every row evenly from the new tape, overriding per-row picks, and records the
        // tape's id so the next show restores it.
        int[] colors = colorTape.getColors(dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setColor(colors[i]);
        }
        myAdapter.notifyDataSetChanged();
        colorTapeChoosePopupWindow.dismiss();
        this.render.colorTapeIndex = colorTape.getId();
    }

    @OnClick(R.id.rel_choose_color_tape)
    public void onColorTapeClick() {
        // The popup is created once and reused, with this dialog as its choice listener.
        if (colorTapeChoosePopupWindow == null) {
            colorTapeChoosePopupWindow = new ColorTapeChoosePopupWindow(context);
            colorTapeChoosePopupWindow.setOnItemChooseListener(this);
        }
        colorTapeChoosePopupWindow.showPopupWindow(coloredTapeView);
    }

    /**
     * One colour-table row: the values of each chosen field in map order and an ARGB colour.
     */
    class Bean {
        List<String> values;
        int color;

        public Bean(List<String> values, int color) {
            this.values = values;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    class MyAdapter extends BaseQuickAdapter<Bean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<Bean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Bean item) {
            // Shows the values joined by ',' beside a swatch; tapping the swatch opens a picker
            // with alpha that starts at render.fillColor.
            String value = "";
            for (String s : item.values) {
                if (!value.isEmpty()) {
                    value += ",";
                }
                value += s;
            }
            holder.setText(R.id.value_text, value);
            View colorView = holder.getView(R.id.color_view);
            colorView.setBackgroundColor(item.color);
            colorView.setOnClickListener((v) -> {
                new ColorPickerPopup.Builder(context)
                        .initialColor(render.fillColor) // Set initial color
                        .enableAlpha(true) // Enable alpha slide bar or not
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                // Only this row's colour changes; it reaches render when the
                                // dialog is confirmed.
                                item.setColor(color);
                                notifyItemChanged(holder.getAdapterPosition());
                            }
                        });
            });
        }
    }
}
