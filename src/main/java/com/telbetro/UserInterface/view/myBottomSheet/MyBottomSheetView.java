/*
 * Abstract vertical panel hosted by MyBottomSheetLayout. Subclasses inflate their layout into it
 * and report their expanded and collapsed heights, whether they can expand, their drag-bar height
 * and what to do once hidden. The show and showLocateButton hooks are optional and default to
 * doing nothing and to false.
 */
package com.telbetro.UserInterface.view.myBottomSheet;

import android.widget.LinearLayout;

import com.telbetro.UserInterface.base.BaseActivity;

/**
 * MyBottomSheetLayout中显示的面板基类
 * 子类把布局填充到自身，并给出收起/展开高度
 */
public abstract class MyBottomSheetView extends LinearLayout {

    public BaseActivity activity;

    public MyBottomSheetView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
    }

    /**
     * 展开时的高度
     */
    protected abstract int getExpandSize();

    /**
     * 收起（中间状态）时的高度
     */
    protected abstract int getCollapseSize();

    /**
     * 是否可以展开
     */
    protected abstract boolean canExpand();

    /**
     * 面板滑到底部隐藏后调用
     */
    protected abstract void close();

    /**
     * 顶部可拖动区域的高度
     */
    protected abstract int scrollBarHeight();

    /**
     * 显示时是否在面板上方显示定位按钮
     */
    protected boolean showLocateButton() {
        return false;
    }

    /**
     * MyBottomSheetLayout显示本面板时调用
     */
    protected void show() {
    }
}
