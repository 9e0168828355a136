/*
 * FilePickerDialog subclass that can stretch its window to fill the screen. The two-argument
 * constructor passes false and keeps the library's default size.
 */
package com.telbetro.UserInterface.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

/**
 * 文件选择对话框，标题和按钮名称由调用方设置
 */
public class MyFilePickerDialog extends FilePickerDialog {

    private final boolean fullScreen;

    public MyFilePickerDialog(Context context, DialogProperties properties) {
        this(context, properties, false);
    }

    /**
     * @param fullScreen 铺满屏幕（多选图片时列表更长）
     */
    public MyFilePickerDialog(Context context, DialogProperties properties, boolean fullScreen) {
        super(context, properties);
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied after super.onStart so this size replaces whatever the base dialog set. The null
        // check guards against a dialog that has no window.
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
