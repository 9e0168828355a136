/*
 * Full-screen dialog that exports one layer's table to a file, either as a shapefile or an Excel
 * sheet, and can optionally translate AML codes. show(layerName, layerId) stores the layer and
 * calls initParam, which resets the choices to shapefile without translation and asks the current
 * project for a new output path. The type and translation clicks change those same fields. The OK
 * button starts a background thread that runs the chosen exporter. The exporter's callbacks post
 * coded messages to handler, which updates or closes the progress dialog and this dialog on the
 * thread that built them.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.authority.user.User;

/**
 * The view fields below are filled when ButterKnife.bind runs in initView, so they are null before
 * that call and valid only after it.
 */
public class LayerExportDialog extends Dialog {
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;

    @BindView(R.id.rel_choose_type)
    LinearLayout relChooseType;
    @BindView(R.id.rel_save_path)
    LinearLayout relSavePath;
    @BindView(R.id.tv_save_path)
    TextView tvSavePath;
    @BindView(R.id.type_shp)
    TextView tvTypeShp;
    @BindView(R.id.type_excel)
    TextView tvTypeExcel;
    @BindView(R.id.type_yes)
    TextView tvTypeTransYes;
    @BindView(R.id.type_no)
    TextView tvTypeTransN0;

    /**
     * 1 when AML codes should be translated and 0 otherwise, passed unchanged to the exporter;
     * only clickTranslateYes sets 1, and only when the user holds the AMLEINTERPRET authority.
     */
    int isTranslate = 0; //是否翻译AML编码
    /**
     * 0 selects shapefile and 1 selects Excel; it also indexes suffix, so only these two values
     * can build a path, and the OK handler treats every value other than 1 as shapefile.
     */
    int exportType = 0; //默认SHP格式
    String layerName;
    long layerId;

    /**
     * Output path returned by the project's createNewExportFile; it is recomputed whenever the
     * type changes, so its suffix always matches the format that will be written.
     */
    String fileSavePath;

    /**
     * Indexed by exportType: 0 gives ".shp" and 1 gives ".xls".
     */
    private String[] suffix = new String[]{".shp", ".xls"};
    /**
     * Assigned only after initView returns, and read only at click time; clickTranslateYes casts
     * it to WorkActivity, so the dialog must be constructed with a WorkActivity context for that
     * click to work.
     */
    private Context mContext;

    public LayerExportDialog(Context context) {
        super(context);
        // Field initializers have already run at this point, so the null on progressDialog's
        // declaration is applied first and the dialog created in initView is the value that stays.
        initView(context);
        mContext = context;
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_export_layout_layout);
        // Must follow setContentView, because binding looks views up in the window's decor view;
        // the listeners below need imgOk and imgClose to be bound already.
        ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER | Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable with no color is transparent, so the layout's own background shows
        // instead of the default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        // It cannot be cancelled, so the user cannot hide it while the export thread is still
        // running; only handler codes 2 and 3 dismiss it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("导出进度");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress dialog means an export is still running, so this return stops
                // a second thread from starting on the same file.
                if (progressDialog.isShowing()) {
                    return;
                }
                progressDialog.show();

                // The export runs off the UI thread; every callback hands its result to handler
                // instead of touching views from here.
                new Thread() {
                    @Override
                    public void run() {
                        if (exportType == 1) {//excel
                            // Selects every row and column of the layer's table, using the table
                            // name that the current project's database manager gives for layerId.
                            String sql = "select * from " + ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName();
                            ExcelFile.exportToFile(isTranslate, layerId, fileSavePath, sql, new ExcelFile.ExcelFileExportListener() {
                                @Override
                                public void onExportStart() {

                                }

                                @Override
                                public void onExportProgress(int progress) {
                                    // Code 1 carries the exporter's progress value in arg1, and
                                    // handler passes it to setProgress.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = progress;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onExportError(String erroStr) {
                                    // Code 3 carries the error text under the "Message" key, which
                                    // handler reads back for its toast.
                                    Message message = new Message();
                                    message.what = 3;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Message", erroStr);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }

                                @Override
                                public boolean isRunning() {
                                    return false;
                                }

                                @Override
                                public void onExportFinished(boolean success) {
                                    // The success flag is not read here; every finish call posts
                                    // code 2, which closes both dialogs and shows the success
                                    // toast.
                                    handler.sendEmptyMessage(2);
                                }
                            });
                        } else {//shp
                            String sql = "select * from " + ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName();
                            // Same query as the Excel path, with the project's spatial reference
                            // passed in addition for the shapefile output.
                            ShpFile.exportToFile(isTranslate, layerId, fileSavePath, sql, ProjectManager.getCurrentProject().getSpatialReference(), new ShpFile.ShpFileExportListener() {
                                @Override
                                public void onExportStart() {

                                }

                                @Override
                                public void onExportProgress(int progress) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = progress;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onExportError(String erroStr) {
                                    Message message = new Message();
                                    message.what = 3;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Message", erroStr);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onExportFinished(boolean success) {
                                    handler.sendEmptyMessage(2);
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    ItemListPopupWindow itemListPopupWindow;

    ProgressDialog progressDialog = null;

    /**
     * Resets the form for a new export to shapefile, no translation and a fresh output path for
     * layerName; show calls it every time, so choices from an earlier showing do not carry over.
     */
    public void initParam() {
        exportType = 0;
        fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName, suffix[exportType]);
        tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
        tvTypeShp.setSelected(true);
        tvTypeExcel.setSelected(false);

        isTranslate = 0;
        tvTypeTransYes.setSelected(false);
        tvTypeTransN0.setSelected(true);
    }


    /**
     * The layer is stored before initParam runs, because initParam needs layerName to build the
     * path.
     */
    public void show(String layerName, long layerId) {
        this.layerName = layerName;
        this.layerId = layerId;
        initParam();
        super.show();
    }


    /**
     * Built during construction with the no-argument Handler, so messages run on the Looper of the
     * constructing thread, which is the UI thread when an activity builds the dialog. The codes
     * are 1 for progress, 2 for finished and 3 for failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    int progress = msg.arg1;
                    progressDialog.setProgress(progress);
                }
                break;
                case 2: {
                    progressDialog.dismiss();
                    dismiss();
                    Toast.makeText(getContext(), "导出成功", Toast.LENGTH_SHORT).show();
                }
                break;
                case 3: {
                    // On failure only the progress dialog closes; this dialog stays open so the
                    // user can change the settings and press OK again.
                    progressDialog.dismiss();

                    String errorMsg = msg.getData().getString("Message");
                    Toast.makeText(getContext(), "导出失败: "+errorMsg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };
    Thread thread;

    /**
     * Choosing shapefile also resets translation to no, while choosing Excel leaves the
     * translation choice as it is.
     */
    @OnClick(R.id.type_shp)
    public void clickShp() {
        tvTypeShp.setSelected(true);
        tvTypeExcel.setSelected(false);
        exportType = 0;
        fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName, suffix[exportType]);
        tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));

        isTranslate = 0;
        tvTypeTransYes.setSelected(false);
        tvTypeTransN0.setSelected(true);
    }

    @OnClick(R.id.type_excel)
    public void clickExcel() {
        tvTypeShp.setSelected(false);
        tvTypeExcel.setSelected(true);
        exportType = 1;
        // Recomputes the path with suffix[1], so the file name now ends in .xls.
        fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName, suffix[exportType]);
        tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
    }

    @OnClick(R.id.type_yes)
    public void clickTranslateYes() {
        // Without the AMLEINTERPRET authority the click is ignored, and the selection stays on no.
        boolean isCanUse = User.getInstance().hasAuthority((WorkActivity)mContext, "AMLEINTERPRET");
        if(!isCanUse)
            return;
        isTranslate = 1;
        tvTypeTransYes.setSelected(true);
        tvTypeTransN0.setSelected(false);
    }

    @OnClick(R.id.type_no)
    public void clickTranslateNo() {
        isTranslate = 0;
        tvTypeTransYes.setSelected(false);
        tvTypeTransN0.setSelected(true);
    }

}
