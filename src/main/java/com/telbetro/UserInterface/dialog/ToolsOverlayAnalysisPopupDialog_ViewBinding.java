/*
 * Binds the views of ToolsOverlayAnalysisPopupDialog's content layout into the dialog's fields by
 * resource id, and clears them again on unbind. The constructors run once per dialog, after its
 * content view is set, so every lookup finds its view. unbind reverses that and may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsOverlayAnalysisPopupDialog_ViewBinding implements Unbinder {
  private ToolsOverlayAnalysisPopupDialog target;

  @UiThread
  public ToolsOverlayAnalysisPopupDialog_ViewBinding(ToolsOverlayAnalysisPopupDialog target) {
    // Searches the dialog window's decor view, so the layout must already be set as the content
    // view or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsOverlayAnalysisPopupDialog_ViewBinding(ToolsOverlayAnalysisPopupDialog target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the inflated layout or the view is not
    // of the given class. The quoted string names the field in that error.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.tvChooseLayer = Utils.findRequiredViewAsType(source, R.id.tv_choose_layer, "field 'tvChooseLayer'", TextView.class);
    target.tvChooseKey = Utils.findRequiredViewAsType(source, R.id.tv_choose_key, "field 'tvChooseKey'", TextView.class);
    target.linChooseLayer = Utils.findRequiredViewAsType(source, R.id.lin_choose_layer, "field 'linChooseLayer'", LinearLayout.class);
    target.linChooseKey = Utils.findRequiredViewAsType(source, R.id.lin_choose_key, "field 'linChooseKey'", LinearLayout.class);
    target.tvDoQuery = Utils.findRequiredViewAsType(source, R.id.tv_do_query, "field 'tvDoQuery'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.linData = Utils.findRequiredViewAsType(source, R.id.lin_data, "field 'linData'", LinearLayout.class);
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tv_field_name, "field 'tvFieldName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsOverlayAnalysisPopupDialog target = this.target;
    // A second call finds target null and throws, so the bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvChooseLayer = null;
    target.tvChooseKey = null;
    target.linChooseLayer = null;
    target.linChooseKey = null;
    target.tvDoQuery = null;
    target.listView = null;
    target.linData = null;
    target.tvFieldName = null;
  }
}
