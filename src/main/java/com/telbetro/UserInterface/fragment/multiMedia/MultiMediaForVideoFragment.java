/*
 * Shows the current project's videos as a four-column grid grouped under day headers, and lets the
 * user play a video or switch into a selection mode to pick and delete videos. updateList reads
 * the video records from the project's media database and sorts them newest first. It then inserts
 * a HeadBean before each run of items that share the first ten characters of their time, filling
 * dataList for MyAdapter. MyAdapter binds headers and thumbnails; depending on mode, a tap either
 * opens the video in an external player or toggles its selection, and a long press enters
 * selection mode. The choose-all and delete handlers work on contentList, while changeMode shows
 * or hides the selection controls, informs the hosting MultiMediaActivity and redraws the grid.
 */
package com.telbetro.UserInterface.fragment.multiMedia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureVideoInfo;
import com.telbetro.Struct.ProjectVideoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Suppresses the lint rule for fragments that lack a public no-argument constructor, since this
 * one is built with layer and feature ids.
 */
@SuppressLint("ValidFragment")
public class MultiMediaForVideoFragment extends BaseFragment {
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;

    /**
     * Holds only the video items, sorted newest first; selection state lives on these beans, and
     * doMapNavigation indexes into this list.
     */
    List<ChooseBean> contentList = new ArrayList<>();
    /**
     * What the adapter displays: the items of contentList with a HeadBean inserted before each day
     * group, so positions here differ from positions in contentList.
     */
    List<BaseBean> dataList = new ArrayList<>();
    /**
     * Thumbnail paths in the same order as contentList, rebuilt on every updateList.
     */
    List<String> urlList = new ArrayList<>();
    MyAdapter adapter;
    /**
     * Either MOD_VIEW, where a tap plays the video, or MOD_CHOOSE, where a tap toggles selection;
     * change it through changeMode so the controls and the host stay in step.
     */
    private int mode = MOD_VIEW;
    private static final int MOD_VIEW = 0;//查看
    private static final int MOD_CHOOSE = 1;//选择模式

    private long layerId;
    private long featureId;

    /**
     * A layerId of zero or less makes updateList show project videos together with all feature
     * videos, instead of one feature's videos.
     */
    public MultiMediaForVideoFragment(long layerId, long featureId, FeatureLayerConfig featureLayerConfig) {
        this.layerId = layerId;
        this.featureId = featureId;
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.frag_multi_media_for_video_m);
    }

    @Override
    protected void initUI() {
        adapter = new MyAdapter(dataList);
        listView.setAdapter(adapter);
        chooseLayout.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all four spans, so each day group starts on its own row, while each
                // video takes one cell, giving four thumbnails per row.
                return adapter.getItemViewType(position) == ITEM_TYPE_HEADER ? 4 : 1;
            }
        });
        listView.setLayoutManager(gridLayoutManager);

        // Data is loaded only after the adapter and layout manager are attached, because
        // updateList ends by notifying the adapter.
        updateList();
    }

    public void updateList() {
        //日期合成一项作为Head, 其下的picuture作为列表项, 由前往后按时间远近排列
        contentList.clear();
        dataList.clear();
        urlList.clear();
        // For a positive layerId only this feature's videos are listed; they are flagged as
        // feature videos so that deletion and navigation look them up in the feature table.
        if (layerId > 0) {
            List<FeatureVideoInfo> list = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureVideoList(layerId, featureId);
            for (FeatureVideoInfo item : list) {
                // The thumbnail path is the video path with _thumb.jpg appended; for example,
                // /x/v.mp4 shows /x/v.mp4_thumb.jpg.
                contentList.add(new ChooseBean(false, item.id, item.file_path + "_thumb.jpg", item.file_path, item.create_time, false));
            }
        } else {
            List<ProjectVideoInfo> list = ProjectManager.getCurrentProject().getMediaDatabase().getProjectVideoList();
            for (ProjectVideoInfo item : list) {
                contentList.add(new ChooseBean(true, item.id, item.file_path + "_thumb.jpg", item.file_path, item.create_time, false));
            }

            List<FeatureVideoInfo> list2 = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureVideoList();
            for (FeatureVideoInfo item : list2) {
                contentList.add(new ChooseBean(false, item.id, item.file_path + "_thumb.jpg", item.file_path, item.create_time, false));
            }
        }

        // Time strings are compared in reverse lexical order, giving newest first for year-first
        // times. Collections.sort is stable, so equal times keep their insertion order, with
        // project videos ahead of feature videos.
        Collections.sort(contentList, new Comparator<ChooseBean>() {
            @Override
            public int compare(ChooseBean t0, ChooseBean t1) {
                return t1.time.compareTo(t0.time);
            }
        });

        HeadBean headBean = null;
        for (ChooseBean item : contentList) {
            // The first ten characters serve as the day key, so every time string must have at
            // least ten characters or substring throws; a time beginning YYYY-MM-DD gives the key
            // YYYY-MM-DD.
            String time = item.getTime().substring(0, 10);
            // After sorting, items with the same day key are adjacent, so a new header is needed
            // only when the key changes, which yields one header per day.
            if (headBean == null || headBean.getTime() == null || !headBean.getTime().equals(time)) {
                headBean = new HeadBean();
                headBean.setTime(time);
                dataList.add(headBean);
            }
            headBean.addSubItem(item);
            item.setHeadBean(headBean);
            dataList.add(item);

            urlList.add(item.getUrl());
        }
        // A single full refresh runs after both lists are rebuilt. Beans are recreated unselected,
        // so any earlier selection is lost.
        adapter.notifyDataSetChanged();
    }

    //因为我们最后需要在BaseQuickAdapter类中实现扩展分组，所以此处将先将 "分组项" 和 "普通项" 抽象化
    interface BaseBean extends MultiItemEntity {
        /**
         * Returns the day key for headers and the full creation time for video items.
         */
        public String getTime();
    }

    //分组项
    private class HeadBean implements BaseBean {
        /**
         * Day key: the first ten characters of the times of its items.
         */
        String time;
        List<ChooseBean> subItems = new ArrayList<>();

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(ChooseBean bean) {
            return subItems.add(bean);
        }

        boolean removeItem(ChooseBean bean) {
            return subItems.remove(bean);
        }

        /**
         * Turns YYYY-MM-DD into YYYY年MM月DD日 by replacing the first two hyphens one after the other
         * and then appending 日.
         */
        String getDisplayDate() {
            return time.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }
    }

    //普通项
    class ChooseBean implements BaseBean {
        /**
         * True for project-level videos; decides which database table deletion and navigation use.
         */
        private boolean isProjectVideo;
        private long id;
        private String url;
        /**
         * Path of the video file itself, which the player opens on a tap; url holds the thumbnail
         * path.
         */
        private String vidioUrl;
        private String time;
        private boolean isChoose;
        /**
         * Points back to the header this item was placed under in updateList.
         */
        private HeadBean headBean;

        public ChooseBean(boolean isProjectVideo, long id, String url, String vidioUrl, String time, boolean isChoose) {
            this.isProjectVideo = isProjectVideo;
            this.id = id;
            this.url = url;
            this.vidioUrl = vidioUrl;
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

        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
        }

        @Override
        public String getTime() {
            return time;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * View-type codes returned by getItemType and registered with MyAdapter; the span lookup
     * checks for ITEM_TYPE_HEADER.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    //使用BaseMultiItemQuickAdapter替代普通Adapter
    //至于BaseViewHolder也不用写了
    class MyAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {
        public MyAdapter(List<BaseBean> data) {
            super(data);
            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            // Content cells use a different layout on tablets, chosen once when the adapter is
            // built.
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_video : R.layout.item_multi_media_for_video_m);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseBean item) {
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_HEADER:
                    HeadBean headBean = (HeadBean) item;
                    helper.setText(R.id.date_text, headBean.getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT:
                    ChooseBean chooseBean = (ChooseBean) item;
                    ImageView imageView = helper.getView(R.id.img_icon);
                    Glide.with(getActivity()).load(chooseBean.getUrl()).into(imageView);

                    FrameLayout checkLayout = helper.getView(R.id.check_layout);
                    // Checkbox visibility and image are set on every bind, because a recycled
                    // holder may still show a previous item's state.
                    if (mode == MOD_CHOOSE) {
                        checkLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                    }
                    ImageView checkImg = helper.getView(R.id.check_img);
                    if (chooseBean.isChoose) {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }

                    // Listeners are attached again on each bind, so a recycled view acts on the
                    // bean it now shows and not on the one it held before.
                    helper.getView(R.id.img_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mode == MOD_VIEW) {
                                //调用系统视频播放器播放视频
                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                // Up to API 23 a plain file Uri is passed; above that a content
                                // Uri is built, and the read-grant flag lets the receiving player
                                // open it.
                                if (Build.VERSION.SDK_INT <= 23) {
                                    intent.setDataAndType(Uri.fromFile(new File(chooseBean.vidioUrl)), "video/*");
                                } else {
                                    File file = new File(chooseBean.vidioUrl);
                                    // 7.0以上系统需通过FileProvider获取Uri：
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".FileProvider", file);//这里要注意，第二个参数要和manifest里面一致
                                    intent.setDataAndType(uri, "video/*");
                                }

                                startActivity(intent);
                            } else {
                                // In selection mode a tap flips this item, redraws its checkbox
                                // and re-evaluates the choose-all label.
                                chooseBean.setChoose(!chooseBean.isChoose());
                                adapter.notifyDataSetChanged();
                                checkChooseAll();
                            }
                        }
                    });

                    helper.getView(R.id.img_icon).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The pressed item is marked before the mode switches, so it appears
                            // selected when changeMode redraws. Returning true consumes the press,
                            // so the tap listener does not toggle it as well.
                            chooseBean.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            return true;
                        }
                    });
                    break;
            }
        }
    }

    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;

    /**
     * index refers to contentList, which holds no headers, not to dataList. On success the host
     * receives result code RESULT_NAVI with latitude and longitude extras and finishes.
     */
    private void doMapNavigation(int index) {
        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否进入导航模式？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // The index is resolved only when the user confirms, against contentList as it
                // stands at that moment.
                ChooseBean chooseBean = contentList.get(index);

                String latitude = "";
                String longitude = "";
                // Coordinates are read again from the database by id, from the project table or
                // the feature table according to the item's flag.
                if (chooseBean.isProjectVideo) {
                    ProjectVideoInfo info = ProjectManager.getCurrentProject().getMediaDatabase().getProjectVideoInfo(chooseBean.id);
                    latitude = info.latitude;
                    longitude = info.longitude;
                } else {
                    FeatureVideoInfo info = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureVideoInfo(chooseBean.id);
                    latitude = info.latitude;
                    longitude = info.longitude;
                }

                // A null or empty latitude means the video has no location. A latitude or
                // longitude that cannot be parsed, including a null longitude, makes
                // Double.valueOf throw and reaches the same message through the catch.
                if (latitude != null && !"".equals(latitude)) {
                    try {
                        Intent intent = new Intent();

                        intent.putExtra("latitude", Double.valueOf(latitude));//纬度
                        intent.putExtra("longitude", Double.valueOf(longitude));//经度

                        activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
                        activity.finish();
                    } catch (Exception e) {
                        ToastMessage("未找到该视频导航信息，无法导航");
                        return;
                    }

                    // The dialog is dismissed only after a successful hand-off; on either failure
                    // it stays open and the toast is shown.
                    utils.dismiss();
                } else {
                    ToastMessage("未找到该视频导航信息，无法导航");
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        // The label's current text holds the state: 全选 means select everything and anything else
        // means clear everything. The label then flips to offer the opposite action.
        boolean isChoose = "全选".equals(chooseAllText.getText().toString());
        for (ChooseBean item : this.contentList) {
            item.setChoose(isChoose);
        }
        adapter.notifyDataSetChanged();

        if (isChoose) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
    }

    @OnClick(R.id.lin_del)
    public void onLinDelClick() {
        int choosedCount = 0;

        for (ChooseBean item : contentList) {
            if (item.isChoose) {
                choosedCount++;
            }
        }

        // With nothing selected, only a toast is shown and no dialog opens.
        if (choosedCount <= 0) {
            ToastUtil.getInstance()._short(activity, "请先选择删除项");
            return;
        }

        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否要删除选中项?", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // Each selected item is deleted by id from the project or feature table according
                // to its isProjectVideo flag. The rebuild that follows recreates every bean
                // unselected, while the fragment stays in selection mode.
                for (ChooseBean item : contentList) {
                    if (item.isChoose) {
                        if (!item.isProjectVideo) {
                            ProjectManager.getCurrentProject().getMediaDatabase().deleteFeatureVideo(item.id);
                        } else {
                            ProjectManager.getCurrentProject().getMediaDatabase().deleteProjectVideo(item.id);
                        }
                    }
                }

                //更新列表
                updateList();

                utils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 检查是否已经全选
     */
    void checkChooseAll() {
        // When contentList is empty the loop never runs, so isAll stays true and the label shows
        // 全不选.
        boolean isAll = true;
        for (ChooseBean item : contentList) {
            if (!item.isChoose) {
                isAll = false;
                break;
            }
        }

        if (isAll) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
    }

    /**
     * Clears every selection, then asks changeMode for view mode. If the fragment was in selection
     * mode, that switch hides the controls and redraws the grid.
     */
    public void clickCancel() {
        for (ChooseBean item : contentList) {
            item.setChoose(false);
        }

        changeMode(MOD_VIEW);
    }

    /**
     * 更改模式
     */
    private void changeMode(int mode) {
        // Asking for the current mode returns early, so the controls, the host and the adapter are
        // left untouched.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;

        // Choose-all, delete and the selection bar are shown only in selection mode. The host,
        // which must be a MultiMediaActivity for the cast below to work, then receives the new
        // mode through setBottomLayoutVisible.
        if (mode == MOD_VIEW) {
            linAllChoose.setVisibility(View.GONE);
            linDel.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
        } else {
            linAllChoose.setVisibility(View.VISIBLE);
            linDel.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
        }

        ((MultiMediaActivity) getActivity()).setBottomLayoutVisible(mode);
        // The redraw shows or hides every item's checkbox frame, because convert reads mode on
        // each bind.
        adapter.notifyDataSetChanged();
    }

}
