/*
 * Shows the local download list. On creation it registers a broadcast receiver, binds the views,
 * builds the adapter over downloadEntities and loads the list on an IO thread with RxJava, handing
 * the result to the main thread. Pull-to-refresh repeats the same load. Later broadcasts patch
 * that list in place: a progress state updates one row's progress bar, and a finished state
 * removes the row. The receiver is registered in setContentView and unregistered in onDestroy.
 */
package com.telbetro.UserInterface.activity.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.file.DownloadFileEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载
 */
public class FileDownloadActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Backs the adapter. The Rx observer and the receiver both change this list on the main thread
     * and then notify the adapter, so it must be the same list that was passed to MyAdapter.
     */
    private List<DownloadFileEntity> downloadEntities;  // 文件下载列表
    private MyAdapter adapter;
    /**
     * Kept so onDestroy can unregister the same instance that initBroadcastReceiver registered.
     */
    private DownloadActivityReceiver receiver;

    @Override
    protected void setContentView() {

        // Registered before the views are bound. onReceive runs on the main thread, so it cannot
        // run until this method returns, and by then updateUI has set adapter.
        initBroadcastReceiver();

        boolean isPad = MyApplication.isPad;
        setContentView(R.layout.activity_download_file);
        ButterKnife.bind(this);

        refreshLayout.setOnRefreshListener(this);

        // Created before updateUI because the adapter is built over this list.
        downloadEntities = new ArrayList<>();

        updateUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null only if setContentView never ran; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    private void initBroadcastReceiver() {
        receiver = new DownloadActivityReceiver();
        // Only broadcasts carrying exactly this action string reach the receiver, so the sender
        // must use the same string.
        IntentFilter intentFilter = new IntentFilter();
        //设置接收广播的类型
        intentFilter.addAction("com.telbetro.UserInterface.service.DownloadActivityReceiver");
        //将广播接收器和intentFilter注册
        registerReceiver(receiver, intentFilter);
    }

    private void updateUI() {

        listView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        adapter = new MyAdapter(R.layout.item_download_file, downloadEntities);
        listView.setAdapter(adapter);

        // Shows the spinner for the first load; onNext turns it off.
        refreshLayout.setRefreshing(true);

        getFileList();
    }

    @Override
    public void onRefresh() {
        getFileList();
    }

    private void getFileList() {

        // Each call starts a new subscription whose emitter sends the whole list in a single
        // onNext; the read runs on an IO thread and the result is delivered on the main thread.
        Observable
                .create(new ObservableOnSubscribe<List<DownloadFileEntity>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<DownloadFileEntity>> emitter) throws Exception {
                        emitter.onNext(FileDownloadManager.getInstance().getDownloadFileList(-1L));
                    }
                })
                .subscribeOn(Schedulers.io()) //指定被观察者的 IO 线程，  耗时操作
                .observeOn(AndroidSchedulers.mainThread())//当观察者收到数据之后，在主线程进行展示
                .subscribe(new Observer<List<DownloadFileEntity>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<DownloadFileEntity> entities) { //在主线程进行UI绑定
                        // Replaces rather than appends: the old rows are cleared, the new ones are
                        // added, and the whole adapter is redrawn.
                        downloadEntities.clear();
                        refreshLayout.setRefreshing(false);
                        downloadEntities.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }




    /**
     * 适配器
     */
    class MyAdapter extends BaseQuickAdapter<DownloadFileEntity, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<DownloadFileEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DownloadFileEntity item) {

            // Folders show their bare name; other items show the name with the type as an
            // extension, e.g. name report and type pdf give report.pdf.
            if ("folder".equals(item.getType())) {
                helper.setImageResource(R.id.type_image, R.mipmap.ic_type_folder);
                helper.setText(R.id.name_text, item.getName());
            } else {
                helper.setImageResource(R.id.type_image, R.mipmap.ic_type_file);
                helper.setText(R.id.name_text, item.getName() + "." + item.getType());
            }

            // Progress comes from the entity, which the receiver updates before it calls
            // notifyItemChanged.
            helper.setProgress(R.id.progress_bar, item.getProgress());
        }
    }


    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }


    class DownloadActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state defaults to 0, which matches neither branch, so that broadcast is
            // ignored.
            int state = intent.getIntExtra("state", 0);
            // 2: 下载中, 3: 下载完成
            if (state == 2) {
                // An id of -1 means the extra was absent, and nothing is changed.
                long id = intent.getLongExtra("id", -1);
                if (id != -1) {
                    // Only the first entity with a matching id is updated; the loop breaks after
                    // it.
                    for (DownloadFileEntity downloadEntity : downloadEntities) {
                        if (downloadEntity.getId() == id) {
                            downloadEntity.setProgress(intent.getIntExtra("progress", 0));
                            try {
                                // indexOf finds that entity's current position, so only that row
                                // is rebound.
                                adapter.notifyItemChanged(downloadEntities.indexOf(downloadEntity));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } else if (state == 3) {
                long id = intent.getLongExtra("id", -1);
                if (id != -1) {
                    DownloadFileEntity downloadEntity = null;
                    for (DownloadFileEntity entity : downloadEntities) {
                        if (entity.getId() == id) {
                            downloadEntity = entity;
                            break;
                        }
                    }
                    if (downloadEntity != null) {
                        // The position is read before removal, because after remove the same index
                        // would point at the next row. E.g. with rows A, B, C and B finished,
                        // position is 1, B is removed and row 1 is announced as gone.
                        int position = downloadEntities.indexOf(downloadEntity);
                        downloadEntities.remove(downloadEntity);
                        try {
                            adapter.notifyItemRemoved(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
