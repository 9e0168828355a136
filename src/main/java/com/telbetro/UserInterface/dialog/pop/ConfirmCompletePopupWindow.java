/*
 * Shows a popup with a transparent background that holds a result text next to an anchor. Tapping
 * anywhere on its content calls the listener's onCompleteClick and then dismisses it.
 * showPopupWindow sets the text before measuring, so the position is computed from the new size.
 * calculatePopWindowPos centres the popup on the anchor and places it below the anchor. It opens
 * above instead when the space under the anchor is smaller than the popup's height.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetro.UserInterface.R;

public class ConfirmCompletePopupWindow extends PopupWindow {

    TextView tvResult;
    private View contentView;
    Activity context;
    OnConfirmCompletePopupWindowListener onConfirmCompletePopupWindowListener;


    public ConfirmCompletePopupWindow(Activity context, OnConfirmCompletePopupWindowListener onConfirmCompletePopupWindowListener) {
        this.context = context;
        this.onConfirmCompletePopupWindowListener = onConfirmCompletePopupWindowListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_confirm_complete, null);
        tvResult = contentView.findViewById(R.id.tv_result);
        setContentView(contentView);
        // 设置弹窗的宽高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setFocusable(true);
        // 设置点击模态窗口外消失
        this.setOutsideTouchable(true);
        this.update();

        //窗口背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmCompletePopupWindowListener != null) {
                    onConfirmCompletePopupWindowListener.onCompleteClick();
                }
                dismiss();
            }
        });

    }

    @Override
    public View getContentView() {
        return contentView;
    }



    public void showPopupWindow(View view, String content) {
        tvResult.setText(content);
        int[] location = calculatePopWindowPos(view, getContentView());
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int anchorWidth = anchorView.getWidth();
        int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        // 计算contentView的高宽
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these are the content's natural sizes.
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight) < windowHeight;
        int offsetX = 0;

        // A popup narrower than the anchor shifts left by the width difference. For example, an
        // anchor 300 wide at x 100 with a popup 200 wide gives x = 100 + 150 - 100 - 100 = 50.
        if (windowWidth < anchorWidth) {
            offsetX = windowWidth - anchorWidth;
        }
        windowPos[0] = anchorLoc[0] + anchorWidth / 2 - windowWidth / 2 + offsetX;

        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    public interface OnConfirmCompletePopupWindowListener {
        void onCompleteClick();
    }
}
