/*
 * Shows a full-screen dialog that saves a bitmap given to show(Bitmap) as a named JPEG photo of
 * the current project. show stores the bitmap and fills in a default name. The confirm button
 * checks the name and calls savePhoto, which builds a ProjectPhotoInfo record, stamps the chosen
 * text lines onto the bitmap, writes the file into the project's photo folder and inserts the
 * record into the project media database. The dialog closes itself only when both the write and
 * the insert succeed.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.GISEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ToolsSaveNewScreenshotsDialog extends Dialog {
    @BindView(R.id.gis_et_name)
    GISEditView etName;
    @BindView(R.id.gis_et_des)
    GISEditView etDes;
    @BindView(R.id.lin_go_on_photo)
    LinearLayout linGoOnPhoto;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    /**
     * Set by show(Bitmap) and replaced by the result of addTextWatermark in savePhoto, so
     * show(Bitmap) must come before any save.
     */
    Bitmap bitmap=null;
    public ToolsSaveNewScreenshotsDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ToolsSaveNewScreenshotsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ToolsSaveNewScreenshotsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(final Context context) {
        // Window features must be requested before setContentView, or the window rejects the
        // change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isPad = MyApplication.isPad;
        setContentView(isPad ? R.layout.dia_tools_save_new_screenshots : R.layout.dia_tools_save_new_screenshots_m);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a name of only spaces counts as empty and the save
                // is refused with a toast.
                String name=etName.getText().trim();
                if (name==null||name.isEmpty()){
                    Toast.makeText(getContext(), "请输入截图名称", Toast.LENGTH_SHORT).show();
                }else {
                    String description=etDes.getText().trim();
                    savePhoto(name,description);
                }
            }
        });
        linDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        linGoOnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the multimedia screen without dismissing this dialog.
                Intent intent = new Intent(context, MultiMediaActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 截图保存到工程照片文件夹
     */
    public void savePhoto(String file_name, String file_description){
        // The path is the project photo folder, a slash, the name and ".jpg"; e.g. folder photos
        // and name shot1 give photos/shot1.jpg. A null folder leaves the path null.
        String picFileName= ProjectManager.getCurrentProject().getProjectPhotoPath();
        if (picFileName!=null){
            picFileName=picFileName+"/"+file_name+".jpg";
        }
        ProjectPhotoInfo projectPhotoInfo=new ProjectPhotoInfo();
        projectPhotoInfo.create_time= DateTool.getCurrentDateTime();
        projectPhotoInfo.update_time=DateTool.getCurrentDateTime();
        projectPhotoInfo.file_name=file_name;
        projectPhotoInfo.file_alias=file_name;
        projectPhotoInfo.file_path=picFileName;
        projectPhotoInfo.file_description=file_description;
        projectPhotoInfo.description=file_description;

        //水印数据
        projectPhotoInfo.makeGPSInfo();
        // The watermark candidates are the lines from makeGPSInfo, followed by a date line and
        // then a name line appended at the end.
        List<String> gpsInfo = projectPhotoInfo.getGPSInfo();
        gpsInfo.add("拍摄日期：" + projectPhotoInfo.create_time);
        gpsInfo.add("名称：" + file_name);

        ArrayList<String> watermarks = new ArrayList<>();
        Set<Integer> photoWatermarkConfig = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();

        // index walks from the last line back to the first while i counts up from 0, so config
        // numbers count from the end: 0 is the name line and 1 is the date line, whatever the GPS
        // line count. Inserting at position 0 keeps the original order; e.g. lines [a,b,date,name]
        // with config {0,2} give [b,name].
        for (int index = gpsInfo.size() - 1, i = 0; index >= 0; index--, i++) {
            if (photoWatermarkConfig.contains(i)) {
                watermarks.add(0, gpsInfo.get(index));
            }
        }

        //照片添加水印
        bitmap = BitmapTool.addTextWatermark(getContext(), bitmap, watermarks);
        //保存照片
        boolean isSaveSuccessful = BitmapTool.saveBitmap(bitmap, picFileName);
        if (!isSaveSuccessful){
            Toast.makeText(getContext(),"文件创建失败",Toast.LENGTH_SHORT).show();
        }else {
            //把照片信息写到数据库中
            if (ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(projectPhotoInfo)>0){
                Toast.makeText(getContext(),"截图保存成功",Toast.LENGTH_SHORT).show();
                dismiss();
            }else {
                Toast.makeText(getContext(),picFileName+"截图写入失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Each show stores the new bitmap, resets the name to a default built from the current time
     * and clears the description before the dialog appears.
     */
    public void show(Bitmap bmp){
        bitmap=bmp;
        etName.setEtText("屏幕截图_"+DateTool.getCurrentDateTime2());
        etDes.setEtText("");
        super.show();
    }
}
