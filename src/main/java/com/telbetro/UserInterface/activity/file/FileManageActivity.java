/*
 * Browses a remote folder tree and queues files for download. The current path is held as a stack
 * of folder entities: opening a folder pushes it and requests its children, going back pops it and
 * requests the new top, and an empty stack means the root. Every request goes through getFileList,
 * which records the task so that onNetworkSuccess accepts only the latest reply and appends it to
 * the list emptied beforehand. A row's download button asks for confirmation, writes a record
 * through FileDownloadManager, starts DownloadService when its flag shows no download running, and
 * opens FileDownloadActivity.
 */
package com.telbetro.UserInterface.activity.file;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.FileEntity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.service.DownloadService;
import com.telbetro.network.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 文件列表界面
 */
public class FileManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * The back button is shown after a successful load while inside a folder, and hidden once the
     * stack is empty again.
     */
    @BindView(R.id.btn_back)
    FrameLayout backLayout;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;

    private MyAdapter adapter;
    /**
     * Shared with the adapter. Each navigation clears it before the request and onNetworkSuccess
     * appends the reply, so it holds one folder's entries at a time.
     */
    private List<FileEntity> fileEntities;

    /**
     * Path from the root: the top is the folder being shown, and an empty stack means the root
     * listing.
     */
    private Stack<FileEntity> parentFileStack;

    /**
     * The most recent list request; replies to earlier ones are ignored.
     */
    private Task fileListTask;


    @Override
    protected void setContentView() {
        boolean isPad = MyApplication.isPad;
        setContentView(R.layout.fragment_file_download);
        ButterKnife.bind(this);

        // Both collections must exist before updateUI, which builds the adapter over fileEntities
        // and sends the first request.
        fileEntities = new ArrayList<>();
        parentFileStack = new Stack<>();

        refreshLayout.setOnRefreshListener(this);
        updateUI();
    }

    private void updateUI() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        adapter = new MyAdapter(R.layout.item_file, fileEntities);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshing(true);

        // Root request: null arguments send no parameters.
        getFileList(null, null);
    }

    @Override
    public void onRefresh() {

        // Cleared first because onNetworkSuccess appends rather than replaces.
        fileEntities.clear();
        adapter.notifyDataSetChanged();
        // Reloads whichever level is showing, reading the top of the stack without popping it.
        if (parentFileStack.empty()) {
            getFileList(null, null);
        } else {
            FileEntity fileEntity = parentFileStack.peek();
            getFileList(fileEntity.getId(), fileEntity.getFolderType());
        }
    }

    private void getFileList(String parentId, String folderType) {
        Task task = new Task();
        Map<String, Object> params = new HashMap<>();
        // A folder needs both values; if either is null the request carries an empty map and lists
        // the root.
        if (parentId != null && folderType != null) {
            params.put("parentId", parentId);
            params.put("folderType", folderType);
        }
        task.setRequestObject(params);
        task.setServiceTag("GET_FILE_LIST");
        // The task is stored before it is sent, so a reply to any earlier request fails the
        // identity check in onNetworkSuccess. E.g. opening folder A and then quickly folder B
        // shows only B's entries.
        fileListTask = task;
        sendRequest(task);
    }


    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);

        // Stops the spinner for any successful task, even one whose result is dropped below.
        refreshLayout.setRefreshing(false);
        // Compared by reference and not only by tag, so an older reply with the same tag is
        // dropped.
        if ("GET_FILE_LIST".equals(task.getServiceTag()) && task == fileListTask) {
            // The result is cast unchecked to a list of FileEntity; appending relies on the list
            // being cleared when the request was made.
            fileEntities.addAll((List<FileEntity>) result);
            adapter.notifyDataSetChanged();
            // Back is shown only inside a folder; a root listing never shows it from here.
            if (!parentFileStack.empty()) {
                backLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void clickReturn() {
        fileEntities.clear();
        adapter.notifyDataSetChanged();
        // Precondition: the stack is not empty, since Stack.pop on an empty stack throws
        // EmptyStackException; onBackPressed checks this first. The new top is the parent to show,
        // e.g. on the path root, A, B, popping B loads A's children.
        parentFileStack.pop();
        if (parentFileStack.empty()) {
            getFileList(null, null);
        } else {
            FileEntity fileEntity = parentFileStack.peek();
            getFileList(fileEntity.getId(), fileEntity.getFolderType());
        }
        // Back is hidden as soon as the root is reached, before the root reply arrives.
        if (parentFileStack.empty()) {
            backLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.download_list_layout)
    public void clickDownload() {
        Intent intent = new Intent(this, FileDownloadActivity.class);
        startActivity(intent);
    }

    /**
     * 重写返回，判断文件返回上一级还是退出页面
     */
    @Override
    public void onBackPressed() {
        // At the root, back leaves the screen; inside a folder it goes up one level instead.
        if (parentFileStack.empty()) {
            finish();
        } else {
            clickReturn();
        }
    }


    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * 判断名称是否为单个文件名（不含路径分隔符及上级目录）
     */
    private static boolean isPlainFileName(String fileName) {
        // Rejects null, empty, and the two dot names, which would otherwise pass the check below.
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return false;
        }
        // File.getName keeps only the last path segment, so any separator changes the value:
        // report.docx passes, while sub/report.docx yields report.docx and fails.
        return new File(fileName).getName().equals(fileName);
    }

    @Override
    protected void onNetworkError(Task task, Throwable throwable) {
        super.onNetworkError(task, throwable);
        // Any failed task stops the spinner and toasts the error's message; the list stays as it
        // was, which after a navigation is empty.
        refreshLayout.setRefreshing(false);
        ToastMessage(throwable.getMessage());
    }


    /**
     * 适配器
     */
    class MyAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<FileEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileEntity item) {
            // Unit and user folder types get their own icon and no download button. setGone's
            // second argument is visibility, so false hides the button and true shows it.
            if ("unit".equals(item.getFolderType())) {
                // 单位文件类型
                helper.setImageResource(R.id.type_image, R.mipmap.icon_unit);
                helper.setText(R.id.name_text, item.getName());
                helper.setGone(R.id.download_layout, false);
            } else if ("user".equals(item.getFolderType())) {
                // 用户文件类型
                helper.setImageResource(R.id.type_image, R.mipmap.icon_user);
                helper.setText(R.id.name_text, item.getName());
                helper.setGone(R.id.download_layout, false);
            } else {
                // All other entries show the download button and pick an icon by type. Files show
                // the name plus the type, e.g. name plan and type xlsx give plan.xlsx with the
                // Excel icon, and an unmatched type gets the unknown-file icon.
                if ("folder".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_folder);
                    helper.setText(R.id.name_text, item.getName());
                    helper.setGone(R.id.download_layout, true);
                } else if ("doc".equals(item.getType()) || "docx".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_word);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("xls".equals(item.getType()) || "xlsx".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_excel);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("ppt".equals(item.getType()) || "pptx".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_ppt);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("txt".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_txt);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("svg".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_svg);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("jpg".equals(item.getType()) || "png".equals(item.getType())
                        || "bmp".equals(item.getType()) || "tif".equals(item.getType())
                        || "gif".equals(item.getType()) || "jpeg".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_img);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else if ("rar".equals(item.getType()) || "zip".equals(item.getType())
                        || "jar".equals(item.getType()) || "iso".equals(item.getType())
                        || "gz".equals(item.getType()) || "arj".equals(item.getType())) {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_zip);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                } else {
                    helper.setImageResource(R.id.type_image, R.mipmap.icon_unknown_file);
                    helper.setText(R.id.name_text, item.getName() + "." + item.getType());
                    helper.setGone(R.id.download_layout, true);
                }
            }
            // Only items whose type is folder open when tapped; the listener is set again on every
            // bind because row views are reused.
            helper.itemView.setOnClickListener(v -> {
                if ("folder".equals(item.getType())) {
                    // Clear, push, then request: this folder must already be on top of the stack
                    // when the reply arrives, so that onNetworkSuccess shows the back button.
                    fileEntities.clear();
                    notifyDataSetChanged();
                    parentFileStack.push(item);
                    getFileList(item.getId(), item.getFolderType());
                }
            });

            // 下载文件图标
            helper.getView(R.id.download_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(FileManageActivity.this, "确定下载该文件吗？", null,
                            "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    // Builds the same display name as convert: a folder uses its
                                    // bare name, and a file adds its type as the extension.
                                    String fileName;
                                    if ("folder".equals(item.getType())) {
                                        fileName = item.getName();
                                    } else {
                                        fileName = item.getName() + "." + item.getType();
                                    }
                                    // The name is appended to the download directory below, so
                                    // only a single-segment name is accepted; otherwise the dialog
                                    // closes with a failure toast and nothing is stored.
                                    if (!isPlainFileName(fileName)) {
                                        ToastMessage("下载失败，请重试");
                                        dialogUtils.dismiss();
                                        return;
                                    }
                                    // 插入到数据库中
                                    ContentValues values = new ContentValues();
                                    values.put("file_id", item.getId());
                                    values.put("user_id", item.getUserId());
                                    values.put("name", item.getName());
                                    values.put("type", item.getType());
                                    values.put("folder_type", item.getFolderType());
                                    values.put("size", Long.valueOf(item.getSize()));
                                    values.put("relative_path", item.getRelativePath());
                                    // 文件夹或文件
                                    values.put("download_path", FileDownloadManager.downloadPath + fileName);
                                    // New records start with state 1 and has_catalog 0.
                                    values.put("state", Integer.valueOf(1));
                                    values.put("download_time", DateTool.getCurrentDateTime());
                                    values.put("has_catalog", Integer.valueOf(0));

                                    // A negative id means the record was not stored, so the
                                    // service is not started and the download list is not opened.
                                    long downloadId = FileDownloadManager.getInstance().addDownloadFile(values);
                                    if (downloadId < 0) {
                                        ToastMessage("下载失败，请重试");
                                    } else {
                                        // 启动下载Service
                                        if (!DownloadService.isDownloading) {
                                            Intent intent = new Intent(FileManageActivity.this, DownloadService.class);
                                            startService(intent);
                                        }
                                        // 启动下载管理界面
                                        Intent intent = new Intent(FileManageActivity.this, FileDownloadActivity.class);
                                        // Opens the download list after a successful insert, where
                                        // the progress broadcasts are shown.
                                        startActivity(intent);
                                    }
                                    dialogUtils.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    dialogUtils.dismiss();
                                }
                            }).show();
                }
            });
        }
    }


}
