/*
 * Shows a full-screen dialog that names and describes a newly taken photo, renames the file if the
 * name was edited, writes its position into the image's EXIF data and records it in the current
 * project's media database. Callers open it through show(layerId, featureId, path), which sets the
 * state and fills the name box. The OK button and the continue button both run savePhoto and close
 * the dialog only if it succeeds. After dismissal, goOnPhoto tells the caller which button closed
 * it.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.view.GISEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OldSaveNewPhotoDialog extends Dialog{
    /**
     * Set by show; a value above zero makes savePhoto store a feature photo, zero or less a
     * project-level photo.
     */
    long layerId;
    long featureId;
    private Context context;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_name)
    GISEditView etName;
    @BindView(R.id.gis_et_des)
    GISEditView etDes;
    @BindView(R.id.lin_go_on_photo)
    LinearLayout linGoOnPhoto;
    /**
     * Becomes true only after the continue button saves successfully; show resets it so an earlier
     * session's answer does not carry over.
     */
    private boolean isGoOnPhoto = false;
    /**
     * Current on-disk path of the photo. It stays null until show runs, and savePhoto dereferences
     * it, so the dialog must be opened through show(long, long, String).
     */
    private String fullFileName = null;

    public OldSaveNewPhotoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Read after dismissal: true means the user asked to take another photo.
     */
    public boolean goOnPhoto(){
        return isGoOnPhoto;
    }
    private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去标题
        setContentView(MyApplication.isPad ? R.layout.dia_save_new_photo : R.layout.dia_save_new_photo_m); //去该Dialog对应的布局
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fills the screen with no padding and a transparent ColorDrawable in place of the default
        // dialog frame; tapping outside does not cancel.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        // A failed save leaves the dialog open with a toast, so the user can correct the name and
        // try again.
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(savePhoto()) {
                    dismiss();
                }
            }
        });

        linGoOnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(savePhoto()){
                    isGoOnPhoto = true;
                    dismiss();
                }
            }
        });
    }

    /**
     * Validates the name, renames the file, builds the record, tags the EXIF, inserts the record
     * and asks the media scanner to index the file. Returns true only when the insert returns a
     * positive id; each failure shows a toast and returns false.
     */
    private boolean savePhoto(){
        String name = etName.getText();

        // 先是各个判断
        if(StringTool.isEmpty(name)){
            ToastUtil.getInstance()._short(context, "文件名不能为空");
            return false;
        }

        if(!StringTool.isLegelName(name)){
            Toast.makeText(context, "文件名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }

        // 先给重命名了
        String newFilePath = StringTool.getFilePath(fullFileName) + name + "." + StringTool.getFileSuffix(fullFileName);
        // The new path keeps the old directory and suffix and changes only the base name. If it
        // equals the current path the file is left alone; if another file already has that name,
        // the save stops before anything is written.
        if(!fullFileName.equals(newFilePath)){
            // 文件名发生改变才会进行重命名
            File newFile = new File(newFilePath);

            if(newFile.exists() && !fullFileName.equals(newFilePath)){
                ToastUtil.getInstance()._short(getContext(), "文件名重复，请重命名");
                return false;
            }

            File oldFile = new File(fullFileName);
            // fullFileName moves to the new path only when the rename succeeds, so a retry after a
            // failed insert sees an unchanged name and skips the rename.
            if(oldFile.renameTo(newFile)){
                fullFileName = newFilePath;
            }
        }

        long ret;
        String description = etDes.getText();
        // The two branches differ only in the record type, the layer and feature ids and the
        // insert call.
        if(layerId > 0){
            FeaturePhotoInfo info = new FeaturePhotoInfo();
            info.layerId = layerId;
            info.featureId = featureId;
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = name;
            info.file_alias = name;
            info.file_path = newFilePath;
            info.file_description = description;
            info.description = description;

            // makeGPSInfo fills latitude, longitude and elevation on the record; these strings
            // feed both the text lines and the EXIF write.
            info.makeGPSInfo();

            List<String> tmp = info.getGPSInfo();
            tmp.add("拍摄日期：" + info.create_time);
            tmp.add("名称：" + name);

            // 得到水印配置，根据配置生成水印信息
            Set<Integer> set = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
            List<String> result = new ArrayList<>();
            // Walks the lines from last to first while j counts up from zero, so config index 0
            // means the name line and 1 the date line. Prepending keeps the chosen lines in their
            // original order: with four lines and config {0, 1}, result is [date, name].
            for(int i = tmp.size() - 1, j = 0; i >= 0; i--, j++){
                if(set.contains(j)) {
                    result.add(0, tmp.get(i));
                }
            }

            // 将exif数据写入到文件中
            addExifInterface(newFilePath, info.latitude, info.longitude, info.elevation);

            ret = ProjectManager.getCurrentProject().getMediaDatabase().insertFeaturePhoto(info);
        } else {
            ProjectPhotoInfo info = new ProjectPhotoInfo();
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = name;
            info.file_alias = name;
            info.file_path = newFilePath;
            info.file_description = description;
            info.description = description;

            info.makeGPSInfo();

            List<String> tmp = info.getGPSInfo();
            tmp.add("拍摄日期：" + info.create_time);
            tmp.add("名称：" + name);

            // 得到水印配置，根据配置生成水印信息
            Set<Integer> set = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
            List<String> result = new ArrayList<>();
            for(int i = tmp.size() - 1, j = 0; i >= 0; i--, j++){
                if(set.contains(j)) {
                    result.add(0, tmp.get(i));
                }
            }

            // 将exif数据写入到文件中
            addExifInterface(newFilePath, info.latitude, info.longitude, info.elevation);

            ret = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(info);
        }

        // 通知刷新
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request goes out whether or not the insert worked, since the file is already
        // renamed and tagged on disk.
        scanIntent.setData(Uri.fromFile(new File(newFilePath)));
        context.sendBroadcast(scanIntent);
        FileUtil.refreshFile(context, new String[]{newFilePath});

        if(ret > 0) {
            return true;
        } else {
            ToastUtil.getInstance()._short(context, "数据库写入失败，请重试");
            return false;
        }
    }

    /**
     * Any exception, such as a null or non-numeric value or an unreadable file, is swallowed, so a
     * missing position never blocks saving the photo.
     */
    private void addExifInterface(String filePath, String latitude, String longitude, String elevation){
        // 把坐标信息写入到图片文件当中
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);

            exifInterface.setAltitude(Double.parseDouble(elevation));

            exifInterface.setLatLong(Double.parseDouble(latitude), Double.parseDouble(longitude));

            exifInterface.saveAttributes();
        } catch (Exception ignore) {
        }
    }

    // 图层id，要素id，以及初始化文件的存放的地址
    public void show(long layerId, long featureId, String fullFileName){
        // Per-session state is reset first, because the same instance is shown again for each new
        // photo.
        this.layerId = layerId;
        this.featureId = featureId;
        isGoOnPhoto = false;
        this.fullFileName = fullFileName;

        File file = new File(fullFileName);
        // Fills the name box with the file name without its extension and clears the description.
        etName.setEtText(StringTool.getFileNameNoEx(file.getName()));

        etDes.clear();

        super.show();
    }
}
