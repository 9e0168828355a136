/*
 * Bottom-anchored dialog that collects the fields for a new project: name, user, coordinate
 * system, creation time and an optional cover picture. ButterKnife binds the views in initView,
 * and show() resets every field through updateData before each display. The cover is chosen by
 * starting the gallery from the hosting Activity with request code CROP_PHOTO, and that Activity
 * must hand the picked image back through updatePicture. The OK button has no handler of its own;
 * the caller supplies one with setButtonListener. getResult builds the ProjectInfo from the views,
 * while the scaled or default cover it prepares is read separately through getBitmap.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telbetro.Algorithm.BitmapTool;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.Date;

public class AddProjectDialog extends Dialog {
    /**
     * Request code for the gallery pick. The result goes to the hosting Activity's
     * onActivityResult, not to this dialog, so that Activity must watch for this value.
     */
    public static final int CROP_PHOTO = 100;
    @BindView(R.id.btn_close)
    RelativeLayout btnClose;
    @BindView(R.id.btn_ok)
    RelativeLayout btnOk;
    @BindView(R.id.btn_upload)
    ImageButton btnUpload;
    @BindView(R.id.et_project_name)
    EditText etProjectName;
    @BindView(R.id.et_project_user)
    EditText etProjectUser;
    @BindView(R.id.tv_projection)
    TextView tvProjection;
    @BindView(R.id.tv_project_create_time)
    TextView tvProjectCreateTime;
    TimePickerView pvTime;
    /**
     * Internal value of the chosen coordinate system, kept apart from the title shown in
     * tvProjection. It is empty until a choice is made.
     */
    private String projection = "";
    /**
     * Cover picture; null means none was chosen. In that case getResult substitutes the default
     * cover resource.
     */
    private Bitmap bitmap = null;


    /**
     * Replaces the OK button's listener. The dialog sets no OK behaviour itself, so this listener
     * must do any validation and dismissing.
     */
    public void setButtonListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }
    Context context;
    public AddProjectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    private void openGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, CROP_PHOTO); // 打开相册
    }
    private void initView(Context context) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tablets use a separate layout. Both layouts must contain every view that ButterKnife
        // binds, or binding fails.
        int layoutId = MyApplication.isPad ?R.layout.dialog_add_project : R.layout.dialog_add_project_m;
        setContentView(layoutId);
        ButterKnife.bind(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Runs after ButterKnife.bind so the views it touches already exist.
        updateData();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        // An empty ColorDrawable is transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        // Taps outside are ignored. btnClose closes the dialog with cancel(), so any cancel
        // listener also runs.
        setCanceledOnTouchOutside(false);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery(context);
            }
        });

        tvProjection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking an item sets both the displayed title and the hidden projection value.
                // checkParam only inspects the title text, so the two must stay paired.
                ChooseProjectionDialog chooseProjectionDialog = new ChooseProjectionDialog(context, new ChooseProjectionDialog.ChooseProjectionDialogListener() {
                    @Override
                    public void chooseItem(ChooseProjectionDialog.TreeItem item) {
                        tvProjection.setText(item.title);
                        tvProjection.setTextColor(Color.BLACK);
                        projection = item.value;
                    }
                });
                chooseProjectionDialog.show();
            }
        });
        
        // Built once per dialog and reused each time the time row is clicked.
        initTimePicker();
    }

    /**
     * Restores a blank form: default upload icon, current date and time, empty name and
     * projection, and a fixed default user label. Because show() calls this, reopening the dialog
     * discards anything entered before.
     */
    private void updateData(){
        bitmap = null;
        btnUpload.setImageResource(R.mipmap.icon_upload_project_img);
        tvProjectCreateTime.setText(DateTool.getCurrentDateTime());
        etProjectName.setText("");
        etProjectUser.setText("管理员");
        tvProjection.setText("");
        projection = "";
    }

    /**
     * Shows a long toast and returns false on the first rule that fails, checked in this order:
     * empty name, a name StringTool.isLegelName rejects, then no coordinate system shown. The name
     * is not trimmed, so a lone space passes the empty check and is left to isLegelName.
     */
    public boolean checkParam(Context context) {
        String title_ = etProjectName.getText().toString();
        if(title_.isEmpty()){
            Toast.makeText(context, "请输入工程名称", Toast.LENGTH_LONG).show();
            return false;
        }
        if(!StringTool.isLegelName(title_)){
            Toast.makeText(context, "工程名只能由中文、英文、数字、_、-、(、)组成", Toast.LENGTH_LONG).show();
            return false;
        }
        // Checks the displayed projection title, not the projection field.
        if(tvProjection.getText().toString().isEmpty()){
            Toast.makeText(context, "请选择坐标系统", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Copies each ProjectInfo field straight from the views. datetime is the displayed text,
     * produced by either DateTool.getCurrentDateTime or StringTool.dateToString.
     */
    public ProjectInfo getResult(){
        ProjectInfo project = ProjectInfo.create();
        project.title = etProjectName.getText().toString();
        project.user = etProjectUser.getText().toString();
        project.proj_name = tvProjection.getText().toString();
        project.projection = projection;
        project.datetime = tvProjectCreateTime.getText().toString();

        // The cover is resized to 320 by 270 and then stored back into the bitmap field. If
        // zoomImg returns null, the default cover is decoded instead. The image is not put into
        // ProjectInfo; read it with getBitmap after this call.
        bitmap = BitmapTool.zoomImg(bitmap, 320,270);
        if(bitmap == null){
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.project_default_cover);
        }
        return project;
    }

    private void doSave(){
        dismiss();
    }

    /**
     * Every display starts from the reset form.
     */
    @Override
    public void show() {
        updateData();
        super.show();
    }

    /**
     * Stores the picked image and previews it on the upload button.
     */
    public void updatePicture(Bitmap bitmap_) {
        bitmap = bitmap_;
        btnUpload.setImageBitmap(bitmap);
    }

    /**
     * Before getResult this is the raw picked image or null; after it, the scaled image or the
     * default cover.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Reached through the generated binding class's debounced listener. pvTime is built in
     * initView, so it is normally non-null here.
     */
    @OnClick(R.id.create_time_layout)
    public void onCreateTimeClick(){
        if (this.pvTime != null) {
            this.pvTime.show();
        }
    }

    /**
     * The picker shows all six columns, year through second, and runs as its own dialog. The
     * chosen date is formatted by StringTool.dateToString into tvProjectCreateTime, which
     * getResult later copies.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvProjectCreateTime.setText(StringTool.dateToString(date));
            }
        })
            .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
            .isDialog(true)
            .build();

        // getDialog returns a dialog only because isDialog(true) was set. The picker container is
        // stretched full width at the bottom, and its window gets a slide animation and a 30% dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

}
