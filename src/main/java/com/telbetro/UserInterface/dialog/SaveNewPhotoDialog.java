/*
 * Full-screen dialog that names a captured photo, stamps watermark text on it, saves it as a JPEG
 * and registers it in the current project's media database. show stores the target ids, default
 * path, bitmap and watermark lines, then fills the name field. The OK button runs savePhoto, which
 * validates the name, refreshes the time, name and description watermark lines, and writes the
 * watermarked bitmap. It then adds location and description to the file's EXIF data, inserts a
 * feature or project photo row and asks the media scanner to index the file. The dialog closes
 * only when savePhoto returns true.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Algorithm.BitmapTool;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SaveNewPhotoDialog extends Dialog {


    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.gis_et_name)
    GISEditView etName;
    @BindView(R.id.gis_et_des)
    GISEditView etDes;
    /**
     * A layerId above zero makes the photo a feature photo of layerId and featureId; otherwise it
     * is a project photo.
     */
    long layerId;
    long featureId;

    /**
     * Supplies the directory and extension of the saved file. Only its base name is replaced by
     * the typed name.
     */
    private String defaultFileName = null;
    /**
     * Refilled from the caller's list on each show. savePhoto rewrites its entries in place.
     */
    private final ArrayList<String> waterMarkList = new ArrayList<>();
    private Bitmap bitmap;
    private Context context;
    /**
     * Set at the start of every savePhoto call, even one that fails validation, so getPhotoName
     * can return a rejected name.
     */
    private String photoName;

    public SaveNewPhotoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Uses the same title-less, full-screen window setup as the audio dialog, picking the tablet
     * or phone layout by MyApplication.isPad. Touches outside the dialog cannot close it.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApplication.isPad) {
            setContentView(R.layout.dia_save_new_photo);
        } else {
            setContentView(R.layout.dia_save_new_photo_m);
        }
        ButterKnife.bind(this);
        Window window = getWindow();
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
                // No extra message is shown on failure, because savePhoto shows its own and the
                // dialog stays open.
                if (savePhoto()) {
                    dismiss();
                }
            }
        });

    }

    /**
     * The checks run in this order: empty name, existing file, illegal characters. The JPEG is
     * written before the database insert, so a failed insert returns false with the file already
     * on disk.
     */
    private boolean savePhoto() {
        String photoName = etName.getText();
        this.photoName = photoName;
        if (StringTool.isEmpty(photoName)) {
            ToastUtil.getInstance()._short(context, "文件名不能为空");
            return false;
        }

        // Unlike the audio dialog, any file already at this path blocks the save, including a file
        // at the default path when the name is left unchanged.
        String fileFullName = StringTool.getFilePath(defaultFileName) + photoName + "." + StringTool.getFileSuffix(defaultFileName);
        File newFile = new File(fileFullName);
        if (newFile.exists()) {
            ToastUtil.getInstance()._short(getContext(), "文件名重复，请重命名");
            return false;
        }

        if (!StringTool.isLegelName(photoName)) {
            Toast.makeText(context, "文件名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }

        //照片描述
        String photoDesText = etDes.getText();

        //水印
        for (int k = 0; k < waterMarkList.size(); k++) {
            // Each line is matched by the word it contains (time, name or description) and
            // replaced with that label plus a fresh value. The new line keeps its label, so a
            // retry after a failure still matches. A line containing several of these words is
            // overwritten by each match in turn, and the last match wins.
            if (waterMarkList.get(k).contains("时间")) {
                waterMarkList.set(k, "时间：" + DateTool.getCurrentDateTime3());
            }
            if (waterMarkList.get(k).contains("名称")) {
                waterMarkList.set(k, "名称：" + photoName);
            }
            if (waterMarkList.get(k).contains("描述")) {
                waterMarkList.set(k, "描述：" + photoDesText);
            }
        }

        //添加水印，保存文件
        Bitmap water = addWater(bitmap);
        // Creates any missing parent directories before the stream opens the file.
        newFile.getParentFile().mkdirs();
        try {
            // 文件路径（路径+文件名）
            // 打开文件输出流
            FileOutputStream fileOutputStream = new FileOutputStream(
                    fileFullName);
            // 将位图压缩的指定文件中
            boolean compressed = water.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            // Quality is 100. A false result from compress is turned into an exception so it goes
            // through the same cleanup: the partial file is deleted and the method returns false.
            if (!compressed) {
                throw new java.io.IOException("compress failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
            newFile.delete();
            ToastUtil.getInstance()._short(context, "照片保存失败，请重试");
            return false;
        }

        long r = 0;
        // The project branch below differs only in its record type, its file_map_album_flag and
        // its insert call.
        if (layerId > 0) {//要素相片
            FeaturePhotoInfo info = new FeaturePhotoInfo();
            info.layerId = layerId;
            info.featureId = featureId;
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = photoName;
            info.file_alias = photoName;
            info.file_path = fileFullName;
            info.file_description = photoDesText;
            info.description = photoDesText;

            //GPS
            info.makeGPSInfo();

            //提取水印
            List<String> photoWaterList = info.getGPSInfo();
            photoWaterList.add("拍摄日期：" + info.create_time);
            photoWaterList.add("名称：" + photoName);
            {
                //水印按配置反向添加
                Set<Integer> photoWatermarkConfig = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
                List<String> strArray = new ArrayList<>();
                int k = 0;
                for (int t = photoWaterList.size() - 1; t >= 0; t--) {
                    if (photoWatermarkConfig.contains(k)) {
                        strArray.add(0, photoWaterList.get(t));
                    }
                    k++;
                }
            }

            //写入exif
            addExifInterface(
                    fileFullName,
                    info.latitude,
                    info.longitude,
                    info.elevation,
                    photoDesText
            );

            //保存到数据库
            r = ProjectManager.getCurrentProject().getMediaDatabase().insertFeaturePhoto(info);
        } else {//项目相片
            // Only project photos set file_map_album_flag to 1.
            ProjectPhotoInfo info = new ProjectPhotoInfo();
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = photoName;
            info.file_alias = photoName;
            info.file_path = fileFullName;
            info.file_description = photoDesText;
            info.description = photoDesText;
            info.file_map_album_flag = 1;

            //GPS
            info.makeGPSInfo();

            //提取水印
            List<String> photoWaterList = info.getGPSInfo();
            photoWaterList.add("拍摄日期：" + info.create_time);
            photoWaterList.add("名称：" + photoName);
            {
                //水印按配置反向添加
                Set<Integer> photoWatermarkConfig = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
                List<String> strArray = new ArrayList<>();
                int k = 0;
                for (int t = photoWaterList.size() - 1; t >= 0; t--) {
                    if (photoWatermarkConfig.contains(k)) {
                        strArray.add(0, photoWaterList.get(t));
                    }
                    k++;
                }
            }

            //写入exif
            addExifInterface(
                    fileFullName,
                    info.latitude,
                    info.longitude,
                    info.elevation,
                    photoDesText
            );

            //保存到数据库
            r = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(info);
        }


        // Both the scan broadcast and FileUtil.refreshFile run before the insert result is
        // checked, so the file is indexed even if the database write fails.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(fileFullName)));
        context.sendBroadcast(scanIntent);
        FileUtil.refreshFile(context, new String[]{fileFullName});

        // The success toast appears here, and a true return is what lets the OK handler close the
        // dialog.
        if (r > 0) {
            ToastUtil.getInstance()._short(context, "照片已保存");
        } else {
            ToastUtil.getInstance()._short(context, "数据库写入失败，请重试");
            return false;
        }

        return true;
    }

    /**
     * Writes EXIF data into the saved JPEG. lat, lon and alt arrive as strings and are parsed as
     * doubles. Nothing is saved unless all three parse. Any parse or write error, including a null
     * string, is swallowed, so the photo and its row are kept without EXIF data.
     */
    private void addExifInterface(String targetFile, String lat, String lon, String alt, String description) {
        //写入EXIF信息（经度、纬度、高度、描述）
        try {
            ExifInterface exifInterface = new ExifInterface(targetFile);
            exifInterface.setAltitude(Double.parseDouble(alt));
            exifInterface.setLatLong(
                    Double.parseDouble(lat),
                    Double.parseDouble(lon)
            );
            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, description);
            exifInterface.saveAttributes();
        } catch (Exception e) {
            //写入失败时忽略
        }
    }

    /**
     * Unlike the audio dialog, every input is stored before super.show(), so the dialog appears
     * with the name filled in and the description cleared.
     */
    public void show(long layerId, long featureId, String defaultFileName, Bitmap bitmap, ArrayList<String> waterMarkList) {
        this.layerId = layerId;
        this.featureId = featureId;

        this.defaultFileName = defaultFileName;
        this.bitmap = bitmap;
        // Clearing first makes each show replace the previous lines instead of adding to them.
        this.waterMarkList.clear();
        this.waterMarkList.addAll(waterMarkList);

        //显示文件名
        File file = new File(defaultFileName);
        etName.setEtText(StringTool.getFileNameNoEx(file.getName()));

        //清空描述
        etDes.clear();

        super.show();
    }

    /**
     * Returns null until savePhoto has run at least once.
     */
    public String getPhotoName() {
        return photoName;
    }


    /**
     * Reads the field list, so it must run after savePhoto has rewritten the placeholder lines.
     */
    private Bitmap addWater(Bitmap bitmap) {
        return BitmapTool.addTextWatermark1(context, bitmap, waterMarkList);
    }
}
