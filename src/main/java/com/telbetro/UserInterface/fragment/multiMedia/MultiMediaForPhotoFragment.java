/*
 * Shows a project's photos in a grid grouped by day, where the user can preview, select, delete,
 * export to a spreadsheet, import, navigate to or locate them. With layerId > 0 it loads only the
 * photos of one feature; otherwise it loads all project photos and all feature photos, and hides
 * import. updateList rebuilds three lists that must stay aligned: contentList holds the photos
 * sorted newest first, dataList adds day headers for the adapter, and isProjectList runs parallel
 * to contentList for the previewer. The mode field switches between viewing and choosing, and
 * changeMode is the only path that changes it and updates the action bars. Selection state lives
 * on each ContentBean, so rebuilding the lists clears it.
 */
package com.telbetro.UserInterface.fragment.multiMedia;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.activity.MultimediaSettingActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ExportExcelDialog;
import com.telbetro.UserInterface.engine.GlideEngine;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.ChooseMultimediaGroupDialog;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.bigImage.MyImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class MultiMediaForPhotoFragment extends BaseFragment implements ChooseMultimediaGroupDialog.OnDialogListener{


    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_export)
    LinearLayout linExport;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.lin_import)
    LinearLayout linImport;
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;
    /**
     * Read by the adapter on every bind, both to show the check overlay and to decide what a tap
     * does; changed only through changeMode.
     */
    private int mode = 0;
    public static final int MOD_VIEW = 0;//查看模式
    public static final int MOD_CHOOSE = 1;//选择模式
    /**
     * Request code for the multi-select gallery picker, which is opened on the host activity
     * rather than on this fragment.
     */
    public static final int PICK_PHOTO = 4000;


    MyAdapter adapter;
    /**
     * A layerId above zero selects single-feature mode; featureId is read only in that mode.
     */
    private long layerId, featureId;
    /**
     * Changed in place by the import dialog and onSureClick, and replaced with a fresh read from
     * the database in onActivityResult.
     */
    private FeatureLayerConfig layerInfo;


    public int getMode() {
        return mode;
    }

    /**
     * Photos only, sorted newest first; preview, selection, delete, export, navi and location all
     * index or iterate this list rather than dataList.
     */
    List<ContentBean> contentList = new ArrayList<>();
    /**
     * Adapter source: each day header is followed by that day's photos, so positions here are
     * offset from contentList by the number of headers before them.
     */
    List<BaseBean> dataList = new ArrayList<>();
    /**
     * Filled in the same loop and order as contentList, so entry i tells the previewer whether
     * photo i comes from the project table or the feature table.
     */
    List<Boolean> isProjectList = new ArrayList<>();
    public static final int REQUEST_MULTIMEDIA = 2001;

    /**
     * Values are fixed at construction; a layerId of zero or less makes the fragment show every
     * photo in the project.
     */
    public MultiMediaForPhotoFragment(long layerId, long featureId, FeatureLayerConfig layerInfo) {
        this.layerId = layerId;
        this.featureId = featureId;
        this.layerInfo = layerInfo;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.frag_multi_media_for_photo_m);
    }


    @Override
    protected void initUI() {
        // The adapter must exist before the span lookup asks it for view types and before
        // updateList calls notifyDataSetChanged.
        adapter = new MyAdapter(dataList);
        listView.setAdapter(adapter);

        chooseLayout.setVisibility(View.GONE);

        // Four photo cells per row in a vertical grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);


        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all 4 spans so it sits on its own row; for example, a day with 5
                // photos gives a header row, a row of 4 and a row of 1.
                return adapter.getItemViewType(position) == ITEM_TYPE_HEADER ? 4 : 1;// 设置Header占据全部
            }
        });


        listView.setLayoutManager(manager);

        updateList();
    }


    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Reloads from the media database and rebuilds all three lists from scratch, so any selection
     * and any bean references held elsewhere are dropped.
     */
    public void updateList() {
        contentList.clear();
        dataList.clear();

        isProjectList.clear();

        // 要素相片
        if (layerId > 0) {
            List<FeaturePhotoInfo> featurePhotoList = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoList(layerId, featureId);
            for (FeaturePhotoInfo featurePhotoInfo : featurePhotoList) {
                // Feature photos are flagged false so delete, export and navigation later query
                // the feature photo table by this id; each bean starts unselected.
                ContentBean bean = new ContentBean(false, featurePhotoInfo.file_path, featurePhotoInfo.id, featurePhotoInfo.create_time, false);
                contentList.add(bean);
            }

        } else {
            // Import is hidden in project-wide mode, and nothing shown here makes it visible
            // again.
            linImport.setVisibility(View.GONE);
            // 工程相片
            List<ProjectPhotoInfo> projectPhotoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
            for (ProjectPhotoInfo projectPhotoInfo : projectPhotoList) {
                ContentBean bean = new ContentBean(true, projectPhotoInfo.file_path, projectPhotoInfo.id, projectPhotoInfo.create_time, false);
                contentList.add(bean);
            }

            List<FeaturePhotoInfo> featurePhotoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList();
            for (FeaturePhotoInfo featurePhotoInfo : featurePhotoList) {
                ContentBean bean = new ContentBean(false, featurePhotoInfo.file_path, featurePhotoInfo.id, featurePhotoInfo.create_time, false);
                contentList.add(bean);
            }
        }

        // 时间逆序排列
        Collections.sort(contentList, (o1, o2) -> o2.time.compareTo(o1.time));
        // The grouping relies on the sort: strings sharing the same first ten characters are
        // adjacent in lexical order, so each day key gets one header. A time shorter than ten
        // characters makes substring throw.
        HeadBean head = null;
        for (ContentBean item : contentList) {
            String dateStr = item.getTime().substring(0, 10);
            // 添加时间头部
            if (head == null || head.getTime() == null || !head.getTime().equals(dateStr)) {
                head = new HeadBean();
                head.setTime(dateStr);
                dataList.add(head);
            }

            // 把子项加入时间头部及列表中
            head.addSubItem(item);
            // Each photo keeps a link to its header as well as being listed under it.
            item.setHeadBean(head);
            dataList.add(item);
            // Appended in contentList order, which keeps the index alignment the previewer needs.
            isProjectList.add(item.isProjectPhoto);
        }


        adapter.notifyDataSetChanged();
    }


    /**
     * Lets dataList and the adapter hold headers and photos in one list; getTime returns the day
     * key for a header and the full time for a photo.
     */
    interface BaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * One per day in dataList, holding that day's photos in subItems.
     */
    private class HeadBean implements BaseBean {
        String time;
        List<ContentBean> subItems = new ArrayList<>();

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(ContentBean item) {
            return subItems.add(item);
        }

        boolean removeItem(ContentBean item) {
            return subItems.remove(item);
        }

        /**
         * Turns a hyphenated day key into Chinese date form by replacing the first two hyphens
         * with 年 and 月 and appending 日, so YYYY-MM-DD becomes YYYY年MM月DD日; a key without a hyphen
         * is shown as it is.
         */
        String getDisplayDate() {
            if (this.time.contains("-")) {
                return this.time.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
            } else {
                return this.time;
            }
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }
    }

    /**
     * One photo cell; implementing MyImage lets contentList go straight to ImagePreview, and
     * getFilePath returns the same path as getUrl.
     */
    class ContentBean implements BaseBean, MyImage {

        private String time;

        private boolean isChoose;

        private boolean isProjectPhoto;

        private String url;

        private HeadBean head;

        private boolean isMapPhoto;

        private long id;

        /**
         * The id is a row id in the project photo table or in the feature photo table, depending
         * on isProjectPhoto.
         */
        public ContentBean(boolean isProjectPhoto, String url, long id, String time, boolean isChoose) {
            this.isProjectPhoto = isProjectPhoto;
            this.url = url;
            this.id = id;
            this.time = time;
            this.isChoose = isChoose;
        }

        public ContentBean(boolean isProjectPhoto, String url, long id, String time, boolean isChoose, boolean isMapPhoto) {
            this.isProjectPhoto = isProjectPhoto;
            this.url = url;
            this.id = id;
            this.time = time;
            this.isChoose = isChoose;
            this.isMapPhoto = isMapPhoto;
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
        public String getTime() {
            return time;
        }

        public void setHeadBean(HeadBean head) {
            this.head = head;
        }

        @Override
        public String getFilePath() {
            return url;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_CONTENT;
        }
    }


    /**
     * Binds header rows and photo cells; it is rebuilt through notifyDataSetChanged whenever the
     * mode or a selection changes.
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {

        MyAdapter(List<BaseBean> data) {
            super(data);

            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            // Tablets get a different photo cell layout, chosen by MyApplication.isPad.
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_photo : R.layout.item_multi_media_for_photo_m);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseBean baseBean) {
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_HEADER:
                    HeadBean headBean = (HeadBean) baseBean;
                    helper.setText(R.id.date_text, headBean.getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT:
                    ContentBean contentBean = (ContentBean) baseBean;
                    ImageView imageView = helper.getView(R.id.img_icon);
                    // Loads the photo from its stored file path into the cell.
                    Glide.with(activity).load(contentBean.getUrl()).into(imageView);

                    FrameLayout checkLayout = helper.getView(R.id.check_layout);
                    // The check overlay is drawn only in choose mode; since convert runs again on
                    // every notifyDataSetChanged, a mode change redraws every cell.
                    if (mode == MOD_CHOOSE) {
                        checkLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                    }

                    ImageView checkImage = helper.getView(R.id.check_img);
                    if (contentBean.isChoose) {
                        checkImage.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        checkImage.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }

                    // In view mode this opens the previewer at the photo's index in contentList,
                    // not its adapter position, because the preview list has no headers. In choose
                    // mode it toggles the photo and refreshes the select-all label.
                    helper.getView(R.id.img_icon).setOnClickListener(v -> {
                        if (mode == MOD_VIEW) {
                            ImagePreview.getInstance().setContext(getActivity())
                                    .setIndex(contentList.indexOf(contentBean))
                                    .setImageList(contentList,isProjectList).setShowDownButton(false).start(2030);
                        } else {
                            contentBean.setChoose(!contentBean.isChoose());
                            adapter.notifyDataSetChanged();
                            checkChooseAll();
                        }

                    });

                    // A long press always selects the pressed photo and enters choose mode.
                    // changeMode only redraws when the mode actually changes, so the extra notify
                    // covers a long press made while already choosing.
                    helper.getView(R.id.img_icon).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            contentBean.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            adapter.notifyDataSetChanged();
                            checkChooseAll();
                            return true;
                        }
                    });
                    break;
            }
        }
    }


    /**
     * The label text holds the toggle state: "全选" means select everything, and any other text
     * means clear everything, after which the label flips.
     */
    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        boolean selectAll = "全选".equals(chooseAllText.getText().toString());
        for (ContentBean item : contentList) {
            item.setChoose(selectAll);
        }
        adapter.notifyDataSetChanged();
        if (selectAll) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
    }

    /**
     * Linear count over contentList, used as the precondition for delete and export.
     */
    private int getSelectedCount() {
        int count = 0;
        for (ContentBean item : contentList) {
            if (item.isChoose()) {
                count++;
            }
        }
        return count;
    }

    /**
     * With nothing selected it shows a one-button notice. Otherwise, after confirmation, each
     * selected photo is deleted by id from the table matching its flag, and updateList rebuilds
     * the grid without them; the fragment stays in choose mode.
     */
    @OnClick(R.id.lin_del)
    public void onLinDelClick() {
        if (getSelectedCount() <= 0) {
            DialogUtils util = DialogUtils.getInstance();
            util.createOneBtnDialog(activity, "提示", "请先选择删除项", "确定"
                    , new DialogUtils.OnOneBtnClickListener() {
                        @Override
                        public void onSure() {
                            util.dismiss();
                        }
                    }).show();
        } else {
            DialogUtils util = DialogUtils.getInstance();
            util.createTwoBtnDialog(activity, "提示", "是否要删除选中项？", "确定", "取消"
                    , new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            for (ContentBean item : contentList) {
                                if (item.isChoose()) {
                                    if (item.isProjectPhoto) {
                                        ProjectManager.getCurrentProject().getMediaDatabase().deleteProjectPhoto(item.id);
                                    } else {
                                        ProjectManager.getCurrentProject().getMediaDatabase().deleteFeaturePhoto(item.id);
                                    }
                                }
                            }
                            updateList();

                            util.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }

    @OnClick(R.id.lin_import)
    public void onLinImportClick() {
        // In feature mode the gallery opens only once the layer has a multimedia grouping;
        // otherwise the grouping dialog is shown first.
        if (layerId > 0) {
            // -1 means the layer has no grouping decision yet. "不设置" stores 0 both in the layer
            // config table and in memory, so the prompt is not shown again. "去设置" opens settings
            // with REQUEST_SETTING, and onActivityResult reloads layerInfo.
            if (layerInfo.is_multimedia_folder_divide == -1) {
                DialogUtils utils = DialogUtils.getInstance();
                utils.createTwoBtnDialog(activity, "当前图层未设置多媒体分组，是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(activity, MultimediaSettingActivity.class);
                        startActivityForResult(intent, MultiMediaActivity.REQUEST_SETTING);
                        utils.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ContentValues values = new ContentValues();
                        values.put("is_multimedia_folder_divide", 0);
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(values);
                        layerInfo.is_multimedia_folder_divide = 0;

                        utils.dismiss();
                    }
                }).show();
            } else {
                // 检查是否设置了多媒体分组字段

                if (checkMultimediaGroup()) {
                    // 设置了多媒体分组字段
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .imageSpanCount(5)
                            .selectionMode(2)// 1 单选 2 多选
                            .forResult(PICK_PHOTO);
                } else {
                    // 没有设置多媒体分组
                    showChooseMultimediaGroupDialog();
                }

            }

        } else {
            // In project-wide mode the same multi-select picker opens with no grouping checks.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .imageSpanCount(5)
                    .selectionMode(2)// 1 单选 2 多选
                    .forResult(PICK_PHOTO);

        }


    }

    /**
     * Needs at least one selected photo. It then builds one row per selected photo: file name,
     * create time, then the location fields in the shown order, which must line up with the column
     * names in LocationRecordInfo.nameList used as the header.
     */
    @OnClick(R.id.lin_export)
    public void onLinExportClick() {
        if (getSelectedCount() <= 0) {
            DialogUtils util = DialogUtils.getInstance();
            util.createOneBtnDialog(activity, "提示", "请先选择导出项", "确定"
                    , new DialogUtils.OnOneBtnClickListener() {
                        @Override
                        public void onSure() {
                            util.dismiss();
                        }
                    }).show();
        } else {
            List<List<String>> itemList = new ArrayList();
            for (ContentBean item : contentList) {
                // 只导出选中项
                if (!item.isChoose()) {
                    continue;
                }
                List<String> item2 = new ArrayList<>();

                // Both photo info types are read as LocationRecordInfo, so the location columns
                // come from one shared set of fields.
                LocationRecordInfo locInfo;
                if (item.isProjectPhoto) {
                    ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().
                            getProjectPhotoInfo(item.id);
                    locInfo = projectPhotoInfo;

                    item2.add(projectPhotoInfo.file_name);
                    item2.add(projectPhotoInfo.create_time);
                } else {
                    FeaturePhotoInfo featurePhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoInfo(item.id);
                    locInfo = featurePhotoInfo;

                    item2.add(featurePhotoInfo.file_name);
                    item2.add(featurePhotoInfo.create_time);
                }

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

            // The file goes to the project's statistics folder, named with a fixed prefix and the
            // current date-time, so exports made at different times get different names.
            String savePath = ProjectManager.getCurrentProject().getStatisticsFilesPath() + "多媒体照片_"+ DateTool.getCurrentDateTime() + ".xls";
            // The rows are built before the dialog opens, so the file is written only when the
            // user confirms, using the selection as it was when export was pressed.
            ExportExcelDialog dialog = new ExportExcelDialog(getContext(), new ExportExcelDialog.ExportExcelDialogListener() {
                @Override
                public void onExport() {
                    boolean isSuccess = ExcelFile.writeExcel(savePath, "多媒体照片",
                            Arrays.asList(LocationRecordInfo.nameList), itemList);

                    Toast.makeText(getContext(), isSuccess ? "导出成功" : "导出失败", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.show(savePath);


        }
    }

    /**
     * Clears every selection and returns to view mode; changeMode then hides the bars and redraws
     * the cells.
     */
    public void clickCancel() {
        for (ContentBean item : contentList) {
            item.setChoose(false);
        }
        changeMode(MOD_VIEW);
    }


    /**
     * True when the layer config holds a grouping value that is not null and not the empty list
     * "[]".
     */
    private boolean checkMultimediaGroup(){
        if (layerInfo.multimedia_group != null && !"[]".equals(layerInfo.multimedia_group)) {
            return true;
        }
        return false;
    }


    /**
     * Offers the layer's main fields as grouping choices; the chosen value comes back through
     * onSureClick.
     */
    private void showChooseMultimediaGroupDialog(){
        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        ChooseMultimediaGroupDialog dialog = new ChooseMultimediaGroupDialog(activity, layerId, mainFieldInfoList);
        dialog.setOnDialogListener(this);
        dialog.show();
    }


    /**
     * Updates only the in-memory config, which lets the next import click pass
     * checkMultimediaGroup and open the gallery.
     */
    @Override
    public void onSureClick(String multimedia_group) {
        layerInfo.multimedia_group = multimedia_group;


    }

    /**
     * position indexes contentList, not dataList. On success the coordinates go back with result
     * code RESULT_NAVI and the activity closes. An empty latitude, or one that Double.valueOf cannot
     * parse, only shows a toast.
     */
    public void navi(int position) {
        ContentBean contentBean = contentList.get(position);
        String lat_str;
        String lon_str;
        if (contentBean.isProjectPhoto) {
            ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoInfo(contentBean.id);
            lat_str = projectPhotoInfo.latitude;
            lon_str = projectPhotoInfo.longitude;

        } else {
            FeaturePhotoInfo featurePhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoInfo(contentBean.id);
            lat_str = featurePhotoInfo.latitude;
            lon_str = featurePhotoInfo.longitude;
        }


        // Only latitude is checked for empty. A null or unparsable longitude makes Double.valueOf
        // throw, and the catch below turns that into the same toast.
        if (lat_str == null || "".equals(lat_str)) {
            ToastMessage("未找到该照片导航信息，无法导航");
        } else {

            try {
                Intent intent = new Intent();
                intent.putExtra("latitude", Double.valueOf(lat_str));
                intent.putExtra("longitude", Double.valueOf(lon_str));
                activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
                activity.finish();
            } catch (Exception e) {
                ToastMessage("未找到该照片导航信息，无法导航");
            }
        }

    }

    /**
     * Asks for confirmation first. Here position indexes dataList and is cast to ContentBean, so
     * it must point at a photo row: a header position throws ClassCastException.
     */
    private void doMapNavigation(int position) {
        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否进入导航模式？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                ContentBean contentBean = (ContentBean) dataList.get(position);
                String lat_str;
                String lon_str;

                if (contentBean.isProjectPhoto) {
                    ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoInfo(contentBean.id);
                    lat_str = projectPhotoInfo.latitude;
                    lon_str = projectPhotoInfo.longitude;

                } else {
                    FeaturePhotoInfo featurePhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoInfo(contentBean.id);
                    lat_str = featurePhotoInfo.latitude;
                    lon_str = featurePhotoInfo.longitude;
                }


                if (lat_str == null || "".equals(lat_str)) {
                    ToastMessage("未找到该照片导航信息，无法导航");
                } else {

                    try {
                        Intent intent = new Intent();
                        intent.putExtra("latitude", Double.valueOf(lat_str));
                        intent.putExtra("longitude", Double.valueOf(lon_str));
                        activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
                        activity.finish();
                    } catch (Exception e) {
                        ToastMessage("未找到该照片导航信息，无法导航");
                        // On a parse failure this returns before dismiss, so the confirmation
                        // dialog stays open.
                        return;
                    }
                    utils.dismiss();
                }

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;

    /**
     * Sets "全选" as soon as one photo is unselected, and "全不选" only when every photo is selected;
     * an empty contentList also gives "全不选".
     */
    void checkChooseAll() {
        for (ContentBean item : contentList) {
            if (!item.isChoose) {
                chooseAllText.setText("全选");
                return;
            }
        }
        chooseAllText.setText("全不选");
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it shows or hides the select-all, delete
     * and export bars together, passes the mode to the host activity and redraws the cells. The
     * cast requires a MultiMediaActivity host.
     */
    private void changeMode(int mode) {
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
     * Only feature photos are handled, and a project photo does nothing. It looks up the feature
     * by its fid in the photo's layer, selects it on the map, then zooms to it.
     */
    public void location(int position) {
        ContentBean contentBean = contentList.get(position);
        if (!contentBean.isProjectPhoto) {
            FeaturePhotoInfo featurePhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoInfo(contentBean.id);

            QueryParameters query = new QueryParameters();
            query.setWhereClause("fid = " + featurePhotoInfo.featureId);

            FeatureLayer middleLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(featurePhotoInfo.layerId);
            final ListenableFuture<FeatureQueryResult> future = middleLayer.getFeatureTable().queryFeaturesAsync(query);
            future.addDoneListener(() -> {
                try {
                    // get selected location feature
                    final FeatureQueryResult result = future.get();
                    // 如果有查询到
                    Iterator<Feature> iterator = result.iterator();
                    if (iterator.hasNext()) {
                        // 获取要素
                        Feature feature = iterator.next();
                        middleLayer.clearSelection();
                        MapControl.getInstance().selectFeature(middleLayer, feature);


                        // 是否已经开启比例尺锁定
                        int openScaleLock = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1);
                        // With no stored scale lock (-1) the map fits the feature's geometry with
                        // the shown padding; otherwise it centres on the geometry's extent at the
                        // stored scale.
                        if (openScaleLock == -1) {
                            // 没有开启比例尺锁定功能
                            MapControl.getInstance().getMapView().setViewpointGeometryAsync(feature.getGeometry(),1700);


                        } else {
                            // 开启了比例尺锁定功能

                            MapControl.getInstance().getMapView().setViewpointCenterAsync(feature.getGeometry().getExtent().getCenter()
                                    , SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale"));

                        }
                    }
                } catch (Exception e) {
                }
            });

            // Finishes without waiting for the query. The done listener runs later and acts
            // through the MapControl singleton, and any exception in it is swallowed, leaving the
            // map unchanged.
            activity.finish();
        }


    }

    /**
     * REQUEST_SETTING comes from the grouping settings screen. The config is re-read whatever the
     * result code, so a cancelled visit still picks up any saved change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == MultiMediaActivity.REQUEST_SETTING){
            // Reloads only for a real layer id; a -1 id keeps the current layerInfo.
            if(layerId != -1){
                layerInfo = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
            }
        }
    }
}
