/*
 * Binds MyInfoActivity's five display fields and its five click handlers by resource id. unbind
 * undoes this in reverse. Each click goes through DebouncingOnClickListener, which drops rapid
 * repeat clicks before they call the activity's method. A binding instance can be unbound once
 * only.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.CornerImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the binding as already
     * cleared.
     */
    private MyInfoActivity target;

    /**
     * These hold the clicked views so that unbind can detach their listeners. Each one is named
     * after its view's resource id.
     */
    private View view2131296900;
    private View view2131297336;
    private View view2131298139;
    private View view2131296385;
    private View view2131296411;

    /**
     * Uses the window's decor view as the root, so lookups search the whole activity layout.
     */
    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
        // quoted text names the field in that error.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CornerImageView.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
        target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'unitText'", TextView.class);
        // The local view is reused for each click target. The field assignment after each lookup
        // keeps the view for unbind.
        view = Utils.findRequiredView(source, R.id.head_layout, "method 'clickHeadLayout'");
        view2131296900 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHeadLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.name_layout, "method 'clickNameLayout'");
        view2131297336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.unit_layout, "method 'clickUnitLayout'");
        view2131298139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnitLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.area_layout, "method 'clickAreaLayout'");
        view2131296385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAreaLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
        view2131296411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.target;
        // A second call throws. target is cleared first, then the view fields, then each listener
        // is removed and its reference dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImg = null;
        target.phoneText = null;
        target.nameText = null;
        target.areaText = null;
        target.unitText = null;

        view2131296900.setOnClickListener(null);
        view2131296900 = null;
        view2131297336.setOnClickListener(null);
        view2131297336 = null;
        view2131298139.setOnClickListener(null);
        view2131298139 = null;
        view2131296385.setOnClickListener(null);
        view2131296385 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
