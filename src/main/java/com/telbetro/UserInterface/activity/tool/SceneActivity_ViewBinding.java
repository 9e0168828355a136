/*
 * Looks up the scene view and the info text in the activity's layout and assigns them to its
 * fields. It throws if either id is absent or the view is of the wrong type. unbind clears both
 * fields and throws if it is called a second time.
 */
package com.telbetro.UserInterface.activity.tool;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.telbetro.UserInterface.R;

public class SceneActivity_ViewBinding implements Unbinder {
  private SceneActivity target;

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target, View source) {
    this.target = target;

    target.sceneView = Utils.findRequiredViewAsType(source, R.id.scene_view, "field 'sceneView'", SceneView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets both fields be nulled after the binding is marked cleared.
    SceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneView = null;
    target.infoText = null;
  }
}
