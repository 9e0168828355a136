/*
 * Binds MyWalletActivity's five fields and its six click handlers by resource id, and unbind
 * reverses both. dialog_layout is the one view that is both a field and a click target: it is
 * looked up once, cast to FrameLayout for the field, and given the clickDialog listener.
 * shareLayout is bound only as a field, with no listener. Every click goes through
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the binding as already cleared.
     */
    private MyWalletActivity target;

    /**
     * These keep each clicked view so that unbind can remove its listener. Each one is named after
     * its view's resource id.
     */
    private View view2131296698;
    private View view2131298042;
    private View view2131296411;
    private View view2131297733;
    private View view2131297730;
    private View view2131297734;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Uses the decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        View view;
        // These throw if the id is missing from the layout or the view has another type. The
        // quoted text names the field in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.invite_share_layout, "field 'shareLayout'", LinearLayout.class);
        // A single lookup serves both the field and the click handler, so the error text mentions
        // both.
        view = Utils.findRequiredView(source, R.id.dialog_layout, "field 'dialogLayout' and method 'clickDialog'");
        // castView checks that the view is a FrameLayout and throws with the field's name if it is
        // not.
        target.dialogLayout = Utils.castView(view, R.id.dialog_layout, "field 'dialogLayout'", FrameLayout.class);
        view2131296698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDialog();
            }
        });
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'tvInviteCode'", TextView.class);
        // From here on only click handlers are wired, and the local view is reused for each
        // lookup.
        view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
        view2131298042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInvite();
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
        view = Utils.findRequiredView(source, R.id.share_wechat, "method 'clickWechat'");
        view2131297733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_copy, "method 'clickCopy'");
        view2131297730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCopy();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat_friend, "method 'clickWechatFriend'");
        view2131297734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWechatFriend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws. Otherwise target is cleared first, then the five fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.shareLayout = null;
        target.dialogLayout = null;
        target.tvIntegral = null;
        target.tvInviteCode = null;

        // Each of the six stored views has its listener removed and its reference dropped, so no
        // listener keeps the activity alive after unbinding.
        view2131296698.setOnClickListener(null);
        view2131296698 = null;
        view2131298042.setOnClickListener(null);
        view2131298042 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
        view2131297733.setOnClickListener(null);
        view2131297733 = null;
        view2131297730.setOnClickListener(null);
        view2131297730 = null;
        view2131297734.setOnClickListener(null);
        view2131297734 = null;
    }
}
