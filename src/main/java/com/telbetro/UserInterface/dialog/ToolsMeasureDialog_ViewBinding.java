/*
 * Connects ToolsMeasureDialog to its inflated layout and undoes that connection later. The binding
 * constructor looks up fifteen views by id and stores them in the dialog's fields. It also
 * attaches debounced click listeners to five buttons, and each listener forwards the click to a
 * dialog method. Each button view is kept in a field of this class so that unbind can detach its
 * listener. unbind may run only once, after construction, and a second call throws.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsMeasureDialog_ViewBinding implements Unbinder {
  private ToolsMeasureDialog target;

  /**
   * Kept only so unbind can remove the click listener set on the copy button.
   */
  private View view3876;

  private View view3875;

  private View view3877;

  private View view4461;

  private View view387c;

  @UiThread
  public ToolsMeasureDialog_ViewBinding(ToolsMeasureDialog target) {
    // Uses the dialog itself as the view root, so all the ids must be found inside the dialog's
    // own hierarchy.
    this(target, target);
  }

  @UiThread
  public ToolsMeasureDialog_ViewBinding(final ToolsMeasureDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has another class, rather
    // than leaving a null field to fail later.
    target.lengthIcon = Utils.findRequiredViewAsType(source, R.id.length_icon, "field 'lengthIcon'", ImageView.class);
    target.areaIcon = Utils.findRequiredViewAsType(source, R.id.area_icon, "field 'areaIcon'", ImageView.class);
    target.cordinateIcon = Utils.findRequiredViewAsType(source, R.id.cordinate_icon, "field 'cordinateIcon'", ImageView.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.length_tv, "field 'lengthTv'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.cordinateTv = Utils.findRequiredViewAsType(source, R.id.cordinate_tv, "field 'cordinateTv'", TextView.class);
    target.switchIcon = Utils.findRequiredViewAsType(source, R.id.switch_icon, "field 'switchIcon'", ImageView.class);
    target.lengthLayout = Utils.findRequiredViewAsType(source, R.id.length_layout, "field 'lengthLayout'", LinearLayout.class);
    target.areaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'areaLayout'", LinearLayout.class);
    target.cordinateLayout = Utils.findRequiredViewAsType(source, R.id.cordinate_layout, "field 'cordinateLayout'", LinearLayout.class);
    target.lengthText = Utils.findRequiredViewAsType(source, R.id.length_text, "field 'lengthText'", TextView.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    target.longitudeText = Utils.findRequiredViewAsType(source, R.id.longitude_text, "field 'longitudeText'", TextView.class);
    target.latitudeText = Utils.findRequiredViewAsType(source, R.id.latitude_text, "field 'latitudeText'", TextView.class);
    target.altText = Utils.findRequiredViewAsType(source, R.id.alt_text, "field 'altText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'clickCopyIcon'");
    view3876 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
    // clickCopyIcon only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopyIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.length_btn, "method 'clickLengthIcon'");
    view3875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLengthIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_btn, "method 'clickAreaIcon'");
    view3877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAreaIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.cordinate_btn, "method 'clickCordinateIcon'");
    view4461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCordinateIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'clickSwitchIcon'");
    view387c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the field clearing below
    // still has a dialog to work on.
    ToolsMeasureDialog target = this.target;
    // A null target means unbind already ran, and this rule turns a double unbind into an
    // immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from keeping references to the layout's views.
    target.lengthIcon = null;
    target.areaIcon = null;
    target.cordinateIcon = null;
    target.lengthTv = null;
    target.areaTv = null;
    target.cordinateTv = null;
    target.switchIcon = null;
    target.lengthLayout = null;
    target.areaLayout = null;
    target.cordinateLayout = null;
    target.lengthText = null;
    target.areaText = null;
    target.longitudeText = null;
    target.latitudeText = null;
    target.altText = null;

    // The anonymous listeners capture the dialog, so detaching them keeps the button views from
    // holding the dialog after unbind.
    view3876.setOnClickListener(null);
    view3876 = null;
    view3875.setOnClickListener(null);
    view3875 = null;
    view3877.setOnClickListener(null);
    view3877 = null;
    view4461.setOnClickListener(null);
    view4461 = null;
    view387c.setOnClickListener(null);
    view387c = null;
  }
}
