/*
 * Looks up the calculator's views by id in a source view, assigns them to the target's fields, and
 * attaches debounced click listeners that call the target's click methods. unbind() undoes all of
 * it: it clears every field and listener and may run only once, throwing if called a second time.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

/**
 * Binds the calculator's views and its six buttons (help, the three modes, sure, clear) on the
 * sheet itself.
 */
public class AccumulationCalculatorDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a second unbind() sees the null and throws.
   */
  private AccumulationCalculatorDialog target;

  /**
   * The six clickable views are kept so unbind() can remove their listeners; help, sure and clear
   * are held only here, with no field in the target.
   */
  private View viewHelp;

  private View viewSingle;

  private View viewArea;

  private View viewFeature;

  private View viewSure;

  private View viewClear;

  /**
   * The one-argument form searches the target's own view tree, so its content must already be in
   * place.
   */
  @UiThread
  public AccumulationCalculatorDialog_ViewBinding(AccumulationCalculatorDialog target) {
    this(target, target);
  }

  @UiThread
  public AccumulationCalculatorDialog_ViewBinding(final AccumulationCalculatorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.treeHeightEdit = Utils.findRequiredViewAsType(source, R.id.tree_height_edit, "field 'treeHeightEdit'", EditText.class);
    target.breastDiameterEdit = Utils.findRequiredViewAsType(source, R.id.breast_diameter_edit, "field 'breastDiameterEdit'", EditText.class);
    target.treeNumText = Utils.findRequiredViewAsType(source, R.id.tree_num_text, "field 'treeNumText'", TextView.class);
    target.treeNumEdit = Utils.findRequiredViewAsType(source, R.id.tree_num_edit, "field 'treeNumEdit'", EditText.class);
    // treeNumDivide and areaDivide are bound as plain Views, with no cast.
    target.treeNumDivide = Utils.findRequiredView(source, R.id.tree_num_divide, "field 'treeNumDivide'");
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    target.areaEdit = Utils.findRequiredViewAsType(source, R.id.area_edit, "field 'areaEdit'", EditText.class);
    target.areaDivide = Utils.findRequiredView(source, R.id.area_divide, "field 'areaDivide'");
    target.aValueText = Utils.findRequiredViewAsType(source, R.id.a_value_text, "field 'aValueText'", TextView.class);
    target.bValueText = Utils.findRequiredViewAsType(source, R.id.b_value_text, "field 'bValueText'", TextView.class);
    target.cValueText = Utils.findRequiredViewAsType(source, R.id.c_value_text, "field 'cValueText'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // for later listener removal.
    view = Utils.findRequiredView(source, R.id.single_accumulation_text, "field 'singleAccumulationText' and method 'clickSingle'");
    target.singleAccumulationText = Utils.castView(view, R.id.single_accumulation_text, "field 'singleAccumulationText'", TextView.class);
    viewSingle = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables clicks, so a quick double tap calls clickSingle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_accumulation_text, "field 'areaAccumulationText' and method 'clickArea'");
    target.areaAccumulationText = Utils.castView(view, R.id.area_accumulation_text, "field 'areaAccumulationText'", TextView.class);
    viewArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.feature_accumulation_text, "field 'featureAccumulationText' and method 'clickFeature'");
    target.featureAccumulationText = Utils.castView(view, R.id.feature_accumulation_text, "field 'featureAccumulationText'", TextView.class);
    viewFeature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeature();
      }
    });
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
    target.getAreaText = Utils.findRequiredViewAsType(source, R.id.get_area_text, "field 'getAreaText'", TextView.class);
    // help is only a click target, so it is looked up without a cast and no field is set.
    view = Utils.findRequiredView(source, R.id.help, "method 'clickHelp'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'clickSure'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clickClear'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccumulationCalculatorDialog target = this.target;
    // target is cleared right after this check, so a second unbind() fails here instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields become null, so the target must not use them after unbind().
    target.listView = null;
    target.treeHeightEdit = null;
    target.breastDiameterEdit = null;
    target.treeNumText = null;
    target.treeNumEdit = null;
    target.treeNumDivide = null;
    target.areaText = null;
    target.areaEdit = null;
    target.areaDivide = null;
    target.aValueText = null;
    target.bValueText = null;
    target.cValueText = null;
    target.singleAccumulationText = null;
    target.areaAccumulationText = null;
    target.featureAccumulationText = null;
    target.resultText = null;
    target.getAreaText = null;

    // Each listener captured target, so clearing the listeners drops those references along with
    // the views.
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewSingle.setOnClickListener(null);
    viewSingle = null;
    viewArea.setOnClickListener(null);
    viewArea = null;
    viewFeature.setOnClickListener(null);
    viewFeature = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
