/*
 * Uploads the project folder that FileDownloadManager reports as current, one file at a time, and
 * records the project's result in that store. startUpload loads the project on an io thread; on
 * the main thread getUploadList walks its root folder recursively to collect each file, its path
 * relative to the root and the total byte count. upload posts each file with the project id and
 * relative path, and success advances through uploadNext until uploadFinish marks the project
 * done, resets and loads the next project. A failure only marks the project failed and broadcasts
 * it; nothing further is started afterwards. Progress is broadcast to this app with state 3 while
 * sending, 4 when done and 5 when failed.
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
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.file.UploadProject;
import com.telbetro.UserInterface.bean.file.UploadProjectFile;
import com.telbetro.authority.user.User;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.ProgressRequestBody;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;
import com.telbetro.network.UploadProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;

public class UploadProjectService extends Service {
    /**
     * Static flag set true on each start command and set false here only when no project is
     * pending.
     */
    public static boolean isUploading = false;
    UploadProject currentUploadProject;
    /**
     * Filled by getUploadList and emptied by reset; currentIndex points at the file now being
     * sent.
     */
    List<UploadProjectFile> uploadProjectFileList;
    private int currentIndex;
    /**
     * currentSize counts bytes reported sent; maxSize is the sum of the file lengths found by
     * getUploadList, used as the percentage base.
     */
    private long currentSize, maxSize;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isUploading = true;
        currentIndex = 0;
        maxSize = 0;
        currentSize = 0;
        uploadProjectFileList = new ArrayList<>();
        startUpload();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startUpload(){
        Observable.create(new ObservableOnSubscribe<UploadProject>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UploadProject> emitter) throws Exception {
                // An id of "-1" stands for "no pending project" so the chain always emits one
                // non-null item.
                UploadProject uploadProject = FileDownloadManager.getInstance().getCurrentUploadProject();
                if(uploadProject == null){
                    uploadProject = new UploadProject();
                    uploadProject.setId("-1");
                }
                emitter.onNext(uploadProject);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UploadProject>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull UploadProject uploadProject) {
                // Set before the id check, so even the sentinel is briefly current; the stop
                // branch does not clear it.
                currentUploadProject = uploadProject;
                if (uploadProject.getId().equals("-1")) {
                    //没有待上传的工程，停止服务
                    isUploading = false;
                    UploadProjectService.this.stopSelf();
                } else {
                    File rootFile = new File(currentUploadProject.getRootPath());
                    // Must run before sendProgress so that maxSize already holds the folder's
                    // total size.
                    getUploadList(rootFile);
                    sendProgress(3);
                    // A root that is not a folder makes listFiles return null, so the list is
                    // empty and maxSize is 0; the project is then failed rather than finished.
                    if (!rootFile.isDirectory()) {
                        uploadFail();
                    } else if (uploadProjectFileList.isEmpty()) {
                        // An existing but empty folder counts as a completed upload.
                        uploadFinish();
                    } else {
                        upload(uploadProjectFileList.get(currentIndex));
                    }
                }
            }

            // An error while loading the project is ignored: the service keeps running and
            // isUploading stays true.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Depth-first walk that adds every regular file below the folder and adds its length to
     * maxSize; folders that cannot be listed are skipped.
     */
    private void getUploadList(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                getUploadList(f);
            } else {
                UploadProjectFile uploadProjectFile = new UploadProjectFile();
                uploadProjectFile.setFilePath(f.getAbsolutePath());
                String path = f.getAbsolutePath().replace(currentUploadProject.getRootPath(), "");
                // Keeps only the folder part of the relative path, with a trailing slash. With
                // root "/r" and file "/r/a/b/c.txt": the replace gives "/a/b/c.txt", and
                // substring(1, 5) gives "a/b/". A file directly under the root gives "".
                path = path.substring(1, path.lastIndexOf("/") + 1);
                uploadProjectFile.setUploadpath(path);
                uploadProjectFile.setSize(f.length());
                uploadProjectFileList.add(uploadProjectFile);


                maxSize += f.length();
            }
        }
    }

    /**
     * Clears all per-project state, including maxSize, so the next project's total is summed
     * afresh.
     */
    private void reset() {
        currentIndex = 0;
        currentSize = 0;
        maxSize = 0;
        currentUploadProject = null;
        uploadProjectFileList.clear();
    }

    /**
     * Advances past the file just sent; once the index reaches the list size, the project is
     * finished.
     */
    private void uploadNext(){
        currentIndex++;
        if (currentIndex >= uploadProjectFileList.size()) {
            uploadFinish();
        } else{
            upload(uploadProjectFileList.get(currentIndex));
        }
    }

    private void upload(UploadProjectFile uploadProjectFile) {
        Task task = new Task();
        task.setServiceTag("POST_UPLOAD_PROJECT_FILE");
        Map<String, RequestBody> map = new HashMap<>();
        // Each file is sent with the project id and its relative folder, so the server can rebuild
        // the tree.
        map.put("projectId", RequestBody.create(currentUploadProject.getId(), MediaType.parse("text/plain")));
        map.put("path", RequestBody.create(uploadProjectFile.getUploadpath(), MediaType.parse("text/plain")));
        File file = new File(uploadProjectFile.getFilePath());
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        // The progress wrapper reports byte counts while the body is written, and these are added
        // to the project-wide currentSize.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(requestBody, new UploadProgressListener() {
            @Override
            public void onProgress(long numBytes) {
                currentSize += numBytes;
                sendProgress(3);
            }
        }));
        task.setRequestObject(map);
        task.setInfo("body", body);

        Observable observable = RetrofitUtil.getObservable(task);
        // With no observable, none of the callbacks runs and the upload stops at this file.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object object) {
                    onNetworkSuccess(task, object);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException){
                        // A 401 logs the user out and opens the login screen, then fails the
                        // project like any other error.
                        if(((HttpException) e).code()==401){
                            Log.e("uploadprojectservice",e.toString());
                            ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(),
                                    "当前账号信息已过期，请重新登录");
                            User.getInstance().logout();
                            Intent intent =new Intent(MyApplication.getInstance().getCurrentActivity(), LoginActivity.class);
                            // 从Service启动Activity需要新任务栈
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            onNetworkError(task,new Exception("当前账号信息已过期，请重新登录"));
                        }
                        else{
                            Gson gson=new Gson();
                            try {
                                // Uses the message from the JSON error body; an IO or runtime
                                // failure while reading or parsing falls back to the original
                                // exception.
                                String errorBodyString=((HttpException) e).response().errorBody().string();
                                AccidErrorDataBase errorDataBase=gson.fromJson(errorBodyString,AccidErrorDataBase.class);
                                onNetworkError(task,new Exception(errorDataBase.getMessage()));

                            } catch (IOException | RuntimeException e1) {
                                onNetworkError(task,e);
                            }
                        }
                    }
                    else{
                        onNetworkError(task, e);
                    }
                }
            });
        }
    }

    private void onNetworkSuccess(Task task, Object object) {
        // Nothing is recorded per file here; only the project state changes, at the end.
        if("POST_UPLOAD_PROJECT_FILE".equals(task.getServiceTag())){
            uploadNext();
        }
    }

    /**
     * Marks the project complete, then loads the next pending project.
     */
    private void uploadFinish(){
        //设置任务状态，状态为上传完成
        uploadSuccess(currentUploadProject.getId());
        ToastUtil.getInstance()._short(MyApplication.getInstance().getApplicationContext(),"工程“" + currentUploadProject.getName() + "”上传完成");
        // Sent before reset so currentUploadProject is still set for the broadcast.
        sendProgress(4);

        reset();
        startUpload();
    }

    private void uploadSuccess(String uuid){
        //设置任务状态，状态为上传完成
        ContentValues values = new ContentValues();
        // State 4 is this service's "done" value for projects.
        values.put("state", 4);
        FileDownloadManager.getInstance().updateUploadProject(uuid, values);
    }

    /**
     * Unlike uploadFinish, this neither resets nor calls startUpload, so after a failure the
     * service sends nothing more until it is started again.
     */
    private void uploadFail() {
        //设置任务状态，状态为失败
        ContentValues values = new ContentValues();
        values.put("state", 5);
        FileDownloadManager.getInstance().updateUploadProject(currentUploadProject.getId(), values);
        sendProgress(5);
    }

    /**
     * 发送网络异常信息的方法
     */
    private void onNetworkError(Task task, Throwable throwable) {
        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(),throwable.getMessage());
        uploadFail();
    }

    /**
     * Percentage of maxSize sent, truncated. With maxSize 0 (empty or missing folder) and nothing
     * sent, the float 0/0 is NaN, and the int cast turns it into 0.
     */
    private void sendProgress(int state) {
        if (currentUploadProject != null) {
            Intent intent = new Intent();
            intent.putExtra("name", currentUploadProject.getName());
            intent.putExtra("state",state);
            int progress = (int)(currentSize * 100.0f / maxSize);
            intent.putExtra("progress", progress);

            intent.setAction("com.telbetro.UserInterface.service.UploadProjectReceiver");
            intent.setPackage(getPackageName());
            UploadProjectService.this.sendBroadcast(intent);
        }
    }

}
