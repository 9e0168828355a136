/*
 * Browses a server-side file tree one folder at a time and queues chosen files or folders for
 * download. parentFileStack holds the folders entered so far, with the one on screen on top;
 * entering a folder pushes it, while clickReturn and the back key pop it, and each move clears
 * fileEntities and requests the new level through getFileList. Replies reach onNetworkSuccess,
 * which appends them only when they answer the latest request. A confirmed download is recorded
 * through FileDownloadManager, the download service is started if it is not running, and the
 * download list screen opens.
 */
package com.telbetro.UserInterface.fragment.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.file.FileDownloadActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.bean.FileEntity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.service.DownloadService;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileDownloadFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;
    private OnFileDownloadListener onFileDownloadListener;
    /**
     * Backing list for the adapter; every navigation or refresh clears it before requesting,
     * because replies are appended to it rather than replacing it.
     */
    private List<FileEntity> fileEntities;
    /**
     * Search results, created on the first search and reused after that.
     */
    private List<FileEntity> keyList;
    private MyAdapter adapter;
    /**
     * Folders entered from the root, innermost on top; empty means the root listing is showing.
     */
    private Stack<FileEntity> parentFileStack;
    /**
     * The latest list request; responses to earlier requests are ignored.
     */
    private Task fileListTask;

    /**
     * Used when the system recreates the fragment; the listener then stays null.
     */
    public FileDownloadFragment() {
    }

    @SuppressLint("ValidFragment")
    public FileDownloadFragment(OnFileDownloadListener onFileDownloadListener) {
        this.onFileDownloadListener = onFileDownloadListener;
    }

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.fragment_file_download : R.layout.fragment_file_download);
    }

    @Override
    protected void initUI() {
        fileEntities = new ArrayList<>();
        parentFileStack = new Stack<>();
        refreshLayout.setOnRefreshListener(this);
        updateUI();
    }

    /**
     * Builds the adapter over fileEntities and starts the first load at the root with the refresh
     * spinner showing.
     */
    private void updateUI() {
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyAdapter(R.layout.item_file, fileEntities);
        listView.setAdapter(adapter);

        refreshLayout.setRefreshing(true);
        getFileList(null, null);
    }

    @Override
    public void onRefresh() {
        fileEntities.clear();
        if (parentFileStack.empty()) {
            getFileList(null, null);
        } else {
            FileEntity entity = parentFileStack.peek();
            getFileList(entity.getId(), entity.getFolderType());
        }
    }

    /**
     * Filters the loaded entries by case-sensitive substring match on the name, so string must not
     * be null. An empty query lists every entry, because every name contains it; a query that
     * matches nothing leaves the list empty.
     */
    public void doSearch(String string) {
        if (keyList == null) {
            keyList = new ArrayList<>();
        } else {
            keyList.clear();
        }
        for (FileEntity entity : fileEntities) {
            if(entity.getName().contains(string)) {
                keyList.add(entity);
            }
        }
        if(keyList.size() <= 0 && TextUtils.isEmpty(string)){
            adapter.setNewData(fileEntities);
        } else {
            adapter.setNewData(keyList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests a folder's children when both id and folderType are given, or the root listing when
     * either is null. Storing the task in fileListTask before sending lets onNetworkSuccess drop
     * replies to earlier requests.
     */
    private void getFileList(String id, String folderType) {
        Task task = new Task();
        Map<String, Object> map = new HashMap<>();
        if (id != null && folderType != null) {
            map.put("parentId", id);
            map.put("folderType", folderType);
        }
        task.setRequestObject(map);
        task.setServiceTag("GET_FILE_LIST");
        fileListTask = task;
        sendRequest(task);
    }

    @Override
    @SuppressWarnings(value = "unchecked")
    protected void onNetworkSuccess(Task task, Object taskRsp) {
        super.onNetworkSuccess(task, taskRsp);
        refreshLayout.setRefreshing(false);
        // Only a file listing that answers the newest request is used, while the spinner stops for
        // any reply. addAll appends, which relies on fileEntities having been cleared when the
        // request was made.
        if ("GET_FILE_LIST".equals(task.getServiceTag()) && task == fileListTask) {
            fileEntities.addAll((List<FileEntity>) taskRsp);
            adapter.setNewData(fileEntities);
            // The listener is null after the system recreates the fragment, so each call checks
            // it first.
            if (!parentFileStack.empty() && onFileDownloadListener != null) {
                onFileDownloadListener.onSelectHomePage(false);
            }
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable error) {
        // Stops the spinner and shows the error's message; fileEntities stays as it was, which is
        // empty right after a navigation.
        super.onNetworkError(task, error);
        refreshLayout.setRefreshing(false);
        ToastMessage(error.getMessage());
    }

    /**
     * Goes up one level; parentFileStack must not be empty, since Stack.pop throws
     * EmptyStackException otherwise. The listener hears onChangePage before the parent is
     * requested, and onSelectHomePage(true) only when the step reaches the root.
     */
    public void clickReturn() {
        fileEntities.clear();
        parentFileStack.pop();
        if (onFileDownloadListener != null) {
            onFileDownloadListener.onChangePage();
        }
        if (parentFileStack.empty()) {
            getFileList(null, null);
        } else {
            FileEntity entity = parentFileStack.peek();
            getFileList(entity.getId(), entity.getFolderType());
        }
        if (parentFileStack.empty() && onFileDownloadListener != null) {
            onFileDownloadListener.onSelectHomePage(true);
        }
    }

    /**
     * Also reports true before initUI has created the stack.
     */
    public boolean isSelectHomePage() {
        if (parentFileStack == null) {
            return true;
        } else {
            return parentFileStack.empty();
        }
    }

    // 点击下载中
    @OnClick(R.id.download_list_layout)
    public void clickDownload() {
        Intent intent = new Intent(activity, FileDownloadActivity.class);
        startActivity(intent);
    }

    /**
     * Chooses the icon, label and download-button visibility for each entry; a folderType of unit
     * or user is checked before the type, and those entries get no download button.
     */
    class MyAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<FileEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FileEntity item) {
            if ("unit".equals(item.getFolderType())) {
                helper.setImageResource(R.id.type_image, R.mipmap.icon_unit);
                helper.setText(R.id.name_text, item.getName());
                helper.setGone(R.id.download_layout, false);
            } else if ("user".equals(item.getFolderType())) {
                helper.setImageResource(R.id.type_image, R.mipmap.icon_user);
                helper.setText(R.id.name_text, item.getName());
                helper.setGone(R.id.download_layout, false);
            } else if ("folder".equals(item.getType())) {
                helper.setImageResource(R.id.type_image, R.mipmap.icon_folder);
                helper.setText(R.id.name_text, item.getName());
                // setGone with true keeps the download button visible; false hides it.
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
            // Only entries of type folder open on click: the list is cleared, the listener told,
            // the folder pushed and its children requested. Other entries ignore the click.
            helper.itemView.setOnClickListener(v -> {
                if ("folder".equals(item.getType())) {
                    fileEntities.clear();
                    if (onFileDownloadListener != null) {
                        onFileDownloadListener.onChangePage();
                    }
                    parentFileStack.push(item);
                    getFileList(item.getId(), item.getFolderType());
                }
            });
            helper.getView(R.id.download_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the AFDOWNLOAD authority the click goes no further.
                    if(!User.getInstance().hasAuthority(activity, "AFDOWNLOAD")) {
                        return;
                    }
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(activity, "确定下载该文件吗？", null, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            // Folders are saved under the bare name and files under name.type,
                            // both below FileDownloadManager.downloadPath.
                            String downloadPath;
                            if("folder".equals(item.getType())) {
                                downloadPath = FileDownloadManager.downloadPath + item.getName();
                            } else {
                                downloadPath = FileDownloadManager.downloadPath + item.getName() + "." + item.getType();
                            }
                            // A name that would resolve outside the download directory, such as
                            // one containing ../, gets the same download-failed toast, and nothing
                            // is recorded.
                            if (!isInsideDownloadPath(downloadPath)) {
                                ToastMessage("下载失败，请重试");
                                dialogUtils.dismiss();
                                return;
                            }
                            ContentValues values = new ContentValues();
                            values.put("file_id", item.getId());
                            values.put("user_id", item.getUserId());
                            values.put("name", item.getName());
                            values.put("type", item.getType());
                            values.put("folder_type", item.getFolderType());
                            values.put("size", item.getSize());
                            values.put("relative_path", item.getRelativePath());
                            values.put("download_path", downloadPath);
                            values.put("state", 1);
                            values.put("download_time", DateTool.getCurrentDateTime());
                            values.put("has_catalog", 0);
                            // A negative id means the record was not stored, so only the failure
                            // toast is shown.
                            long id = FileDownloadManager.getInstance().addDownloadFile(values);
                            if(id < 0) {
                                ToastMessage("下载失败，请重试");
                            } else {
                                // The service starts only when its static isDownloading flag is
                                // false; the download list screen opens either way.
                                if (!DownloadService.isDownloading) {
                                    Intent intent = new Intent(activity, DownloadService.class);
                                    activity.startService(intent);
                                }
                                Intent intent = new Intent(activity, FileDownloadActivity.class);
                                FileDownloadFragment.this.startActivity(intent);
                            }
                            // This single dismiss covers both the stored and the failed result
                            // once the path check has passed.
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

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Appending
     * the separator to the base stops a sibling such as dl2/x from matching base dl, and a path
     * equal to the base itself is rejected; any IOException while resolving counts as outside.
     */
    private static boolean isInsideDownloadPath(String path) {
        try {
            String base = new File(FileDownloadManager.downloadPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (parentFileStack.empty()) {
            return false;
        } else {
            clickReturn();
            return true;
        }
    }

    /**
     * onSelectHomePage gets true when a step back reaches the root and false when a listing
     * arrives for a folder; onChangePage fires before each folder switch.
     */
    public interface OnFileDownloadListener {
        void onSelectHomePage(boolean b);

        void onChangePage();
    }

}
