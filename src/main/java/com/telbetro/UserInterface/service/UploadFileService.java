/*
 * Uploads, one file at a time, the files of the upload mission that FileDownloadManager reports as
 * current, and records each finished file and then the mission's result in that store.
 * onStartCommand registers a stop receiver and calls startUpload, which loads the mission and its
 * file list on an io thread and hands the list to the main thread. upload sends one multipart
 * request; a success goes through onNetworkSuccess to uploadNext, and an error goes through
 * onNetworkError to uploadFail. Both uploadFinish and uploadFail reset the shared index, byte
 * count, mission and list, then call startUpload again, so missions are handled in turn until none
 * is left. Progress is broadcast to this app only, with state 2 while sending, 3 when done and 4
 * when failed.
 */
package com.telbetro.UserInterface.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.google.gson.Gson;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.file.UploadFile;
import com.telbetro.UserInterface.bean.file.UploadFileMission;
import com.telbetro.authority.user.User;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.ProgressRequestBody;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;
import com.telbetro.network.UploadProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

public class UploadFileService extends Service {
    /**
     * Static, so other code can read it without binding; set true on each start command and false
     * only when loading fails or a stop is requested.
     */
    public static boolean isUploading = false;
    private UploadFileServiceReceiver receiver;
    /**
     * Mission being sent; assigned on the io thread inside startUpload's map and cleared by reset,
     * so sendProgress and uploadFinish depend on loading having run first.
     */
    UploadFileMission currentUploadFileMission;
    List<UploadFile> uploadFileList;
    /**
     * Position in uploadFileList of the file now being sent; uploadNext advances it and reset
     * returns it to 0.
     */
    private int currentIndex;
    /**
     * Running byte count for the whole mission, not for one file, so the broadcast percentage is
     * measured against the mission's total size.
     */
    private long currentSize;
    /**
     * volatile because onSubscribe writes it on an io thread while stopUpload reads it on the main
     * thread from the receiver.
     */
    private volatile Disposable uploadDisposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver has to exist before uploading starts so a stop broadcast can reach the
        // first request.
        initBroadcastReceiver();
        isUploading = true;
        currentIndex = 0;
        currentSize = 0;
        uploadFileList = new ArrayList<>();
        startUpload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Relies on onStartCommand having registered the receiver first.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void startUpload(){
        Observable.create((ObservableEmitter<UploadFileMission> emitter) -> {
            UploadFileMission uploadFileMission = FileDownloadManager.getInstance().getCurrentUploadMission();
            // An id of -1 marks "no mission pending" so the chain still emits one item instead of
            // a null, which RxJava 2 does not accept.
            if (uploadFileMission == null){
                uploadFileMission = new UploadFileMission();
                uploadFileMission.setId(-1);
            }
            emitter.onNext(uploadFileMission);
        }).map((UploadFileMission uploadFileMission) -> {
            // Returning null from map makes RxJava 2 signal a NullPointerException to onError, and
            // that is the path that clears isUploading and stops the service when no mission is
            // left.
            if (uploadFileMission.getId() == -1){
                return null;
            }
            else{
                currentUploadFileMission = uploadFileMission;
                return FileDownloadManager.getInstance().getUploadFileList(uploadFileMission.getId());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UploadFile>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<UploadFile> list) {
                // A mission with no files is marked complete at once and the loop moves on to look
                // for the next one.
                if (list.size() == 0){
                    uploadFinish();
                } else {
                    uploadFileList.clear();
                    uploadFileList.addAll(list);
                    // Sent before any bytes go out, so listeners learn the mission name, starting
                    // at 0 percent on a fresh mission.
                    sendProgress(2);
                    upload(uploadFileList.get(0));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                isUploading = false;
                UploadFileService.this.stopSelf();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears all per-mission state so the next startUpload begins counting from zero.
     */
    private void reset() {
        currentIndex = 0;
        currentSize = 0;
        currentUploadFileMission = null;
        uploadFileList.clear();
    }

    /**
     * Advances to the next file; past the last index the mission is finished. For a list of 3,
     * success on index 2 makes currentIndex 3 and calls uploadFinish.
     */
    private void uploadNext(){
        currentIndex++;
        if (currentIndex >= uploadFileList.size()) {
            uploadFinish();
        } else{
            upload(uploadFileList.get(currentIndex));
        }
    }

    private void upload(UploadFile uploadFile) {
        Task task = new Task();
        task.setServiceTag("POST_UPLOAD_FILE");
        Map<String, RequestBody> map = new HashMap<>();
        // Form field "path" carries the file's target path on the server as plain text.
        map.put("path", RequestBody.create(uploadFile.getUploadPath(), MediaType.parse("text/plain")));
        File file = new File(uploadFile.getFilePath());
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        // The file goes in the "file" part, wrapped so that byte counts are reported while the
        // body is written.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), new ProgressRequestBody(requestBody, new UploadProgressListener() {
            @Override
            public void onProgress(long numBytes) {
                // Runs on the thread that writes the request body, and the total is never cleared
                // between files, only by reset.
                currentSize += numBytes;
                sendProgress(2);
            }
        }));
        task.setRequestObject(map);
        task.setInfo("body", body);
        // The file's database id is kept on the task so onNetworkSuccess can mark that row.
        task.setInfo("id", uploadFile.getId());

        Observable observable = RetrofitUtil.getObservable(task);
        // With no observable, none of the callbacks below runs, so neither uploadNext nor
        // uploadFail is reached for this file.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so stopUpload can cancel the request in flight.
                    uploadDisposable = d;
                }

                @Override
                public void onNext(Object object) {
                    onNetworkSuccess(task, object);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException){
                        // A 401 logs the user out and opens the login screen before the mission is
                        // failed like any other error.
                        if(((HttpException) e).code()==401){
                            Log.e("uploadfileservice",e.toString());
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
                                // Other HTTP errors take their message from the JSON error body;
                                // if reading or parsing throws (for example on a missing body),
                                // the original exception is reported instead.
                                String errorBodyString=((HttpException) e).response().errorBody().string();
                                AccidErrorDataBase errorDataBase=gson.fromJson(errorBodyString,AccidErrorDataBase.class);
                                onNetworkError(task,new Exception(errorDataBase.getMessage()));

                            } catch (Exception e1) {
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
        // Only this tag is acted on, and it is the only one upload sets.
        if("POST_UPLOAD_FILE".equals(task.getServiceTag())){
            //设置文件状态，状态为上传完成
            ContentValues values = new ContentValues();
            // State 3 marks this single file as uploaded, so each file's result is saved as soon
            // as it completes.
            values.put("state", 3);
            FileDownloadManager.getInstance().updateUploadFile(task.getLongInfo("id"), values);

            uploadNext();
        }
    }

    /**
     * Marks the mission complete, reports it, and then starts on the next mission.
     */
    private void uploadFinish(){
        //设置任务状态，状态为上传完成
        uploadSuccess(currentUploadFileMission.getId());
        ToastUtil.getInstance()._short(MyApplication.getInstance().getApplicationContext(),"工程文件上传完成");
        // Broadcast before reset, while the mission is still set, because sendProgress does
        // nothing when it is null.
        sendProgress(3);

        reset();
        startUpload();
    }

    private void uploadSuccess(long missionId){
        //设置任务状态，状态为上传完成
        ContentValues values = new ContentValues();
        values.put("state", 3);
        FileDownloadManager.getInstance().updateUploadMission(missionId, values);
    }

    /**
     * Marks the mission failed (state 4) and then looks for another mission; the files already
     * marked done stay marked.
     */
    private void uploadFail() {
        //设置任务状态，状态为失败
        ContentValues values = new ContentValues();
        values.put("state", 4);
        FileDownloadManager.getInstance().updateUploadMission(currentUploadFileMission.getId(), values);
        sendProgress(4);

        reset();
        startUpload();
    }

    /**
     * 发送网络异常信息的方法
     */
    private void onNetworkError(Task task, Throwable throwable) {
        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(),throwable.getMessage());
        uploadFail();
    }

    /**
     * Progress is currentSize as a percentage of the mission size, truncated: 512 of 2048 bytes
     * gives (int)(512 * 100.0 / 2048) = 25.
     */
    private void sendProgress(int state) {
        if (currentUploadFileMission != null) {
            Intent intent = new Intent();
            intent.putExtra("name", currentUploadFileMission.getProjectName());
            intent.putExtra("state",state);
            int progress = (int)(currentSize * 100.0f / currentUploadFileMission.getSize());
            intent.putExtra("progress", progress);

            intent.setAction("com.telbetro.UserInterface.service.UploadFileReceiver");
            // Limits delivery to receivers in this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    private void initBroadcastReceiver() {
        receiver = new UploadFileServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telbetro.UserInterface.service.UploadFileServiceReceiver");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the stop receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    class UploadFileServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, so only an explicit state of 1 stops the upload.
            int state = intent.getIntExtra("state", 0);
            // 状态为1时停止上传
            if (state == 1) {
                stopUpload();
            }
        }
    }


    /**
     * Cancels the request in flight, marks the mission failed (state 4) and stops the service
     * without looking for the next mission.
     */
    private void stopUpload(){
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        ContentValues values = new ContentValues();
        values.put("state", 4);
        // Read once into a local so the null check and the update use the same mission, even if an
        // io-thread reset clears the field in between.
        UploadFileMission mission = currentUploadFileMission;
        if (mission != null) {
            FileDownloadManager.getInstance().updateUploadMission(mission.getId(), values);
        }
        isUploading = false;
        UploadFileService.this.stopSelf();
    }
}
