/*
 * A full-screen dialog for one video file, given by path, that gives the user three choices: save,
 * delete, or continue. Save renames the file to the typed name and records it in the current
 * project's media database, as a feature video or a project video. Delete removes the file and its
 * "_thumb.jpg" thumbnail. Continue asks whether to save, then either saves or deletes, and sets
 * the flag read by goOnVideo. show must run before any button is pressed, because it sets the path
 * and ids that every handler reads.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureVideoInfo;
import com.telbetro.Struct.ProjectVideoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.view.GISEditView;

import java.io.File;

public class SaveNewVideoDialog extends Dialog {
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_name)
    GISEditView etName;
    @BindView(R.id.gis_et_des)
    GISEditView etDes;
    @BindView(R.id.lin_go_on_photo)
    LinearLayout linGoOnPhoto;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    /**
     * A value above 0 makes saveVideo write a feature video record tied to featureId; otherwise it
     * writes a project video record and featureId is not used.
     */
    long layerId;
    long featureId;
    /**
     * Current path of the video; saveVideo changes it when a rename succeeds, so later handlers
     * act on the new path.
     */
    private String fullFileName = null;
    /**
     * Reset by show and set to true only on the continue path, after this dialog is dismissed.
     */
    private boolean isGoOnVideo;

    public SaveNewVideoDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Callers read this after the dialog closes to tell the continue path apart from save or
     * delete.
     */
    public boolean goOnVideo() {
        return isGoOnVideo;
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is chosen by device type; both must contain every view id bound below, or
        // binding fails.
        setContentView(MyApplication.isPad ? R.layout.dia_save_new_video : R.layout.dia_save_new_video_m);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // An empty ColorDrawable replaces the window background, so only the layout's own drawing
        // shows across the full-screen window.
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open when saving fails, so the user can correct the name after
                // the toast.
                if (saveVideo()) {
                    SaveNewVideoDialog.this.dismiss();
                }
            }
        });
        linDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the video and its thumbnail without writing any database record.
                File file = new File(fullFileName);
                file.delete();
                file = new File(fullFileName + "_thumb.jpg");
                file.delete();
                SaveNewVideoDialog.this.dismiss();
            }
        });
        linGoOnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils utils = DialogUtils.getInstance();
                // Confirmation dialog: the sure branch saves, and the cancel branch deletes the
                // files; both branches dismiss this dialog and set the continue flag.
                utils.createTwoBtnDialog(context, "提示", "是否要保存视频？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        // The confirmation closes first, so if the save fails only this dialog
                        // stays open.
                        utils.dismiss();
                        boolean ret = saveVideo();
                        if (ret) {
                            SaveNewVideoDialog.this.dismiss();
                            isGoOnVideo = true;
                        }
                    }

                    @Override
                    public void onCancel() {
                        //视频不保存，删除视频文件
                        File file = new File(fullFileName);
                        file.delete();
                        file = new File(fullFileName + "_thumb.jpg");
                        file.delete();
                        SaveNewVideoDialog.this.dismiss();
                        isGoOnVideo = true;
                    }
                }).show();
            }
        });
    }

    /**
     * Checks the name, renames the file and its thumbnail if the name changed, then inserts a
     * database record. It returns true only when the insert returns an id above 0.
     */
    private boolean saveVideo() {
        String fileName = etName.getText();
        // Empty names and names that fail StringTool.isLegelName both stop the save before any
        // file is touched.
        if (StringTool.isEmpty(fileName)) {
            ToastUtil.getInstance()._short(getContext(), "文件名不能为空");
            return false;
        }
        if (!StringTool.isLegelName(fileName)) {
            Toast.makeText(getContext(), "文件名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }
        //保存视频
        final String outFileName = StringTool.getFilePath(fullFileName) + fileName + "." + StringTool.getFileSuffix(fullFileName);
        if (!fullFileName.equals(outFileName)) {
            // When the user leaves the name unchanged the paths are equal and this block is
            // skipped, so saving in place never trips the duplicate check.
            File myCaptureFile = new File(outFileName);
            if (myCaptureFile.exists() && !fullFileName.equals(outFileName)) {
                ToastUtil.getInstance()._short(getContext(), "文件名重复，请重命名");
                return false;
            }

            File sourceFile = new File(fullFileName);
            boolean renamed = sourceFile.renameTo(myCaptureFile);
            // The thumbnail is renamed next to the video so that it keeps the path + "_thumb.jpg"
            // pairing the delete handlers rely on.
            new File(fullFileName + "_thumb.jpg").renameTo(new File(outFileName + "_thumb.jpg"));
            if (renamed) {
                fullFileName = outFileName;
            }
        }
        String des = this.etDes.getText();
        long ret;
        // Picks the record type: a layer id above 0 means the video belongs to a feature; 0 or a
        // negative value means it belongs to the project.
        if (layerId > 0) {
            FeatureVideoInfo featureVideoInfo = new FeatureVideoInfo();
            featureVideoInfo.layerId = layerId;
            featureVideoInfo.featureId = featureId;
            featureVideoInfo.create_time = DateTool.getCurrentDateTime();
            featureVideoInfo.update_time = DateTool.getCurrentDateTime();
            featureVideoInfo.file_name = fileName;
            featureVideoInfo.file_alias = fileName;
            featureVideoInfo.file_path = outFileName;
            featureVideoInfo.file_description = des;
            featureVideoInfo.description = des;
            featureVideoInfo.makeGPSInfo();
            ret = ProjectManager.getCurrentProject().getMediaDatabase().insertFeatureVideo(featureVideoInfo);
        } else {
            ProjectVideoInfo projectVideoInfo = new ProjectVideoInfo();
            projectVideoInfo.create_time = DateTool.getCurrentDateTime();
            projectVideoInfo.update_time = DateTool.getCurrentDateTime();
            projectVideoInfo.file_name = fileName;
            projectVideoInfo.file_alias = fileName;
            projectVideoInfo.file_path = outFileName;
            projectVideoInfo.file_description = des;
            projectVideoInfo.description = des;
            projectVideoInfo.makeGPSInfo();
            ret = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectVideo(projectVideoInfo);
        }

        // Runs before the insert result is checked, so outFileName is refreshed even when the
        // insert fails.
        FileUtil.refreshFile(MyApplication.getInstance().getApplicationContext(), new String[]{outFileName});
        // The insert result counts as success only when it is above 0; 0 or a negative value shows
        // a toast and keeps the dialog open.
        if (ret > 0) {
            return true;
        } else {
            ToastUtil.getInstance()._short(getContext(), "数据库写入失败，请重试");
            return false;
        }
    }

    public void show(long layerId, long featureId, String fullFilename) {
        this.layerId = layerId;
        this.featureId = featureId;
        // Clears the flag so a value left by an earlier use of this dialog is not carried over.
        isGoOnVideo = false;
        fullFileName = fullFilename;
        File file = new File(fullFilename);
        // Prefills the name with the file name minus its extension, so pressing save at once keeps
        // the current name and skips the rename.
        etName.setEtText(StringTool.getFileNameNoEx(file.getName()));
        etDes.clear();
        super.show();
    }
}
