/*
 * Connects the activity's bound fields to views found by id under its window's decor view. It also
 * attaches debounced click listeners to the five count buttons, which forward to click1 through
 * click5. unbind clears every field and listener, and a second call fails because target is
 * already null. ButterKnife.bind(this) in the activity locates this class by name.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FieldSettingActivity_ViewBinding implements Unbinder {
  private FieldSettingActivity target;

  /**
   * These references are kept only so that unbind can detach the click listeners.
   */
  private View rbType1View;
  private View rbType2View;
  private View rbType3View;
  private View rbType4View;
  private View rbType5View;

  @UiThread
  public FieldSettingActivity_ViewBinding(FieldSettingActivity target) {
    // Binds against the whole window, so the views are found anywhere in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FieldSettingActivity_ViewBinding(final FieldSettingActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rb_type_1, "field 'rbType1' and method 'click1'");
    target.rbType1 = Utils.castView(view, R.id.rb_type_1, "field 'rbType1'", TextView.class);
    rbType1View = view;
    // The debouncing listener drops a click that arrives while one is still being dispatched, so a
    // double tap does not run the count change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_type_2, "field 'rbType2' and method 'click2'");
    target.rbType2 = Utils.castView(view, R.id.rb_type_2, "field 'rbType2'", TextView.class);
    rbType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_type_3, "field 'rbType3' and method 'click3'");
    target.rbType3 = Utils.castView(view, R.id.rb_type_3, "field 'rbType3'", TextView.class);
    rbType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click3();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_type_4, "field 'rbType4' and method 'click4'");
    target.rbType4 = Utils.castView(view, R.id.rb_type_4, "field 'rbType4'", TextView.class);
    rbType4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click4();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_type_5, "field 'rbType5' and method 'click5'");
    target.rbType5 = Utils.castView(view, R.id.rb_type_5, "field 'rbType5'", TextView.class);
    rbType5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click5();
      }
    });
    target.tvFontSize = Utils.findRequiredViewAsType(source, R.id.tv_font_size, "field 'tvFontSize'", TextView.class);
    target.relTvSize = Utils.findRequiredViewAsType(source, R.id.rel_tv_size, "field 'relTvSize'", RelativeLayout.class);
    target.relLabelColor = Utils.findRequiredViewAsType(source, R.id.rel_label_color, "field 'relLabelColor'", RelativeLayout.class);
    target.relLabelBorder = Utils.findRequiredViewAsType(source, R.id.rel_label_border, "field 'relLabelBorder'", RelativeLayout.class);
    target.labelBorderWidth = Utils.findRequiredViewAsType(source, R.id.label_border_width, "field 'labelBorderWidth'", TextView.class);
    // No cast is needed here, because the field is declared as a plain View.
    target.fontColorView = Utils.findRequiredView(source, R.id.font_color_view, "field 'fontColorView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldSettingActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvFinish = null;
    target.viewTitle = null;
    target.tvTopTitle = null;
    target.rbType1 = null;
    target.rbType2 = null;
    target.rbType3 = null;
    target.rbType4 = null;
    target.rbType5 = null;
    target.tvFontSize = null;
    target.relTvSize = null;
    target.relLabelColor = null;
    target.relLabelBorder = null;
    target.labelBorderWidth = null;
    target.fontColorView = null;
    target.listView = null;

    // Detaching the listeners means the views no longer hold the closures that refer to the
    // activity.
    rbType1View.setOnClickListener(null);
    rbType1View = null;
    rbType2View.setOnClickListener(null);
    rbType2View = null;
    rbType3View.setOnClickListener(null);
    rbType3View = null;
    rbType4View.setOnClickListener(null);
    rbType4View = null;
    rbType5View.setOnClickListener(null);
    rbType5View = null;
  }
}
