/*
 * Imports a shapefile into the database on a background thread, while a dialog at the bottom of
 * the screen shows the file's name and the import's progress. Callers set the file path and then
 * call show, which starts a fresh worker. The worker runs ShpFile.importToDatabase and reports
 * progress and messages back through a Handler, which updates the bar, the label and toasts on the
 * thread that created it. The cancel button clears a flag that the importer reads through
 * onImportRunning, and the worker closes the dialog when the import reports it has finished.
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

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class ShowImportVectorDialog extends Dialog {
    /**
     * Full path of the file to import; show() hands it to a new worker, so it must be set before
     * show.
     */
    private String fileName;
    /**
     * Worker for the current showing; show replaces it each time, and the cancel button reads it.
     */
    MyThread thread;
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
     * Receives the worker's messages: what 1 carries a progress int under "Progress", and what 2
     * carries text under "Message".
     */
    private Handler handler;

    public ShowImportVectorDialog(@NonNull Context context) {
        super(context);
        initView(context);

    }

    public ShowImportVectorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

    }

    protected ShowImportVectorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);

    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApplication.isPad)
            setContentView(R.layout.dia_show_down_map);
        else
            setContentView(R.layout.dia_show_down_map_m);
        ButterKnife.bind(this);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        tvTitle.setText("导入");
        tvClose.setText("取消导入");
        progressBar.setProgress(0);
        percentView.setText("0%");
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        this.setCanceledOnTouchOutside(false);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only clears the worker's running flag, which the importer reads
                // through onImportRunning. The dialog closes at once, even if the import has not
                // yet stopped.
                thread.abort();
                dismiss();
            }
        });
        // Created in initView on the thread that builds the dialog, so handleMessage runs on that
        // thread. The worker posts messages here instead of setting the widgets itself.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Progress case: the same int goes to the bar and the label; for example, 57 shows
                // "57%".
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    int progressValue = data.getInt("Progress");
                    progressBar.setProgress(progressValue);
                    percentView.setText(progressValue + "%");
                } else if (msg.what == 2) {
                    Bundle data = msg.getData();
                    String message = data.getString("Message");
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }

            }
        };

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void show() {
        super.show();
        // Every show creates a new MyThread, so each show starts a separate import of the current
        // fileName and drops the reference to any earlier worker.
        thread = new MyThread(fileName);
        // The label gets the same name, derived by StringTool from the path, that is passed to the
        // importer; nothing is written when fileName is null.
        if(nameText != null)
            if(fileName != null)
        nameText.setText(StringTool.getFileNameNoEx(StringTool.getFileName(fileName)));
        // The thread starts after super.show(), so the dialog is already showing when the import
        // begins.
        thread.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Runs one import. It reaches the dialog only through the outer handler, plus dismiss, and its
     * callbacks read the running flag.
     */
    class MyThread extends Thread {
        String fileName;
        /**
         * Starts true; abort() sets it false, and the importer reads it through onImportRunning.
         */
        boolean running = true;

        public MyThread(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Wraps the value in a Bundle under "Progress" with what = 1, matching the handler's first
         * branch.
         */
        public void updateProgress(int value) {
            Message m = new Message();
            m.what = 1;
            Bundle data = new Bundle();
            data.putInt("Progress", value);
            m.setData(data);
            handler.sendMessage(m);
        }

        public void showMessage(String message) {
            Message m = new Message();
            m.what = 2;
            Bundle data = new Bundle();
            data.putString("Message", message);
            m.setData(data);
            handler.sendMessage(m);
        }

        /**
         * Only flips the flag and sends no interrupt, so stopping depends on the importer checking
         * onImportRunning.
         */
        public void abort() {
            running = false;
        }

        public void run() {
            ShpFile shpFile = new ShpFile();
            // The importer receives the file's directory and its name as separate arguments, both
            // derived from fileName by StringTool.
            shpFile.importToDatabase(StringTool.getFilePath(fileName), StringTool.getFileNameNoEx(StringTool.getFileName(fileName)), new ShpFile.ShpFileImportListener() {
                @Override
                public void onImportStart() {

                }

                @Override
                public void onImportProgress(int value) {
                    // Passed on unchanged to the handler, which displays it with a % sign
                    // appended.
                    updateProgress(value);
                }

                @Override
                public void onImportFinished() {
                    // The same finish callback covers both outcomes; running tells a cancelled
                    // import from a completed one when choosing the toast text.
                    if (!running)
                        showMessage("取消导入");
                    else
                        showMessage("导入完成");

                    // Closes the dialog once the import reports it is done; after a cancel, the
                    // button has already dismissed it.
                    dismiss();
                }

                @Override
                public boolean onImportRunning() {
                    // The importer reads this flag; it becomes false after the cancel button is
                    // pressed.
                    return running;
                }

                @Override
                public void onImportError(String message) {
                    // Shows the error text in a toast; this callback does not dismiss the dialog
                    // itself.
                    showMessage("导入错误: " + message);
                }
            });

        }
    }

}
