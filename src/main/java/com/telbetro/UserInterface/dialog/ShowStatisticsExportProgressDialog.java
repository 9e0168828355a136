/*
 * Shows a bottom-anchored progress dialog while a background thread writes map features to a
 * shapefile or an Excel file, then reports the result. show() displays the dialog and starts a
 * MyThread, which either queries the whole layer with a where clause or walks a caller-supplied
 * list. The thread never touches views: it posts progress (what 1) and completion (what 0)
 * messages to the Handler built in initView, which updates the bar and percent label, shows a
 * toast and dismisses. The running flag is shared by the three parts: initView sets it true, the
 * close label clears it, the worker checks it before each feature, and the handler reads it to
 * pick the toast.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.DataFactory.WriteExcelFile;
import com.telbetro.DataFactory.WriteShpFile;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.Iterator;
import java.util.List;

//统计数据的导出进度条
public class ShowStatisticsExportProgressDialog extends Dialog {

    /**
     * Element type of the list export: isChoose decides whether an item is written, and getFeature
     * supplies what is written.
     */
    public interface FeatureData {
        boolean isChoose();

        Feature getFeature();
    }

    /**
     * Worker that holds one export's parameters as passed to show() and does all file writing off
     * the UI thread.
     */
    class MyThread<T extends FeatureData> extends Thread
    {
        /**
         * Passed unchanged to the WriteShpFile constructor and to every appendData call of either
         * writer.
         */
        int transType;
        String savePath;
        String fileName;
        /**
         * 1 exports the query result for the whole layer; any other value exports the entries of
         * resultList.
         */
        int range;
        /**
         * 0 writes a shapefile and 1 an Excel file; any other value writes nothing and the export
         * ends as failed.
         */
        int type;
        List<T> resultList;
        /**
         * Denominator for progress in the query path only; the list path divides by
         * resultList.size() instead.
         */
        long recordNum;
        long layerId;
        String queryText;

        public MyThread(int transType, int type, int range, String fileName, String savePath, List<T> resultList, long NumOfRecord, long layerId, String queryText)
        {
            this.transType = transType;
            this.type = type;
            this.range = range;
            this.fileName = fileName;
            this.savePath = savePath;
            this.resultList = resultList;
            this.recordNum = NumOfRecord;
            this.layerId = layerId;
            this.queryText =queryText;
        }

        //导出完成,关闭对话框
        public void exportFinished(boolean success)
        {
            // arg1 carries the outcome as 1 or 0, because the handler reads it as an int.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = success?1:0;
            handler.sendMessage(msg);
        }

        //更新进度条
        public void updateProgress(int progress)
        {
            // The key "Progress" must match the one handleMessage reads back.
            Message msg = new Message();
            msg.what = 1;
            Bundle b = new Bundle();
            b.putInt("Progress", progress);
            msg.setData(b);

            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            // Both target paths are built up front because the cleanup after a failure or cancel
            // deletes both, whichever type was chosen.
            String shpPath = FileTool.autoMakeIDFileName(savePath, fileName, ".shp");
            String excelPath = FileTool.autoMakeIDFileName(savePath, fileName, ".xls");

            // Only the list path uses this; the query path tracks its own outcome in exported.
            boolean success = true;

            // The query runs asynchronously, but this worker waits for its result and writes the
            // export itself, so exportFinished is sent from this thread.
            if (range == 1) //全部
            {
                FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);
                QueryParameters query = new QueryParameters();
                query.setWhereClause(queryText);
                ListenableFuture<FeatureQueryResult> future = featureLayer.getFeatureTable().queryFeaturesAsync(query);
                Runnable exportAll = () -> {
                    boolean exported = false;
                    try {
                        // get() blocks this worker until the query completes; a failed query or a
                        // write error jumps to the catch below and leaves exported false.
                        FeatureQueryResult resultQuery = future.get();
                        Iterator<Feature> fIterator = resultQuery.iterator();
                        if (type == 0) //到shapefile文件
                        {
                            WriteShpFile writeShpFile = new WriteShpFile(transType);
                            // If the file cannot be created, nothing is written and exported stays
                            // false, so the cleanup below removes any partial output.
                            if (writeShpFile.create(shpPath, layerId)) {
                                int count = 0;
                                while (fIterator.hasNext()) {
                                    if (!running) //用户取消导出
                                    {
                                        break;
                                    }
                                    Feature f = fIterator.next();
                                    writeShpFile.appendData(transType, f);
                                    count++;
                                    // Example: the 3rd of 12 records gives 3 * 100 / 12 = 25
                                    // percent.
                                    updateProgress((int) (count * 100 / recordNum));
                                }
                                writeShpFile.close();
                                // This is set even after a cancel break; the running check below
                                // still deletes the file in that case.
                                exported = true;
                            }
                        } else if (type == 1) //Execl文件
                        {
                            WriteExcelFile writeExcelFile = new WriteExcelFile();
                            boolean created = writeExcelFile.create(excelPath, layerId);
                            if (created) {
                                int count = 0;
                                while (fIterator.hasNext()) {
                                    if (!running) //用户取消导出
                                    {
                                        break;
                                    }
                                    Feature f = fIterator.next();
                                    writeExcelFile.appendData(transType, f);
                                    count++;
                                    updateProgress((int) (count * 100 / recordNum));
                                }
                            }
                            writeExcelFile.close();
                            // The outcome is whether the file was created; close() is called in
                            // both cases.
                            exported = created;
                        }
                    }
                    catch (Exception ex)
                    {
                    }

                    // Failure or cancel deletes both candidate outputs; the handler then picks the
                    // toast from running and the outcome.
                    if (!exported || !running) //删除掉文件
                    {
                        FileTool.deleteShpFile(shpPath);
                        FileTool.deleteFile(excelPath);
                    }
                    //处理完毕
                    exportFinished(exported);
                };
                exportAll.run();
            } else //当前显示的，全选或者部分选中
            {
                // Counts every visited entry, chosen or not, so the bar tracks the position in the
                // list rather than the number written.
                int count = 0;
                if (type == 0) //到shapefile文件
                {
                    WriteShpFile writeShpFile = new WriteShpFile(transType);
                    if (!writeShpFile.create(shpPath, layerId)) {
                        success = false;
                    } else {
                        for (T graphicItem : resultList) {
                            if (!running) //用户取消导出
                            {
                                break;
                            }
                            // Unchosen entries are skipped but still advance the progress.
                            if (graphicItem.isChoose()) {
                                writeShpFile.appendData(transType, graphicItem.getFeature());
                            }
                            count++;
                            // Example: after 5 of 20 entries the bar shows 5 * 100 / 20 = 25; with
                            // an empty list the loop never runs, so no division happens.
                            updateProgress(count * 100 / resultList.size());
                        }
                        writeShpFile.close();
                    }
                } else if (type == 1) //Excel文件
                {
                    WriteExcelFile writeExcelFile = new WriteExcelFile();
                    if (!writeExcelFile.create(excelPath, layerId)) {
                        success = false;
                    } else {
                        for (T graphicItem : resultList) {
                            if (!running) //用户取消导出
                            {
                                break;
                            }
                            if (graphicItem.isChoose()) {
                                writeExcelFile.appendData(transType, graphicItem.getFeature());
                            }
                            count++;
                            updateProgress(count * 100 / resultList.size());
                        }
                    }
                    writeExcelFile.close();
                } else {
                    success = false;
                }
                // Same cleanup rule as the query path: a failed create, an unknown type or a
                // cancel removes both paths.
                if (!success || !running) {
                    FileTool.deleteShpFile(shpPath);
                    FileTool.deleteFile(excelPath);
                }
                //处理完毕
                exportFinished(success);
            }
        }
    }

    /**
     * Each constructor builds the views, window layout and handler through initView before the
     * dialog can be shown.
     */
    public ShowStatisticsExportProgressDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowStatisticsExportProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowStatisticsExportProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Selects the layout by device type, binds the views, anchors the window full-width at the
     * bottom, installs the message handler and arms running.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isPad = MyApplication.isPad;

        setContentView(isPad ? R.layout.dia_show_down_map : R.layout.dia_show_down_map_m);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();

        tvTitle.setText("导入");
        tvClose.setText("取消导入");
        progressBar.setProgress(0);
        percentView.setText("0%");

        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;

        window.setAttributes(wl);

        // 一定要设置Background，如果不设置，window属性设置无效
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside the window do not dismiss the dialog; the worker's completion message
        // dismisses it.
        setCanceledOnTouchOutside(false);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only clears the flag; the worker notices before its next feature,
                // deletes the files and posts completion, which closes the dialog.
                running = false;
            }
        });

        //进度条
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 0) //处理完成
                {
                    // Once running is false the cancel text is shown whatever arg1 says; otherwise
                    // arg1 1 or 0 picks success or failure.
                    Toast.makeText(getContext(), running?(msg.arg1 == 1?"导出成功":"导出失败"):"取消导出", Toast.LENGTH_SHORT).show();

                    ShowStatisticsExportProgressDialog.this.dismiss();
                }
                if (msg.what == 1) //更新进度
                {
                    Bundle b = msg.getData();
                    int progress = b.getInt("Progress");
                    // The value is the integer percent computed by the worker.
                    progressBar.setProgress(progress);
                    String percent = progress+ "%";
                    percentView.setText(percent);
                }
            }
        };
        // Armed after the handler exists and before show() can start a worker that reads it.
        running = true;
    }

    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percent)
    TextView percentView;


    private Handler handler;
    /**
     * Read by the worker and the handler and written by the close label; it is reset only in
     * initView.
     */
    private boolean running;
    /**
     * Each call displays the dialog and starts a new worker with these arguments; nothing stops
     * two workers from sharing one dialog.
     */
    public <T extends FeatureData> void show(int transType, int type, int range, String fileName, String savePath, List<T> resultList, long NumOfRecord, long layerId, String queryText) { //range=0 , 当前页面； =1 全部, 是否要导出到shapefile文件
        super.show();
        MyThread th = new MyThread<T>(transType, type, range, fileName, savePath, resultList, NumOfRecord, layerId, queryText);
        th.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
