/*
 * Shows the locally stored projects as a grid of tiles, ending with one tile that creates a new
 * project. The user can filter the tiles by title, open a project, queue it for upload, or select
 * several to hide or delete. ProjectManager supplies the projects, which are sorted into the
 * shared dataList with a type-1 placeholder appended, and MyAdapter renders that list; initData,
 * onRefresh and onActivityResult all rebuild it the same way. On channel 1, GET_BANNER and
 * POST_CREATE_PROJECT requests go out through sendRequest, and their replies return through
 * onNetworkSuccess or onNetworkError, matched by service tag. A registered upload starts
 * UploadProjectService, whose broadcasts reach UploadProjectReceiver and update the matching tile.
 */
package com.telbetro.UserInterface.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ConfigDatabase;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.DataEngine.ProjectConfig;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.ProjectConfigInfo;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WebViewActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.activity.file.DownloadActivity;
import com.telbetro.UserInterface.activity.invite.InviteActivity;
import com.telbetro.UserInterface.activity.qr.CaptureActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.bean.BannerBean;
import com.telbetro.UserInterface.bean.file.UploadProject;
import com.telbetro.UserInterface.dialog.AddProjectDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.HomeActiveDialog;
import com.telbetro.UserInterface.service.UploadProjectService;
import com.telbetro.UserInterface.utils.GlideImageLoader;
import com.telbetro.UserInterface.utils.PermissionLauncher;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.UserInterface.view.CircleProgressBar;
import com.telbetro.authority.user.User;
import com.telbetro.network.NetworkUtil;
import com.telbetro.network.Task;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so that the pull gesture on refreshLayout, wired in initUI, lands
 * in onRefresh.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.remove_search_layout)
    FrameLayout removeSearchLayout;

    @BindView(R.id.choosen_layout)
    LinearLayout choosenLayout;

    @BindView(R.id.no_permission_layout)
    LinearLayout noPermissionLayout;

    /**
     * Backing list shared by the adapter, the search filter, the selection actions and the upload
     * receiver. After each rebuild it holds the sorted ProjectInfo entries followed by exactly one
     * type-1 entry for the create tile. It stays null until initData runs, which happens only
     * after storage permission is granted.
     */
    List<MultiItemEntity> dataList;

    /**
     * Null until initData runs, which is why doSearch and removeSearch check it before touching
     * the adapter.
     */
    MyAdapter myAdapter;

    /**
     * Request code for WorkActivity; its result rebuilds the list and clears isOpenProject so
     * another project can be opened.
     */
    private static final int JUMP_TO_PROJECT = 1000;

    /**
     * Request code for DownloadActivity, started by a long press on the create tile; its result
     * rebuilds the list.
     */
    private static final int DOWNLOAD_PROJECT = 8000;

    /**
     * In MOD_VIEW a tap on a tile opens the project. In MOD_CHOOSE a tap toggles the tile's choose
     * flag, and the choosenLayout action bar is shown.
     */
    private static final int MOD_VIEW = 0;

    private static final int MOD_CHOOSE = 1;

    /**
     * Changed only through changeMode, which also toggles the action bar and redraws the list.
     */
    private int mode = MOD_VIEW;

    /**
     * 是否正在打开工程
     */
    private boolean isOpenProject = false;

    /**
     * Registered while the layout is set and released in onDestroy.
     */
    private UploadProjectReceiver receiver;

    @Override
    protected void setContentView() {
        // Registered before the view exists, so upload broadcasts are received for the fragment's
        // whole life until onDestroy.
        initBroadcastReceiver();
        // The pad layout is paired with the 4-column grid set in initUI and with the pad tile
        // layout chosen in MyAdapter.
        setContentView(MyApplication.isPad ? R.layout.fragment_home : R.layout.fragment_home_m);
    }

    @Override
    protected void initUI() {
        // Pressing the keyboard's search key filters the list and closes the keyboard. Other
        // editor actions return false, so the default handling still runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isFinish = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                    isFinish = true;
                    //强制隐藏软键盘
                    InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),0);
                }
                // Returning true consumes the search action, so the default IME handling does not
                // run after the keyboard is hidden.
                return isFinish;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text. Every edit re-runs search,
                // so the list filters live as the user types.
                if("".equals(s.toString())){
                    removeSearchLayout.setVisibility(View.INVISIBLE);
                }else{
                    removeSearchLayout.setVisibility(View.VISIBLE);
                }
                search();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Pad screens show 4 tiles per row and other screens show 3.
        listView.setLayoutManager(new GridLayoutManager(activity,MyApplication.isPad?4:3));
        // 存储权限
        if(PermissionUtils.checkPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE)){
            // Builds the list only when storage can be read; otherwise the list stays unbuilt
            // until goToChangePermission or onRequestPermissionsResult calls initData after a
            // grant.
            initData();
            noPermissionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // Without permission the list area is hidden and the prompt with the
            // go_to_change_permission button is shown instead.
            noPermissionLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        // Channel 1 loads banners from the server and rotates them every 5000 ms. Any other
        // channel shows one bundled image with no click action.
        if(VariantUtil.getChannel() == 1){
            getBanner();
            banner.setDelayTime(5000);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // A banner whose state is 1 is saved as JSON under the "activity" key before
                    // InviteActivity opens, so that screen can read it. Any other banner opens its
                    // activity URL in WebViewActivity, but only if the URL is not empty.
                    if(images.size() > 0 && mBannerList.get(position).getState() == 1){
                        //存储活动信息
                        SPUtils.getInstance().put("activity",GsonUtils.toJson(mBannerList.get(position)));
                        ActivityUtils.startActivity(InviteActivity.class);
                    } else if (mBannerList != null && mBannerList.size() != 0 && !TextUtils.isEmpty(mBannerList.get(position).getActivityUrl())) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", mBannerList.get(position).getActivityUrl());
                        startActivity(intent);
                    }
                }
            });
        }else {
            // This is the same fallback image that onNetworkSuccess and onNetworkError show when
            // no server banner is available.
            images1.add(R.mipmap.banner);
            banner.setImages(images1).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).start();
        }
    }

    /**
     * Created in initData only when the network is up. onNetworkSuccess also creates it if still
     * null, before showing it for a state-1 banner.
     */
    HomeActiveDialog dialog;
    private void initData(){
        // Both managers are initialised before the project list is read from ProjectManager.
        SystemManager.init();
        ProjectManager.init();
        dataList = new ArrayList<>();
        List<ProjectInfo> list = ProjectManager.getProjectInfoList();
        // Sorted by ProjectInfo's own ordering. The same sort runs on every rebuild, so tiles keep
        // a stable order.
        Collections.sort(list);
        dataList.addAll(list);
        // The placeholder reports type 1, which MyAdapter draws as the create tile. Appending it
        // after the sorted projects keeps that tile last.
        dataList.add(new MultiItemEntity() {
            @Override
            public int getItemType() {
                return 1;
            }
        });
        // 设置不改变item的刷新动画
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is attached after change animations are switched off. The progress updates
        // that UploadProjectReceiver posts through notifyItemChanged then redraw a tile in place,
        // without a cross-fade.
        myAdapter = new MyAdapter(dataList);
        listView.setAdapter(myAdapter);

        // The promotion dialog is only built here when online; it is shown later from the
        // GET_BANNER reply.
        if (NetworkUtil.isNetAvailable(activity)) {
            dialog = new HomeActiveDialog(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Filled from the GET_BANNER reply. The banner click handler indexes it by the clicked
     * position, in the same order as images.
     */
    private List<BannerBean> mBannerList;

    /**
     * Only queues the request. The reply arrives in onNetworkSuccess, or in onNetworkError, under
     * the GET_BANNER tag.
     */
    private void getBanner(){
        Task task = new Task();
        task.setServiceTag("GET_BANNER");
        sendRequest(task);
    }
    /**
     * Receives upload progress for the tiles; the receiver is bound to the host activity, not to
     * the fragment's view.
     */
    private void initBroadcastReceiver(){
        receiver = new UploadProjectReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach UploadProjectReceiver.
        filter.addAction("com.telbetro.UserInterface.service.UploadProjectReceiver");
        activity.registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second onDestroy call does not unregister
        // the receiver twice.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 执行工程的查询
     */
    private void doSearch(String key){
        // An empty key puts the full dataList back, create tile included. A non-empty key shows a
        // separate filtered list, so dataList itself is never narrowed, and clearing the search
        // restores everything.
        if(TextUtils.isEmpty(key)){
            if(myAdapter != null){
                myAdapter.setNewData(dataList);
                myAdapter.notifyDataSetChanged();
            }
        }else {
            // The filtered list holds only ProjectInfo entries, so the create tile is hidden while
            // a search is active.
            final List list = new ArrayList();
            // The filtering and the adapter update run on the UI thread through the host activity,
            // which must still be attached when the search runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dataList == null){
                        dataList = new ArrayList<>();
                    }
                    for(MultiItemEntity info:dataList){
                        if(info instanceof ProjectInfo){
                            ProjectInfo projectInfo = (ProjectInfo) info;
                            // Plain case-sensitive substring match. With titles "RoadA" and
                            // "roadB" and the key "road", only "roadB" is kept; the key "A" keeps
                            // only "RoadA".
                            if(projectInfo.title.contains(key)){
                                list.add(info);
                            }
                        }
                    }
                    // If the permission prompt is showing there is no adapter yet, and the
                    // filtered list is discarded.
                    if(myAdapter == null){
                        return;
                    }
                    myAdapter.setNewData(list);
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from WorkActivity the project files may have changed, so the list is rebuilt from
        // ProjectManager in the same way as in initData.
        if(requestCode == JUMP_TO_PROJECT){
            // 从work页面返回
            dataList.clear();
            List<ProjectInfo> list = ProjectManager.getProjectInfoList();
            Collections.sort(list);
            dataList.addAll(list);
            dataList.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 1;
                }
            });
            // dataList was rebuilt in place, so the adapter, which still holds the same list
            // object, only needs a full redraw.
            myAdapter.notifyDataSetChanged();
            // Cleared only here and after a failed open, which lets the next tap open a project
            // again.
            isOpenProject = false;
        } else if(requestCode == DOWNLOAD_PROJECT){
            // 刷新工程列表
            dataList.clear();
            // After DownloadActivity returns, newly downloaded projects are picked up by
            // rebuilding from ProjectManager. isOpenProject is left as it was.
            List<ProjectInfo> list = ProjectManager.getProjectInfoList();
            Collections.sort(list);
            dataList.addAll(list);
            dataList.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 1;
                }
            });
            myAdapter.notifyDataSetChanged();
        } else if(requestCode == AddProjectDialog.CROP_PHOTO && resultCode == Activity.RESULT_OK){
            //读取选择的图片
            if (data != null) {
                try{
                    // The picked image is decoded from the content URI and handed to the create
                    // dialog. Any exception while opening or decoding, including a missing dialog,
                    // leaves the dialog's picture unchanged.
                    Uri uri = data.getData();
                    InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    dialogFragment.updatePicture(bitmap);
                } catch (Exception e){

                }

            }
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {
        // The list is rebuilt from recoverProjectInfoList rather than getProjectInfoList. This is
        // the pull-to-refresh path that clickRemove's confirmation promises will bring hidden
        // projects back.
        dataList.clear();
        List<ProjectInfo> list = ProjectManager.recoverProjectInfoList();
        Collections.sort(list);
        dataList.addAll(list);
        dataList.add(new MultiItemEntity() {
            @Override
            public int getItemType() {
                return 1;
            }
        });
        myAdapter.notifyDataSetChanged();
        // The list is reloaded synchronously, so the spinner is stopped as soon as the redraw is
        // queued.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 点击扫码
     */
    @OnClick(R.id.iv_scan)
    public void clickScanImg(){
        // Scanning exists only on channel 1. If camera permission is already held, CaptureActivity
        // starts at once.
        if (VariantUtil.getChannel() == 1){
            // 在线版使用扫码功能
            // 检查相机权限
            if (PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
                startActivity(new Intent(activity, CaptureActivity.class));
            } else {
                // Otherwise the user sees an explanation and a permission request. CaptureActivity
                // starts only on a grant; a denial shows a toast and nothing else.
                new PermissionLauncher().with(this)
                        .granted(() ->
                                startActivity(new Intent(activity, CaptureActivity.class))
                        )
                        .denied(permissions -> Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show())
                        .request(
                                new String[]{Manifest.permission.CAMERA},
                                new String[]{"相机权限授权提示"},
                                new String[]{"为正常使用扫描功能，需要申请相机权限。如果拒绝，该功能不能正常使用"}
                        );
            }
        }else {
            // Every other channel only gets a toast saying the feature is unavailable offline.
            ToastMessage("离线版不能使用此功能");
        }
    }

    /**
     * Created on the first tap of the create tile and reused afterwards. onActivityResult also
     * sends the cropped picture to it.
     */
    AddProjectDialog dialogFragment;

    /**
     * 工程列表适配器，末尾一项用于新建工程
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Entries whose getItemType returns 0 use the project tile layout and are cast to
         * ProjectInfo, so every type-0 entry in the list must be a ProjectInfo. Type 1 uses the
         * create tile layout.
         */
        public MyAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, MyApplication.isPad ? R.layout.item_choose_project : R.layout.item_choose_project_m);
            addItemType(1, R.layout.item_create_project);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {

            switch (helper.getItemViewType()) {

                case 0:
                    // This cast holds because type 0 is registered only for ProjectInfo tiles.
                    final ProjectInfo projectInfo = (ProjectInfo) item;
                    helper.setText(R.id.tv_project_name, projectInfo.title);
                    helper.setText(R.id.tv_project_user,projectInfo.user);
                    // The cache key is the thumbnail file's last-modified time, and the disk cache
                    // is off. A thumbnail rewritten at the same path therefore gets a new key and
                    // reloads instead of showing the old bitmap.
                    Glide.with(activity).load(projectInfo.thumbFilePath)
                            .signature(new ObjectKey(String.valueOf(new File(projectInfo.thumbFilePath).lastModified())))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into((ImageView) helper.getView(R.id.img_project));
                    // The checkbox area, the upload overlay and the click handlers below are set
                    // again on every bind, because recycled views keep whatever state they were
                    // last given.
                    FrameLayout checkLayout = helper.getView(R.id.check_layout);

                    // 上传字段
                    FrameLayout upload_layout = helper.getView(R.id.upload_layout);
                    View shadow_view = helper.getView(R.id.shadow_view);
                    CircleProgressBar progress_Bar = helper.getView(R.id.progress_bar);
                    TextView upload_text = helper.getView(R.id.upload_text);
                    ImageView wait_img = helper.getView(R.id.wait_img);
                    TextView wait_text = helper.getView(R.id.wait_text);
                    // Upload overlay by state. State 2 shows the shade with the waiting icon and
                    // text; state 3 shows the shade with the progress ring, its text and
                    // uploadProgress; states 1, 4 and 5 hide all five views.
                    if (projectInfo.state == 1) {
                        shadow_view.setVisibility(View.INVISIBLE);
                        progress_Bar.setVisibility(View.INVISIBLE);
                        upload_text.setVisibility(View.INVISIBLE);
                        wait_img.setVisibility(View.INVISIBLE);
                        wait_text.setVisibility(View.INVISIBLE);
                    } else if (projectInfo.state == 2) {
                        // 等待上传
                        shadow_view.setVisibility(View.VISIBLE);
                        progress_Bar.setVisibility(View.INVISIBLE);
                        upload_text.setVisibility(View.INVISIBLE);
                        wait_img.setVisibility(View.VISIBLE);
                        wait_text.setVisibility(View.VISIBLE);
                    } else if (projectInfo.state == 3) {
                        // 上传中
                        shadow_view.setVisibility(View.VISIBLE);
                        progress_Bar.setVisibility(View.VISIBLE);
                        upload_text.setVisibility(View.VISIBLE);
                        wait_img.setVisibility(View.INVISIBLE);
                        wait_text.setVisibility(View.INVISIBLE);
                        progress_Bar.setProgress(projectInfo.uploadProgress);
                    } else if (projectInfo.state == 4) {
                        shadow_view.setVisibility(View.INVISIBLE);
                        progress_Bar.setVisibility(View.INVISIBLE);
                        upload_text.setVisibility(View.INVISIBLE);
                        wait_img.setVisibility(View.INVISIBLE);
                        wait_text.setVisibility(View.INVISIBLE);
                    } else if (projectInfo.state == 5) {
                        shadow_view.setVisibility(View.INVISIBLE);
                        progress_Bar.setVisibility(View.INVISIBLE);
                        upload_text.setVisibility(View.INVISIBLE);
                        wait_img.setVisibility(View.INVISIBLE);
                        wait_text.setVisibility(View.INVISIBLE);
                    }

                    // The checkbox appears only in choose mode, and only on state-1 tiles, which
                    // are the only tiles a tap can select.
                    if(mode == MOD_CHOOSE){
                        if (projectInfo.state == 1) {
                            // 只有状态为1的工程显示复选框
                            checkLayout.setVisibility(View.VISIBLE);
                        } else {
                            checkLayout.setVisibility(View.GONE);
                        }
                    }else {
                        checkLayout.setVisibility(View.GONE);
                    }

                    // This is the same progress_bar view as progress_Bar, and this block runs
                    // last, so it decides the final visibility. The bar is GONE for state 1 and
                    // VISIBLE with uploadProgress for every other state.
                    CircleProgressBar pb = helper.getView(R.id.progress_bar);
                    if (projectInfo.state == 1) {
                        pb.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.VISIBLE);
                        pb.setProgress(projectInfo.uploadProgress);
                    }

                    // The check icon follows the choose flag, which taps, long presses,
                    // clickCancel and the upload reply all change.
                    ImageView iv = helper.getView(R.id.check_img);
                    if (projectInfo.choose) {
                        iv.setImageResource(R.mipmap.icon_checked);
                    } else {
                        iv.setImageResource(R.mipmap.icon_uncheck);
                    }

                    // Upload is offered only on channel 1. A tap does nothing in choose mode or
                    // for tiles in state 2 or 3.
                    if (VariantUtil.getChannel() == 1){
                        upload_layout.setOnClickListener(view -> {
                            if (mode == MOD_VIEW
                                    && (projectInfo.state == 1
                                    || projectInfo.state == 5
                                    || projectInfo.state == 4)) {
                                // Stops at this point when the user lacks the APUPLOADPROJECT
                                // authority; the check is given the activity.
                                if (!User.getInstance().hasAuthority(activity, "APUPLOADPROJECT")){
                                    return;
                                }
                                DialogUtils utils = DialogUtils.getInstance();
                                utils.createTwoBtnDialog(activity, "确定要上传该工程吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                    @Override
                                    public void onSure() {
                                        // The loading overlay stays up until onNetworkSuccess or
                                        // onNetworkError closes it.
                                        activity.openLoadingUi();
                                        Task task = new Task();
                                        task.setServiceTag("POST_CREATE_PROJECT");
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("name",projectInfo.title);
                                        // The creator, creation time and spatial reference sent to
                                        // the server come from the project's stored config, which
                                        // is looked up by title.
                                        ProjectConfigInfo configInfo = ProjectConfig.readConfig(projectInfo.title);
                                        params.put("creator",configInfo.createUser);
                                        params.put("createTime",configInfo.createDate);
                                        params.put("type",configInfo.spatialReference);
                                        task.setRequestObject(params);
                                        sendRequest(task);
                                        // Only the dialog is closed here; the upload record is
                                        // created later, when the POST_CREATE_PROJECT reply
                                        // arrives.
                                        utils.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        utils.dismiss();
                                    }
                                }).show();
                            }
                        });
                    }else {
                        // On other channels the upload control is removed from the tile.
                        upload_layout.setVisibility(View.GONE);
                    }

                    // A tap in view mode opens the project. A tap in choose mode toggles the
                    // selection, but only for state-1 tiles; other tiles ignore the tap.
                    helper.itemView.setOnClickListener(view -> {
                        if (mode == MOD_VIEW) {
                            // When the user lacks AMLCCREATE, each layer's geometry type is
                            // initialised first. Each layer listed in the project's config.db has
                            // its .st1 file opened from the 矢量数据 folder, and initGeometryType is
                            // called on it.
                            if (!User.getInstance().hasAnyAuthority("AMLCCREATE")){
                                // 初始化各图层的几何类型
                                ConfigDatabase configDatabase = new ConfigDatabase();
                                // For the title "Demo" this yields rootPath + "Demo.Project", and
                                // config.db is read from inside that folder.
                                String path = ProjectManager.rootPath  + projectInfo.title + ".Project";
                                configDatabase.open(path + "/config.db");
                                List<FeatureLayerInfo> featureLayerInfos = configDatabase.getFeatureLayerList();
                                for (FeatureLayerInfo featureLayerInfo : featureLayerInfos){
                                    ST1Database st1Database = new ST1Database();
                                    st1Database.open(path + "/矢量数据/" + featureLayerInfo.name + ".st1");
                                    st1Database.initGeometryType();
                                }
                            }
                            //防止重复打开工程
                            if (isOpenProject) return;
                            // The flag is set before ProjectManager.open so that a second tap
                            // during the open returns early. It is reset on failure below, or on
                            // the JUMP_TO_PROJECT result.
                            isOpenProject = true;
                            // 打开工程
                            if (ProjectManager.open(projectInfo.title)) {
                                Toast.makeText(activity, "加载工程" + projectInfo.title, Toast.LENGTH_SHORT).show();
                                // The tile's user is stored under "photoPerson" in SPUtils before
                                // WorkActivity starts.
                                SPUtils.getInstance().put("photoPerson", projectInfo.user);
                                File flagFile = new File(ProjectManager.rootPath  + projectInfo.title + ".Project");
                                // Sets the project folder's modification time to now.
                                flagFile.setLastModified(System.currentTimeMillis());
                                // 跳转到底图编辑界面
                                Intent intent = new Intent(activity, WorkActivity.class);
                                // The activity is started from the fragment, not from the host
                                // activity, so onActivityResult here receives JUMP_TO_PROJECT.
                                HomeFragment.this.startActivityForResult(intent, JUMP_TO_PROJECT);
                            } else {
                                Toast.makeText(activity, "工程文件打开失败", Toast.LENGTH_SHORT).show();
                                isOpenProject = false;
                            }
                        } else if (mode == MOD_CHOOSE && projectInfo.state == 1) {
                            // Only the tapped tile's flag changes, but the whole list is redrawn.
                            projectInfo.choose = !projectInfo.choose;
                            HomeFragment.this.myAdapter.notifyDataSetChanged();
                        }
                    });

                    helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press selects this project when it is idle (state 1) and
                            // switches to choose mode. The list is redrawn even if choose mode
                            // is already on.
                            if (projectInfo.state == 1) {
                                projectInfo.choose = true;
                            }
                            changeMode(MOD_CHOOSE);
                            HomeFragment.this.myAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
                    break;
                case 1:
                    // Tapping the create tile reuses one AddProjectDialog, and its confirm
                    // listener is attached only when the dialog is first built.
                    helper.itemView.setOnClickListener(view -> {
                        // 新建工程
                        if (dialogFragment == null){
                            dialogFragment = new AddProjectDialog(activity);
                            dialogFragment.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog's own validation runs first; a failed check
                                    // leaves the dialog open with nothing created.
                                    if (dialogFragment.checkParam(activity)){
                                        ProjectInfo info = dialogFragment.getResult();
                                        // A duplicate title shows a toast and keeps the dialog
                                        // open, so the user can pick another name.
                                        if (ProjectManager.contains(info.title)){
                                            // 工程名称已经存在
                                            Toast.makeText(activity, "工程名称已经存在，请重新输入", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // The dialog is closed before creation, so it is already
                                        // gone if ProjectManager.create fails; in that case the
                                        // list is left unchanged.
                                        dialogFragment.dismiss();

                                        if(ProjectManager.create(dialogFragment.getBitmap(),info)){
                                            UseRecordUtils.getInstance().createProject();
                                            // The new project is inserted at index 0 instead of
                                            // its sorted position. It stays first until the next
                                            // rebuild sorts the list.
                                            dataList.add(0, info);
                                            HomeFragment.this.myAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                            });
                        }
                        dialogFragment.show();
                    });
                    // 长按下载工程，返回后刷新列表
                    helper.itemView.setOnLongClickListener(view -> {
                        // A long press on the create tile opens the download screen. Its result,
                        // DOWNLOAD_PROJECT, rebuilds the list.
                        HomeFragment.this.startActivityForResult(new Intent(activity, DownloadActivity.class), DOWNLOAD_PROJECT);
                        return true;
                    });
                    break;
            }
        }
    }

    /**
     * Switches between view and choose mode. Choose flags are not cleared here: clickCancel and
     * the upload reply clear them before calling, and delete and hide drop the chosen entries
     * first.
     */
    private void changeMode(int m){
        // Returns at once when the mode is unchanged, so no redraw happens; the long-press handler
        // therefore redraws on its own.
        if(mode == m){
            return;
        }
        mode = m;
        if(mode == MOD_VIEW){
            choosenLayout.setVisibility(View.GONE);
        }else {
            choosenLayout.setVisibility(View.VISIBLE);
        }
        // The redraw shows or hides the checkboxes on every tile, and it also reflects entries
        // that were just removed from dataList.
        myAdapter.notifyDataSetChanged();
    }

    public void search(){
        // Reads the box's current text, so the IME handler and the text watcher both filter by the
        // same value.
        String key = searchEdit.getText().toString();
        doSearch(key);
    }

    @OnClick(R.id.iv_remove_search)
    public void removeSearch(){
        // Clearing the text already runs the watcher, which calls doSearch with "" and restores
        // the full list; the explicit reset below repeats that.
        searchEdit.setText("");
        if(myAdapter != null){
            myAdapter.setNewData(dataList);
            myAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.iv_delete)
    public void clickDelete(){
        // Permanent delete of every chosen project. Nothing happens until the user confirms.
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(activity, "是否确定彻底删除选中工程", "彻底删除工程后工程文件将无法找回", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                // The chosen projects are gathered first and removed afterwards, because removing
                // them from dataList while the loop iterates over it would throw.
                List<ProjectInfo> list = new ArrayList<>();
                for(MultiItemEntity entity:dataList){
                    if(entity instanceof ProjectInfo){
                        ProjectInfo projectInfo = (ProjectInfo) entity;
                        if(projectInfo.choose){
                            list.add(projectInfo);
                            // Each chosen project's files are deleted by title through
                            // ProjectManager.
                            ProjectManager.delete(projectInfo.title);
                        }
                    }
                }
                // removeAll compares entries with equals, and the entries here are the same
                // objects taken from dataList.
                dataList.removeAll(list);
                // Choose mode is left here, and its redraw shows the shortened list.
                changeMode(MOD_VIEW);
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @OnClick(R.id.iv_remove)
    public void clickRemove(){
        // Same flow as clickDelete, except that ProjectManager.remove only hides the projects;
        // onRefresh can bring them back.
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(activity, "是否确定隐藏选中工程", "隐藏后可以下拉刷新重新恢复工程显示", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
            @Override
            public void onSure() {
                List<ProjectInfo> list = new ArrayList<>();
                for(MultiItemEntity entity:dataList){
                    if(entity instanceof ProjectInfo){
                        ProjectInfo projectInfo = (ProjectInfo) entity;
                        if(projectInfo.choose){
                            list.add(projectInfo);
                            // Hides the project by title.
                            ProjectManager.remove(projectInfo.title);
                        }
                    }
                }
                // The hidden projects leave dataList, and the redraw in changeMode shows the
                // result.
                dataList.removeAll(list);
                changeMode(MOD_VIEW);
                dialogUtils.dismiss();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @OnClick(R.id.iv_cancel)
    public void clickCancel(){
        // Clears every choose flag so that the next choose mode starts empty, then returns to view
        // mode.
        for(MultiItemEntity entity:dataList){
            if(entity instanceof ProjectInfo){
                ((ProjectInfo) entity).choose = false;
            }
        }
        changeMode(MOD_VIEW);
    }


    @Override
    public boolean onBackPressed() {
        // In choose mode the back press is consumed to leave choose mode; returning false
        // otherwise lets the host handle the back press.
        if(mode == MOD_CHOOSE){
            clickCancel();
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onNetworkSuccess(Task task, Object obj) {
        super.onNetworkSuccess(task, obj);
        // Closed for every reply, because the upload confirmation opened the overlay before
        // sending the request.
        activity.closeLoadingUi();

        // The server accepted the project. Selections are reset, and a local upload record is
        // queued for UploadProjectService.
        if("POST_CREATE_PROJECT".equals(task.getServiceTag())){
            //重置复选框
            for (MultiItemEntity entity : dataList){
                if (entity instanceof ProjectInfo){
                    ((ProjectInfo) entity).choose = false;
                }
            }
            changeMode(MOD_VIEW);
            //创建上传工程记录
            UploadProject uploadProject = (UploadProject) obj;

            // The record takes its id and name from the server's UploadProject reply, together
            // with the current user's id.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id",uploadProject.getId());
            contentValues.put("name",uploadProject.getName());
            contentValues.put("user_id",User.getInstance().getId());
            // Uses the same folder formula as the tile click: rootPath + name + ".Project".
            String rootPath = ProjectManager.rootPath  + uploadProject.getName()+ ".Project";
            contentValues.put("root_path",rootPath);
            // Queued in state 2, the value the tile overlay draws as waiting to upload.
            contentValues.put("state", 2);
            contentValues.put("upload_time", DateTool.getCurrentDateTime());

            // The service starts only when addUploadProject returns a positive value.
            if (FileDownloadManager.getInstance().addUploadProject(contentValues) > 0){
                // It also starts only when UploadProjectService's static isUploading flag is
                // clear.
                if (!UploadProjectService.isUploading){
                    Intent intent = new Intent(activity, UploadProjectService.class);
                    activity.startService(intent);
                }
            }

        }else if ("GET_BANNER".equals(task.getServiceTag())){
            //获取图片
            mBannerList = (List<BannerBean>) obj;
            // Both image lists are emptied, so a repeated GET_BANNER reply replaces the old slides
            // instead of adding to them.
            images.clear();
            images1.clear();
            // Each banner adds its head image URL in reply order, so a slide's position matches
            // its index in mBannerList for the click handler.
            for (BannerBean bannerBean : mBannerList){

                // Each state-1 banner is saved under "activity", overwriting earlier ones, and
                // shows the promotion dialog.
                if (bannerBean.getState() == 1){
                    SPUtils.getInstance().put("activity",GsonUtils.toJson(bannerBean));
                    if (dialog == null){
                        dialog = new HomeActiveDialog(activity);
                    }
                    dialog.show();
                }
                images.add(bannerBean.getActivityHeadImg());
            }
            // An empty reply falls back to the bundled image, so the banner is never left blank.
            if(images.size() == 0){
                images1.add(R.mipmap.banner);
                banner.setImages(images1).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).start();
            } else {
                banner.setImages(images).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).start();
            }
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable e) {
        super.onNetworkError(task, e);
        activity.closeLoadingUi();
        // Only a failed banner request changes the banner, to the bundled image. Every failure
        // still closes the loading overlay and toasts the error message.
        if (task.getServiceTag().equals("GET_BANNER")){
            images1.clear();
            images1.add(R.mipmap.banner);
            banner.setImages(images1).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).start();
        }
        ToastMessage(e.getMessage());
    }

    @BindView(R.id.banner)
    Banner banner;
    /**
     * Server image URLs for the banner, filled from the GET_BANNER reply in the same order as
     * mBannerList.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Bundled resource ids, used for the offline channel and as the fallback when no server image
     * exists.
     */
    private List<Integer> images1 = new ArrayList<>();

    @OnClick(R.id.banner_img)
    public void clickBannerImg(){
    }

    /**
     * 上传工程广播接收器
     */
    class UploadProjectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as state 0 and a null name. Neither matches any branch, so the
            // broadcast is ignored.
            int state = intent.getIntExtra("state",0);
            String name = intent.getStringExtra("name");
            // State 3 copies the state and the "progress" extra, which defaults to 0, onto the
            // first tile with the same title. For example, name "Demo" with progress 40 shows the
            // Demo tile uploading at 40.
            if (state == 3){
                if (name != null){
                    for (MultiItemEntity itemEntity : dataList){
                        if (itemEntity instanceof ProjectInfo){
                            ProjectInfo projectInfo = (ProjectInfo) itemEntity;
                            if (name.equals(projectInfo.title)){
                                projectInfo.state = state;
                                projectInfo.uploadProgress = intent.getIntExtra("progress",0);
                                try{
                                    // The position comes from dataList. Any exception from the
                                    // notify is printed, and the new values stay on the
                                    // ProjectInfo for the next redraw.
                                    myAdapter.notifyItemChanged(dataList.indexOf(projectInfo));
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
            }
            // State 4 resets the matching tile to 1, which hides the overlay.
            if (state == 4){
                if (name != null){
                    for (MultiItemEntity itemEntity : dataList){
                        if (itemEntity instanceof ProjectInfo){
                            ProjectInfo projectInfo = (ProjectInfo) itemEntity;
                            if (name.equals(projectInfo.title)){
                                // The receiver stores 1 rather than 4 here.
                                projectInfo.state = 1;
                                try{
                                    myAdapter.notifyItemChanged(dataList.indexOf(projectInfo));
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
            }
            // State 5 also resets the matching tile to 1, the same as state 4.
            if (state == 5){
                if (name != null){
                    for (MultiItemEntity itemEntity : dataList){
                        if (itemEntity instanceof ProjectInfo){
                            ProjectInfo projectInfo = (ProjectInfo) itemEntity;
                            if (name.equals(projectInfo.title)){
                                projectInfo.state = 1;
                                try{
                                    myAdapter.notifyItemChanged(dataList.indexOf(projectInfo));
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
            }

        }
    }

    @OnClick(R.id.go_to_change_permission)
    public void goToChangePermission(){
        // 申请权限
        new PermissionLauncher().with(this)
                .granted(() -> {
                    // On a grant, the same steps as initUI's granted branch run: the list is built
                    // and swapped in for the prompt.
                    initData();
                    noPermissionLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                })
                .denied(permissions -> Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show())
                .request(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new String[]{"文件读写权限授权提示"},
                        new String[]{"为正常显示列表，需要申请存储权限。如果拒绝，列表不能正常使用"}
                );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 11 with a grant builds the list, as goToChangePermission does.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
                noPermissionLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 12){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
                // 扫描成功时发出提示音
                intentIntegrator.setBeepEnabled(true);
                // 设置扫描界面
                intentIntegrator.setCaptureActivity(CaptureActivity.class);
                intentIntegrator.initiateScan();
            }
        }
    }
}
