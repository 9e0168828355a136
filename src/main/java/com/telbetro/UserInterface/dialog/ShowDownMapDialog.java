/*
 * Shows a bottom-anchored dialog that downloads map tiles for a set of levels over a rectangle,
 * shows the progress, and registers the result as a basemap of the current project. show() builds
 * the tile address, takes a save path from the current project and starts a TileDownload task. The
 * task's listener posts messages to mHandler, which updates the progress views. When the download
 * finishes, the handler stores the basemap and adds it to the map's layers. When it is cancelled,
 * the handler deletes the saved file. Closing goes through the overridden dismiss(), which asks
 * for confirmation first.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.OnlineMap;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.Struct.RectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.torravex.download.TileDownload;
import com.torravex.download.TileDownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShowDownMapDialog extends Dialog {
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    /**
     * Stays null until show() creates a task, so closing before any download only closes the
     * dialog.
     */
    TileDownload tileDownload = null;
    /**
     * name, mapType and savePath are set by show(); savePath is read again by mHandler when the
     * download finishes or is cancelled.
     */
    String name;
    int mapType;
    String savePath;
    /**
     * Message codes sent from the download listener and handled in mHandler.
     */
    private static final int DOWNLOAD_DATA = 1;
    private static final int DOWNLOAD_FINISHED = 2;
    private static final int DOWNLOAD_CANCEL = 3;

    public ShowDownMapDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowDownMapDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }


    protected ShowDownMapDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);

    }

    /**
     * Shared by all three constructors: picks the tablet or phone layout, binds the views, and
     * sets up the full-width bottom window with no outside-touch cancel.
     */
    private void initView(Context context) {
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(MyApplication.isPad){
            setContentView(R.layout.dia_show_down_map);
        }else{
            setContentView(R.layout.dia_show_down_map_m);

        }
        // Must run after setContentView, because binding looks views up in the window's content;
        // the view fields stay null until then.
        ButterKnife.bind(this);
        progressBar.setProgress(0);
        tvPercent.setText("0%");
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // With zero decor padding and MATCH_PARENT width, the dialog spans the whole screen width
        // at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        Drawable drawable = new ColorDrawable();
        window.setBackgroundDrawable(drawable);
        setCanceledOnTouchOutside(false);
        // show() sets the passed name here again, because the constructors run before any name is
        // given.
        nameText.setText(name);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        });

    }

    /**
     * Each call resets the progress to 0% and creates a new task that replaces tileDownload, so
     * the dialog can be reused.
     */
    public void show(String name, int mapType, Set<Integer> levelSet, RectInfo rectInfo) {
        this.name = name;
        this.mapType = mapType;
        nameText.setText(name);
        progressBar.setProgress(0);
        tvPercent.setText("0%");
        // The telbetro.server setting replaces every tile source with that server's tiles.
        String mapAddress = System.getProperty("telbetro.server") == null ? OnlineMap.getMapAddress(mapType)
                : System.getProperty("telbetro.server") + "tile/{level}/{col}/{row}.png";
        // The file name and suffix of this path later become the basemap's name and type.
        savePath = ProjectManager.getCurrentProject().createNewMapName(name);
        Map<String, String> headerMap = new HashMap<>();
        // Only requests to this address get an explicit Host header; every other source is sent an
        // empty header map.
        if (mapAddress.contains("203.208.39.243")) {
            headerMap.put("Host", "mt0.google.cn");
        }
        tileDownload = TileDownload.createTask(mapAddress,
                savePath,
                headerMap,
                levelSet,
                rectInfo.toList(),
                new TileDownloadListener() {
                    @Override
                    public void progress(long current, long size) {
                        // The listener only posts messages; all view updates happen in mHandler.
                        Message message = new Message();
                        message.what = DOWNLOAD_DATA;
                        // The multiplication is done in long before dividing, so it does not
                        // overflow int. For example, current 37 and size 250 give 3700 / 250 = 14.
                        message.arg1 = (int) (current * 100 / size);
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void finished() {
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISHED);
                    }

                    @Override
                    public void cancel() {
                        mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
                    }
                });
        super.show();
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_DATA:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    tvPercent.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISHED:
                    // The basemap's name, type and path all come from savePath, split by
                    // StringTool.
                    String fileName = StringTool.getFileName(savePath);
                    BasemapInfo basemapInfo = new BasemapInfo();
                    basemapInfo.name = StringTool.getFileNameNoEx(fileName);
                    basemapInfo.type = StringTool.getFileSuffix(fileName).toLowerCase();
                    basemapInfo.path = savePath;
                    long index = ProjectManager.getCurrentProject().getConfigDatabase().insertBasemap(basemapInfo);
                    // An insert id above zero counts as success, and only then is the basemap
                    // added to the map's layer control.
                    if (index>0){
                        MapControl.getInstance().getLayerControl().addBasemap(basemapInfo);
                        Toast.makeText(getContext(), "导入成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), "导入失败", Toast.LENGTH_SHORT).show();
                    }
                    // Calls Dialog.dismiss directly, which closes the dialog without this class's
                    // confirmation prompt.
                    ShowDownMapDialog.super.dismiss();
                    break;
                case DOWNLOAD_CANCEL:
                    Toast.makeText(getContext(), "已取消下载", Toast.LENGTH_SHORT).show();
                    try {
                        // Any exception from deleting the file is ignored; this branch does not
                        // close the dialog.
                        new File(savePath).delete();
                    }catch (Exception e){}
                    break;
            }
        }
    };


    @Override
    public void dismiss() {
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createTwoBtnDialog(getContext(),
                "提示",
                "是否要删除？",
                "确定",
                "取消",
                new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        dialogUtils.dismiss();
                        if (tileDownload != null) {
                            tileDownload.cancel();
                        }
                        ShowDownMapDialog.super.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();

    }
}
