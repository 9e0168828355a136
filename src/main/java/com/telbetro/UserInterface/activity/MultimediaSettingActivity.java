/*
 * Settings screen for a project's multimedia library. It covers, per feature layer, which fields
 * group the media, whether groups become folders and how files are named, plus which items go into
 * the photo watermark. setContentView binds the views, builds the grouping grid and the watermark
 * grid, then fills three parallel lists of layer names, ids and configs. Choosing a layer from the
 * popup syncs the folder and naming toggles and rebuilds the field grid from that layer's stored
 * group JSON. Saving writes the group settings to the layer's database and the watermark set to
 * the project, and closes the screen only when both succeed.
 */
package com.telbetro.UserInterface.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 多媒体库设置，分组字段、是否文件夹分组、水印设置
 */
public class MultimediaSettingActivity  extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in setContentView and are null before that
     * call.
     */
    @BindView(R.id.watermark_list)
    RecyclerView watermarkList;
    @BindView(R.id.layer_text1)
    TextView layerText1;
    @BindView(R.id.group_setting_content_layout)
    LinearLayout groupSettingContentLayout;
    @BindView(R.id.group_list)
    RecyclerView groupList;
    @BindView(R.id.folder_divide_check_img)
    ImageView folderDivideCheckImg;
    @BindView(R.id.folder_no_divide_check_img)
    ImageView folderNoDivideCheckImg;
    @BindView(R.id.time_name_check_img)
    ImageView timeNameCheckImg;
    @BindView(R.id.group_name_check_img)
    ImageView groupNameCheckImg;
    /**
     * layerList, layerIds and layerConfigs line up by index, so the position picked in the popup
     * selects the name, id and config of the same layer.
     */
    private List<String> layerList = new ArrayList<>();
    private List<Long> layerIds = new ArrayList<>();
    private List<FeatureLayerConfig> layerConfigs = new ArrayList<>();
    /**
     * Config of the chosen layer. saveGroup writes the saved values back into it, so picking the
     * same layer again shows what was saved.
     */
    private FeatureLayerConfig layerConfig;

    /**
     * This is the same list instance the adapters display, so clearing and refilling it and then
     * calling notifyDataSetChanged refreshes the grid.
     */
    private List<GroupBean> groupBeans = new ArrayList<>();
    private List<WaterMarkBean> waterMarkBeans = new ArrayList<>();
    private GroupAdapter groupAdapter;
    private WatermarkAdapter watermarkAdapter;
    /**
     * -1 means no layer has been chosen yet, and saveGroup then skips group saving.
     */
    private long layerId = -1L;
    /**
     * Number of chosen grouping fields. updateField sets it and item clicks adjust it, and the
     * 20-field cap reads it.
     */
    private int choosedNum;
    private boolean folderDivide;
    /**
     * 0 is time-based naming (checkTimeName) and 1 is naming by group fields (checkGroupName).
     */
    private int nameMethod = 0;

    @Override
    protected void setContentView() {
        // Binding must come before groupList is touched and before loadWatermarkData, which uses
        // watermarkList.
        setContentView(R.layout.activity_multimedia_setting_m);
        ButterKnife.bind(MultimediaSettingActivity.this);
        groupList.setLayoutManager(new GridLayoutManager(MultimediaSettingActivity.this, 2));
        groupList.setNestedScrollingEnabled(false);
        groupAdapter = new GroupAdapter(groupBeans);
        groupList.setAdapter(groupAdapter);

        loadWatermarkData();

        initData();
    }

    /**
     * Reads the layer list from the project's config database and opens each layer's own database
     * to get its FeatureLayerConfig.
     */
    public void initData() {
        List<FeatureLayerInfo> featureLayerInfoList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        layerList.clear();
        layerConfigs.clear();
        for (FeatureLayerInfo featureLayerInfo : featureLayerInfoList) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager()
                    .getDatabase(featureLayerInfo.id).getFeatureLayerConfig();
            layerList.add(featureLayerInfo.name);
            layerIds.add(featureLayerInfo.id);
            layerConfigs.add(config);

        }

    }

    @OnClick(R.id.group_setting_layout)
    public void clickChooseGroupLayer() {
        // With no layers there is nothing to pick, so a toast is shown and no popup opens.
        if (layerList.size() == 0) {
            ToastUtil.getInstance()._short(MultimediaSettingActivity.this, "当前无可选择的图层");
            return;
        }
        ItemListPopupWindow itemListPopupWindow = new ItemListPopupWindow(MultimediaSettingActivity.this, new ItemListPopupWindow.OnItemListPopupWindowListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                // The grouping settings section stays hidden until a layer is picked.
                groupSettingContentLayout.setVisibility(View.VISIBLE);
                layerText1.setText(itemName);
                layerId = layerIds.get(position);
                layerConfig = layerConfigs.get(position);

                if(layerConfig.is_multimedia_folder_divide == 1){
                    checkFolderDivide();
                } else{
                    unCheckFolderDivide();
                }

                // The group-name option is shown as selected only when the stored method is
                // non-zero and the user holds the "AMMCUSTOMNAME" authority; otherwise time naming
                // is shown.
                if(layerConfig.multimedia_name_method != 0 && User.getInstance().hasAuthority("AMMCUSTOMNAME")){
                    checkGroupName();
                }else{
                    checkTimeName();
                }
                // These are assigned after the toggle calls so they equal the stored values. The
                // toggles can leave them differently, for example checkTimeName sets nameMethod to
                // 0 when the stored value is 1 but authority is missing.
                folderDivide = layerConfig.is_multimedia_folder_divide == 1;
                nameMethod = layerConfig.multimedia_name_method;
                // Field choices are reloaded from the layer's database by id, not from the cached
                // layerConfig.
                updateField(layerId);
            }
        });

        itemListPopupWindow.setDataList(layerList);
        itemListPopupWindow.showPopupWindow(layerText1);


    }

    @OnClick(R.id.folder_divide_check_layout)
    public void checkFolderDivide(){
        // Without the authority this click changes nothing, neither the flag nor the icons.
        if(User.getInstance().hasAuthority(this,"AMMCUSTOMNAME")){
            folderDivide = true;
            folderDivideCheckImg.setImageResource(R.mipmap.icon_check_round);
            folderNoDivideCheckImg.setImageResource(R.mipmap.icon_uncheck_round);
        }
    }

    @OnClick(R.id.folder_no_divide_check_layout)
    public void unCheckFolderDivide(){
        folderDivide = false;
        folderDivideCheckImg.setImageResource(R.mipmap.icon_uncheck_round);
        folderNoDivideCheckImg.setImageResource(R.mipmap.icon_check_round);

    }

    @OnClick(R.id.time_name_check_layout)
    public void checkTimeName(){
        nameMethod = 0;
        timeNameCheckImg.setImageResource(R.mipmap.icon_check_round);
        groupNameCheckImg.setImageResource(R.mipmap.icon_uncheck_round);

    }

    @OnClick(R.id.group_name_check_layout)
    public void checkGroupName(){
        if(User.getInstance().hasAuthority(this,"AMMCUSTOMNAME")){
            nameMethod = 1;
            timeNameCheckImg.setImageResource(R.mipmap.icon_uncheck_round);
            groupNameCheckImg.setImageResource(R.mipmap.icon_check_round);
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    /**
     * Parses the stored multimedia_group JSON into fieldIds and marks each main field chosen when
     * its id is listed. For example, fields with ids 3, 5 and 7 and stored ids [5, 7] give two
     * chosen beans and choosedNum 2.
     */
    public void updateField(long layerId) {
        FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        FeatureLayerConfig.MultimediaGroup group = new FeatureLayerConfig.MultimediaGroup();
        group.fromJson(config.multimedia_group);

        List<MainFieldInfo> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        groupBeans.clear();
        // The count is reset before recounting so it matches only the newly chosen layer.
        choosedNum = 0;
        for (MainFieldInfo info : list) {
            GroupBean bean = new GroupBean();
            bean.info = info;
            boolean isChoose = group.fieldIds.contains(info.id);
            if (isChoose) {
                choosedNum += 1;
            }
            bean.isChoose = isChoose;
            groupBeans.add(bean);
        }

        groupAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }



    @OnClick(R.id.save_text)
    public void onSaveClick() {

        save();
    }

    private void save(){
        // The && short-circuits, so watermarks are saved only after the group save succeeds. A
        // failed group save leaves the screen open with its toast.
        if(saveGroup() && saveWatermark()){
            ToastMessage("保存成功");
            finish();
        }
    }

    private boolean saveGroup(){
        // No layer was picked, so there are no group settings to write, and this counts as
        // success.
        if(layerId == -1){
            return true;
        }
        FeatureLayerConfig.MultimediaGroup group = new FeatureLayerConfig.MultimediaGroup();
        for(GroupBean b : groupBeans){
            if(b.isChoose){
                group.fieldIds.add(b.info.id);
            }
        }
        // Folder grouping and naming by group fields both need at least one grouping field; each
        // case shows a toast and aborts the save.
        if(folderDivide && group.fieldIds.size() == 0){
            ToastMessage("请先至少设置一个分组字段，然后再开启文件夹分组");
            return false;
        }
        if(nameMethod == 1 && group.fieldIds.size() == 0){
            ToastMessage("请先至少设置一个分组字段，然后再选择按照分组字段命名");
            return false;
        }
        ContentValues values = new ContentValues();
        String groupStr = group.toJson();
        // The three column values are written to the chosen layer's own database.
        values.put("multimedia_group", groupStr);
        values.put("is_multimedia_folder_divide", folderDivide? 1 : 0);
        values.put("multimedia_name_method", nameMethod);
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(values);
        // The cached config is updated as well so the layerConfigs entry stays current for later
        // selections.
        layerConfig.multimedia_group = groupStr;
        layerConfig.is_multimedia_folder_divide = folderDivide ? 1:0;
        layerConfig.multimedia_name_method = nameMethod;

        return true;
    }

    private void loadWatermarkData(){
        // Watermark choices are stored as indices into LocationRecordInfo.nameList, not as names.
        // A saved set {0, 2} checks the first and third names.
        Set<Integer> watermarks = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
        waterMarkBeans.clear();
        for(int i=0;i<LocationRecordInfo.nameList.length;i++){
            waterMarkBeans.add(new WaterMarkBean(LocationRecordInfo.nameList[i], watermarks.contains(i)));
        }

        watermarkList.setLayoutManager(new GridLayoutManager(MultimediaSettingActivity.this, 3));
        watermarkList.setNestedScrollingEnabled(false);
        watermarkAdapter = new WatermarkAdapter(waterMarkBeans);
        watermarkList.setAdapter(watermarkAdapter);
    }

    class GroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

        public GroupAdapter(@Nullable List<GroupBean> data) {
            // Tablets use a different item layout from phones.
            super(MyApplication.isPad?R.layout.item_field_multimedia_setting:R.layout.item_field_multimedia_setting_m,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupBean item) {
            MainFieldInfo field = item.info;
            TextView t1 = helper.getView(R.id.tv_name);
            if(field != null){
                t1.setText(field.field_name);
            }else{
                // A bean without field info is shown as "未知" (unknown).
                t1.setText("未知");
            }

            ImageView chooseImg = helper.getView(R.id.check_img);
            chooseImg.setImageResource(item.isChoose?R.mipmap.icon_check_round:R.mipmap.icon_uncheck_round);

            // Clicking toggles the field. Adding a field is refused once 20 are chosen, but
            // removing one is always allowed. At 20, clicking a chosen item drops the count to 19,
            // while clicking an unchosen one only shows the toast.
            helper.itemView.setOnClickListener(v -> {
                boolean isChoose = item.isChoose;
                if(!isChoose && choosedNum >= 20){
                    ToastUtil.getInstance()._short(MultimediaSettingActivity.this, "最多选择20个分组字段");
                    return;
                }
                choosedNum = isChoose ? choosedNum-1 : choosedNum+1;
                item.isChoose = !isChoose;
                notifyDataSetChanged();
            });

        }
    }


    /**
     * Plain holder for one row. The outer activity reads its private fields directly because it is
     * an inner class.
     */
    class GroupBean{
        private MainFieldInfo info;
        private boolean isChoose;
    }

    class WaterMarkBean{
        private String name;
        private boolean isChoose;

        WaterMarkBean(String name, boolean isChoose){
            this.name = name;
            this.isChoose = isChoose;
        }
    }


    /**
     * Unlike the grouping grid, this grid has no selection limit.
     */
    class WatermarkAdapter extends BaseQuickAdapter<WaterMarkBean, BaseViewHolder> {

        public WatermarkAdapter(@Nullable List<WaterMarkBean> data) {
            super(MyApplication.isPad?R.layout.item_field_multimedia_setting:R.layout.item_field_multimedia_setting_m,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WaterMarkBean item) {
            helper.setText(R.id.tv_name, item.name);
            if(item.isChoose){
                helper.setImageResource(R.id.check_img, R.mipmap.icon_check_round);
            }else{
                helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_round);
            }


            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isChoose = !item.isChoose;
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Collects the positions of the checked beans, using the same index scheme as
     * loadWatermarkData. It always reports success.
     */
    private boolean saveWatermark(){
        Set<Integer> watermarks = new HashSet<>();
        for(int i=0;i<waterMarkBeans.size();i++){
            if(waterMarkBeans.get(i).isChoose){
                watermarks.add(i);
            }
        }

        ProjectManager.getCurrentProject().savePhotoWatermarkConfig(watermarks);

        return true;
    }

    /**
     * Answers true when BaseActivity asks whether this screen needs the authority check.
     */
    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
