/*
 * Shows the current project's project photos and feature photos as a grid grouped under date
 * headers, lets the user tick photos, and returns the file paths of the ticked ones to the caller.
 * updateList fills contentList with one ContentBean per photo, sorts it newest first, and builds
 * dataList, where each header is followed by that day's photos; the adapter renders dataList.
 * Selection state lives on each ContentBean, and the count label, select-all label and share
 * result are all read back from contentList. setContentView must bind views and create the adapter
 * before updateList runs.
 */
package com.telbetro.UserInterface.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.view.bigImage.MyImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseProjectPhotoActivity extends BaseActivity {
    /**
     * View type ids shared by the adapter, the beans' getItemType and the span lookup.
     */
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    MyAdapter adapter;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    /**
     * Holds only the photo items; dataList holds the same items with header beans between them and
     * is the list the adapter draws from.
     */
    List<ContentBean> contentList = new ArrayList<>();
    List<BaseBean> dataList = new ArrayList<>();
    public final static int MOD_VIEW = 0;
    public final static int MOD_CHOOSE = 1;
    /**
     * Starts in choose mode, so check boxes show from the first draw and the long-click switch to
     * MOD_CHOOSE returns early unless MOD_VIEW was set first.
     */
    private int mode = MOD_CHOOSE;

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choose_project_photo_layout);
        // Must run before any bound field is used below.
        ButterKnife.bind(this);
        // The adapter is created before the span lookup because the lookup asks the adapter for
        // each position's view type.
        adapter = new MyAdapter(dataList);
        listView.setAdapter(adapter);
        chooseLayout.setVisibility(View.VISIBLE);
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter.getItemViewType(i) == ITEM_TYPE_HEADER) {
                    // A header fills all four columns so each date starts on its own row; photos
                    // take one column each, four per row.
                    return 4;
                }
                return 1;
            }
        });
        listView.setLayoutManager(mgr);
        // The adapter is already attached, so the notifyDataSetChanged at the end of updateList
        // redraws the grid.
        updateList();
    }


    public void updateList() {
        // Both lists are rebuilt from scratch and every new bean starts unticked, so any earlier
        // selection is dropped.
        contentList.clear();
        dataList.clear();
        for (ProjectPhotoInfo photoInfo : ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList()) {
            contentList.add(new ContentBean(true, photoInfo.file_path, photoInfo.id, photoInfo.create_time, false));
        }
        for (FeaturePhotoInfo photoInfo : ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList()) {
            contentList.add(new ContentBean(false, photoInfo.file_path, photoInfo.id, photoInfo.create_time, false));
        }

        // Sorts newest first by comparing time strings, which matches time order only when all
        // strings share one fixed-width year-first format; a null time throws here.
        Collections.sort(contentList, (o1, o2) -> o2.time.compareTo(o1.time));
        HeadBean item = null;
        for (ContentBean multiMediaObj : contentList) {
            // The first ten characters serve as the day key, so each time string must be at least
            // ten characters long.
            String temp = multiMediaObj.getTime().substring(0, 10);
            // Because the list is sorted, photos from one day are adjacent and get exactly one
            // header; a header starts whenever the day key changes.
            if (item == null || item.getTime() == null || !item.getTime().equals(temp)) {
                item = new HeadBean();
                item.setTime(temp);
                dataList.add(item);
            }
            // The header keeps its photos and each photo points back to its header; the photo is
            // added to dataList right after its header or its previous sibling.
            item.addSubItem(multiMediaObj);
            multiMediaObj.setHeadBean(item);
            dataList.add(multiMediaObj);
        }
        adapter.notifyDataSetChanged();
    }

    private void changeMode(int mod) {
        // Repeated calls with the current mode skip the visibility changes and the redraw.
        if (this.mode == mod) return;
        this.mode = mod;
        if (mod == MOD_VIEW) {
            linAllChoose.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
        } else {
            linAllChoose.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    class MyAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {

        MyAdapter(List<BaseBean> dataList) {
            super(dataList);
            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            // Tablets and phones use different photo cell layouts.
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_photo : R.layout.item_multi_media_for_photo_m);
        }


        @Override
        protected void convert(BaseViewHolder helper, BaseBean item) {
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_HEADER:
                    helper.setText(R.id.date_text, ((HeadBean) item).getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT:
                    ContentBean child = (ContentBean) item;
                    ImageView img_icon = helper.getView(R.id.img_icon);
                    // The url holds a local file path, which Glide loads into the thumbnail.
                    Glide.with(ChooseProjectPhotoActivity.this).load(child.getUrl()).into(img_icon);
                    FrameLayout checkLayout = helper.getView(R.id.check_layout);
                    // The tick overlay is drawn only in choose mode; the ticked or unticked icon
                    // is still set in either mode.
                    if (mode == MOD_CHOOSE) {
                        checkLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                    }
                    ImageView checkImg = helper.getView(R.id.check_img);
                    if (child.isChoose) {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }


                    // A tap flips the selection only outside view mode, then redraws the whole
                    // list and refreshes the count on the confirm button and the select-all label.
                    helper.getView(R.id.img_icon).setOnClickListener(v -> {
                        if (mode != MOD_VIEW) {
                            child.setChoose(!child.isChoose());
                            adapter.notifyDataSetChanged();
                            confirmBtn.setText("确定(" + getSelectedCount() + ")");
                            checkChooseAll();
                        }
                    });
                    // A long press always ticks the photo rather than flipping it and forces
                    // choose mode. Returning true consumes the event, so the tap listener does not
                    // fire as well.
                    helper.getView(R.id.img_icon).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            child.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            adapter.notifyDataSetChanged();
                            confirmBtn.setText("确定(" + getSelectedCount() + ")");
                            checkChooseAll();
                            return true;
                        }
                    });
                    break;
            }
        }
    }

    interface BaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * Date header: time holds the ten-character day key; subItems collects that day's photos in
     * sorted order.
     */
    private class HeadBean implements BaseBean {
        String time;
        List<ContentBean> subItems = new ArrayList<>();

        HeadBean() {

        }

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(ContentBean obj) {
            return subItems.add(obj);
        }

        boolean removeItem(ContentBean obj) {
            return subItems.remove(obj);
        }

        /**
         * Replaces the first two hyphens with year and month characters and appends a day
         * character, so a key of the form yyyy-MM-dd becomes yyyy年MM月dd日; a key without a hyphen
         * is shown unchanged.
         */
        String getDisplayDate() {
            if (time.contains("-"))
                return (time.replaceFirst("-", "年").replaceFirst("-", "月") + "日");
            else {
                return time;
            }
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }
    }

    /**
     * One selectable photo: url is the file path, also returned by getFilePath, and isProjectPhoto
     * tells the two source tables apart.
     */
    class ContentBean implements BaseBean, MyImage {
        private String url;
        private boolean isChoose;
        private boolean isProjectPhoto;
        private long id;
        private String time;

        private HeadBean headBean;
        private boolean isMapPhoto;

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

        public String getTime() {
            return time;
        }

        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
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
     * 更新检查全选按钮字样
     */
    void checkChooseAll() {
        // Any unticked photo sets the select-all label; only when every photo is ticked, including
        // when there are none, does it show the deselect-all text.
        for (ContentBean dataInfo : contentList) {
            if (!dataInfo.isChoose) {
                chooseAllText.setText("全选");
                return;
            }
        }
        chooseAllText.setText("全不选");
    }

    /**
     * 获取已选择数量
     */
    private int getSelectedCount() {
        // Counts by scanning all photos each time, so the figure always matches the beans' current
        // state.
        int count = 0;
        for (ContentBean dataInfo : contentList) {
            if (dataInfo.isChoose) count++;
        }

        return count;
    }

    @OnClick(R.id.share_layout)
    public void onClickShare() {
        // With nothing ticked, a one-button prompt appears and the activity stays open.
        if (getSelectedCount() <= 0) {
            DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.createOneBtnDialog(this, "提示", "请先选择图片", "确定", new DialogUtils.OnOneBtnClickListener() {
                @Override
                public void onSure() {
                    dialogUtils.dismiss();
                }
            }).show();
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        // Paths are collected in contentList order, newest first.
        for (ContentBean dataInfo : contentList) {
            if (dataInfo.isChoose) {
                list.add(dataInfo.url);
            }
        }
        Intent intent = new Intent();
        // The paths go back as an ArrayList extra under the key "photo", together with RESULT_OK,
        // before the activity closes.
        intent.putExtra("photo", list);
        setResult(RESULT_OK, intent);
        finish();
    }

}
