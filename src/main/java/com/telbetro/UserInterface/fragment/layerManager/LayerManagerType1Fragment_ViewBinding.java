/*
 * Connects a LayerManagerType1Fragment to its inflated layout. The constructor looks up seven
 * views by ID into the fragment's fields and sends clicks on the add-layer and upload-project rows
 * to the fragment's handlers. unbind undoes all of this. Each lookup throws if the ID is absent
 * from source or the view has another type, so any layout used with this fragment must contain
 * every one of these IDs.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerManagerType1Fragment_ViewBinding implements Unbinder {
  private LayerManagerType1Fragment target;

  /**
   * Kept only so that unbind can detach the click listener from the add-layer row. The next field
   * does the same for the upload row.
   */
  private View view7f090324;

  private View view7f09036c;

  @UiThread
  public LayerManagerType1Fragment_ViewBinding(final LayerManagerType1Fragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearch'", EditText.class);
    target.etDelLayout = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'etDelLayout'", FrameLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_add_layer, "method 'onLinAddLayerClick'");
    view7f090324 = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap reaches
    // onLinAddLayerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_upload_project, "method 'onLinExportLayerClick'");
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportLayerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerManagerType1Fragment target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.etSearch = null;
    target.etDelLayout = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;

    view7f090324.setOnClickListener(null);
    view7f090324 = null;
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
  }
}
