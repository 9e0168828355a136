/*
 * Shows a bottom-docked progress dialog that imports a list of vector files one after another on a
 * worker thread. setFileName must be called before show, because show builds a MyThread from
 * fileNames and starts it. The thread walks the array by index and picks an importer from each
 * path's suffix. It reaches the UI only through messages to handler, which update the name label,
 * the progress bar and the percent text, or show a toast. The cancel button clears the thread's
 * running flag. The shp and kml importers poll that flag, and it is also checked after each file
 * finishes.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataFactory.DwgFile;
import com.telbetro.DataFactory.DxfFile;
import com.telbetro.DataFactory.KmlFile;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class ShowImportVectorsDialog extends Dialog {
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

    /**
     * Created in initView on the thread that builds the dialog, so the worker's messages are
     * handled there. what 1 carries "Progress", what 2 carries "Message" for a toast, and what 3
     * carries "fileName" for the name label.
     */
    private Handler handler;
    private String[] fileNames;
    /**
     * Replaced by a new thread on every show; the cancel button calls abort on whichever thread
     * show started last.
     */
    MyThread thread;

    public ShowImportVectorsDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowImportVectorsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowImportVectorsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Shared by all three constructors. It picks the pad or phone layout and binds views, then
     * docks the window at the bottom at full width and content height, with no padding and a plain
     * ColorDrawable background.
     */
    private void initView(Context context) {
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad?R.layout.dia_show_down_map:R.layout.dia_show_down_map_m);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        //设置弹出和淡出动画
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();

        tvTitle.setText("导入");
        tvClose.setText("取消导入");
        // The bar and label start at zero and only move forward through what-1 messages.
        progressBar.setProgress(0);
        percentView.setText("0%");

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //把dialog放到屏幕的底部
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0,0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside the window do not cancel it, so an import is stopped only through
        // tvClose or by the import chain itself.
        this.setCanceledOnTouchOutside(false);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // running is cleared before the dialog closes, so a shp or kml importer polling
                // onImportRunning can stop early. A dxf or dwg import only sees the flag after its
                // importToDatabase call returns.
                thread.abort();
                dismiss();
            }
        });

        // Dispatches on msg.what; any other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    int progress = bundle.getInt("Progress");
                    progressBar.setProgress(progress);
                    percentView.setText(progress + "%");
                } else if (msg.what == 2) {
                    Bundle bundle = msg.getData();
                    String message = bundle.getString("Message");
                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                } else if (msg.what == 3) {
                    Bundle bundle = msg.getData();
                    String fileName = bundle.getString("fileName");
                    // Skips the update when the message has no name or the label is not bound.
                    if (nameText!=null&&fileName!=null){
                        nameText.setText(StringTool.getFileNameNoEx(StringTool.getFileName(fileName)));
                    }
                }
            }
        };
    }

    /**
     * Stored as given; the array is read only when show creates the worker.
     */
    public void setFileName(String[] fileName) {
        this.fileNames = fileName;
    };

    @Override
    public void show() {
        super.show();
        // Each show starts a fresh worker from index 0 with its own running flag set to true.
        thread = new MyThread(fileNames);
        thread.start();
    }

    @Override
    public void dismiss() {
        // Called by the cancel button and by the import chain when it ends or is cancelled; adds
        // nothing to Dialog.dismiss.
        super.dismiss();
    }

    /**
     * Imports fileNames[0..count-1] in order, with count fixed from the array length at
     * construction. Each helper puts one value in a Bundle and posts it to handler, so the views
     * are touched on the handler's thread and not on this one.
     */
    class MyThread extends Thread {
        String[] fileNames;
        /**
         * Set to false only by abort. The listeners read it, and it is checked after each file
         * ends.
         */
        boolean running = true;
        int count;

        public MyThread(String[] fileNames) {
            this.fileNames = fileNames;
            this.count = fileNames.length;
        }

        public void updateProgress(int progress) {
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("Progress", progress);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        public void showMessage(String message) {
            Message msg = new Message();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("Message", message);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        public void updateNameText(String fileName) {
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("fileName", fileName);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        public void abort() {
            this.running = false;
        }

        @Override
        public void run() {
            // Starts the chain at index 0. Each later file is started from inside the end-of-file
            // handling of the one before, so the list runs as nested calls.
            importFile(0);
        }

        /**
         * Sends the file's base name to the label and dispatches on the suffix. When a file ends,
         * it reports cancellation, or reports completion if index is the last one, or else
         * recurses with index + 1.
         */
        private void importFile(final int index) {
            final String suffix = StringTool.getFileSuffix(fileNames[index]);
            String fileName = StringTool.getFileName(fileNames[index]);
            String fileShortName = StringTool.getFileNameNoEx(fileName);
            updateNameText(fileShortName);

            if (suffix.equals("shp")) {
                ShpFile shpFile = new ShpFile();
                // The shp importer gets the value from StringTool.getFilePath plus the short name;
                // the other importers get the full entry.
                String path = StringTool.getFilePath(fileNames[index]);
                shpFile.importToDatabase3(path, fileShortName, new ShpFile.ShpFileImportListener() {
                    @Override
                    public void onImportStart() {

                    }

                    @Override
                    public void onImportProgress(int progress) {
                        // Turns per-file progress (0 to 100) into an overall percent. Finished
                        // files add index*100/count and the current file adds progress/count, both
                        // by integer division. For example, count 4, index 1 and progress 50 give
                        // 25 + 12 = 37.
                        int pr = index * 100 / count + progress / count;
                        updateProgress(pr);
                    }

                    @Override
                    public boolean onImportRunning() {
                        return running;
                    }

                    @Override
                    public void onImportFinished() {
                        // Cancellation takes priority over completion. Once running is false, no
                        // further file starts and the toast reports that the import was cancelled.
                        if (!running) {
                            showMessage("取消导入");
                            dismiss();
                            return;
                        }

                        if (index == count - 1) {
                            showMessage("导入完成");
                            dismiss();
                        } else  {
                            importFile(index + 1);
                        }
                    }

                    @Override
                    public void onImportError(String errorMsg) {
                        // An error only shows a toast; moving to the next file or closing is left
                        // to onImportFinished.
                        showMessage("导入错误: " + errorMsg);
                    }
                });
            } else if (suffix.equals("kml")) {
                KmlFile kmlFile = new KmlFile();
                kmlFile.importToDatabase(fileNames[index], new KmlFile.KmlFileImportListener() {
                    @Override
                    public void onImportStart() {

                    }

                    @Override
                    public void onImportProgress(int progress) {
                        // Same overall-percent mapping as the shp branch.
                        int pr = index * 100 / count + progress / count;
                        updateProgress(pr);
                    }

                    @Override
                    public boolean onImportRunning() {
                        return running;
                    }

                    @Override
                    public void onImportFinished() {
                        // Same end-of-file handling as the shp branch: cancel, finish on the last
                        // index, or continue with index + 1.
                        if (!running) {
                            showMessage("取消导入");
                            dismiss();
                            return;
                        }

                        if (index == count - 1) {
                            showMessage("导入完成");
                            dismiss();
                        } else  {
                            importFile(index + 1);
                        }
                    }

                    @Override
                    public void onImportError(String errorMsg) {
                        showMessage("导入错误: " + errorMsg);
                    }
                });
            } else if (suffix.equals("dxf")) {
                DxfFile dxfFile = new DxfFile();
                // No listener is passed here, so no progress messages are sent for this file, and
                // running is checked only after the call returns.
                dxfFile.importToDatabase(fileNames[index]);

                if (!running) {
                    showMessage("取消导入");
                    dismiss();
                    return;
                }
                if (index == count - 1) {
                    showMessage("导入完成");
                    dismiss();
                } else  {
                    importFile(index + 1);
                }
            } else if (suffix.equals("dwg")) {
                DwgFile dwgFile = new DwgFile();
                // As with dxf, no progress messages are sent, and running is checked only after
                // the call returns.
                dwgFile.importToDatabase(fileNames[index]);

                if (!running) {
                    showMessage("取消导入");
                    dismiss();

                    return;
                }
                if (index == count - 1) {
                    showMessage("导入完成");
                    dismiss();
                } else {
                    importFile(index + 1);
                }
            }
        }
    }
}
