/*
 * Lets the user pick how a map feature layer is rendered and saves that choice as JSON to the
 * layer's configuration. The expected order is constructor, then show(layerId, layerType,
 * rendererJson), then user edits, then dismissal, after which the caller reads isOk() and
 * getRendererJson(). show() rebuilds the shared render object from the JSON and refreshes every
 * view from it. The click handlers, the color pickers, the width list and the multi-value dialog
 * all write into that same object. On confirm, saveParam serializes it, stores it in the layer
 * database and applies it to the map layer.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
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
import com.telbetro.UserInterface.view.coloredTape.ColorTape;
import com.telbetro.UserInterface.view.coloredTape.ColoredTapeView;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerPopup;

public class ShowRenderSettingsDialog extends Dialog {

    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.rel_choose_type)
    RelativeLayout relChooseType;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.rel_fill_color)
    RelativeLayout relFillColor;
    @BindView(R.id.rel_fill_color_band)
    RelativeLayout fillColorBandLayout;
    @BindView(R.id.fill_color_band)
    ColoredTapeView coloredTapeView;
    @BindView(R.id.rel_border_color)
    RelativeLayout relBorderColor;
    @BindView(R.id.rel_border_width)
    RelativeLayout relBorderWidth;
    @BindView(R.id.complete_state_layout)
    RelativeLayout completeStateLayout;
    @BindView(R.id.complete_state_text)
    TextView completeStateText;
    @BindView(R.id.complete_notice)
    TextView completeNoticeText;
    @BindView(R.id.border_width_edit)
    TextView borderWidthEdit;
    @BindView(R.id.fill_color)
    View fillColor;
    @BindView(R.id.border_color)
    View borderColor;



    /**
     * Popup for the render type; it is built on first click and then given the current typeList on
     * every click.
     */
    private ItemListPopupWindow itemListPopupWindow;
    private ItemListPopupWindow widthItemListPopupWindow;
    /**
     * Popup listing the layer's fields for completion-state rendering; built on first use.
     */
    private ItemListPopupWindow completeItemListPopupWindow;
    /**
     * Field list from the last opening of the completion-state popup. The popup callback indexes
     * it by position, so it must stay in step with fieldNameList.
     */
    private List<MainFieldInfo> fieldList;
    private List<String> fieldNameList;

    private BaseActivity activity;

    private MultiValueRenderingSettingDialog multiValueRenderingSettingDialog;

    /**
     * True only after a successful saveParam from the OK button. show() resets it so an earlier
     * confirmation does not carry over.
     */
    private boolean ok = false;

    private String rendererJson;
    /**
     * Layer kind passed to show(); it decides which render types are offered and whether border
     * color is shown for multi-value rendering.
     */
    int layerType;

    //无渲染，简单渲染，多值渲染，完成状态渲染
    private String[] itemTitle = {"无渲染", "简单渲染", "多值渲染", "完成状态渲染"};
    public ShowRenderSettingsDialog(@NonNull BaseActivity context) {
        super(context);
        activity = context;
        initView(context);
    }

    private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout;
        if (MyApplication.isPad){
            layout = R.layout.dia_show_render_setting;
        }else{
            layout = R.layout.dia_show_render_setting_m;
        }
        setContentView(layout);
        // Must run after setContentView so the bound views exist, and before the listeners below,
        // which dereference those fields.
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener((v)->{
            ok = false;
            dismiss();
        });
        imgOk.setOnClickListener((v)->{
            // A failed save keeps the dialog open with ok still false.
            if(saveParam()){
                ok = true;
                dismiss();
            }

        });
        typeList = new ArrayList<>();
        relChooseType.setOnClickListener((v)->{
            if(itemListPopupWindow==null){
                itemListPopupWindow = new ItemListPopupWindow((Activity) context, (pos, str) -> {
                    // Types are looked up by title, not by popup position, because typeList is
                    // filtered per layer. For layerType 2 the list is [none, multi, completion],
                    // so position 1 maps to index 2. Types 2 and 3 need the AMLRMUTIPLE authority;
                    // without it the choice is ignored.
                    if((getTypeIndex(str)==2||getTypeIndex(str)==3)&&!User.getInstance().hasAuthority(activity, "AMLRMUTIPLE"))
                        return;
                    tvValue.setText(str);
                    render.renderType = getTypeIndex(str);
                    if(render.renderType==1){
                        UseRecordUtils.getInstance().simpleRender();
                    }else{
                        UseRecordUtils.getInstance().multiRender();
                    }
                    updateDialog();
                });
            }
            // The list is set on every click because loadParam refills typeList for each layer.
            itemListPopupWindow.setDataList(typeList);
            itemListPopupWindow.showPopupWindow(tvValue);
        });
        // The width choices 0 to 4 do not depend on the layer, so this popup is built once here.
        if (widthItemListPopupWindow==null){
            List<String> list = new ArrayList<>();
            list.add("0");
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            widthItemListPopupWindow = new ItemListPopupWindow((Activity) context, (pos,str)->{
                borderWidthEdit.setText(str);
                render.borderWidth = StringTool.convertToInt(str,1);
            });
            widthItemListPopupWindow.setDataList(list);
        }

        relFillColor.setOnClickListener(v -> {
            // The picker starts from the current fill color, and alpha is enabled, so the stored
            // color keeps transparency. Only onColorPicked writes to render; live changes from
            // onColor are ignored until the user confirms.
            new ColorPickerPopup.Builder(context)
                    .initialColor(render.fillColor)
                    .enableAlpha(true)
                    .okTitle("选择")
                    .cancelTitle("取消")
                    .showIndicator(true)
                    .showValue(true)
                    .build()
                    .show(v, new ColorPickerPopup.ColorPickerObserver() {
                        @Override
                        public void onColorPicked(int color) {
                            fillColor.setBackgroundColor(color);
                            render.fillColor = color;
                        }

                        @Override
                        public void onColor(int color, boolean fromUser) {

                        }
                    });
        });

        relBorderColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ColorPickerPopup.Builder(context)
                        .initialColor(render.borderColor)
                        .enableAlpha(true)
                        .okTitle("选择")
                        .cancelTitle("取消")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                borderColor.setBackgroundColor(color);
                                render.borderColor = color;
                            }

                            @Override
                            public void onColor(int color, boolean fromUser) {

                            }
                        });
            }
        });

        relBorderWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widthItemListPopupWindow.showPopupWindow(borderWidthEdit);
            }
        });
        // Placeholder tape; loadParam replaces it with the tape from render.colorTapeIndex.
        coloredTapeView.setColorTape(ColorTape.MUTATION1());
    }
    /**
     * Replaced on every show(). Listeners read this field at click time, so they always edit the
     * current object.
     */
    FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();

    List<String> typeList;

    /**
     * Stays -1 until show() supplies the layer whose database and map render are updated.
     */
    long layerId = -1;
    /**
     * layerType and rendererJson must be set before loadParam, because the type list, the
     * visibility and the field values all derive from them.
     */
    public void show(long layerId, int layerType, String rendererJson){
        ok = false;
        this.layerId = layerId;
        this.layerType = layerType;
        this.rendererJson = rendererJson;
        loadParam();
        super.show();
    }

    public String getRendererJson(){
        return rendererJson;
    }

    public boolean isOk(){
        return ok;
    }

    private void loadParam(){
        // With null JSON, the render starts from its default values.
        render = new FeatureLayerConfig.Render();
        if(rendererJson!=null){
            render.fromJson(rendererJson);
        }
        // A stored multi-value or completion render falls back to type 0 when the user lacks
        // AMLRMUTIPLE.
        if(render.renderType==2||render.renderType==3){
            if(!User.getInstance().hasAuthority("AMLRMUTIPLE")){
                render.renderType=0;
            }
        }

        // An index outside 0 to 3 leaves the type label as the previous show() left it.
        if(render.renderType>=0&&render.renderType<itemTitle.length) {
            tvValue.setText(itemTitle[render.renderType]);
        }

        typeList.clear();
        // Layer type 1 omits "no render" (index 0), layer type 2 omits simple render (index 1),
        // and any other type gets all four.
        if(layerType==1){
            typeList.add(itemTitle[1]);
            typeList.add(itemTitle[2]);
            typeList.add(itemTitle[3]);
        }else if(layerType==2){
            typeList.add(itemTitle[0]);
            typeList.add(itemTitle[2]);
            typeList.add(itemTitle[3]);
        }else {
            typeList.add(itemTitle[0]);
            typeList.add(itemTitle[1]);
            typeList.add(itemTitle[2]);
            typeList.add(itemTitle[3]);
        }

        updateDialog();
        coloredTapeView.setColorTape(ColorTape.get(render.colorTapeIndex));
        fillColor.setBackgroundColor(render.fillColor);
        borderColor.setBackgroundColor(render.borderColor);
        borderWidthEdit.setText(String.valueOf(render.borderWidth));
        // Only completion rendering shows a field name; saveParam checks this text.
        completeStateText.setText(render.renderType==3?render.fieldCompose:"");

    }

    public boolean saveParam(){
        // Completion rendering needs a chosen field. The check reads the label, which is set
        // together with render.fieldCompose.
        if (render.renderType==3 &&completeStateText.getText().toString().isEmpty()){
            ToastUtils.showShort("未选择完成状态字段");
            return false;
        }
        // rendererJson is assigned before the database write, so getRendererJson returns the new
        // JSON even when the write returns false.
        rendererJson = render.toJson();
        ContentValues cv = new ContentValues();
        cv.put("renderer", rendererJson);
        boolean b = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
        // The map layer is re-rendered only after the database accepted the new renderer column.
        if(b){
            MapControl.getInstance().getLayerControl().setFeatureLayerRender(layerId, rendererJson);
        }
        return b;
    }

    /**
     * Shows the controls that belong to the current render type: type 0 shows only border color,
     * type 1 shows fill and border, type 2 shows the color band (border hidden for layerType 2),
     * and type 3 shows fill, border and the completion field with its notice. Any other value
     * leaves visibility unchanged.
     */
    private void updateDialog(){
        if(render.renderType==0){//无渲染
            relFillColor.setVisibility(View.GONE);
            relBorderColor.setVisibility(View.VISIBLE);
            fillColorBandLayout.setVisibility(View.GONE);
            completeStateLayout.setVisibility(View.GONE);
            completeNoticeText.setVisibility(View.GONE);
        }else if(render.renderType==1){//简单渲染
            relFillColor.setVisibility(View.VISIBLE);
            relBorderColor.setVisibility(View.VISIBLE);
            fillColorBandLayout.setVisibility(View.GONE);
            completeStateLayout.setVisibility(View.GONE);
            completeNoticeText.setVisibility(View.GONE);
        }else if(render.renderType==2){//多值渲染
            relFillColor.setVisibility(View.GONE);
            if(layerType==2){
                relBorderColor.setVisibility(View.GONE);
            }else{
                relBorderColor.setVisibility(View.VISIBLE);
            }
            fillColorBandLayout.setVisibility(View.VISIBLE);
            completeStateLayout.setVisibility(View.GONE);
            completeNoticeText.setVisibility(View.GONE);
        }else if(render.renderType==3){//完成状态渲染
            relFillColor.setVisibility(View.VISIBLE);
            relBorderColor.setVisibility(View.VISIBLE);
            fillColorBandLayout.setVisibility(View.GONE);
            completeStateLayout.setVisibility(View.VISIBLE);
            completeNoticeText.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rel_fill_color_band)
    public void onFillColorBandClick() {
        // Created once. It receives this dialog's render object, and on dismissal the tape is
        // redrawn from render.colorTapeIndex so a changed index shows here.
        if (multiValueRenderingSettingDialog == null) {
            multiValueRenderingSettingDialog = new MultiValueRenderingSettingDialog(activity);
            multiValueRenderingSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    coloredTapeView.setColorTape(ColorTape.get(render.colorTapeIndex));
                }
            });
        }
        multiValueRenderingSettingDialog.show(layerId, render);
    }


    /**
     * Returns the position of the title in itemTitle, which equals the renderType code, or -1 when
     * no title matches.
     */
    private int getTypeIndex(String type){
        for(int i=0;i<itemTitle.length;i++){
            if(itemTitle[i].equals(type))
                return i;
        }
        return -1;
    }

    @OnClick(R.id.complete_state_layout)
    public void clickCompleteStateField(){

        if (completeItemListPopupWindow==null){
            completeItemListPopupWindow = new ItemListPopupWindow(activity,(pos,str)->{
                    saveCompleteParam(fieldList.get(pos));
                    completeStateText.setText(str);
            });
        }
        // The field list is fetched again on every click, so the popup reflects the layer's
        // current fields. fieldNameList is rebuilt in the same order so popup positions index
        // fieldList.
        fieldList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        if(fieldNameList==null)
            fieldNameList = new ArrayList<>();
        fieldNameList.clear();
        for(MainFieldInfo mainFieldInfo:fieldList){
            fieldNameList.add(mainFieldInfo.field_name);
        }
        completeItemListPopupWindow.setDataList(fieldNameList);
        completeItemListPopupWindow.showPopupWindow(completeStateText);
    }

    /**
     * Stores the chosen field name in render.fieldCompose. An exception, such as from a null
     * entry, is swallowed, so the previous field is kept.
     */
    private void saveCompleteParam(MainFieldInfo mainFieldInfo){
        try{
            render.fieldCompose = mainFieldInfo.field_name;
        }catch (Exception e){

        }
    }
}
