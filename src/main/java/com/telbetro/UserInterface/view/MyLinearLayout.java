/*
 * Base for LinearLayouts built from a BaseActivity. Each of the four constructors passes the
 * activity to LinearLayout as its Context, keeps it in the protected activity field for
 * subclasses, and tags the view with the string "MyLinearLayout" so it can be found by tag. Every
 * subclass must implement scrollClose.
 */
package com.telbetro.UserInterface.view;

import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telbetro.UserInterface.base.BaseActivity;

public abstract class MyLinearLayout extends LinearLayout {
    /**
     * The same object given to super as the Context, kept with its BaseActivity type so subclasses
     * can reach activity-level members.
     */
    protected BaseActivity activity;

    public MyLinearLayout(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setTag("MyLinearLayout");
    }

    public MyLinearLayout(BaseActivity activity, @Nullable AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        setTag("MyLinearLayout");
    }

    public MyLinearLayout(BaseActivity activity, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        setTag("MyLinearLayout");
    }

    public MyLinearLayout(BaseActivity activity, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(activity, attrs, defStyleAttr, defStyleRes);
        this.activity = activity;
        setTag("MyLinearLayout");
    }

    protected abstract void scrollClose();
}
