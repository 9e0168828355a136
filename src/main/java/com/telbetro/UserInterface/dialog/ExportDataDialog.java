/*
 * Collects export options and passes them to an ExportDataDialogListener. show(fileName) resets
 * the form through init and then displays the dialog. The format, coordinate-transform and range
 * choices live in chooseIndex, transIndex and the two radio buttons; tapping OK checks that a file
 * name was entered, calls the listener and dismisses. Selecting the transform needs the
 * "AMLEINTERPRET" authority, and picking the shp format forces the transform back to "no".
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.UserInterface.view.GISEditView;
import com.telbetro.authority.user.User;

public class ExportDataDialog extends Dialog {
    @BindView(R.id.type_shp)
    TextView tvTypeShp;
    @BindView(R.id.type_excel)
    TextView tvTypeExcel;
    @BindView(R.id.lin_export_type)
    LinearLayout linExportType;
    @BindView(R.id.trans_yes)
    TextView tvTransYes;
    @BindView(R.id.trans_no)
    TextView tvTransNo;
    @BindView(R.id.gis_et_name)
    GISEditView etFileName;
    @BindView(R.id.tv_save_path)
    TextView tvSavePath;
    @BindView(R.id.all_btn)
    RadioButton rbAllBtn;
    @BindView(R.id.select_btn)
    RadioButton rbSelectBtn;
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;

    ItemListPopupWindow itemListPopupWindow;

    /**
     * 0 for the shp format and 1 for Excel.
     */
    int chooseIndex = 0;
    /**
     * 1 when transform-yes is selected, otherwise 0.
     */
    int transIndex = 0;
    ExportDataDialogListener listener;
    /**
     * Assigned only by the one-argument constructor; clickTransYes casts it to WorkActivity, so
     * the transform option needs the dialog built that way from a WorkActivity.
     */
    private Context mContext;
    public ExportDataDialog(@NonNull Context context) {
        super(context);
        initView(context);
        this.mContext = context;
    }

    public ExportDataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ExportDataDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public void setExportListener(ExportDataDialogListener listener){
        this.listener=listener;
    }

    /**
     * Full-screen, centered window with a transparent background; a touch outside does not close
     * it.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_export_data);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 when the select radio is checked and 1 otherwise, so with init's default of
                // rbAllBtn it is 1.
                int exportType = rbSelectBtn.isChecked() ? 0 : 1;
                String fileName = etFileName.getText();
                String savePath = tvSavePath.getText().toString();
                // An empty name shows a toast and keeps the dialog open. setExportListener must
                // have been called before OK is tapped, since listener is called directly.
                if (fileName.isEmpty()){
                    Toast.makeText(getContext(),"请输入文件名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // transIndex goes to coorIndex, chooseIndex to exportIndex and exportType to
                // rangIndex.
                listener.exportData(transIndex,chooseIndex,exportType,fileName,savePath);
                dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Resets every choice on each show: shp format, transform off, range all, the current
     * project's statistics folder as save path, and the given name plus a fixed suffix.
     */
    private void init(String fileName){
        tvTypeShp.setSelected(true);
        tvTypeExcel.setSelected(false);
        chooseIndex = 0;
        etFileName.setEtText(fileName+"_查询统计");
        tvSavePath.setText(ProjectManager.getCurrentProject().getStatisticsFilesPath());
        rbAllBtn.setChecked(true);
        tvTransYes.setSelected(false);
        tvTransNo.setSelected(true);
        transIndex = 0;
    }

    /**
     * Use this overload rather than plain show(), since only it runs init to fill the name and
     * path.
     */
    public void show(String fileName){
        init(fileName);
        super.show();
    }

    /**
     * Also forces the transform to "no": after Excel with transform yes, tapping shp leaves
     * transIndex 0; clickExcel keeps the current transform choice.
     */
    @OnClick(R.id.type_shp)
    public void clickShp(){
        tvTypeShp.setSelected(true);
        tvTypeExcel.setSelected(false);
        chooseIndex = 0;
        tvTransYes.setSelected(false);
        tvTransNo.setSelected(true);
        transIndex = 0;
    }

    @OnClick(R.id.type_excel)
    public void clickExcel(){
        tvTypeShp.setSelected(false);
        tvTypeExcel.setSelected(true);
        chooseIndex = 1;
    }

    @OnClick(R.id.trans_yes)
    public void clickTransYes(){
        // Without the authority the method returns early, so transIndex and the selection stay
        // unchanged.
        if (!User.getInstance().hasAuthority((WorkActivity)mContext,"AMLEINTERPRET")){
            return;
        }
        tvTransYes.setSelected(true);
        tvTransNo.setSelected(false);
        transIndex = 1;
    }

    @OnClick(R.id.trans_no)
    public void clickTransNo(){
        tvTransYes.setSelected(false);
        tvTransNo.setSelected(true);
        transIndex = 0;
    }

    public interface ExportDataDialogListener{
        void exportData(int coorIndex,int exportIndex,int rangIndex,String fileName,String savePath);
    }


}
