/*
 * Shows a popup with five map-scale slots, each a choose area and a lock toggle, and applies the
 * choice through MapControlForH. Slots 1 to 4 are the fixed scales 5000, 10000, 25000 and 50000,
 * and slot 5 asks for a custom value through SetDiyScaleValueDialog. The locked slot is kept under
 * the preference key "scale_lock", where -1 means unlocked, with its scale under
 * "scale_lock_scale". The scaleLock field mirrors that key only to drive updateLock, while onClick
 * decides from the stored preference. A stored lock blocks every choose area until the same lock
 * toggle is tapped again.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Map.MapControlForH;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.SetDiyScaleValueDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;

public class MainChooseScalePopupWindowForH extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Activity activity;
    /**
     * Index of the locked slot, 1 to 5, or -1 when no lock is set; read only by updateLock to pick
     * icons and colours.
     */
    private int scaleLock = -1;
    /**
     * Each of these four view groups is numbered to match the slot number stored in scaleLock, so
     * slot n is the scale_layoutn, scale_lockn, scale_imgn and scale_textn views.
     */
    private FrameLayout scaleLayout1, scaleLayout2, scaleLayout3, scaleLayout4, scaleLayout5;
    private FrameLayout scaleLock1, scaleLock2, scaleLock3, scaleLock4, scaleLock5;
    private ImageView scaleImg1, scaleImg2, scaleImg3, scaleImg4, scaleImg5;
    private TextView scaleText1, scaleText2, scaleText3, scaleText4, scaleText5;

    public MainChooseScalePopupWindowForH(final Activity activity) {
        super();
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Pads get pop_main_choose_scale and other devices pop_main_choose_scale_m; both must
        // define every view id looked up below, or the listener setup fails on a null view.
        contentView = inflater.inflate(MyApplication.isPad ? R.layout.pop_main_choose_scale : R.layout.pop_main_choose_scale_m, null);
        // Loads the lock saved by an earlier popup, so a fresh popup opens showing the same locked
        // slot.
        scaleLock = SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1);

        scaleLayout1 = contentView.findViewById(R.id.scale_layout1);
        scaleLayout2 = contentView.findViewById(R.id.scale_layout2);
        scaleLayout3 = contentView.findViewById(R.id.scale_layout3);
        scaleLayout4 = contentView.findViewById(R.id.scale_layout4);
        scaleLayout5 = contentView.findViewById(R.id.scale_layout5);

        scaleLock1 = contentView.findViewById(R.id.scale_lock1);
        scaleLock2 = contentView.findViewById(R.id.scale_lock2);
        scaleLock3 = contentView.findViewById(R.id.scale_lock3);
        scaleLock4 = contentView.findViewById(R.id.scale_lock4);
        scaleLock5 = contentView.findViewById(R.id.scale_lock5);

        scaleImg1 = contentView.findViewById(R.id.scale_img1);
        scaleImg2 = contentView.findViewById(R.id.scale_img2);
        scaleImg3 = contentView.findViewById(R.id.scale_img3);
        scaleImg4 = contentView.findViewById(R.id.scale_img4);
        scaleImg5 = contentView.findViewById(R.id.scale_img5);

        scaleText1 = contentView.findViewById(R.id.scale_text1);
        scaleText2 = contentView.findViewById(R.id.scale_text2);
        scaleText3 = contentView.findViewById(R.id.scale_text3);
        scaleText4 = contentView.findViewById(R.id.scale_text4);
        scaleText5 = contentView.findViewById(R.id.scale_text5);

        // Runs after all the views are bound, because it writes to the image and text views, and
        // before the popup is shown, so the first frame already shows the stored lock.
        updateLock();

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


        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // These WRAP_CONTENT values are what the base getHeight would report; the override below
        // measures the real height instead.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Widget_AppCompat_PopupMenu);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Gives the lock icon to the slot equal to scaleLock and the unlock icon to every other slot;
     * slots 1 to 4 also switch their label between the highlight and default colours. With
     * scaleLock at -1 no slot matches, so all show unlocked.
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
        if (scaleLock == 5) {
            scaleImg5.setImageResource(R.mipmap.icon_scale_lock);
        } else {
            scaleImg5.setImageResource(R.mipmap.icon_scale_unlock);
        }
    }

    /**
     * Measures the content with no size limits and returns its natural height, which callers can
     * use to place the popup before it is shown; without this the height set in the constructor,
     * WRAP_CONTENT, would be returned as -2.
     */
    public int getHeight() {
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(wSpec, hSpec);
        contentView.getMeasuredHeight();
        return contentView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scale_layout1) {
            // The check reads the stored preference rather than the scaleLock field; any stored
            // value other than -1 shows the toast telling the user to unlock first and leaves the
            // map scale unchanged.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
                return;
            }
            // The use record is written only after the lock check passes, so blocked taps are not
            // counted.
            UseRecordUtils.getInstance().ruler();
            MapControlForH.getInstance().setScale(5000);

        } else if (v.getId() == R.id.scale_layout2) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
                return;
            }
            UseRecordUtils.getInstance().ruler();
            MapControlForH.getInstance().setScale(10000);
        } else if (v.getId() == R.id.scale_layout3) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
                return;
            }
            UseRecordUtils.getInstance().ruler();
            MapControlForH.getInstance().setScale(25000);
        } else if (v.getId() == R.id.scale_layout4) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
                return;
            }
            UseRecordUtils.getInstance().ruler();
            MapControlForH.getInstance().setScale(50000);
        } else if (v.getId() == R.id.scale_layout5) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock", -1) != -1) {
                ToastUtil.getInstance()._short(activity, "比例尺已锁定，请先解锁");
                return;
            }
            // No scale is applied on this tap; the dialog's callback sets the map scale and writes
            // the use record once a value is chosen, passing the value through without a range
            // check here.
            new SetDiyScaleValueDialog(activity, new SetDiyScaleValueDialog.OnScaleCustomerListener() {
                @Override
                public void onScaleChoose(int scale) {
                    UseRecordUtils.getInstance().ruler();
                    MapControlForH.getInstance().setScale(scale);
                }
            }).show();
        } else if (v.getId() == R.id.scale_lock1) {
            // Toggles slot 1: if the stored lock is any other value, the map is set to 5000 and
            // the lock is stored; if slot 1 is already stored, the tap unlocks instead.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 1) {
                MapControlForH.getInstance().setScale(5000);
                scaleLock = 1;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                // Both keys are written, the slot index as an int and the scale as a float, so
                // code reading "scale_lock_scale" gets the value even for the custom slot.
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 1);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 5000);
            } else {
                // Unlocking writes -1 only to "scale_lock"; "scale_lock_scale" keeps its last
                // value, and the next lock of any slot overwrites it.
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        } else if (v.getId() == R.id.scale_lock2) {
            // Same toggle as slot 1, for the 10000 preset.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 2) {
                MapControlForH.getInstance().setScale(10000);
                scaleLock = 2;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 2);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 10000);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        } else if (v.getId() == R.id.scale_lock3) {
            // Same toggle as slot 1, for the 25000 preset.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 3) {
                MapControlForH.getInstance().setScale(25000);
                scaleLock = 3;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 3);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 25000);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        } else if (v.getId() == R.id.scale_lock4) {
            // Same toggle as slot 1, for the 50000 preset.
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 4) {
                MapControlForH.getInstance().setScale(50000);
                scaleLock = 4;
                updateLock();
                UseRecordUtils.getInstance().rulerLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 4);
                SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", 50000);
            } else {
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        } else if (v.getId() == R.id.scale_lock5) {
            if (SharedPreferencesUtil.getInstance(activity).getIntSP("scale_lock") != 5) {
                // Locking slot 5 waits for the dialog, so scaleLock, the icons and the preferences
                // stay unchanged until onScaleChoose runs.
                new SetDiyScaleValueDialog(activity, new SetDiyScaleValueDialog.OnScaleCustomerListener() {
                    @Override
                    public void onScaleChoose(int scale) {
                        // Only a positive value is applied and locked; for example 0 or -3 shows
                        // the toast saying the scale cannot be below 1, and nothing is stored.
                        if (scale > 0) {
                            MapControlForH.getInstance().setScale(scale);
                            scaleLock = 5;
                            updateLock();
                            UseRecordUtils.getInstance().rulerLock();
                            SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", 5);
                            SharedPreferencesUtil.getInstance(activity).putFloatSP("scale_lock_scale", scale);
                        } else {
                            ToastUtil.getInstance()._short(activity, "比例尺不可小于1");
                        }
                    }
                }).show();

            } else {
                // Slot 5 is already the stored lock, so this tap clears it without opening the
                // dialog.
                scaleLock = -1;
                updateLock();
                SharedPreferencesUtil.getInstance(activity).putIntSP("scale_lock", -1);
            }

        }
    }

}
