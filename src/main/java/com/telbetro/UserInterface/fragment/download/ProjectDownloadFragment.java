/*
 * Shows a grid of downloadable projects, merges locally recorded downloads with the server's
 * project list, and lets the user queue or resume a project download. Local records from
 * FileDownloadManager fill dataList first, then the GET_PROJECT_LIST response appends server
 * projects that are not already present by equals. Tapping a tile writes or updates a download
 * record and starts DownloadProjectService when its isDownloading flag is false. Progress,
 * completion and failure come back as broadcasts that DownloadProjectReceiver applies to the item
 * with the matching download id. An item's state drives both the click action and the tile
 * overlay: 1 idle, 2 queued, 3 downloading, 4 done, 5 failed.
 */
package com.telbetro.UserInterface.fragment.download;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.bean.SimplePage;
import com.telbetro.UserInterface.bean.file.DownloadProject;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.service.DownloadProjectService;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.view.CircleProgressBar;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 工程下载的fragment
 */
public class ProjectDownloadFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.no_permission_layout)
    LinearLayout noPermissionLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;

    MyAdapter adapter;
    /**
     * Master list shared by the adapter, doSearch and the receiver; it is cleared and refilled in
     * place, never swapped, so the adapter keeps seeing it.
     */
    List<DownloadProject> dataList;
    /**
     * Search results, created on the first doSearch and reused afterwards.
     */
    List<DownloadProject> keyList;

    /**
     * Registered in setContentView and unregistered in onDestroyView.
     */
    private DownloadProjectReceiver receiver;

    @Override
    protected void setContentView() {
        // The receiver is registered on the host activity, so it keeps receiving until
        // onDestroyView removes it.
        initBroadcastReceiver();
        setContentView(R.layout.fragment_download_project);
    }

    @Override
    protected void initUI() {
        refreshLayout.setOnRefreshListener(this);
        // Four columns on tablets and three otherwise; the item layout chosen below switches on
        // the same flag.
        listView.setLayoutManager(new GridLayoutManager(activity, MyApplication.isPad ? 4 : 3));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        dataList = new ArrayList<>();
        // The adapter holds this same list instance, so adding to dataList and notifying is enough
        // to update the screen.
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_download_project : R.layout.item_download_project_m, dataList);
        listView.setAdapter(adapter);

        // The spinner started here is cleared only by the GET_PROJECT_LIST success or error
        // handlers.
        refreshLayout.setRefreshing(true);
        if (PermissionUtils.checkPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 已经获得了权限
            getDownloadProjectList();
            noPermissionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // 没有权限
            noPermissionLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            // Unregisters from the same activity it was registered on, so broadcasts stop reaching
            // a fragment whose view is gone.
            activity.unregisterReceiver(receiver);
        }
    }

    private void initBroadcastReceiver() {
        receiver = new DownloadProjectReceiver();
        IntentFilter filter = new IntentFilter(); // 创建IntentFilter对象
        // Only intents carrying this exact action reach DownloadProjectReceiver.
        filter.addAction("com.telbetro.UserInterface.service.DownloadProjectReceiver");
        activity.registerReceiver(receiver, filter); // 注册Broadcast Receiver
    }

    private void getDownloadProjectList() {
        // Without the APDOWNLOADPROJECT authority the list is left as it is and no request is
        // sent.
        if (User.getInstance().hasAuthority("APDOWNLOADPROJECT")) {
            if (dataList != null) {
                // Cleared in place rather than replaced, which keeps the adapter's reference
                // valid.
                dataList.clear();
            } else {
                dataList = new ArrayList<>();
            }
            // Local records go in first, so they keep their download ids and states when server
            // entries are merged after them.
            dataList.addAll(FileDownloadManager.getInstance().getDownloadProjectList());
            adapter.notifyDataSetChanged();

            // 继续查询服务器上最新的工程列表
            Task task = new Task();
            task.setServiceTag("GET_PROJECT_LIST");
            // The reply arrives in onNetworkSuccess or onNetworkError, matched by this service
            // tag.
            sendRequest(task);
        }
    }

    @Override
    protected void onNetworkSuccess(Task task, Object Response) {
        super.onNetworkSuccess(task, Response);
        // Replies with other tags are handled only by the base class.
        if ("GET_PROJECT_LIST".equals(task.getServiceTag())) {
            SimplePage page = (SimplePage) Response;
            List<DownloadProject> temp = (List<DownloadProject>) page.getData();
            for (DownloadProject project : temp) {
                // contains uses DownloadProject.equals, so a server entry equal to a local record
                // is skipped and the local one, with its state, is kept. For example, local [A in
                // state 4] and server [A, B] give [A in state 4, B].
                if (!dataList.contains(project)) {
                    dataList.add(project);
                }
            }
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable throwable) {
        super.onNetworkError(task, throwable);
        if ("GET_PROJECT_LIST".equals(task.getServiceTag())) {
            // The local records loaded before the request stay on screen; only the spinner is
            // stopped.
            ToastMessage(throwable.getMessage());
            refreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.change_permission_button)
    public void goToChangePermission() {
        // Request code 11 is the value onRequestPermissionsResult checks for.
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the read-storage permission, the first one
        // requested. A denial leaves the no-permission layout showing.
        if (requestCode == 11
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDownloadProjectList();
            noPermissionLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void doSearch(String editText) {
        // Called from outside the fragment, possibly before initUI has created the list.
        if (dataList == null) {
            return;
        }
        if (keyList == null) {
            keyList = new ArrayList<>();
        } else {
            keyList.clear();
        }
        for (DownloadProject project : dataList) {
            // The match is a case-sensitive substring test, and empty text matches every name.
            if (project.getName().contains(editText)) {
                keyList.add(project);
            }
        }
        // Non-empty text with no match shows an empty list, not the full one. For example, "abc"
        // over names "x1" and "x2" shows nothing. Empty text shows dataList itself, so a later
        // refresh reaches the screen.
        if (!TextUtils.isEmpty(editText)) {
            adapter.setNewData(keyList);
        } else {
            adapter.setNewData(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same local-then-server load.
        getDownloadProjectList();
    }

    /**
     * Resolves both paths to canonical form, following "..", and reports whether the target lies
     * under base. An empty base means the current directory, and any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(TextUtils.isEmpty(base) ? "." : base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // The separator is appended so a sibling folder that shares a prefix is not accepted.
            // For example, base /data/proj becomes /data/proj/, so /data/projX/a.Project fails the
            // check.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Binds each DownloadProject to a tile and handles its download button.
     */
    class MyAdapter extends BaseQuickAdapter<DownloadProject, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<DownloadProject> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadProject item) {
            // A null name is shown as empty text.
            helper.setText(R.id.name_text, item.getName() == null ? "" : item.getName());
            helper.setText(R.id.tv_project_user, item.getCreator());

            //缩略图
            String firmbd_url = System.getProperty("telbetro.server", "http://thumbs.example:5000/") + "file/project/thumb?id=" + item.getId();
            Glide.with(activity).load(firmbd_url).centerCrop().into((ImageView) helper.getView(R.id.img_project));

            FrameLayout downloadLayout = helper.getView(R.id.download_layout);
            // The listener is set on every bind so it captures the item currently shown in this
            // reused holder.
            downloadLayout.setOnClickListener(v -> {
                // The listener returns without acting when the user lacks the authority.
                if (!User.getInstance().hasAuthority(activity, "APDOWNLOADPROJECT")) {
                    return;
                }
                if (item.getState() == 1) {
                    final DialogUtils instance = DialogUtils.getInstance();
                    instance.createTwoBtnDialog(activity, "确认下载工程“" + item.getName() + "”吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            instance.dismiss();
                            // The file name is taken from the project name. A name such as "../x"
                            // resolves outside projectDownloadPath, so isInsideFolder returns
                            // false and the download is refused with a toast.
                            String downloadPath = FileDownloadManager.projectDownloadPath + item.getName() + ".Project";
                            if (!isInsideFolder(FileDownloadManager.projectDownloadPath, downloadPath)) {
                                ToastMessage("下载失败，请重试");
                                return;
                            }
                            // 加入下载队列
                            ContentValues values = new ContentValues();
                            values.put("id", item.getId());
                            values.put("name", item.getName());
                            // The new record starts in state 2, matching item.setState(2) below.
                            values.put("state", 2); // 新增一条下载记录
                            values.put("user_id", item.getUserId());
                            values.put("download_path", downloadPath);
                            values.put("creator", item.getCreator());
                            values.put("create_time", item.getCreateTime());
                            values.put("type", item.getType());
                            values.put("has_catalog", 0);
                            values.put("download_time", DateTool.getCurrentDateTime());
                            long id = FileDownloadManager.getInstance().addDownloadProject(values);
                            // A negative id means the insert failed, and the item's state is left
                            // unchanged.
                            if (id < 0) {
                                ToastMessage("下载失败，请重试");
                            } else {
                                item.setState(2);
                                // The download id is stored so later broadcasts, which carry only
                                // this id, can find the item.
                                item.setDownloadId(id);
                                notifyItemChanged(dataList.indexOf(item));
                                // The service is started only when its isDownloading flag is
                                // false.
                                if (!DownloadProjectService.isDownloading) {
                                    Intent intent = new Intent(activity, DownloadProjectService.class);
                                    activity.startService(intent);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            instance.dismiss();
                        }
                    }).show();
                } else if (item.getState() == 2) {
                    ToastMessage("该工程已在下载队列中");
                } else if (item.getState() == 3) {
                    ToastMessage("该工程正在下载");
                } else if (item.getState() == 4) {
                    ToastMessage("该工程已在下载队列中");
                } else if (item.getState() == 5) {
                    // Resuming reuses the existing record by its download id and only resets its
                    // state to 2, rather than inserting a new record.
                    final DialogUtils instance = DialogUtils.getInstance();
                    instance.createTwoBtnDialog(activity, "确认要继续下载工程“" + item.getName() + "”吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            instance.dismiss();
                            ContentValues values = new ContentValues();
                            values.put("state", 2);
                            FileDownloadManager.getInstance().updateDownloadProject(item.getDownloadId(), values);
                            item.setState(2);
                            notifyItemChanged(dataList.indexOf(item));
                            if (!DownloadProjectService.isDownloading) {
                                Intent intent = new Intent(activity, DownloadProjectService.class);
                                activity.startService(intent);
                            }
                        }

                        @Override
                        public void onCancel() {
                            instance.dismiss();
                        }
                    }).show();
                }
            });

            View shadowView = helper.getView(R.id.shadow_view);
            CircleProgressBar progressBar = helper.getView(R.id.progress_bar);
            TextView downloadText = helper.getView(R.id.download_text);
            ImageView resultImg = helper.getView(R.id.result_img);
            TextView resultText = helper.getView(R.id.result_text);
            ImageView waitImg = helper.getView(R.id.wait_img);
            TextView waitText = helper.getView(R.id.wait_text);

            // Each branch sets all seven overlay views because view holders are reused. Setting
            // only some of them would carry another item's overlay onto this tile.
            if (item.getState() == 1) { // 没有下载
                shadowView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                downloadText.setVisibility(View.INVISIBLE);
                resultImg.setVisibility(View.INVISIBLE);
                resultText.setVisibility(View.INVISIBLE);
                waitImg.setVisibility(View.INVISIBLE);
                waitText.setVisibility(View.INVISIBLE);
            } else if (item.getState() == 2) { // 下载中，等待队列
                shadowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                downloadText.setVisibility(View.INVISIBLE);
                resultImg.setVisibility(View.INVISIBLE);
                resultText.setVisibility(View.INVISIBLE);
                waitImg.setVisibility(View.VISIBLE);
                waitText.setVisibility(View.VISIBLE);
            } else if (item.getState() == 3) { // 下载中，正在下载
                shadowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                downloadText.setVisibility(View.VISIBLE);
                resultImg.setVisibility(View.INVISIBLE);
                resultText.setVisibility(View.INVISIBLE);
                waitImg.setVisibility(View.INVISIBLE);
                waitText.setVisibility(View.INVISIBLE);
                // Shows the progress stored by the receiver's latest state-3 broadcast.
                progressBar.setProgress(item.getProgress());
            } else if (item.getState() == 4) { // 下载完成
                shadowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                downloadText.setVisibility(View.INVISIBLE);
                resultImg.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.VISIBLE);
                waitImg.setVisibility(View.INVISIBLE);
                waitText.setVisibility(View.INVISIBLE);
                resultImg.setImageResource(R.mipmap.icon_download_complete);
                resultText.setTextColor(Color.parseColor("#01C57B"));
                resultText.setText("完成");
            } else if (item.getState() == 5) { // 下载中断
                shadowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                downloadText.setVisibility(View.INVISIBLE);
                resultImg.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.VISIBLE);
                waitImg.setVisibility(View.INVISIBLE);
                waitText.setVisibility(View.INVISIBLE);
                resultImg.setImageResource(R.mipmap.icon_download_fail);
                resultText.setTextColor(Color.parseColor("#E84335"));
                resultText.setText("失败");
            }
        }
    }

    /**
     * 工程下载的广播
     */
    class DownloadProjectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state reads as 0 and matches none of the handled states 3, 4 and 5.
            int state = intent.getIntExtra("state", 0);
            if (state == 3) { // 下载中
                // An id of -1 means the extra was absent, and the broadcast is ignored.
                long id = intent.getLongExtra("id", -1);
                if (id != -1) {
                    // Linear search by download id; only the first match is updated, and then the
                    // loop breaks.
                    for (DownloadProject project : dataList) {
                        if (project.getDownloadId() == id) {
                            project.setState(3);
                            project.setProgress(intent.getIntExtra("progress", 0));
                            try {
                                adapter.notifyItemChanged(dataList.indexOf(project));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } else if (state == 4) { // 下载完成
                // Completion marks the item done; its progress value is left as it was.
                long id = intent.getLongExtra("id", -1);
                if (id != -1) {
                    for (DownloadProject project : dataList) {
                        if (project.getDownloadId() == id) {
                            project.setState(4);
                            try {
                                adapter.notifyItemChanged(dataList.indexOf(project));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } else if (state == 5) { // 下载失败
                // Failure sets state 5, which makes a later tap offer to resume the download.
                long id = intent.getLongExtra("id", -1);
                if (id != -1) {
                    for (DownloadProject project : dataList) {
                        if (project.getDownloadId() == id) {
                            project.setState(5);
                            try {
                                adapter.notifyItemChanged(dataList.indexOf(project));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
