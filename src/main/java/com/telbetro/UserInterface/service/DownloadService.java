/*
 * Works through a download queue one entry at a time. Each start command resets the counters and
 * reads the current queue entry on an io thread, then handles it on the main thread: it either
 * stops the service when there is no entry, or builds the list of files for that entry. A folder
 * with no saved catalog first fetches a file tree from the server and flattens it into saved rows.
 * Each file's response body is streamed to disk while currentSize grows and progress broadcasts go
 * out. Finishing the list marks the entry done, shows a toast, resets state and pulls the next
 * entry. A failed write stops the service.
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
import com.telbetro.UserInterface.bean.file.TreeFile;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class DownloadService extends Service {
    /**
     * Set true on every start command and false when the queue returns no entry or a file fails.
     */
    public static boolean isDownloading=false;
    /**
     * The queue entry being processed; its id tags every progress broadcast, and its size is the
     * denominator of the percentage.
     */
    DownloadFileEntity currentDownloadEntity;
    /**
     * Files of the current entry in download order: the entry itself for a single file, or its
     * child rows for a folder.
     */
    List<DownloadFileEntity>currentDownloadEntityList;
    //当前中文件的索引
    private int currentIndex;
    /**
     * Bytes counted so far across the whole entry, including the sizes of files already in state 3
     * that are skipped without fetching.
     */
    private long currentSize;
    /**
     * Last whole percent broadcast; changeProgress compares against it so a broadcast goes out
     * only when the percent changes.
     */
    private int progress;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start begins a fresh pass: counters go to zero and a new list is allocated before
        // startDownload reads the current queue entry.
        isDownloading = true;
        currentIndex=0;
        currentSize=0;
        progress=0;
        currentDownloadEntityList = new ArrayList<>();
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Reads the current queue entry off the main thread and handles it on the main thread. A null
     * result is replaced by an entity with id -1, so onNext always receives a value and the -1
     * check below ends the queue.
     */
    private void startDownload(){
        Observable.create(new ObservableOnSubscribe<DownloadFileEntity>()
        {
            @Override public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<DownloadFileEntity> emitter) throws Exception
            {
                DownloadFileEntity file=FileDownloadManager.getInstance().getCurrentDownloadFile();
                if(file==null){
                    file=new DownloadFileEntity();
                    file.setId(-1);
                }
                emitter.onNext(file);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadFileEntity>()
                {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override public void onNext(@io.reactivex.annotations.NonNull DownloadFileEntity file)
                    {
                        currentDownloadEntity=file;
                        // Id -1 can only come from the substitute built in subscribe, meaning the
                        // queue has no entry, so the flag is cleared and the service stops.
                        if(currentDownloadEntity.getId()==-1){
                            isDownloading=false;
                            stopSelf();
                        }
                        else {
                            changeProgress();
                            getDownloadList();
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }





    /**
     * Chooses one of three paths. A folder with a saved catalog loads its child rows by the
     * entry's id, and an empty list finishes at once. A folder without one requests the tree, and
     * downloading then starts from onNetworkSuccess. Anything else is downloaded as a single file.
     */
    private void getDownloadList(){
        if("folder".equals(currentDownloadEntity.getType())){
            if(currentDownloadEntity.isHasCatalog()){
                currentDownloadEntityList=FileDownloadManager.getInstance().getDownloadFileList(currentDownloadEntity.getId());
                if(currentDownloadEntityList.size()==0){
                    downloadFinish();
                }
                else {
                    currentIndex=0;
                    download(currentDownloadEntityList.get(currentIndex));
                }
            }
            else {
                getCatalog(currentDownloadEntity.getFileId());
            }
        }
        else {
            // A single file becomes a one-item list, so downloadNext and downloadFinish treat it
            // the same way as a folder's children.
            currentDownloadEntityList.add(currentDownloadEntity);
            currentIndex=0;
            download(currentDownloadEntity);
        }
    }

    /**
     * Clears per-entry state before the next entry. The list is cleared in place, and
     * currentDownloadEntity becomes null, so nothing may read it until startDownload sets it
     * again.
     */
    private void reset(){
        currentIndex=0;
        currentSize=0;
        progress=0;
        currentDownloadEntity=null;
        currentDownloadEntityList.clear();
    }

    /**
     * Requests the file tree for the folder's server file id; onNetworkSuccess flattens the
     * result. On any error, onNetworkError only shows a toast, so no further download step follows
     * from this request.
     */
    private void getCatalog(String id){
        Task task = new Task();
        task.setServiceTag("GET_FILE_TREE");
        task.setRequestObject(id);
        Observable responseObservable = RetrofitUtil.getObservable(task);
        if (responseObservable != null) {
            responseObservable
                    //子线程访问网络
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object result) {
                            onNetworkSuccess(task, result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {

                                // On 401 the error is logged, the user is logged out and
                                // LoginActivity is opened, and onNetworkError shows the expiry
                                // message as a toast.
                                if (((HttpException) e).code() == 401) {
                                    Log.e("downloadservice",e.toString());
                                    ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "当前账号信息已过期，请重新登录");
                                    com.telbetro.authority.user.User.getInstance().logout();
                                    Intent intent=new Intent(MyApplication.getInstance().getCurrentActivity(), LoginActivity.class);
                                    // A service is not an activity context, so starting an
                                    // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                                }
                                else {
                                    Gson errorGson = new Gson();
                                    try {
                                        // Other HTTP errors read the error body as JSON and show
                                        // its message. If reading or parsing fails, the original
                                        // exception is shown instead; for example, an empty body
                                        // makes fromJson return null, so getMessage throws a
                                        // RuntimeException and the fallback is taken.
                                        AccidErrorDataBase errorDataBase = errorGson.fromJson(((HttpException) e).response().errorBody().string(), AccidErrorDataBase.class);
                                        onNetworkError(task, new Exception(errorDataBase.getMessage()));
                                    } catch (IOException | RuntimeException ioException) {
                                        onNetworkError(task, e);
                                    }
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

    private void downloadNext(){
        // Advances through the list; with three files, the increment after index 2 gives 3, which
        // equals the size and finishes the entry.
        currentIndex++;
        if(currentIndex>=currentDownloadEntityList.size()){
            downloadFinish();
        }
        else {
            download(currentDownloadEntityList.get(currentIndex));
        }
    }

    private void download(DownloadFileEntity downloadEntity) {
        // State 3 is what downloadSuccess writes, so such a file counts its size toward the
        // percentage and is skipped. A run of finished files recurses through downloadNext once
        // per file.
        if(downloadEntity.getState()==3){
            currentSize+=downloadEntity.getSize();
            changeProgress();
            downloadNext();
        }
        else {
            Task task = new Task();
            task.setServiceTag("GET_DOWNLOAD_FILE");
            // The row id and target path travel in the task so that onNetworkSuccess knows where
            // to write the body and which row to mark done.
            task.setInfo("id",downloadEntity.getId());
            task.setInfo("path",downloadEntity.getDownloadPath());
            task.setRequestObject(downloadEntity.getFileId());
            Observable responseObservable = RetrofitUtil.getObservable(task);
            if (responseObservable != null) {
                responseObservable
                        //子线程访问网络
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object result) {
                                onNetworkSuccess(task, result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    if (((HttpException) e).code() == 401) {
                                        Log.e("downloadservice",e.toString());
                                        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(), "当前账号信息已过期，请重新登录");
                                        com.telbetro.authority.user.User.getInstance().logout();
                                        Intent intent=new Intent(MyApplication.getInstance().getCurrentActivity(), LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                                    }
                                    else {
                                        Gson errorGson = new Gson();
                                        try {
                                            AccidErrorDataBase errorDataBase = errorGson.fromJson(((HttpException) e).response().errorBody().string(), AccidErrorDataBase.class);
                                            onNetworkError(task, new Exception(errorDataBase.getMessage()));
                                        } catch (IOException | RuntimeException ioException) {
                                            onNetworkError(task, e);
                                        }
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
     * Walks the tree depth-first. Folders become directories, and their children receive
     * currentPath extended by the folder name and "/". Files become rows in state 1 whose
     * parent_id is the current entry. For example, root folder "A" holding file "b" of type "pdf"
     * creates downloadPath + "A", then the child call with currentPath "A/" targets downloadPath +
     * "A/b.pdf".
     */
    private void treeToList(TreeFile treeFile,String userId,String currentPath){
        if("folder".equals(treeFile.getType())){
            File file=new File(FileDownloadManager.downloadPath+currentPath+treeFile.getName());
            // Names come from the server response; a folder whose canonical path falls outside
            // downloadPath (for example, one named "..") is skipped together with its whole
            // subtree.
            if(!isInsideDownloadPath(file.getPath())){
                return;
            }
            if(!file.exists()){
                file.mkdirs();
            }
            List<TreeFile>fileList=treeFile.getChildren();
            if(fileList!=null&&fileList.size()>0){
                for(TreeFile file1:fileList){
                    treeToList(file1,userId,currentPath+treeFile.getName()+"/");
                }
            }
        }
        else {
            // Applies the same check to the file path built from name, ".", and type.
            if(!isInsideDownloadPath(FileDownloadManager.downloadPath+currentPath+treeFile.getName()+"."+treeFile.getType())){
                return;
            }
            DownloadFileEntity downloadEntity = new DownloadFileEntity();
            ContentValues values=new ContentValues();
            // Each setter on the entity is matched by a column in values, which is written to the
            // store. State and current file index are set only on the in-memory entity.
            downloadEntity.setHasCatalog(true);
            values.put("has_catalog",1);
            downloadEntity.setName(treeFile.getName());
            values.put("name",treeFile.getName());
            downloadEntity.setType(treeFile.getType());
            values.put("type",treeFile.getType());
            downloadEntity.setFolderType("file");
            values.put("folder_type","file");
            downloadEntity.setSize(treeFile.getSize());
            values.put("size",treeFile.getSize());
            downloadEntity.setRelativePath(treeFile.getRelativePath());
            values.put("relative_path",treeFile.getRelativePath());
            downloadEntity.setDownloadPath(FileDownloadManager.downloadPath+currentPath+treeFile.getName()+"."+treeFile.getType());
            values.put("download_path",downloadEntity.getDownloadPath());
            downloadEntity.setFileId(treeFile.getId());
            values.put("file_id",treeFile.getId());
            downloadEntity.setUserId(userId);
            values.put("user_id",userId);
            downloadEntity.setState(1);
            downloadEntity.setCurrentFileIndex(0);
            values.put("download_time", DateTool.getCurrentDateTime());
            values.put("parent_id",currentDownloadEntity.getId());
            long result= FileDownloadManager.getInstance().addDownloadFile(values);
            // Only rows the store accepted, with a positive id, join the list and add to the
            // folder size; a failed insert is left out of both.
            if(result>0){
                downloadEntity.setId(result);

                currentDownloadEntityList.add(downloadEntity);

                // Child sizes of 100 and 250 add 350 to the entry's size, which onNetworkSuccess
                // then saves.
                currentDownloadEntity.setSize(currentDownloadEntity.getSize()+downloadEntity.getSize());
            }
        }
    }


    /**
     * Compares canonical forms, which resolve ".." and symlinks. The trailing separator on the
     * prefix keeps a sibling such as base "/x/dl" from matching target "/x/dl2". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDownloadPath(String path){
        try {
            String base=new File(String.valueOf(FileDownloadManager.downloadPath)).getCanonicalPath();
            String target=new File(path).getCanonicalPath();
            String prefix=base.endsWith(File.separator)?base:base+File.separator;
            return target.equals(base)||target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 文件请求成功处理接口
     * @param task
     * @param result
     */
    private void onNetworkSuccess(Task task, Object result){
        // After flattening, saving has_catalog 1 and the summed size lets a later pass on this
        // entry take the saved-rows branch in getDownloadList instead of fetching the tree again.
        if("GET_FILE_TREE".equals(task.getServiceTag())){
            TreeFile treeFile=(TreeFile) result;
            treeToList(treeFile,currentDownloadEntity.getUserId(),"");
            ContentValues values=new ContentValues();
            values.put("has_catalog",1);
            values.put("size",currentDownloadEntity.getSize());
            FileDownloadManager.getInstance().updateDownloadFile(currentDownloadEntity.getId(),values);


            if(currentDownloadEntityList.size()==0){
                downloadFinish();
            }
            else {
                currentIndex=0;
                download(currentDownloadEntityList.get(currentIndex));
            }
        }
        else {
            String filePath = task.getStringInfo("path");
            // writeResponseBodyToDisk adds bytes to currentSize as it writes, so the value before
            // the write is kept for rollback.
            long sizeBefore=currentSize;
            // On success the row is marked done and the next file starts. On failure the partial
            // bytes are uncounted and the service stops until the next start command.
            if (writeResponseBodyToDisk((ResponseBody) result, filePath)) {
                long id=task.getLongInfo("id");
                downloadSuccess(id);
                downloadNext();
            } else {
                currentSize=sizeBefore;
                downloadFail();
            }
        }
    }

    /**
     * Marks the queue entry itself as done; folder children were already marked file by file. The
     * toast shows the folder name, or name plus extension for a file. It then broadcasts state 3
     * and moves on to the next queue entry.
     */
    private void downloadFinish(){
        downloadSuccess(currentDownloadEntity.getId());
        //弹出提示信息
        String information="folder".equals(currentDownloadEntity.getType())?currentDownloadEntity.getName():(currentDownloadEntity.getName()+"."+currentDownloadEntity.getType());
        ToastUtil.getInstance()._short(MyApplication.getInstance().getApplicationContext(), information+"下载完成");

        // Must come before reset, because sendProgress reads currentDownloadEntity, which reset
        // sets to null, and progress still holds the last percent here.
        sendProgress(3);


        reset();
        startDownload();
    }

    /**
     * Writes state 3, the value that download later checks in order to skip a finished file.
     */
    private void downloadSuccess(long id){
        ContentValues values=new ContentValues();
        values.put("state",3);
        FileDownloadManager.getInstance().updateDownloadFile(id,values);
    }
    /**
     * Clears the flag and stops; the row's state is not changed here.
     */
    private void downloadFail(){
        isDownloading=false;
        stopSelf();
    }
    /**
     * Only shows the message as a toast on the current activity; the flag and the service are left
     * as they are.
     */
    private void onNetworkError(Task task, Throwable e){
        ToastUtil.getInstance()._short(MyApplication.getInstance().getCurrentActivity(),e.getMessage());
    }


    /**
     * Creates the parent directory (the text before the last "/"), then streams the body in
     * 4096-byte chunks. Returns true after the flush. Any IOException gives false, including one
     * thrown while closing in finally, which replaces the pending true.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        try {
            File file = new File(path);
            File filePath=new File(path.substring(0,path.lastIndexOf("/")));
            if(!filePath.exists()){
                filePath.mkdirs();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                    // A 10000-byte body arrives as reads of 4096, 4096 and 1808, each added here
                    // before progress is recalculated.
                    currentSize+=read;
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

    private void changeProgress(){
        // A zero entry size would divide by zero below, so no percent is computed.
        if(currentDownloadEntity.getSize()==0){
            return;
        }
        // Uses long arithmetic over the whole entry; for example, size 350 with currentSize 100
        // gives 10000 / 350 = 28, and state 2 is broadcast only if 28 differs from the last value.
        if(progress!=(currentSize*100/currentDownloadEntity.getSize())){
            progress=(int)(currentSize*100/currentDownloadEntity.getSize());
            sendProgress(2);
        }
    }

    /**
     * Broadcasts the entry id, state (2 for progress, 3 for done) and percent under a fixed
     * action, which receivers registered for that action pick up.
     */
    private void sendProgress(int state){
        Intent intent=new Intent();
        intent.putExtra("id",currentDownloadEntity.getId());

        intent.putExtra("state",state);
        intent.putExtra("progress",progress);
        intent.setAction("com.telbetro.UserInterface.service.DownloadActivityReceiver");
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding returns no interface.
        return null;
    }
}
