/*
 * Built entirely in the constructor: a title, a fixed message and one positive button that
 * dismisses it, so callers only need to show it.
 */
package com.telbetro.UserInterface.dialog;

import androidx.appcompat.app.AlertDialog;

import com.telbetro.UserInterface.base.BaseActivity;

/**
 * 蓄积量计算器的使用说明
 */
public class RemindTextDialog extends AlertDialog {

    public RemindTextDialog(BaseActivity activity) {
        super(activity);
        setTitle("说明");
        setMessage("单株蓄积：V = a×10⁻⁵×D^b×H^c，D为胸径（cm），H为树高（m），a、b、c为所选树种的系数。\n"
                + "面积蓄积：单株蓄积×株数。\n"
                + "小班蓄积：单株蓄积×株数×面积（公顷），面积可点击地图上的小班获取。");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
