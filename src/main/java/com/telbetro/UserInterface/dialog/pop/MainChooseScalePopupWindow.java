/*
 * Shows a popup of five map-scale slots, each with a tap area that applies a scale and a separate
 * lock toggle that pins it. Slots 1 to 4 map to 5000, 10000, 25000 and 50000, and slot 5 takes a
 * value from SetDiyScaleValueDialog. The constructor inflates a tablet or phone layout, reads the
 * saved lock slot from SharedPreferences key "scale_lock", draws the lock icons and registers
 * itself as click listener on all ten views. onClick reads the saved lock index to decide whether
 * a preset may be applied. The scaleLock field mirrors that index so updateLock can redraw, and
 * locking also saves the chosen scale under "scale_lock_scale".
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.SetDiyScaleValueDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;

/**
 * The popup is its own click listener, so onClick tells the ten views apart by view id.
 */
public class MainChooseScalePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    /**
     * Inflated once in the constructor. getContentView and getHeight both use this same instance.
     */
    private View contentView;

    /**
     * Tap areas that apply slot 1 to 5's scale to the map. Each tap is first checked against the
     * saved lock.
     */
    private FrameLayout scaleLayout1;
    private FrameLayout scaleLayout2;
    private FrameLayout scaleLayout3;
    private FrameLayout scaleLayout4;
    private FrameLayout scaleLayout5;

    /**
     * Lock toggles for slots 1 to 5. Each one pins its own slot or releases the lock if that slot
     * already holds it.
     */
    private FrameLayout scaleLock1;
    private FrameLayout scaleLock2;
    private FrameLayout scaleLock3;
    private FrameLayout scaleLock4;
    private FrameLayout scaleLock5;

    /**
     * Icons that updateLock switches between the locked and unlocked images.
     */
    private ImageView scaleImg1;
    private ImageView scaleImg2;
    private ImageView scaleImg3;
    private ImageView scaleImg4;
    private ImageView scaleImg5;

    /**
     * Labels that updateLock recolours for slots 1 to 4.
     */
    private TextView scaleText1;
    private TextView scaleText2;
    private TextView scaleText3;
    private TextView scaleText4;
    private TextView scaleText5;

    /**
     * Holds -1 when no slot is locked, or 1 to 5 for the locked slot. Only updateLock reads it, so
     * assign it before calling updateLock.
     */
    private int scaleLock = -1;

    public MainChooseScalePopupWindow(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                //应用服务
                (Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        contentView = inflater.inflate(MyApplication.isPad ? R.layout.pop_main_choose_scale:R.layout.pop_main_choose_scale_m, null);

        // Restores the saved lock, so a newly built popup shows the slot locked in an earlier
        // session.
        scaleLock = SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1);

        scaleLayout1 = (FrameLayout) contentView.findViewById(R.id.scale_layout1);
        scaleLayout2 = (FrameLayout) contentView.findViewById(R.id.scale_layout2);
        scaleLayout3 = (FrameLayout) contentView.findViewById(R.id.scale_layout3);
        scaleLayout4 = (FrameLayout) contentView.findViewById(R.id.scale_layout4);
        scaleLayout5 = (FrameLayout) contentView.findViewById(R.id.scale_layout5);

        scaleLock1 = (FrameLayout) contentView.findViewById(R.id.scale_lock1);
        scaleLock2 = (FrameLayout) contentView.findViewById(R.id.scale_lock2);
        scaleLock3 = (FrameLayout) contentView.findViewById(R.id.scale_lock3);
        scaleLock4 = (FrameLayout) contentView.findViewById(R.id.scale_lock4);
        scaleLock5 = (FrameLayout) contentView.findViewById(R.id.scale_lock5);

        scaleImg1 = (ImageView) contentView.findViewById(R.id.scale_img1);
        scaleImg2 = (ImageView) contentView.findViewById(R.id.scale_img2);
        scaleImg3 = (ImageView) contentView.findViewById(R.id.scale_img3);
        scaleImg4 = (ImageView) contentView.findViewById(R.id.scale_img4);
        scaleImg5 = (ImageView) contentView.findViewById(R.id.scale_img5);

        scaleText1 = (TextView) contentView.findViewById(R.id.scale_text1);
        scaleText2 = (TextView) contentView.findViewById(R.id.scale_text2);
        scaleText3 = (TextView) contentView.findViewById(R.id.scale_text3);
        scaleText4 = (TextView) contentView.findViewById(R.id.scale_text4);
        scaleText5 = (TextView) contentView.findViewById(R.id.scale_text5);

        // The icon and text lookups above must come first, because updateLock dereferences those
        // fields.
        updateLock();

        // Both the tap areas and the lock toggles go to the same onClick.
        scaleLayout1.setOnClickListener(this);
        scaleLayout2.setOnClickListener(this);
        scaleLayout3.setOnClickListener(this);
        scaleLayout4.setOnClickListener(this);
        scaleLayout5.setOnClickListener(this);

        scaleLock1.setOnClickListener(this);
        scaleLock2.setOnClickListener(this);
        scaleLock3.setOnClickListener(this);
        scaleLock4.setOnClickListener(this);
        scaleLock5.setOnClickListener(this);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        // With focus and outside touch enabled, a touch outside the window reaches the popup and
        // closes it. The transparent background drawable set below supports this without drawing a
        // visible frame.
        this.setOutsideTouchable(true);
        this.update();
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable( 0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Widget_AppCompat_PopupMenu);
    }


    /**
     * Returns the view inflated in the constructor rather than asking PopupWindow, so the field
     * and the shown content stay the same object.
     */
    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Redraws every slot from scaleLock. At most one slot gets the lock icon and highlighted
     * label, and every other slot is reset, so switching locks needs no separate clearing. For
     * scaleLock == 3, slot 3 shows locked and slots 1, 2, 4 and 5 show unlocked.
     */
    private void updateLock() {
        if (scaleLock == 1) {
            scaleImg1.setImageResource(R.mipmap.icon_scale_lock);
            scaleText1.setTextColor(Color.parseColor("#5E89F9"));
        } else {
            scaleImg1.setImageResource(R.mipmap.icon_scale_unlock);
            scaleText1.setTextColor(Color.parseColor("#333333"));
        }

        if (scaleLock == 2) {
            scaleImg2.setImageResource(R.mipmap.icon_scale_lock);
            scaleText2.setTextColor(Color.parseColor("#5E89F9"));
        } else {
            scaleImg2.setImageResource(R.mipmap.icon_scale_unlock);
            scaleText2.setTextColor(Color.parseColor("#333333"));
        }

        if (scaleLock == 3) {
            scaleImg3.setImageResource(R.mipmap.icon_scale_lock);
            scaleText3.setTextColor(Color.parseColor("#5E89F9"));
        } else {
            scaleImg3.setImageResource(R.mipmap.icon_scale_unlock);
            scaleText3.setTextColor(Color.parseColor("#333333"));
        }

        if (scaleLock == 4) {
            scaleImg4.setImageResource(R.mipmap.icon_scale_lock);
            scaleText4.setTextColor(Color.parseColor("#5E89F9"));
        } else {
            scaleImg4.setImageResource(R.mipmap.icon_scale_unlock);
            scaleText4.setTextColor(Color.parseColor("#333333"));
        }

        // Slot 5 switches only its icon; its label keeps whatever colour the layout gives it.
        if (scaleLock == 5) {
            scaleImg5.setImageResource(R.mipmap.icon_scale_lock);
        } else {
            scaleImg5.setImageResource(R.mipmap.icon_scale_unlock);
        }
    }

    /**
     * Measures the content with unspecified width and height on each call. This gives the natural
     * wrap-content height even before the popup is shown, for example when a caller needs to
     * offset the popup above an anchor.
     */
    @Override
    public int getHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        contentView.getMeasuredHeight();
        return contentView.getMeasuredHeight();
    }
    public void onClick(View v) {
        if (v.getId() == R.id.scale_layout1) {
            // Any saved lock blocks every preset, not just the locked slot. With slot 3 locked,
            // tapping slot 1 shows the "unlock first" toast and leaves the map scale unchanged.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
            } else {
                // Records the use before the scale changes. The same pair of calls repeats for
                // slots 2 to 4 with their own fixed values.
                UseRecordUtils.getInstance().ruler();
                MapControl.getInstance().setScale(5000.0);
            }
        } else if (v.getId() == R.id.scale_layout2) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
            } else {
                UseRecordUtils.getInstance().ruler();
                MapControl.getInstance().setScale(10000.0);
            }
        } else if (v.getId() == R.id.scale_layout3) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
            } else {
                UseRecordUtils.getInstance().ruler();
                MapControl.getInstance().setScale(25000.0);
            }
        } else if (v.getId() == R.id.scale_layout4) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
            } else {
                UseRecordUtils.getInstance().ruler();
                MapControl.getInstance().setScale(50000.0);
            }
        } else if (v.getId() == R.id.scale_layout5) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
            } else {
                // The custom slot defers the change to the dialog callback. This callback passes
                // the chosen int to MapControl without the positive-value check that the slot 5
                // lock path applies.
                SetDiyScaleValueDialog dialog = new SetDiyScaleValueDialog(activity, new SetDiyScaleValueDialog.OnScaleCustomerListener() {
                    @Override
                    public void onScaleChoose(int scale) {
                        UseRecordUtils.getInstance().ruler();
                        MapControl.getInstance().setScale(scale);
                    }
                });
                dialog.show();
            }
        } else if (v.getId() == R.id.scale_lock1) {
            // Compares the saved index with this slot's number. A different or absent lock means
            // this slot takes it over, and a matching lock means the tap releases it. With slot 2
            // locked, tapping lock 4 reads 2, which is not 4, so the map goes to 50000 and slot 4
            // becomes the lock.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 1) {
                // Applies the scale first, then updates the field, redraws, records the use and
                // saves both the index and the scale value for the locked state.
                MapControl.getInstance().setScale(5000.0);
                scaleLock = 1;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 1);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 5000.0F);
            } else {
                // Unlocking clears only the index. The last "scale_lock_scale" value stays saved,
                // but the -1 index is what unblocks the preset taps.
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        } else if (v.getId() == R.id.scale_lock2) {
            // Same toggle as lock 1, but for slot 2 at 10000.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 2) {
                MapControl.getInstance().setScale(10000.0);
                scaleLock = 2;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 2);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 10000.0F);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }
        } else if (v.getId() == R.id.scale_lock3) {
            // Same toggle as lock 1, but for slot 3 at 25000.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 3) {
                MapControl.getInstance().setScale(25000.0);
                scaleLock = 3;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 3);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 25000.0F);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }
        } else if (v.getId() == R.id.scale_lock4) {
            // Same toggle as lock 1, but for slot 4 at 50000.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 4) {
                MapControl.getInstance().setScale(50000.0);
                scaleLock = 4;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 4);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 50000.0F);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }
        } else if (v.getId() == R.id.scale_lock5) {
            // Locking slot 5 waits for the dialog. Nothing changes until the callback runs, and
            // closing the dialog without a callback leaves the previous lock in place.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 5) {
                SetDiyScaleValueDialog dialog = new SetDiyScaleValueDialog(activity, new SetDiyScaleValueDialog.OnScaleCustomerListener() {
                    @Override
                    public void onScaleChoose(int scale) {
                        // Values of zero or below are refused with a toast, and the existing lock
                        // is kept. A value such as 1200 is applied, locked to slot 5 and saved as
                        // the float 1200.0.
                        if (scale > 0) {
                            MapControl.getInstance().setScale(scale);
                            scaleLock = 5;
                            updateLock();
                            UseRecordUtils.getInstance().rulerLock();
                            SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 5);
                            SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", scale);
                        } else {
                            ToastUtil.getInstance()._short(activity, "比例尺不可小于1");
                        }
                    }
                });
                dialog.show();
            } else {
                // Releases the custom lock the same way as the fixed slots, without opening the
                // dialog.
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }
        }
    }
}
