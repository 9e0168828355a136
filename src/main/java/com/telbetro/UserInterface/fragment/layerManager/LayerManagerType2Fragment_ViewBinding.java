/*
 * Fills a LayerManagerType2Fragment's six view fields from its inflated layout and clears them
 * again on unbind. Each lookup throws if the ID is missing from source or names a view of another
 * type, so both layouts the fragment may inflate need all of these IDs. No click listeners are set
 * here, because the fragment wires its own in initUI, so unbind only nulls fields.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerManagerType2Fragment_ViewBinding implements Unbinder {
  private LayerManagerType2Fragment target;

  @UiThread
  public LayerManagerType2Fragment_ViewBinding(LayerManagerType2Fragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearch'", EditText.class);
    target.imgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'imgDel'", FrameLayout.class);
    target.btnImport = Utils.findRequiredViewAsType(source, R.id.btn_import, "field 'btnImport'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerManagerType2Fragment target = this.target;
    // A second call to unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.etSearch = null;
    target.imgDel = null;
    target.btnImport = null;
    target.tvTitle1 = null;
    target.tvTitle3 = null;
  }
}
