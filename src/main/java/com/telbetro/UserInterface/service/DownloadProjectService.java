/*
 * Downloads queued projects one at a time in a started Android service. startDownload asks
 * FileDownloadManager for the current project on an IO thread. If the project has no stored
 * catalog, getCatalog fetches its file tree and treeToList turns it into database rows and the
 * in-memory list; otherwise the stored list is read back. Files are then fetched one by one, each
 * success calling downloadNext, until downloadFinish or downloadFail records the project state,
 * broadcasts it, calls reset and calls startDownload again. The per-project fields are shared by
 * every step, so reset must run before the next project starts.
 */
package com.telbetro.UserInterface.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.google.gson.Gson;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.file.DownloadFileEntity;
import com.telbetro.UserInterface.bean.file.DownloadProject;
import com.telbetro.UserInterface.bean.file.TreeFile;
import com.telbetro.authority.user.User;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class DownloadProjectService extends Service {
    /**
     * Public static flag other classes can read; set true on every start command and set false
     * only when no current project is found.
     */
    public static boolean isDownloading = false;
    /**
     * Position in downloadProjectFiles of the file being handled; downloadNext moves it forward.
     */
    private int currentIndex;
    /**
     * Bytes counted toward the project so far: sizes of files skipped as already downloaded plus
     * bytes streamed to disk.
     */
    private long currentSize;
    /**
     * Last whole percentage broadcast; changeProgress compares against it so only changes are
     * sent.
     */
    private int progress;
    DownloadProject currentDownloadProject;
    /**
     * Files of the current project in download order, filled either from the database or by
     * treeToList.
     */
    List<DownloadFileEntity> downloadProjectFiles;

    /**
     * Each start command clears the counters and list and begins the chain again; the value
     * returned is whatever the base Service returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isDownloading = true;
        currentIndex = 0;
        currentSize = 0;
        progress = 0;
        downloadProjectFiles = new ArrayList<DownloadFileEntity>();
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        // The lookup runs on an IO thread and the result is handled on the main thread, so
        // getDownloadList and any files it skips run there too. When there is no project a
        // placeholder with id "-1" is emitted, because RxJava 2 does not allow null in onNext.
        Observable
                .create(new ObservableOnSubscribe<DownloadProject>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<DownloadProject> emitter) throws Exception {
                        DownloadProject downloadProject = FileDownloadManager.getInstance().getCurrentDownloadProject();
                        if (downloadProject == null) {
                            downloadProject = new DownloadProject();
                            downloadProject.setId("-1");
                        }
                        emitter.onNext(downloadProject);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadProject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull DownloadProject value) {
                        currentDownloadProject = value;
                        // The "-1" placeholder means nothing is left to download, so the flag is
                        // cleared and the service stops itself.
                        if (currentDownloadProject.getId().equals("-1")) {
                            isDownloading = false;
                            stopSelf();
                        } else {
                            changeProgress();
                            getDownloadList();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A project whose catalog was already stored reuses its file rows from the database; otherwise
     * the tree is fetched first. An empty list finishes the project at once, without any request.
     */
    private void getDownloadList() {
        if (currentDownloadProject.isHasCatalog()) {
            downloadProjectFiles = FileDownloadManager.getInstance().getProjectDownloadFileList(currentDownloadProject.getDownloadId());
            if (downloadProjectFiles.size() == 0) {
                downloadFinish();
            } else {
                currentIndex = 0;
                download(downloadProjectFiles.get(currentIndex));
            }
        } else {
            getCatalog(currentDownloadProject.getId());
        }
    }

    /**
     * Clears every per-project field so startDownload begins the next project from zero; callers
     * that still need currentDownloadProject must use it before this.
     */
    private void reset() {
        currentIndex = 0;
        currentSize = 0;
        progress = 0;
        currentDownloadProject = null;
        downloadProjectFiles.clear();
    }

    /**
     * Requests the project tree under the tag GET_PROJECT_FILES and handles the reply on an IO
     * thread through onNetworkSuccess. A subscription is made only when RetrofitUtil returns an
     * observable.
     */
    private void getCatalog(String id) {
        Task task = new Task();
        task.setServiceTag("GET_PROJECT_FILES");
        task.setRequestObject(id);
        Observable observable = RetrofitUtil.getObservable(task);
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {
                            onNetworkSuccess(task, value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A 401 shows a toast, logs the user out, opens the login screen and
                            // marks the project failed. The new-task flag is needed to start an
                            // activity from a service context.
                            if (e instanceof HttpException) {
                                if (((HttpException) e).code() == 401) {
                                    Log.e("downloadprojectservice", e.toString());
                                    ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "当前账号信息已过期，请重新登录");
                                    User.getInstance().logout();
                                    Intent intent = new Intent(MyApplication.getInstance().getCurrentActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                                } else {
                                    Gson gson = new Gson();
                                    String errorString = null;
                                    Throwable error;
                                    try {
                                        // Reads the error body as JSON and uses its message. A
                                        // null body, malformed JSON or a null parse result throws
                                        // a RuntimeException, and then the original HttpException
                                        // is reported instead.
                                        errorString = ((HttpException) e).response().errorBody().string();
                                        AccidErrorDataBase accidErrorDataBase = gson.fromJson(errorString, AccidErrorDataBase.class);
                                        error = new Exception(accidErrorDataBase.getMessage());
                                    } catch (IOException | RuntimeException e1) {
                                        error = e;
                                    }
                                    onNetworkError(task, error);
                                }
                            } else {
                                onNetworkError(task, e);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Advances to the next file; past the end the project is finished. With 3 files, after index 2
     * the index becomes 3, 3 >= 3, so downloadFinish runs.
     */
    private void downloadNext(){
        currentIndex++;
        if (currentIndex >= downloadProjectFiles.size()) {
            downloadFinish();
        } else {
            download(downloadProjectFiles.get(currentIndex));
        }
    }

    /**
     * Files in state 3 only add their size to the progress and are skipped. Each skip calls
     * downloadNext directly, so a run of finished files is walked by nested calls rather than by a
     * loop.
     */
    private void download(DownloadFileEntity downloadFileEntity) {
        // state 3: file already downloaded
        if (downloadFileEntity.getState() == 3) {
            currentSize += downloadFileEntity.getSize();
            changeProgress();
            downloadNext();
        } else {
            Task task = new Task();
            task.setServiceTag("GET_DOWNLOAD_FILE");
            // The task carries the database row id and the target path so onNetworkSuccess can
            // write the body and mark that row; the server file id is sent as the request object.
            task.setInfo("id", downloadFileEntity.getId());
            task.setInfo("path", downloadFileEntity.getDownloadPath());
            task.setRequestObject(downloadFileEntity.getFileId());
            Observable observable = RetrofitUtil.getObservable(task);
            if (observable != null) {
                observable.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object value) {
                                onNetworkSuccess(task, value);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    if (((HttpException) e).code() == 401) {
                                        Log.e("downloadprojectservice", e.toString());
                                        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "当前账号信息已过期，请重新登录");
                                        User.getInstance().logout();
                                        Intent intent = new Intent(MyApplication.getInstance().getCurrentActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                                    } else {
                                        Gson gson = new Gson();
                                        String errorString = null;
                                        Throwable error;
                                        try {
                                            errorString = ((HttpException) e).response().errorBody().string();
                                            AccidErrorDataBase accidErrorDataBase = gson.fromJson(errorString, AccidErrorDataBase.class);
                                            error = new Exception(accidErrorDataBase.getMessage());
                                        } catch (IOException | RuntimeException e1) {
                                            error = e;
                                        }
                                        onNetworkError(task, error);
                                    }
                                } else {
                                    onNetworkError(task, e);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Walks the tree depth first. Folders are created on disk and their children get parentPath
     * extended by the folder name and "/". Files become rows. For example, a folder "A" holding
     * file "b" of type "pdf", starting from "", gives the folder projectDownloadPath+"A" and the
     * file projectDownloadPath+"A/b.pdf".
     */
    private void treeToList(TreeFile treeFile,String userId,String parentPath){
        if("folder".equals(treeFile.getType())){
            File folder = new File(FileDownloadManager.projectDownloadPath + parentPath + treeFile.getName());
            // Names come from the server, so a folder whose path resolves outside the download
            // folder, for example through "..", is skipped together with its whole subtree.
            if (!isInsideDownloadFolder(folder)) {
                return;
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }
            List<TreeFile> childrenList = treeFile.getChildren();
            if(childrenList != null && childrenList.size() > 0){
                for(TreeFile child : childrenList){
                    treeToList(child,userId,parentPath + treeFile.getName() + "/");

                }
            }
        } else {
            // Any node whose type is not "folder" is a file, and its type is used as the file
            // extension.
            String downloadPath = FileDownloadManager.projectDownloadPath + parentPath + treeFile.getName() + "." + treeFile.getType();
            if (!isInsideDownloadFolder(new File(downloadPath))) {
                return;
            }
            // The entity and the ContentValues are filled side by side: the entity feeds the
            // in-memory list and the values become the database row. State 1 and file index 0 are
            // set on the entity only.
            DownloadFileEntity downloadFileEntity = new DownloadFileEntity();
            ContentValues contentValues = new ContentValues();
            downloadFileEntity.setHasCatalog(true);
            contentValues.put("has_catalog", 1);
            downloadFileEntity.setName(treeFile.getName());
            contentValues.put("name", treeFile.getName());
            downloadFileEntity.setType(treeFile.getType());
            contentValues.put("type", treeFile.getType());
            downloadFileEntity.setFolderType("file");
            contentValues.put("folder_type", "file");
            downloadFileEntity.setSize(treeFile.getSize());
            contentValues.put("size", treeFile.getSize());
            downloadFileEntity.setRelativePath(treeFile.getRelativePath());
            contentValues.put("relative_path", treeFile.getRelativePath());
            downloadFileEntity.setDownloadPath(downloadPath);
            contentValues.put("download_path", downloadFileEntity.getDownloadPath());
            downloadFileEntity.setFileId(treeFile.getId());
            contentValues.put("file_id", treeFile.getId());
            downloadFileEntity.setUserId(userId);
            contentValues.put("user_id", userId);
            downloadFileEntity.setState(1);
            downloadFileEntity.setCurrentFileIndex(0);
            contentValues.put("download_time", DateTool.getCurrentDateTime());
            contentValues.put("project_id", currentDownloadProject.getDownloadId());
            // Only a positive row id counts as inserted. The id is stored so the row can later be
            // marked state 3, and only inserted files add to the project size.
            long index = FileDownloadManager.getInstance().addDownloadProjectFile(contentValues);
            if (index > 0) {
                downloadFileEntity.setId(index);
                downloadProjectFiles.add(downloadFileEntity);
                currentDownloadProject.setSize(currentDownloadProject.getSize() + downloadFileEntity.getSize());
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The separator is appended so
     * that a sibling such as ".../downloads2" does not match the base ".../downloads", and the
     * base itself is not accepted. An IOException counts as outside.
     */
    private static boolean isInsideDownloadFolder(File file) {
        try {
            String base = new File(FileDownloadManager.projectDownloadPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on an IO thread. A catalog reply must be a TreeFile, and any other payload fails the
     * project. Every other tag is treated as a file body.
     */
    private void onNetworkSuccess(Task task, Object data) {
        if ("GET_PROJECT_FILES".equals(task.getServiceTag())) {
            if (data instanceof TreeFile) {
                ////遍历树添加下载文件内容，同时更新下载工程的文件大小
                treeToList((TreeFile)data,currentDownloadProject.getUserId(),"");

                // Storing has_catalog and the total size lets a later run take the database branch
                // in getDownloadList instead of fetching the tree again.
                ContentValues contentValues = new ContentValues();
                contentValues.put("has_catalog",1);
                contentValues.put("size", currentDownloadProject.getSize());
                FileDownloadManager.getInstance().updateDownloadProject(currentDownloadProject.getDownloadId(), contentValues);

                if (downloadProjectFiles.size() == 0) {
                    downloadFinish();
                } else {
                    currentIndex = 0;
                    download(downloadProjectFiles.get(currentIndex));
                }
            } else {
                downloadFail();
            }
        } else {
            // The path and row id are read back from the task info set in download.
            String path = task.getStringInfo("path");
            if (writeResponseBodyToDisk((ResponseBody) data, path)) {
                downloadFileSuccess(task.getLongInfo("id"));
                downloadNext();
            } else {
                downloadFail();
            }
        }
    }

    /**
     * Marks the project state 4, announces it and broadcasts state 4. The broadcast must come
     * before reset, because sendProgress reads currentDownloadProject, which reset clears.
     * startDownload then looks for the next current project.
     */
    private void downloadFinish() {
        downloadSuccess();
        ToastUtil.getInstance()._short(MyApplication.getInstance().getApplicationContext(), "工程“"+currentDownloadProject.getName()+"”下载完成");
        sendProgress(4);
        reset();
        startDownload();
    }


    /**
     * Marks the file row state 3 so a later run counts its size and skips it in download.
     */
    private void downloadFileSuccess(long id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", 3);
        FileDownloadManager.getInstance().updateDownloadProjectFile(id, contentValues);
    }

    private void downloadSuccess() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", 4);
        FileDownloadManager.getInstance().updateDownloadProject(currentDownloadProject.getDownloadId(), contentValues);
    }

    /**
     * A single failed file fails the whole project: state 5 is stored and broadcast, then, as in
     * downloadFinish, the state is reset and startDownload is called again.
     */
    private void downloadFail() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", 5);
        FileDownloadManager.getInstance().updateDownloadProject(currentDownloadProject.getDownloadId(), contentValues);
        ToastUtil.getInstance()._short(MyApplication.getInstance().getApplicationContext(), "工程“"+currentDownloadProject.getName()+"”下载失败");
        sendProgress(5);
        reset();
        startDownload();
    }

    /**
     * Shows the error message as a toast before the project is failed.
     */
    private void onNetworkError(Task task, Throwable e) {
        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), e.getMessage());
        downloadFail();
    }

    /**
     * Creates the parent folder from the text before the last "/", then copies the body in
     * 4096-byte chunks. Each chunk adds to currentSize and may broadcast progress. Any IOException
     * returns false, including one thrown while closing the streams after a full copy, because it
     * escapes the finally block and the outer catch handles it.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String out) {
        try {
            File futureStudioIconFile = new File(out);
            File destFile = new File(out.substring(0, out.lastIndexOf("/")));
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    currentSize += read;
                    changeProgress();
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Percentage by integer division, skipped when the project size is 0 to avoid dividing by
     * zero. For example, 1,234,567 of 2,000,000 bytes gives 123,456,700 / 2,000,000 = 61, which is
     * broadcast only if progress was not already 61.
     */
    private void changeProgress() {
        if (currentDownloadProject.getSize() != 0 && progress != (currentSize * 100 / currentDownloadProject.getSize())) {
            progress = (int) (currentSize * 100 / currentDownloadProject.getSize());
            sendProgress(3);
        }
    }

    /**
     * States sent are 3 for progress, 4 for finished and 5 for failed, keyed by the project's
     * download id, with the last computed percentage.
     */
    private void sendProgress(int state) {
        Intent intent = new Intent();//创建Intent对象
        intent.putExtra("id", currentDownloadProject.getDownloadId());
        intent.putExtra("state", state);
        intent.putExtra("progress", progress);
        intent.setAction("com.telbetro.UserInterface.service.DownloadProjectReceiver");
        sendBroadcast(intent);//发送广播
    }

    /**
     * The service is used only through start commands; it offers no binding.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
