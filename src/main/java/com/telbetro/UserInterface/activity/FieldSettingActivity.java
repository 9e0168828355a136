/*
 * Edits how one map feature layer labels its features, then saves the result. The layer id and the
 * current label JSON come from the launching intent and are parsed into labelField. Every popup,
 * color picker and count button writes straight into that one object. The five ChooseBean slots
 * hold the field picked for each label line, and the adapter shows only the first labelFieldCount
 * of them. Finish copies the slot ids into labelField, serializes it, stores it in the layer's
 * database config, applies it to the map and returns the JSON as the activity result. fieldInfo
 * must be loaded before initParam runs, because initParam resolves field names through it.
 */
package com.telbetro.UserInterface.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerPopup;

public class FieldSettingActivity extends BaseActivity{


    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.rb_type_1)
    TextView rbType1;
    @BindView(R.id.rb_type_2)
    TextView rbType2;
    @BindView(R.id.rb_type_3)
    TextView rbType3;
    @BindView(R.id.rb_type_4)
    TextView rbType4;
    @BindView(R.id.rb_type_5)
    TextView rbType5;
    @BindView(R.id.tv_font_size)
    TextView tvFontSize;
    @BindView(R.id.rel_tv_size)
    RelativeLayout relTvSize;
    @BindView(R.id.rel_label_color)
    RelativeLayout relLabelColor;
    @BindView(R.id.rel_label_border)
    RelativeLayout relLabelBorder;
    @BindView(R.id.label_border_width)
    TextView labelBorderWidth;
    @BindView(R.id.font_color_view)
    View fontColorView;
    @BindView(R.id.list)
    RecyclerView listView;

    private static final String text1 = "A";
    private static final String text2 = "A - B";
    private static final String text3 = "A\n─────\nB - C";
    private static final String text4 = "A - B\n─────\nC - D";
    private static final String text5 = "A - B\n─────\nC - D - E";

    /**
     * The single mutable label model; every handler writes into it, and saveParam serializes it.
     */
    FeatureLayerConfig.LabelField labelField;
    long layerId;
    String labelJson;
    int resId[];
    ItemListPopupWindow itemListPopupWindow;
    ItemListPopupWindow borderItemListPopupWindow;
    ItemListPopupWindow fieldItemListPopupWindow;

    MyAdapter adapter;

    /**
     * The slot whose row was tapped last; the field popup's selection is written into it, and
     * nothing happens while it is null.
     */
    ChooseBean currentChooseBean;


    @Override
    protected void setContentView() {
        // The tablet and phone layouts must declare the same view ids, because the binding
        // requires every bound view.
        setContentView(MyApplication.isPad?R.layout.aty_field_setting:R.layout.aty_field_setting_m);
        ButterKnife.bind(this);
        
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The screen closes only when saveParam succeeds; a missing field or a failed
                // database update leaves it open.
                if (saveParam()){
                    Intent intent = new Intent();
                    intent.putExtra("LabelName", labelJson);
                    setResult(RESULT_OK,intent);
                    finish();
                }


            }
        });


        labelField = new FeatureLayerConfig.LabelField();
        // This id selects the layer database below; -1 is passed on if the extra is absent.
        layerId = getIntent().getLongExtra("LayerId",-1);
        labelJson = getIntent().getStringExtra("LabelName");
        resId = new int[]{R.id.rb_type_1,R.id.rb_type_2,R.id.rb_type_3,R.id.rb_type_4,R.id.rb_type_5};

        relLabelColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current font color, and a confirmed pick updates both
                // the preview swatch and the model.
                new ColorPickerPopup.Builder(FieldSettingActivity.this)
                        .initialColor(labelField.labelFontColor) // Set initial color
                        .enableAlpha(true) // Enable alpha slider or not
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                fontColorView.setBackgroundColor(color);
                                labelField.labelFontColor = color;
                            }

                            public void onColor(int color, boolean fromUser) {

                            }

                        });

            }
        });

        List<String>fieldName = new ArrayList<>();

        // The popup list is built in the same order as fieldInfo, so a popup position maps
        // straight back to an entry through getFieldId.
        fieldInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        for (MainFieldInfo info:fieldInfo){
            fieldName.add(info.field_name);
        }

        if (fieldItemListPopupWindow == null){
            fieldItemListPopupWindow = new ItemListPopupWindow(FieldSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {

                @Override
                public void onItemClick(int position, String text) {

                    if (currentChooseBean!=null){
                        // Position to id to name; an out-of-range position gives id 0, whose name
                        // is normally "", so saveParam rejects the slot.
                        currentChooseBean.id = getFieldId(position);
                        currentChooseBean.name = getFieldName(currentChooseBean.id);
                        adapter.notifyDataSetChanged();
                    }

                }
            });

            fieldItemListPopupWindow.setDataList(fieldName);
        }

        if (itemListPopupWindow==null){
            List<String>fontSize = new ArrayList<>();

                fontSize.add("10");
                fontSize.add("12");
                fontSize.add("14");
                fontSize.add("16");
                fontSize.add("18");
                fontSize.add("20");
                fontSize.add("22");
                fontSize.add("24");
                fontSize.add("26");
                fontSize.add("28");
                fontSize.add("30");
                fontSize.add("32");

            itemListPopupWindow = new ItemListPopupWindow(FieldSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {

                @Override
                public void onItemClick(int position, String text) {

                    tvFontSize.setText(text);
                    // The preview title takes the size in sp, while the model stores the parsed
                    // int, falling back to 10 if the text does not parse (for example "14" gives
                    // 14).
                    tvTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.valueOf(text));
                    labelField.labelFontSize = StringTool.convertToInt(text,10);

                }
            });

            itemListPopupWindow.setDataList(fontSize);
        }


        if (borderItemListPopupWindow==null){

            List<String>borderSize = new ArrayList<>();

            borderSize.add("0");
            borderSize.add("1");
            borderSize.add("2");
            borderSize.add("3");
            borderSize.add("4");
            borderSize.add("5");


            borderItemListPopupWindow = new ItemListPopupWindow(FieldSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {

                @Override
                public void onItemClick(int position, String text) {

                    labelBorderWidth.setText(text);
                    // A text that fails to parse falls back to width 1.
                    labelField.labelBorderWidth = StringTool.convertToInt(text,1);
                }
            });

            borderItemListPopupWindow.setDataList(borderSize);
        }

        relTvSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListPopupWindow.showPopupWindow(tvFontSize);
            }
        });

        relLabelBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderItemListPopupWindow.showPopupWindow(labelBorderWidth);
            }
        });



        // This must run after fieldInfo is loaded, because it builds the slot names through
        // getFieldName.
        initParam();


    }

    List<ChooseBean> chooseBeans;

    List<MainFieldInfo> fieldInfo;

    /**
     * Linear search of the layer's fields; "" means no match, and saveParam treats that as an
     * unset slot.
     */
    public String getFieldName(long fieldId){

        for (MainFieldInfo info:fieldInfo){

            if (info.id == fieldId){
                return info.field_name;
            }

        }


        return "";

    }

    /**
     * Maps a popup row to a field id, returning 0 when the position is outside the list.
     */
    public long getFieldId(int position){

        if (position>=0&&position<fieldInfo.size()){
            return fieldInfo.get(position).id;
        }

       return  0;
    }


    public void initParam(){

        chooseBeans = new ArrayList<>();


        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyAdapter(MyApplication.isPad?R.layout.item_field_setting:R.layout.item_field_setting_m,chooseBeans);
        listView.setAdapter(adapter);

        // Rows can be dragged only by their R.id.field_layout handle, which lets the user reorder
        // which field goes on which label line.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);
        adapter.enableDragItem(itemTouchHelper, R.id.field_layout, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {


            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

                // Titles are numbered from the adapter position, so the whole list is rebound
                // after a drop to renumber them.
                adapter.notifyDataSetChanged();

            }
        });



        // Without incoming JSON, the defaults of a fresh LabelField stay in place.
        if (labelJson!=null){
            labelField.fromJson(labelJson);
        }

        // The count is clamped to 1..5 because only five count buttons and five slots exist; for
        // example 0 becomes 1 and 7 becomes 5.
        if (labelField.labelFieldCount<1){
            labelField.labelFieldCount =1;
        }

        if (labelField.labelFieldCount>5){
            labelField.labelFieldCount =5;
        }




        changeRadioChoose();

        fontColorView.setBackgroundColor(labelField.labelFontColor);
        tvFontSize.setText(String.valueOf(labelField.labelFontSize));
        labelBorderWidth.setText(String.valueOf(labelField.labelBorderWidth));

        // All five slots are built whatever the count, so raising the count later reveals slots
        // that already hold their saved fields; labelField.labelField must have at least five
        // entries.
        for (int i=0;i<5;i++){
           ChooseBean chooseBean = new ChooseBean(labelField.labelField[i],getFieldName(labelField.labelField[i]));
           chooseBeans.add(chooseBean);
        }




    }

    /**
     * Validates and copies only the first labelFieldCount slots; ids in higher positions of
     * labelField.labelField keep their previous values.
     */
    public boolean saveParam(){

        for (int i=0;i<labelField.labelFieldCount;i++){

            // An empty name marks a slot with no field chosen, and the toast names the slot number
            // starting from 1.
            if (chooseBeans.get(i).name==null||chooseBeans.get(i).name.isEmpty()){
                Toast.makeText(this, "请设置字段"+(i+1)+"标注", Toast.LENGTH_SHORT).show();
                return false;
            }else {
                labelField.labelField[i] = chooseBeans.get(i).id;
            }
        }
        if (labelField.labelFieldCount>1){
            UseRecordUtils.getInstance().layerLabelMulti();
        }else {
            UseRecordUtils.getInstance().layerLabelSingle();
        }

        ContentValues values = new ContentValues();
        labelJson = labelField.toJson();
        values.put("label_name", labelJson);
        // The map label is updated only after the database write succeeds, so the map never shows
        // a label that was not stored.
        boolean result = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(values);
        if (result) {
            //修改标注
            MapControl.getInstance().getLayerControl().setFeatureLayerLabel(layerId, labelJson);


        }

        return  result;

    }


    /**
     * Lists the ChooseBean slots; row clicks open the field chooser for that slot.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {


        public MyAdapter(int layoutResId,  @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }


        /**
         * Caps the visible rows at the chosen count, although chooseBeans always holds five.
         */
        @Override
        public int getItemCount() {
            return labelField.labelFieldCount;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {

            TextView filedTest = helper.getView(R.id.field_text);
            helper.setText(R.id.title,"字段"+(helper.getAdapterPosition()+1));
            helper.setText(R.id.field_text,item.name);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (labelField.labelFieldCount>1){
                        // With more than one label field, picking a field also requires the
                        // "AMLLABEL" authority; without it the popup does not open.
                        if (User.getInstance().hasAuthority(FieldSettingActivity.this, "AMLLABEL",null,"免费会员仅可标注一个字段，升级会员即可标注多个字段")){
                            currentChooseBean = item;
                            fieldItemListPopupWindow.showPopupWindow(filedTest);
                        }
                    }else {
                        currentChooseBean = item;
                        fieldItemListPopupWindow.showPopupWindow(filedTest);
                    }

                }
            });

        }

    }

    /**
     * One label line: the chosen field id and its display name, where an empty name means unset.
     */
    class ChooseBean{

        long id;
        String name;

        ChooseBean(long id,String name){
            this.id = id;
            this.name = name;
        }

    }

    @OnClick({R.id.rb_type_1})
    public void click1(){
        changeChoose(1);
    }

    @OnClick({R.id.rb_type_2})
    public void click2(){
        changeChoose(2);
    }

    @OnClick({R.id.rb_type_3})
    public void click3(){
        changeChoose(3);
    }

    @OnClick({R.id.rb_type_4})
    public void click4(){
        changeChoose(4);
    }

    @OnClick({R.id.rb_type_5})
    public void click5(){
        changeChoose(5);
    }


    /**
     * A count of 1 is always allowed; higher counts need the "AMLLABEL" authority, and if it is
     * refused the count, the list and the buttons all stay unchanged.
     */
    private void changeChoose(int selectCount){

        if (selectCount==1){

            labelField.labelFieldCount = 1;
            // Notifying the adapter makes getItemCount show or hide rows to match the new count.
            adapter.notifyDataSetChanged();
            changeRadioChoose();

        }else {
            if (User.getInstance().hasAuthority(this, "AMLLABEL",null,"免费会员仅可标注一个字段，升级会员即可标注多个字段")){

                labelField.labelFieldCount = selectCount;
                adapter.notifyDataSetChanged();
                changeRadioChoose();

            }

        }

    }

    /**
     * Highlights exactly the button that matches labelFieldCount and sets the preview title to a
     * sample layout with that many fields; the clamp in initParam guarantees a match.
     */
    private void changeRadioChoose(){

        if (labelField.labelFieldCount == 1){
            rbType1.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);
            rbType1.setTextColor(Color.parseColor("#367AFF"));
            tvTopTitle.setText(text1);
        }else {
            rbType1.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);
            rbType1.setTextColor(Color.parseColor("#CBCDD1"));
        }

        if (labelField.labelFieldCount == 2){
            rbType2.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);
            rbType2.setTextColor(Color.parseColor("#367AFF"));
            tvTopTitle.setText(text2);
        }else {
            rbType2.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);
            rbType2.setTextColor(Color.parseColor("#CBCDD1"));
        }

        if (labelField.labelFieldCount == 3){
            rbType3.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);
            rbType3.setTextColor(Color.parseColor("#367AFF"));
            tvTopTitle.setText(text3);
        }else {
            rbType3.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);
            rbType3.setTextColor(Color.parseColor("#CBCDD1"));
        }

        if (labelField.labelFieldCount == 4){
            rbType4.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);
            rbType4.setTextColor(Color.parseColor("#367AFF"));
            tvTopTitle.setText(text4);
        }else {
            rbType4.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);
            rbType4.setTextColor(Color.parseColor("#CBCDD1"));
        }

        if (labelField.labelFieldCount == 5){
            rbType5.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);
            rbType5.setTextColor(Color.parseColor("#367AFF"));
            tvTopTitle.setText(text5);
        }else {
            rbType5.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);
            rbType5.setTextColor(Color.parseColor("#CBCDD1"));
        }


    }


    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
