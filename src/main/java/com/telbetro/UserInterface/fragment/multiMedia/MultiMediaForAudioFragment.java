/*
 * Shows the current project's audio recordings in a grid grouped by date, and lets the user play,
 * select and delete them. updateList loads records from the project's media database and sorts
 * them. It then builds dataList, where a HeadBean row for each date is followed by that date's
 * ChooseBean rows, and MyAdapter renders that list. The mode field switches between viewing, where
 * tapping an icon opens the audio in another app, and choosing, where a tap toggles selection and
 * a long press enters that mode. The select-all and delete buttons act on contentList, and
 * doMapNavigation returns a recording's coordinates to MultiMediaActivity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureAudioInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.ProjectAudioInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ShowMultiMediaPlayAudioDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class MultiMediaForAudioFragment extends BaseFragment {

    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Holds only the audio entries, in the same sorted order as they appear in dataList;
     * selection, deletion and navigation all scan or index this list.
     */
    List<ChooseBean> contentList = new ArrayList<>();
    /**
     * Backs the adapter directly, so it must only be changed together with notifyDataSetChanged;
     * header rows are interleaved with the entries.
     */
    List<BaseBean> dataList = new ArrayList<>();

    MyAdapter adapter;
    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;
    ShowMultiMediaPlayAudioDialog showMultiMediaPlayAudioDialog;

    /**
     * View mode opens a recording on tap; choose mode toggles selection on tap and shows the
     * select-all and delete controls.
     */
    private static final int MOD_VIEW = 0;
    private static final int MOD_CHOOSE = 1;

    private int mode = MOD_VIEW;
    /**
     * File paths of the entries, kept in the same order as contentList and rebuilt on every
     * updateList call.
     */
    List<String> urlList = new ArrayList<>();

    public int getMode() {
        return mode;
    }

    /**
     * A layerId greater than zero limits the list to recordings of featureId in that layer; zero
     * or less shows project recordings plus all feature recordings.
     */
    long layerId;
    long featureId;

    public MultiMediaForAudioFragment(long layerId, long featureId, FeatureLayerConfig selectedLayer) {
        this.layerId = layerId;
        this.featureId = featureId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.frag_multi_media_for_audio_m);
    }

    @Override
    protected void initUI() {
        // The adapter holds dataList itself, so the later clear and add calls in updateList become
        // visible after notifyDataSetChanged.
        adapter = new MyAdapter(dataList);
        listView.setAdapter(adapter);
        chooseLayout.setVisibility(View.GONE);
        // Four columns per row: headers span all four so each date starts a full-width row, and
        // entries take one cell each.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == ITEM_TYPE_HEADER ? 4 : 1;
            }
        });
        listView.setLayoutManager(manager);
        updateList();
    }

    public void updateList() {
        // All three lists are cleared first so repeated calls replace rather than append;
        // ChooseBean objects are recreated, so any selection flags are lost.
        contentList.clear();
        dataList.clear();
        urlList.clear();
        if (layerId > 0) {
            List<FeatureAudioInfo> featureAudioInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureAudioList(layerId, featureId);
            for (FeatureAudioInfo feature : featureAudioInfoList) {
                contentList.add(new ChooseBean(false, feature.id, feature.file_path, feature.create_time, false));
            }
        } else {
            // Project recordings are marked isProjectAudio true so that delete and navigation look
            // them up in the project table rather than the feature table.
            List<ProjectAudioInfo> projectAudioInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectAudioList();
            for (ProjectAudioInfo project : projectAudioInfoList) {
                contentList.add(new ChooseBean(true, project.id, project.file_path, project.create_time, false));
            }
            List<FeatureAudioInfo> featureAudioInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureAudioList();
            for (FeatureAudioInfo feature : featureAudioInfoList) {
                contentList.add(new ChooseBean(false, feature.id, feature.file_path, feature.create_time, false));
            }
        }

        // Sorts by the time string in reverse order, so entries sharing the same first ten
        // characters end up adjacent, which the grouping loop relies on; a null time would throw
        // here.
        Collections.sort(contentList, (o1, o2) -> o2.time.compareTo(o1.time));
        HeadBean headItem = null;
        for (ChooseBean item : contentList) {
            // Each time must have at least ten characters or substring throws; this prefix is the
            // group key.
            String date = item.getTime().substring(0, 10);
            // A new header starts whenever the prefix differs from the previous entry's, so
            // entries with prefixes A, A and B produce five rows: header A, two entries, header B,
            // one entry.
            if (headItem == null || headItem.getTime() == null || !(headItem.getTime().equals(date))) {
                headItem = new HeadBean();
                headItem.setTime(date);
                dataList.add(headItem);
            }
            headItem.addSubItem(item);
            item.setHeadBean(headItem);
            dataList.add(item);
            urlList.add(item.getUrl());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * position indexes contentList, not dataList. On confirm, the coordinates are read fresh from
     * the database and parsed as doubles; on success they go back to the launching activity with
     * result code RESULT_NAVI and the activity closes.
     */
    private void doMapNavigation(int position) {
        DialogUtils utils = DialogUtils.getInstance();
        utils.createTwoBtnDialog(activity, "提示", "是否进入导航模式？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                ChooseBean bean = contentList.get(position);
                String latitude;
                String longitude;
                if (bean.isProjectAudio) {
                    ProjectAudioInfo projectAudioInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectAudioInfo(bean.id);
                    latitude = projectAudioInfo.latitude;
                    longitude = projectAudioInfo.longitude;
                } else {
                    FeatureAudioInfo featureAudioInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeatureAudioInfo(bean.id);
                    latitude = featureAudioInfo.latitude;
                    longitude = featureAudioInfo.longitude;
                }
                // A null or empty latitude means no location is stored, so only the toast is shown
                // and utils.dismiss is not called.
                if (latitude != null && !"".equals(latitude)) {
                    // Double.valueOf throws on a null longitude or on non-numeric text; either
                    // case is caught and reported with the same toast.
                    try {
                        // Return the coordinates to the caller for navigation
                        Intent intent = new Intent();
                        intent.putExtra("latitude", Double.valueOf(latitude));
                        intent.putExtra("longitude", Double.valueOf(longitude));
                        // Hands the coordinates back to the launching activity, which must check
                        // for result code RESULT_NAVI.
                        activity.setResult(MultiMediaActivity.RESULT_NAVI, intent);
                        activity.finish();
                    } catch (Exception e) {
                        ToastMessage("未找到该录音导航信息，无法导航");
                        return;
                    }
                    utils.dismiss();
                    return;
                }
                ToastMessage("未找到该录音导航信息，无法导航");
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        // The button's current label decides the direction: while it shows the select-all text
        // every entry is selected, otherwise every entry is cleared, and the label then flips.
        boolean isChoose = "全选".equals(chooseAllText.getText().toString());
        for (ChooseBean bean : contentList) {
            bean.setChoose(isChoose);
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
        // Counts the selected entries first, so an empty selection shows a hint dialog instead of
        // a delete confirmation.
        int count = 0;
        for (ChooseBean bean : contentList) {
            if (bean.isChoose) {
                ++count;
            }
        }
        if (count > 0) {
            DialogUtils utils = DialogUtils.getInstance();
            utils.createTwoBtnDialog(activity, "提示", "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                @Override
                public void onSure() {
                    utils.dismiss();
                    for (ChooseBean bean : contentList) {
                        if (bean.isChoose) {
                            // Each entry is deleted from the table it came from, chosen by
                            // isProjectAudio.
                            if (!bean.isProjectAudio) {
                                ProjectManager.getCurrentProject().getMediaDatabase().deleteFeatureAudio(bean.id);
                            } else {
                                ProjectManager.getCurrentProject().getMediaDatabase().deleteProjectAudio(bean.id);
                            }
                        }
                    }
                    // Rebuilds every list from the database; mode stays MOD_CHOOSE and all the new
                    // entries start unselected.
                    updateList();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else {
            DialogUtils utils = DialogUtils.getInstance();
            utils.createOneBtnDialog(activity, "提示", "请先选择删除项", "确定", new DialogUtils.OnOneBtnClickListener() {
                @Override
                public void onSure() {
                    utils.dismiss();
                }
            }).show();
        }
    }

    /**
     * Clears every selection before returning to view mode; changeMode does the redraw.
     */
    public void clickCancel() {
        for (ChooseBean bean : contentList) {
            bean.setChoose(false);
        }
        changeMode(MOD_VIEW);
    }

    /**
     * Sets the label to the deselect-all text when every entry is selected, which includes an
     * empty contentList, and to the select-all text otherwise, so onLinAllChooseClick flips the
     * right way.
     */
    void checkChooseAll() {
        boolean isChooseAll = true;
        for (ChooseBean bean : contentList) {
            if (!bean.isChoose) {
                isChooseAll = false;
                break;
            }
        }
        if (isChooseAll) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
    }

    /**
     * Values returned by getItemType; the adapter maps each one to a row layout, and the span
     * lookup checks for the header value.
     */
    private final static int ITEM_TYPE_HEADER = 0;
    private final static int ITEM_TYPE_CONTENT = 1;

    /**
     * Returns early when the mode is unchanged, so in that case no views, activity state or
     * adapter refresh are touched.
     */
    private void changeMode(int newMod) {
        if (mode == newMod) {
            return;
        }
        mode = newMod;
        if (mode == MOD_VIEW) {
            linAllChoose.setVisibility(View.GONE);
            linDel.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
        } else if (mode == MOD_CHOOSE) {
            linAllChoose.setVisibility(View.VISIBLE);
            linDel.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
        }
        ((MultiMediaActivity) getActivity()).setBottomLayoutVisible(mode);
        // Refreshes the adapter so each entry row shows or hides its checkbox for the new mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * Common row type for dataList; getItemType from MultiItemEntity selects either the header
     * layout or the entry layout.
     */
    interface BaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * Date header row; subItems collects the entries grouped under it, in sorted order.
     */
    private class HeadBean implements BaseBean {
        String time;
        List<ChooseBean> subItems = new ArrayList<>();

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

        boolean removeItem(ChooseBean bean) {
            return subItems.remove(bean);
        }

        /**
         * Turns the hyphen-separated date prefix into display text by replacing the first two
         * hyphens with the year and month characters and appending the day character.
         */
        String getDisplayDate() {
            return time.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }
    }

    /**
     * One recording row: isProjectAudio and id identify the database record, url is the file path,
     * and isChoose is the selection flag shown in choose mode.
     */
    class ChooseBean implements BaseBean {
        private boolean isProjectAudio;
        private long id;
        private String url;
        private String time;
        private boolean isChoose;

        public ChooseBean(boolean _isProjectAudio, long _id, String _url, String _time, boolean _isChoose) {
            super();
            this.isProjectAudio = _isProjectAudio;
            this.id = _id;
            this.url = _url;
            this.time = _time;
            this.isChoose = _isChoose;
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

        /**
         * Back-reference to the header this entry is grouped under, set in updateList.
         */
        private HeadBean headBean;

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
     * Renders dataList by registering one layout per item type, with a tablet or phone entry
     * layout chosen by MyApplication.isPad.
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {
        public MyAdapter(List<BaseBean> data) {
            super(data);
            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_audio : R.layout.item_multi_media_for_audio_m);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BaseBean data) {
            // Dispatches on the view type; header rows are cast to HeadBean and entry rows to
            // ChooseBean.
            switch (viewHolder.getItemViewType()) {
                case ITEM_TYPE_HEADER: //设置头部信息
                    viewHolder.setText(R.id.date_text, ((HeadBean) data).getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT: //设置内容信息
                    ChooseBean contentBean = (ChooseBean) data;
                    FrameLayout checkLayout = viewHolder.getView(R.id.check_layout);
                    // Checkbox visibility follows the fragment's current mode, which is why
                    // changeMode must refresh the adapter after switching.
                    if (mode == MOD_CHOOSE) {
                        checkLayout.setVisibility(View.VISIBLE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                    }
                    ImageView checkImg = viewHolder.getView(R.id.check_img);
                    if (contentBean.isChoose) {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }
                    ((ImageView) viewHolder.getView(R.id.img_icon)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == MOD_VIEW) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Up to API 23 a file URI is passed directly. Newer versions use a
                                // FileProvider content URI with read permission granted, because
                                // exposing file URIs to other apps from API 24 throws
                                // FileUriExposedException.
                                if (Build.VERSION.SDK_INT <= 23) {
                                    Uri uri = Uri.fromFile(new File(contentBean.url));
                                    intent.setDataAndType(uri, "audio/*");
                                } else {
                                    File file = new File(contentBean.url);
                                    Uri fileUri;
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The authority must match a FileProvider registered as the
                                    // app's package name plus .FileProvider, otherwise
                                    // getUriForFile throws.
                                    fileUri = FileProvider.getUriForFile(
                                            MultiMediaForAudioFragment.this.getContext(),
                                            MultiMediaForAudioFragment.this.getContext().getPackageName() + ".FileProvider",
                                            file);
                                    intent.setDataAndType(fileUri, "audio/*");
                                }
                                startActivity(intent);
                            } else {
                                // In choose mode a tap toggles this entry's selection, redraws its
                                // checkbox and updates the select-all label.
                                contentBean.setChoose(!contentBean.isChoose);
                                adapter.notifyDataSetChanged();
                                checkChooseAll();
                            }
                        }
                    });
                    ((ImageView) viewHolder.getView(R.id.img_icon)).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Selects the pressed entry and enters choose mode; returning true
                            // consumes the press so the click listener does not also fire.
                            contentBean.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            return true;
                        }
                    });
                    break;
            }
        }
    }

}
