/*
 * Shows sketch images in a four-column grid grouped under date headers, and lets the user preview,
 * select, delete, export, edit, navigate to or locate them on the map. updateList reads the
 * current project's media database: only one feature's sketches when layerId > 0, otherwise all
 * project sketches plus all feature sketches. It sorts them newest first and builds dataList,
 * where a HeadBean precedes each run of items sharing the same first ten characters of their time.
 * contentList, dataList and isProjectList are rebuilt together, because the adapter binds dataList
 * while preview, selection, deletion, export and the position-based methods use contentList. The
 * mode field switches between viewing and choosing, and the time field is the Glide signature that
 * refreshDraft changes to force thumbnails to reload.
 */
package com.telbetro.UserInterface.fragment.multiMedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureSketchInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.DraftDrawActivity;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ExportExcelDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.ChooseMultimediaGroupDialog;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.bigImage.MyImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 展示草图
 */
@SuppressLint("ValidFragment")
public class MultiMediaForDraftFragment extends BaseFragment implements ChooseMultimediaGroupDialog.OnDialogListener {
    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;
    MyAdapter adapter;

    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.lin_export)
    LinearLayout linExport;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    public static final int PICK_DRAFT = 4001;

    //模式0：查看模式。模式1：选择模式
    private static final int MOD_VIEW = 0;
    private static final int MOD_CHOOSE = 1;

    /**
     * Only sketch items, newest first; the positions given to navi, location and doMapNavigation
     * index this list, not dataList, which also holds header rows.
     */
    private List<ChooseBean> contentList = new ArrayList<>();
    /**
     * Adapter backing list with headers interleaved among the same ChooseBean objects held in
     * contentList, so a choose flag set through one list shows in the other.
     */
    private List<BaseBean> dataList = new ArrayList<>();

    private int mode = MOD_VIEW;

    /**
     * When greater than zero, the list is limited to this layer and featureId; it is also the
     * layer whose field list the group dialog loads.
     */
    private long layerId;
    private long featureId;
    private FeatureLayerConfig layerInfo;
    /**
     * Cache signature for every thumbnail load; set by upgradeTime.
     */
    private String time;
    /**
     * Parallel to contentList: entry i tells whether item i is a project draft, and both lists go
     * to ImagePreview together.
     */
    List<Boolean> isProjectList = new ArrayList<>();

    /**
     * Stores the layer, feature and layer config that updateList, showChooseMultimediaGroupDialog
     * and onSureClick read.
     */
    public MultiMediaForDraftFragment(long layerId, long featureId, FeatureLayerConfig layerInfo) {
        this.layerId = layerId;
        this.featureId = featureId;
        this.layerInfo = layerInfo;
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.frag_multi_media_for_draft_m);
    }

    @Override
    protected void initUI() {

        // Sets time before any row is bound, since every thumbnail request builds its ObjectKey
        // signature from it.
        upgradeTime();
        adapter = new MyAdapter(dataList);
        listView.setAdapter(adapter);
        // The fragment starts in view mode, and changeMode returns early when the mode is
        // unchanged, so this initial hidden state must be set here.
        chooseLayout.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 日期标题占满一行，内容占一格
                return adapter.getItemViewType(position) == ITEM_TYPE_HEADER ? 4 : 1;
            }
        });
        listView.setLayoutManager(layoutManager);
        // Runs after the adapter and layout manager exist, because it ends by notifying the
        // adapter.
        updateList();

    }


    /**
     * 更新列表
     */
    public void updateList() {
        // All three lists are cleared so a repeat call, such as the one after deletion, does not
        // duplicate entries.
        contentList.clear();
        dataList.clear();
        isProjectList.clear();
        if (layerId > 0) {//点采集，数据库查
            List<FeatureSketchInfo> featurePictureList;
            featurePictureList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureSketchList(layerId, featureId);

            for (FeatureSketchInfo info : featurePictureList) {
                // false marks a feature sketch, which decides later which table is read or deleted
                // from; every item starts unselected.
                ChooseBean chooseBean = new ChooseBean(false, info.id, info.file_path, info.create_time, false);
                contentList.add(chooseBean);
            }
        } else {//草稿列表，分别查
            List<ProjectSketchInfo> projectPictureList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchList();
            for (ProjectSketchInfo info : projectPictureList) {
                ChooseBean chooseBean = new ChooseBean(true, info.id, info.file_path, info.create_time, false);
                contentList.add(chooseBean);
            }

            List<FeatureSketchInfo> featurePictureList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureSketchList();
            for (FeatureSketchInfo info : featurePictureList) {
                ChooseBean chooseBean = new ChooseBean(false, info.id, info.file_path, info.create_time, false);
                contentList.add(chooseBean);
            }
        }
        // 按照time降序
        Collections.sort(contentList, (chooseBean, t1) -> {
            return t1.time.compareTo(chooseBean.time);
        });
        HeadBean headBean = null;
        for (ChooseBean chooseBean : contentList) {
            // The first ten characters are the grouping key; a time shorter than ten characters
            // makes substring throw.
            String date = chooseBean.getTime().substring(0, 10);
            // Because the list is sorted, items with one key are adjacent, so a header is added
            // only when the key changes: keys A, A, B give header A, item, item, header B, item.
            if (headBean == null || headBean.getTime() == null || !headBean.getTime().equals(date)) {
                headBean = new HeadBean();
                headBean.setTime(date);
                dataList.add(headBean);
            }
            headBean.addSubItem(chooseBean);
            chooseBean.setHeadBean(headBean);
            dataList.add(chooseBean);
            // Appended in the same order as contentList, keeping the index i of both lists
            // pointing at the same sketch.
            isProjectList.add(chooseBean.isProjectDraft);
        }
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onSureClick(String multimedia_group) {
        // The result of the group dialog opened by showChooseMultimediaGroupDialog, which
        // registers this fragment as its listener; it is written into the shared layer config.
        layerInfo.multimedia_group = multimedia_group;
    }

    /**
     * Asks for confirmation, then reads the sketch's coordinates from the table that matches its
     * kind and returns them to the host activity.
     */
    private void doMapNavigation(int position) {
        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否进入导航模式？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                ChooseBean chooseBean = contentList.get(position);
                String latitude;
                String longitude;
                if (chooseBean.isProjectDraft) {
                    ProjectSketchInfo projectSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchInfo(chooseBean.id);
                    latitude = projectSketchInfo.latitude;
                    longitude = projectSketchInfo.longitude;
                } else {
                    FeatureSketchInfo featureSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureSketchInfo(chooseBean.id);
                    latitude = featureSketchInfo.latitude;
                    longitude = featureSketchInfo.longitude;
                }


                // Only latitude is checked here; a missing or non-numeric longitude makes
                // Double.valueOf throw, and the catch below shows the same message.
                if (latitude == null || "".equals(latitude)) {
                    ToastMessage("未找到该绘图导航信息，无法导航");
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", Double.valueOf(latitude));
                    intent.putExtra("longitude", Double.valueOf(longitude));
                    // Result code RESULT_NAVI with latitude and longitude extras asks the caller to
                    // navigate. The host activity finishes at once.
                    activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
                    activity.finish();
                } catch (Exception e) {
                    ToastMessage("未找到该绘图导航信息，无法导航");
                    return;
                }
                utils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 全选
     */
    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        // The button's own label holds the toggle state: the label "全选" means select everything,
        // and any other label means clear everything.
        boolean set = "全选".equals(chooseAllText.getText().toString());
        Log.e("Test", "点击了全选");
        for (ChooseBean chooseBean : contentList) {
            chooseBean.setChoose(set);
        }
        if (set) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
        // The whole grid is redrawn, since every item's checkbox may have changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * 删除
     */
    @OnClick(R.id.lin_del)
    public void onLinDelClick() {
        // Counts the chosen items first, so a hint dialog can be shown instead of an empty
        // confirmation.
        int chooseCount = 0;
        for (ChooseBean chooseBean : contentList) {
            if (chooseBean.isChoose()) {
                chooseCount++;
            }
        }
        if (chooseCount <= 0) {
            DialogUtils instance = DialogUtils.getInstance();
            instance.createOneBtnDialog(activity, "提示", "请先选择删除项", "确定", () -> {
                instance.dismiss();
            }).show();
            return;
        }
        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                utils.dismiss();
                // Each chosen sketch is deleted from the table for its kind; contentList is only
                // read here and is rebuilt afterwards by updateList.
                for (ChooseBean chooseBean : contentList) {
                    if (chooseBean.isChoose()) {
                        if (!chooseBean.isProjectDraft) {
                            ProjectManager.getCurrentProject().getMediaDatabase().deleteFeatureSketch(chooseBean.id);
                        } else {
                            ProjectManager.getCurrentProject().getMediaDatabase().deleteProjectSketch(chooseBean.id);
                        }
                    }
                }
                // Reloads from the database so deleted sketches and any headers left empty
                // disappear; the mode stays in choose mode.
                updateList();
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    /**
     * 导出
     */
    @OnClick(R.id.lin_export)
    public void onLinExportClick() {
        // Written as the photo list does: one Excel row per chosen sketch, in the column order of
        // LocationRecordInfo.nameList.
        List<List<String>> itemList = new ArrayList<>();
        for (ChooseBean item : contentList) {
            if (!item.isChoose()) {
                continue;
            }
            List<String> item2 = new ArrayList<>();
            LocationRecordInfo locInfo;
            // Both info types are assigned to LocationRecordInfo, so the eight location fields
            // below are read the same way for either kind.
            if (item.isProjectDraft) {
                ProjectSketchInfo projectSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchInfo(item.id);
                locInfo = projectSketchInfo;
                item2.add(projectSketchInfo.file_name);
                item2.add(projectSketchInfo.create_time);
            } else {
                FeatureSketchInfo featureSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureSketchInfo(item.id);
                locInfo = featureSketchInfo;
                item2.add(featureSketchInfo.file_name);
                item2.add(featureSketchInfo.create_time);
            }
            // Each row holds the file name, create time, then longitude, latitude, elevation,
            // azimuth, accuracy, x, y and description: ten cells.
            item2.add(locInfo.longitude);
            item2.add(locInfo.latitude);
            item2.add(locInfo.elevation);
            item2.add(locInfo.azimuth);
            item2.add(locInfo.accuracy);
            item2.add(locInfo.xpostion);
            item2.add(locInfo.ypostion);
            item2.add(locInfo.description);
            itemList.add(item2);
        }
        // Empty when nothing is chosen, because unchosen items are skipped above.
        if (itemList.isEmpty()) {
            DialogUtils util = DialogUtils.getInstance();
            util.createOneBtnDialog(activity, "提示", "请先选择导出项", "确定", util::dismiss).show();
            return;
        }
        // The file goes into the project's statistics folder, named with a fixed prefix and the
        // current date-time; it is written only when the ExportExcelDialog callback runs.
        String savePath = ProjectManager.getCurrentProject().getStatisticsFilesPath() + "多媒体草图_" + DateTool.getCurrentDateTime() + ".xls";
        new ExportExcelDialog(getContext(), () -> {
            // The row lists are matched by position to the header names in
            // LocationRecordInfo.nameList.
            boolean isSuccess = ExcelFile.writeExcel(savePath, "多媒体草图", Arrays.asList(LocationRecordInfo.nameList), itemList);
            Toast.makeText(getContext(), isSuccess ? "导出成功" : "导出失败", Toast.LENGTH_SHORT).show();
        }).show(savePath);
    }


    /**
     * Clears every selection first, so choose mode starts empty next time, then switches to view
     * mode, which hides the bars and redraws.
     */
    public void clickCancel() {
        for (ChooseBean chooseBean : contentList) {
            chooseBean.setChoose(false);
        }
        changeMode(MOD_VIEW);
    }

    /**
     * 检查关联照片关系多媒体分组是否存在
     *
     * @return
     */
    private boolean checkMultimediaGroup() {
        // A group counts as set only when the value is not null and not the empty-list text "[]".
        return (layerInfo.multimedia_group != null && !"[]".equals(layerInfo.multimedia_group));
    }

    /**
     * 选择多媒体分组字段
     */
    private void showChooseMultimediaGroupDialog() {
        // Loads the main field list of this layer's database for the dialog to offer.
        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        ChooseMultimediaGroupDialog multimediaGroupDialog = new ChooseMultimediaGroupDialog(activity, layerId, mainFieldInfoList);
        multimediaGroupDialog.setOnDialogListener(this);
        multimediaGroupDialog.show();
    }


    /**
     * 检查全选状态
     */
    void checkChooseAll() {
        // The label becomes "全选" as soon as one item is unchosen; otherwise it becomes "全不选",
        // which also happens when the list is empty.
        for (ChooseBean chooseBean : contentList) {
            if (!chooseBean.isChoose()) {
                chooseAllText.setText("全选");
                return;
            }
        }
        chooseAllText.setText("全不选");
    }

    /**
     * View types returned by HeadBean and ChooseBean getItemType and registered in MyAdapter; the
     * span lookup gives header rows all four columns.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * 切换查看/选择模式
     *
     * @param mode
     */
    private void changeMode(int mode) {
        // Makes repeated calls with the same mode do nothing, including the redraw.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == MOD_VIEW) {
            linAllChoose.setVisibility(View.GONE);
            linDel.setVisibility(View.GONE);
            linExport.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);

        } else {
            linAllChoose.setVisibility(View.VISIBLE);
            linDel.setVisibility(View.VISIBLE);
            linExport.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
        }
        ((MultiMediaActivity) getActivity()).setBottomLayoutVisible(mode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does the same as doMapNavigation's confirm step, without a dialog and with the photo
     * wording.
     */
    public void navi(int position) {
        ChooseBean chooseBean = contentList.get(position);
        String latitude;
        String longitude;
        if (chooseBean.isProjectDraft) {
            ProjectSketchInfo projectSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchInfo(chooseBean.id);
            latitude = projectSketchInfo.latitude;
            longitude = projectSketchInfo.longitude;
        } else {
            FeatureSketchInfo featureSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureSketchInfo(chooseBean.id);
            latitude = featureSketchInfo.latitude;
            longitude = featureSketchInfo.longitude;
        }


        if (latitude == null || "".equals(latitude)) {
            ToastMessage("未找到该照片导航信息，无法导航");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("latitude", Double.valueOf(latitude));
            intent.putExtra("longitude", Double.valueOf(longitude));
            activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
            activity.finish();
        } catch (Exception e) {
            ToastMessage("未找到该照片导航信息，无法导航");
            return;
        }
    }

    /**
     * Only feature sketches can be located; for a project draft nothing happens and the activity
     * stays open.
     */
    public void location(int position) {
        ChooseBean chooseBean = contentList.get(position);
        if (!chooseBean.isProjectDraft) {
            FeatureSketchInfo featureSketchInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureSketchInfo(chooseBean.id);
            QueryParameters query = new QueryParameters();
            // Finds the feature whose fid equals the featureId stored with the sketch.
            query.setWhereClause("fid = " + featureSketchInfo.featureId);
            FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(featureSketchInfo.layerId);
            // The query runs asynchronously; selection and zoom happen in the done listener after
            // it completes.
            ListenableFuture<FeatureQueryResult> featureQueryResultListenableFuture = featureLayer.getFeatureTable().queryFeaturesAsync(query);
            featureQueryResultListenableFuture.addDoneListener(() -> {
                try {
                    FeatureQueryResult features = featureQueryResultListenableFuture.get();
                    // check if a result is returned
                    Iterator <Feature> iterator = features.iterator();
                    Feature feature;
                    if (iterator.hasNext()) {
                        feature = iterator.next();
                        featureLayer.clearSelection();
                        MapControl.getInstance().selectFeature(featureLayer, feature);
                        // With no stored scale_lock (default -1), the map zooms to the feature
                        // geometry with 1700 as padding; otherwise it centres on the geometry's
                        // extent at the stored lock scale.
                        if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1) == -1) {
                            MapControl.getInstance().getMapView().setViewpointGeometryAsync(feature.getGeometry(), 1700);
                        } else {
                            MapControl.getInstance().getMapView().setViewpointCenterAsync(feature.getGeometry().getExtent().getCenter(), SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale"));
                        }
                    }
                } catch (Exception e) {

                }
            });
            // Finishes the host activity right after starting the query, so the map behind it
            // shows the result.
            activity.finish();
        }


    }

    /**
     * 刷新草图库
     */
    public void refreshDraft() {
        //直接调用通知槽
        upgradeTime();
        // Changes only the signature and redraws; the list itself is not reloaded, so every bound
        // thumbnail is fetched again under the new key.
        adapter.notifyDataSetChanged();
    }

    private void upgradeTime() {
        //告诉GLide重新加载图片
        Date currentTime = new Date();
        // Formatted in the default date-time style, so two refreshes that format to the same text
        // give the same key and force no reload.
        time = SimpleDateFormat.getDateTimeInstance().format(currentTime);
    }

    /**
     * Binds header rows and sketch rows from dataList, and wires the per-item tap, edit and
     * long-press actions.
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {

        MyAdapter(List<BaseBean> data) {
            super(data);

            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            // Tablets and phones use different content layouts, chosen once when the adapter is
            // built.
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_draft : R.layout.item_multi_media_for_draft_m);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseBean item) {

            switch (helper.getItemViewType()) {
                case ITEM_TYPE_HEADER:
                    helper.setText(R.id.date_text, ((HeadBean) item).getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT:
                    ChooseBean chooseBean = (ChooseBean) item;
                    ImageView img = helper.getView(R.id.img_icon);
                    // Adding the signature keys cached thumbnails by time as well as by path, so
                    // an edited file with the same path loads again after time changes.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(chooseBean.getUrl()).signature(new ObjectKey(time));
                    requestBuilder.into(img);
                    FrameLayout checkLayout = helper.getView(R.id.check_layout);
                    FrameLayout editLayout = (FrameLayout) helper.getView(R.id.edit_layout);
                    // The check and edit overlays are shown only in choose mode.
                    if (mode == MOD_CHOOSE) {
                        checkLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                    }
                    ImageView checkImg = helper.getView(R.id.check_img);
                    if (chooseBean.isChoose()) {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }
                    // Listeners are set again on every bind, so a recycled view always acts on the
                    // bean it currently shows.
                    helper.getView(R.id.img_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == MOD_VIEW) {
                                // The index comes from contentList, not the adapter position, so
                                // header rows do not shift which image the preview opens at.
                                ImagePreview.getInstance()
                                        .setContext(getActivity())
                                        .setIndex(contentList.indexOf(chooseBean))
                                        .setImageList(contentList, isProjectList)
                                        .setShowDownButton(false)
                                        .start(2033);
                            } else {
                                // In choose mode a tap toggles this item, redraws, and updates the
                                // select-all label.
                                chooseBean.setChoose(!chooseBean.isChoose());
                                adapter.notifyDataSetChanged();
                                checkChooseAll();
                            }

                        }
                    });


                    helper.getView(R.id.edit_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Edits the same file path with TAKE_SKETCH. A thumbnail for that
                            // path reloads only after refreshDraft changes the signature.
                            intent.setClass(mContext, DraftDrawActivity.class);
                            intent.putExtra("filePath", chooseBean.url);
                            intent.putExtra("isEdit", 1);
                            ((Activity) mContext).startActivityForResult(intent, MultiMediaActivity.TAKE_SKETCH);
                        }
                    });
                    helper.getView(R.id.img_icon).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Marks the pressed item before switching, so choose mode opens with
                            // it already selected.
                            chooseBean.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            return true;
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Common type for dataList rows; both headers and items expose a time string.
     */
    interface BaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * 数据父类（一般是时间）
     */
    private class HeadBean implements BaseBean {
        /**
         * The ten-character date key used to group items; getDisplayDate expects it in
         * year-month-day order with hyphens.
         */
        String time;
        /**
         * Items under this date, filled in the same order as dataList.
         */
        List<ChooseBean> subItems = new ArrayList<>();

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(ChooseBean item) {
            return subItems.add(item);
        }

        boolean removeItem(ChooseBean item) {
            return subItems.remove(item);
        }

        /**
         * Replaces the first two hyphens and adds a suffix: "yyyy-MM-dd" becomes "yyyy年MM月dd日".
         */
        String getDisplayDate() {
            String s = time.replaceFirst("-", "年");
            s = s.replaceFirst("-", "月");
            return s + "日";
        }
    }

    /**
     * 数据实体
     */
    class ChooseBean implements BaseBean, MyImage {
        /**
         * true for rows from the project sketch table, false for feature sketches; it decides
         * which table is read or deleted from.
         */
        private boolean isProjectDraft;
        /**
         * Row id in the table chosen by isProjectDraft.
         */
        private long id;
        /**
         * Image file path, used both as the Glide load source and as the file path the preview
         * reads.
         */
        private String url;
        private String time;

        /**
         * Selection state, read by deletion, export and the checkbox image.
         */
        private boolean isChoose;
        /**
         * Back link to the date header this item was grouped under in updateList.
         */
        private HeadBean headBean;

        public ChooseBean(boolean isProjectDraft, long id, String url, String time, boolean isChoose) {
            this.isProjectDraft = isProjectDraft;
            this.id = id;
            this.url = url;
            this.time = time;
            this.isChoose = isChoose;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_CONTENT;
        }

        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
        }

        @Override
        public String getTime() {
            return time;
        }

        /**
         * Lets ImagePreview read the same path that the thumbnails load.
         */
        @Override
        public String getFilePath() {
            return url;
        }
    }

}
