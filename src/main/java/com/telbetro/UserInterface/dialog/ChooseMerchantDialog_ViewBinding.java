/*
 * Connects ChooseMerchantDialog's annotated fields and click methods to views in its window, and
 * undoes that in unbind. The one-argument constructor searches the dialog's decor view. Required
 * lookups throw when an id is missing. The two click views are kept so unbind can detach their
 * listeners.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseMerchantDialog_ViewBinding implements Unbinder {
    private ChooseMerchantDialog target;

    /**
     * Kept only so unbind can clear the listeners set on these views.
     */
    private View view2131296579;
    private View view2131297807;

    @UiThread
    public ChooseMerchantDialog_ViewBinding(ChooseMerchantDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseMerchantDialog_ViewBinding(final ChooseMerchantDialog target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'tvPayPrice'", TextView.class);
        target.couponRecycleView = Utils.findRequiredViewAsType(source, R.id.coupon_recycle, "field 'couponRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sure_text, "method 'gotoPay'");
        view2131297807 = view;
        // DebouncingOnClickListener ignores a click that arrives before its reset runs on the main
        // thread, so a quick double tap can't start pay twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_layout, "method 'clickCancel'");
        view2131296579 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseMerchantDialog target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvPayPrice = null;
        target.couponRecycleView = null;

        view2131297807.setOnClickListener(null);
        view2131297807 = null;
        view2131296579.setOnClickListener(null);
        view2131296579 = null;
    }
}
