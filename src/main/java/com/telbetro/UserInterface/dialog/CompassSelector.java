/*
 * A bottom-anchored dialog that lets the user pick one of twelve compass tiles, highlights the
 * chosen tile and saves its number (1 to 12) under the "compass" preference key. initView builds
 * the window, reads the saved number and highlights that tile, then gives every tile a click
 * listener that routes into saveTo. saveTo depends on changeTo reading the currentIndex field
 * before it is overwritten, because that is how the previous tile gets cleared. The close button
 * is wired separately, through the ButterKnife binding, to clickClose.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.Date;

public class CompassSelector extends Dialog {
    /**
     * Request code passed to startActivityForResult by openGallery, so the hosting Activity can
     * recognise the gallery result in onActivityResult.
     */
    public static final int CROP_PHOTO = 100;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8,
            imageView9, imageView10, imageView11, imageView12;
    /**
     * Number of the tile that is currently highlighted (1 to 12), read from preferences at start
     * and updated by saveTo; changeTo uses it to find which tile to clear.
     */
    private int currentIndex;
    SharedPreferencesUtil userInfo;
    TimePickerView pvTime;
    Context context;

    /**
     * The context is stored before initView runs because initView, saveTo and initTimePicker all
     * use the field.
     */
    public CompassSelector(@NonNull Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    /**
     * Starts a system pick-image activity whose result goes to the hosting Activity, not to this
     * dialog, so context must be an Activity or the cast throws ClassCastException.
     */
    private void openGallery(Context context) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        ((Activity)context).startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * Order matters: the window feature has to be requested before setContentView, and views must
     * exist before ButterKnife.bind and findViewById run.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 如果是平板
        boolean isPad = MyApplication.isPad;

        setContentView(R.layout.compass_selector);
        // Connects btn_close to clickClose through CompassSelector_ViewBinding, which looks up the
        // button in the decor view.
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView()
                .setPadding(0, 0, 0, 0);
        // A ColorDrawable created with no color is transparent, so the default dialog frame and
        // background are removed.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(true);

        userInfo=SharedPreferencesUtil.getInstance(context);
        // If the stored value is not in the range 1 to 12, changeTo matches no case and no tile is
        // highlighted until the user taps one.
        currentIndex=userInfo.getIntSP("compass");

        imageView1=findViewById(R.id.compass1);
        imageView2=findViewById(R.id.compass2);
        imageView3=findViewById(R.id.compass3);
        imageView4=findViewById(R.id.compass4);
        imageView5=findViewById(R.id.compass5);
        imageView6=findViewById(R.id.compass6);
        imageView7=findViewById(R.id.compass7);
        imageView8=findViewById(R.id.compass8);
        imageView9=findViewById(R.id.compass9);
        imageView10=findViewById(R.id.compass10);
        imageView11=findViewById(R.id.compass11);
        imageView12=findViewById(R.id.compass12);
        // At this point the field and the argument hold the same number, so changeTo clears and
        // then highlights the same tile, leaving the saved tile marked.
        changeTo(currentIndex);

        // Each tile passes its own fixed number to saveTo; tile N always maps to value N.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(1);
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(2);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(3);
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(4);
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(5);
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(6);
            }
        });

        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(7);
            }
        });

        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(8);
            }
        });

        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(9);
            }
        });

        imageView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(10);
            }
        });

        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(11);
            }
        });

        imageView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTo(12);
            }
        });

        // Builds the date-time picker only after the dialog's own layout is set up.
        initTimePicker();
    }

    /**
     * Works in two steps: the first switch clears the tile held in the currentIndex field (not the
     * argument) to a fully transparent background, and the second highlights the tile given by
     * index. For example, with the field at 3 and index 7, tile 3 goes transparent and tile 7
     * turns highlighted. Values outside 1 to 12 are ignored by either switch.
     */
    private void changeTo(int index){
        switch (currentIndex){
            case 1:
                imageView1.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 2:
                imageView2.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 3:
                imageView3.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 4:
                imageView4.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 5:
                imageView5.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 6:
                imageView6.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 7:
                imageView7.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 8:
                imageView8.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 9:
                imageView9.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 10:
                imageView10.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 11:
                imageView11.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 12:
                imageView12.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }

        switch (index){
            case 1:
                imageView1.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 2:
                imageView2.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 3:
                imageView3.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 4:
                imageView4.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 5:
                imageView5.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 6:
                imageView6.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 7:
                imageView7.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 8:
                imageView8.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 9:
                imageView9.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 10:
                imageView10.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 11:
                imageView11.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 12:
                imageView12.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
        }
    }

    /**
     * changeTo has to run before the field is assigned, so it still sees the old number and clears
     * the old tile. For example, moving from 4 to 9 clears tile 4, highlights tile 9 and then
     * stores 9. Tapping the tile that is already selected clears it and highlights it again, and
     * it is still saved.
     */
    private void saveTo(int currentIndex){
        changeTo(currentIndex);
        this.currentIndex=currentIndex;
        switch (this.currentIndex){
            case 1:
                imageView1.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 2:
                imageView2.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 3:
                imageView3.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 4:
                imageView4.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 5:
                imageView5.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 6:
                imageView6.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 7:
                imageView7.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 8:
                imageView8.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 9:
                imageView9.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 10:
                imageView10.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 11:
                imageView11.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
            case 12:
                imageView12.setBackgroundColor(Color.parseColor("#EFF6FF"));
                break;
        }
        // Saves the choice so that the next dialog reads it in initView and starts with this tile
        // highlighted.
        userInfo.putIntSP("compass",currentIndex);
        // Shows a short toast confirming the change after every tap, including a tap on the tile
        // already selected.
        ToastUtil.getInstance()._short(context,"修改成功");
    }

    /**
     * Must be public because the generated binding class calls it from its click listener.
     */
    @OnClick(R.id.btn_close)
    public void clickClose(){
        this.dismiss();
    }

    /**
     * Builds a picker in dialog mode with all six fields turned on, then places its container full
     * width at the bottom of its own window.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }

        }).setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .build();

        // The null check guards the layout and window changes, since they are applied only when
        // the picker returns a dialog.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full width and content height with bottom gravity, and zero side margins, so the
            // picker panel fills the width along the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout()
                    .setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the content behind the picker to 30 percent instead of the window's default
                // amount.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    public void setButtonListener(View.OnClickListener positiveListener) {
    }


}
