/*
 * Lets the user build a list of attribute filter conditions for one map feature layer and then
 * apply them. show loads the layer's fields from the current project's database, resets the
 * selectors and restores earlier conditions from the JSON it is given. The field, operator, value
 * and join selectors share one popup, and the add button appends a condition to dataList, which
 * the adapter renders. Pressing OK turns dataList into JSON and stores it in the layer's config,
 * then builds a definition expression and hands it to the map's layer control. Callers read isOk
 * and getConditionJson after the dialog closes.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayerDefineQueriesDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.rel_field_choose)
    RelativeLayout relFieldChoose;
    @BindView(R.id.rel_symbol_choose)
    RelativeLayout relSymbolChoose;
    @BindView(R.id.rel_value_choose)
    RelativeLayout relValueChoose;
    @BindView(R.id.rel_method_choose)
    RelativeLayout relMethodChoose;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_field)
    TextView tvField;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_value)
    EditText tvValue;
    @BindView(R.id.tv_method)
    TextView tvMethod;

    MyAdapter myAdapter;
    @BindView(R.id.value_choose)
    ImageView valueChoose;

    ItemListPopupWindow itemListPopupWindow;

    /**
     * Conditions shown in the list; the adapter holds this same list, so every change to it is
     * followed by notifyDataSetChanged.
     */
    List<ChooseBean> dataList = new ArrayList<>();

    /**
     * Records which selector opened the shared popup (1 field, 2 operator, 3 value, 4 join
     * method); the popup callback switches on it to decide what the picked item sets.
     */
    int chooseIndex = 0;

    /**
     * Outcome read by callers through isOk: show resets it, the close button sets it false, and it
     * becomes true only after saveParam succeeds.
     */
    boolean ok = false;
    long layerId;
    private String conditionJson;

    /**
     * Positions of the current choice in fieldList/fieldIdList, symbolList, valueList and
     * methodList; show resets all four to 0.
     */
    int fieldIndex = 0;
    int symbolIndex = 0;
    int valueIndex = 0;
    int methodIndex = 0;

    /**
     * fieldList and fieldIdList are filled in the same loop, so a position in one matches the
     * other; fieldIdMap maps id to name for the list rows.
     */
    List<String> fieldList = new ArrayList<>();
    List<Long> fieldIdList = new ArrayList<>();
    List<String> symbolList = new ArrayList<>();
    List<String> valueList = new ArrayList<>();
    List<String> methodList = new ArrayList<>();
    HashMap<Long,String> fieldIdMap = new HashMap<>();

    public LayerDefineQueriesDialog(@NonNull Context context) {
        super(context);

        initView(context);
    }

    private void initView(final Context context) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pad and phone use different layouts; both must contain every id bound below.
        setContentView(MyApplication.isPad ? R.layout.dia_layer_define_queries : R.layout.dia_layer_define_queries_m);
        // Binding must follow setContentView, since the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        Window window = this.getWindow();

        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        // Full-screen window with an empty background drawable and no decor padding, so the layout
        // itself draws the whole dialog.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // 用户需要操作此dialog必须点按钮关闭，使用这个方法使外部无法取消
        setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok = false;
                dismiss();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open if saving fails, so ok is true only after the layer config
                // was written.
                if(saveParam()) {
                    ok = true;
                    dismiss();
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_layer_define_queries : R.layout.item_layer_define_queries_m,dataList);
        listView.setAdapter(myAdapter);

        // Operator labels; the stored operator is the FeatureLayerConfig.symbol entry at the same
        // position as the chosen label, so the order here decides what gets saved.
        symbolList.add("等于");
        symbolList.add("小于");
        symbolList.add("大于");
        symbolList.add("小于等于");
        symbolList.add("大于等于");
        symbolList.add("不等于");

        // Join labels; the chosen position is stored as the condition's method and later indexes
        // FeatureLayerConfig.method when the expression is built.
        methodList.add("与");
        methodList.add("或");

        // One popup serves all four selectors; each opener sets chooseIndex and the popup's data
        // list before showing it.
        itemListPopupWindow = new ItemListPopupWindow((Activity) context, new ItemListPopupWindow.OnItemListPopupWindowListener() {
            @Override
            public void onItemClick(int index, String text) {
                switch (chooseIndex){
                    case 1:
                        fieldIndex = index;
                        tvField.setText(text);
                        // A new field means new candidate values, so the value list and the value
                        // box are refreshed from the layer's data.
                        updateValueList(fieldIdList.get(index));
                        break;
                    case 2:
                        symbolIndex = index;
                        tvSymbol.setText(text);
                        break;
                    case 3:
                        valueIndex = index;
                        tvValue.setText(text);
                        break;
                    case 4:
                        methodIndex = index;
                        tvMethod.setText(text);
                        break;
                }
            }
        });

        relFieldChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndex = 1;
                itemListPopupWindow.setDataList(fieldList);
                itemListPopupWindow.showPopupWindow(tvField);
            }
        });

        relSymbolChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndex = 2;
                itemListPopupWindow.setDataList(symbolList);
                itemListPopupWindow.showPopupWindow(tvSymbol);
            }
        });

        valueChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndex = 3;
                itemListPopupWindow.setDataList(valueList);
                itemListPopupWindow.showPopupWindow(tvValue);
            }
        });

        relMethodChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndex = 4;
                itemListPopupWindow.setDataList(methodList);
                itemListPopupWindow.showPopupWindow(tvMethod);
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A condition needs a value, typed or picked. The field id and operator come from
                // the current indices, so a selector the user never touched contributes its first
                // entry.
                if(!TextUtils.isEmpty(tvValue.getText().toString())) {
                    dataList.add(new ChooseBean(fieldIdList.get(fieldIndex),methodIndex, FeatureLayerConfig.symbol[symbolIndex], tvValue.getText().toString()));
                    myAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getContext(),"请输入或选择值",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the distinct values of the given field from the current layer's database into
     * valueList. It prefills the value box with the first value, or clears the box when there are
     * none. It reads layerId, so it is only meaningful after show has stored the layer.
     */
    public void updateValueList(long fieldId){
        List<String> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFieldGroupByValue(fieldId);


        //去掉null值
        int index = list.indexOf(null);
        if(index >= 0){
            list.remove(index);
        }

        valueList.clear();
        valueList.addAll(list);
        if(list.size()>0){
            tvValue.setText(valueList.get(0));
        }else{
            tvValue.setText("");
        }
    }

    /**
     * One filter condition: field id, join method index, operator as it is written to JSON and to
     * the expression, and the value text.
     */
    class ChooseBean {
        long fieldId;
        int methodIndex;
        String symbol;
        String value;

        public ChooseBean(long fieldId,int methodIndex, String symbol, String value) {
            this.fieldId = fieldId;
            this.methodIndex = methodIndex;
            this.symbol = symbol;
            this.value = value;
        }
    }

    /**
     * 解析json
     */
    private void parseJson(String json) {
        // Rebuilds dataList from JSON shaped as
        // {"ConditionList":[{"FieldId","Method","Symbol","Value"},...]}. The list is cleared
        // first; if parsing throws, it keeps only the items read before the failure, so null or
        // malformed input yields an empty or partial list.
        dataList.clear();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("ConditionList");

            if (array != null && array.length() > 0) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.getJSONObject(i);

                    long fieldId = item.getLong("FieldId");
                    int method = item.getInt("Method");
                    String symbol = item.getString("Symbol");
                    String value = item.getString("Value");
                    if(value == null){
                        value = "null";
                    }

                    ChooseBean bean = new ChooseBean(fieldId,method,symbol,value);

                    dataList.add(bean);
                }
            }
        } catch (Exception ignored) {

        }

        // The refresh runs even after a parse error, so the rows always match dataList.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Use this instead of plain show: it stores the layer, reloads its fields, resets every
     * selector to its first entry and restores saved conditions. Example: with fields A and B, the
     * field box shows A and the value box shows A's first distinct value.
     */
    public void show(long layerId,String conditionJson) {
        super.show();

        this.conditionJson = conditionJson;
        ok = false;
        // layerId is set before updateValueList runs below, because the value lookup reads it.
        this.layerId = layerId;

        List<MainFieldInfo> mainFields = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();

        fieldList.clear();
        fieldIdList.clear();
        fieldIdMap.clear();
        for(MainFieldInfo info : mainFields){
            fieldList.add(info.field_name);
            fieldIdList.add(info.id);
            fieldIdMap.put(info.id,info.field_name);
        }

        valueList.clear();
        fieldIndex = 0;
        symbolIndex = 0;
        valueIndex = 0;
        methodIndex = 0;
        tvField.setText("");
        tvValue.setText("");

        tvSymbol.setText(symbolList.get(0));
        tvMethod.setText(methodList.get(0));

        if(fieldList.size()>0) {
            tvField.setText(fieldList.get(0));
            updateValueList(fieldIdList.get(0));
        }

        // Runs after fieldIdMap is filled, so restored rows show field names rather than the
        // "null" placeholder.
        parseJson(conditionJson);

    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Returns the JSON passed to show until saveParam replaces it with the serialized list;
     * saveParam does this even when the database update fails.
     */
    public String getConditionJson() {
        return conditionJson;
    }

    /**
     * Serializes dataList into the ConditionList shape that parseJson reads, indented one space
     * per level. If building the JSON throws, it returns an empty string.
     */
    private String toJson() {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();

            for (ChooseBean bean : dataList) {
                JSONObject item = new JSONObject();
                item.put("FieldId", bean.fieldId);
                item.put("Method", bean.methodIndex);
                item.put("Symbol", bean.symbol);
                item.put("Value", bean.value == null ? "null" : bean.value);

                array.put(item);
            }

            object.put("ConditionList", array);

            return object.toString(1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores the serialized conditions as the layer's filter_condition. Only when that update
     * succeeds does it build a definition expression and apply it to the map layer. Each later
     * condition is joined by its own FeatureLayerConfig.method entry, so the first condition's
     * method is ignored, and fields the layer no longer has are skipped. Example: c1 on f1, then
     * c2 on f2 with method 1, gives
     * makeFieldName(f1)+c1.symbol+'v1'+method[1]+makeFieldName(f2)+c2.symbol+'v2'. The return
     * value decides whether OK closes the dialog.
     */
    public boolean saveParam() {
        this.conditionJson = toJson();

        ContentValues contentValues = new ContentValues();
        contentValues.put("filter_condition", this.conditionJson);
        boolean ret = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(contentValues);
        if(ret){
            String expression = "";

            // An empty condition list yields an empty expression, which is still passed to the
            // map. A parse failure leaves whatever was built before it.
            if (this.conditionJson != null) {
                try {
                    JSONObject object = new JSONObject(this.conditionJson);
                    JSONArray array = object.getJSONArray("ConditionList");

                    if (array != null && array.length() > 0) {
                        int count = array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject item = array.getJSONObject(i);

                            long fieldId = item.getLong("FieldId");
                            int method = item.getInt("Method");
                            String symbol = item.getString("Symbol");
                            // 单引号转义，避免破坏表达式
                            String value = item.getString("Value").replace("'", "''");

                            // The field type comes from the layer's field metadata. An id not
                            // found there adds nothing, so the next found field is not preceded by
                            // a join. Escaping example: it's becomes it''s.
                            MainFieldInfo field = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfo(fieldId);
                            if (field != null) {
                                if (!expression.isEmpty()) {
                                    expression += FeatureLayerConfig.method[method];
                                }
                                
                                //如果是日期类型
                                if(field.field_type == 3){
                                    expression += "date(" + ST1Database.makeFieldName(fieldId) + ")" + symbol + "date" + " ('"+value+"')";
                                }else {
                                    expression += ST1Database.makeFieldName(fieldId) + symbol + "'" + value + "'";
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            MapControl.getInstance().getLayerControl().setFeatureLayerDefinitionExpression(layerId,expression);

        }

        return ret;
    }

    /**
     * Shows each condition as its join label, then the field name, operator and value with no
     * spaces between them. The first row hides the join label because the expression ignores the
     * first condition's method.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ChooseBean item) {

            TextView tv = helper.getView(R.id.tv_method_value);
            tv.setText(methodList.get(item.methodIndex));
            if(helper.getLayoutPosition() == 0){
                tv.setText("");
            }

            TextView tvCondition = helper.getView(R.id.tv_condition);
            // Ids that are absent from the current layer's fields show as the text "null".
            String text = fieldIdMap.containsKey(item.fieldId) ? fieldIdMap.get(item.fieldId) : "null";
            tvCondition.setText(text + item.symbol + item.value);

            helper.getView(R.id.rel_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it still points at
                    // the right row after earlier rows were removed. The full refresh also rebinds
                    // whichever row becomes first, which hides its join label.
                    dataList.remove(helper.getLayoutPosition());

                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
