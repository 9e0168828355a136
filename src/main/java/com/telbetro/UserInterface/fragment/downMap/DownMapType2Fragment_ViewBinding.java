/*
 * Connects DownMapType2Fragment to its inflated layout by looking up the list, download button and
 * the two estimate text views by id and storing them in the fragment's fields. unbind nulls those
 * same fields, so anything touching them afterwards must check for null, as updateEnvelope does
 * with tvTotal.
 */
package com.telbetro.UserInterface.fragment.downMap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DownMapType2Fragment_ViewBinding implements Unbinder {
  private DownMapType2Fragment target;

  @UiThread
  public DownMapType2Fragment_ViewBinding(DownMapType2Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownMapType2Fragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvDown = null;
    target.tvTotal = null;
    target.tvSize = null;
  }
}
