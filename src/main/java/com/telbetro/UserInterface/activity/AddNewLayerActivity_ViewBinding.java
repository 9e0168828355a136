/*
 * Connects AddNewLayerActivity's views to its fields and forwards clicks on five of them to the
 * activity's handlers. The constructor finds every view under one root view. For each clickable
 * view it finds the view once, casts it into the field, keeps a private reference and sets a
 * debounced listener that calls the matching click method. unbind must be called at most once. It
 * drops the activity reference, nulls all fourteen bound fields, then detaches the five listeners
 * through the private references.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class AddNewLayerActivity_ViewBinding implements Unbinder {
  private AddNewLayerActivity target;

  /**
   * Private copies of the five clickable views, held so unbind can detach their listeners after
   * the activity's own fields have been nulled.
   */
  private View btnRoundView;

  private View btnLineView;

  private View btnRectangleView;

  private View linAddLayerKeyView;

  private View linAddLayerTemplateView;

  @UiThread
  public AddNewLayerActivity_ViewBinding(AddNewLayerActivity target) {
    // Defaults the search root to the decor view, so the ids may sit anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewLayerActivity_ViewBinding(final AddNewLayerActivity target, View source) {
    this.target = target;

    // btnBack is bound as a FrameLayout, so the activity's field type must accept that class or
    // the type check fails.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    // One local is reused for each view that is both a field and a click target.
    View view;
    // findRequiredView only checks that the view exists; castView then checks its class, so a
    // wrong layout type fails with the field named in the message.
    view = Utils.findRequiredView(source, R.id.btn_round, "field 'btnRound' and method 'onBtnRoundClick'");
    target.btnRound = Utils.castView(view, R.id.btn_round, "field 'btnRound'", Button.class);
    btnRoundView = view;
    // Each listener reads target from the final parameter, so it keeps the activity reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRoundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line, "field 'btnLine' and method 'onBtnLineClick'");
    target.btnLine = Utils.castView(view, R.id.btn_line, "field 'btnLine'", Button.class);
    btnLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rectangle, "field 'btnRectangle' and method 'onBtnRectangleClick'");
    target.btnRectangle = Utils.castView(view, R.id.btn_rectangle, "field 'btnRectangle'", Button.class);
    btnRectangleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRectangleClick();
      }
    });
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.imgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'imgDel'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_add_layer_key, "field 'linAddLayerKey' and method 'onLinAddLayerKeyClick'");
    target.linAddLayerKey = Utils.castView(view, R.id.lin_add_layer_key, "field 'linAddLayerKey'", LinearLayout.class);
    linAddLayerKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_template, "field 'linAddLayerTemplate' and method 'onLinAddLayerTemplateClick'");
    target.linAddLayerTemplate = Utils.castView(view, R.id.lin_add_layer_template, "field 'linAddLayerTemplate'", LinearLayout.class);
    linAddLayerTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerTemplateClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", FrameLayout.class);
    // The field cbChoose is bound from id cd_choose, so renaming either side must keep this
    // pairing.
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cbChoose'", CheckBox.class);
    // linDelAll comes from id lin_del, not from an id that matches its name.
    target.linDelAll = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDelAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewLayerActivity target = this.target;
    // Rejects a repeated unbind, so nothing is nulled twice or detached from an already cleared
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvFinish = null;
    target.btnRound = null;
    target.btnLine = null;
    target.btnRectangle = null;
    target.etText = null;
    target.imgDel = null;
    target.linAddLayerKey = null;
    target.linAddLayerTemplate = null;
    target.listView = null;
    target.linAllChoose = null;
    target.cbChoose = null;
    target.linDelAll = null;

    // Listeners are detached after the fields are nulled, which works only because the private
    // references still point at the views.
    btnRoundView.setOnClickListener(null);
    btnRoundView = null;
    btnLineView.setOnClickListener(null);
    btnLineView = null;
    btnRectangleView.setOnClickListener(null);
    btnRectangleView = null;
    linAddLayerKeyView.setOnClickListener(null);
    linAddLayerKeyView = null;
    linAddLayerTemplateView.setOnClickListener(null);
    linAddLayerTemplateView = null;
  }
}
