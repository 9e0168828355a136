/*
 * Full-screen dialog that names a recorded audio file and registers it in the current project's
 * media database. The caller opens it with show(layerId, featureId, path), which records the
 * target and puts the file's base name in the name field. saveAudio validates the name, renames
 * the file if the name changed, inserts a feature or project audio row and refreshes the file for
 * media scanning. The OK button saves and closes, the delete row removes the file, and the
 * continue row asks whether to save first. goOnAudio reports whether that continue path was taken.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureAudioInfo;
import com.telbetro.Struct.ProjectAudioInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.view.GISEditView;

import java.io.File;

public class SaveNewAudioDialog extends Dialog {


    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_name)
    GISEditView etName;
    @BindView(R.id.lin_go_on_photo)
    LinearLayout linGoOnPhoto;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    /**
     * Set only by show. A value of zero or less means the audio belongs to the project rather than
     * to a feature.
     */
    long layerId;
    long featureId;
    /**
     * Becomes true only on the continue row's paths and is reset by each call to show.
     */
    private boolean isGoOnAudio = false;
    /**
     * Path of the recording on disk. It stays null until show is called, and every button handler
     * reads it.
     */
    private String fullFileName = null;

    public SaveNewAudioDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public SaveNewAudioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SaveNewAudioDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Every constructor ends here, so the layout and bindings exist before show.
     * MyApplication.isPad picks the tablet or phone layout, and both layouts must contain all four
     * bound ids.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApplication.isPad) {
            setContentView(R.layout.dia_save_new_audio);
        } else {
            setContentView(R.layout.dia_save_new_audio_m);
        }
        ButterKnife.bind(this);
        Window window = getWindow();
        // The window fills the screen with no decor padding and an empty ColorDrawable background,
        // so the layout draws the whole dialog.
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = FrameLayout.LayoutParams.MATCH_PARENT;
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure the dialog stays open so the name can be corrected. saveAudio has
                // already shown its specific message, and this toast adds a general save-failed
                // one.
                if (saveAudio()) {
                    dismiss();
                } else {
                    Toast.makeText(context, "保存文件失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the recording without touching the database and closes. goOnAudio stays
                // false on this path.
                File file = new File(fullFileName);
                file.delete();
                dismiss();
            }
        });

        linGoOnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogUtils dialogUtils = DialogUtils.getInstance();
                // Confirm saves just like the OK button, and cancel deletes the file. Either
                // choice closes this dialog and sets goOnAudio true, except when saving fails:
                // then the dialog stays open and the flag stays false.
                dialogUtils.createTwoBtnDialog(context, "提示", "是否要保存音频？", "确定", "取消",
                        new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                dialogUtils.dismiss();
                                if (saveAudio()) {
                                    SaveNewAudioDialog.this.dismiss();
                                    isGoOnAudio = true;
                                } else {
                                    Toast.makeText(context, "保存文件失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {
                                File file = new File(fullFileName);
                                file.delete();
                                SaveNewAudioDialog.this.dismiss();
                                isGoOnAudio = true;
                            }
                        })
                        .show();
            }
        });



    }

    /**
     * True only after the continue row led to a save or a delete since the last show.
     */
    public boolean goOnAudio() {
        return isGoOnAudio;
    }

    /**
     * Returns false, after showing a message, for an empty name, disallowed characters, a clash
     * with an existing file, or a failed database insert. A rename done before a failed insert is
     * not undone.
     */
    public boolean saveAudio() {
        boolean result = true;

        String photoName = etName.getText();
        if (StringTool.isEmpty(photoName)) {
            ToastUtil.getInstance()._short(getContext(), "文件名不能为空");
            return false;
        }

        if (!StringTool.isLegelName(photoName)) {
            Toast.makeText(getContext(), "文件名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }

        //如果文件名改变，则重命名文件
        String fileFullName = StringTool.getFilePath(fullFileName) + photoName + "." + StringTool.getFileSuffix(fullFileName);
        // The new path is the current directory part plus the typed name plus a dot plus the
        // current extension, so only the base name changes. An unchanged name skips the rename
        // entirely.
        if (!fullFileName.equals(fileFullName)) {
            File newFile = new File(fileFullName);
            // An existing file with the new name blocks the save instead of being overwritten.
            if (newFile.exists()) {
                if (!fullFileName.equals(fileFullName)) {
                    ToastUtil.getInstance()._short(getContext(), "文件名重复，请重命名");
                    return false;
                }
            } else {
                File file = new File(fullFileName);
                // From here on the renamed path is the one stored in the record.
                file.renameTo(newFile);
            }
        }

        long r = 0;
        // A positive layerId makes a feature audio record tied to layerId and featureId; otherwise
        // a project-level record is made. In both cases makeGPSInfo fills the location fields
        // before the insert.
        if (layerId > 0) {//要素音频
            FeatureAudioInfo info = new FeatureAudioInfo();
            info.layerId = layerId;
            info.featureId = featureId;
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = photoName;
            info.file_alias = photoName;
            info.file_path = fileFullName;
            info.file_description = "";
            info.description = "";

            //GPS
            info.makeGPSInfo();

            //保存到数据库
            r = ProjectManager.getCurrentProject().getMediaDatabase().insertFeatureAudio(info);
        } else {//项目音频
            ProjectAudioInfo info = new ProjectAudioInfo();
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = photoName;
            info.file_alias = photoName;
            info.file_path = fileFullName;
            info.file_description = "";
            info.description = "";

            //GPS
            info.makeGPSInfo();

            //保存到数据库
            r = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectAudio(info);
        }

        // Runs before the insert result is checked, so the file is refreshed whether or not the
        // database write succeeded.
        FileUtil.refreshFile(MyApplication.getInstance().getApplicationContext(), new String[]{fileFullName});

        // The insert must return a positive value to count as success. Zero or a negative value
        // shows a database-write error.
        if (r > 0) {
            result = true;
        } else {
            ToastUtil.getInstance()._short(getContext(), "数据库写入失败，请重试");
            result = false;
        }


        return result;
    }


    /**
     * The fields are assigned after super.show(). The button handlers read them only on later
     * clicks.
     */
    public void show(long layerId, long featureId, String fullFileName) {
        super.show();
        this.layerId = layerId;
        this.featureId = featureId;


        isGoOnAudio = false;
        this.fullFileName = fullFileName;

        //显示文件名
        File file = new File(fullFileName);
        // Fills the name field with the file name minus its extension. saveAudio compares the
        // rebuilt path against the stored one to decide whether to rename.
        etName.setEtText(StringTool.getFileNameNoEx(file.getName()));
    }

}
