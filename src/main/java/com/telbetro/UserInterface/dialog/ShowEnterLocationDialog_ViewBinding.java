/*
 * Wires each view field of ShowEnterLocationDialog to its widget in the dialog's view tree, and
 * clears those fields again later. A constructor looks up every id under a root view, casts the
 * result to the declared widget type and stores it on the dialog. unbind later nulls the same
 * fields and drops the dialog reference. Construction must come before unbind, and unbind may run
 * only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class ShowEnterLocationDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog between binding and unbinding; null means the binding has already been
   * cleared.
   */
  private ShowEnterLocationDialog target;

  @UiThread
  public ShowEnterLocationDialog_ViewBinding(ShowEnterLocationDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog must set its content
    // view before this binding is built, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowEnterLocationDialog_ViewBinding(ShowEnterLocationDialog target, View source) {
    this.target = target;

    // Each lookup is required. If an id is absent under the root, or the view is not of the given
    // class, Butter Knife throws, and the quoted field name appears in that error. Any layout used
    // by this dialog must therefore contain all 24 ids bound here.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.tvCoordinateType = Utils.findRequiredViewAsType(source, R.id.tv_coordinate_type, "field 'tvCoordinateType'", TextView.class);
    target.relCoordinateType = Utils.findRequiredViewAsType(source, R.id.rel_coordinate_type, "field 'relCoordinateType'", RelativeLayout.class);
    target.linType1 = Utils.findRequiredViewAsType(source, R.id.lin_type_1, "field 'linType1'", LinearLayout.class);
    target.linType2 = Utils.findRequiredViewAsType(source, R.id.lin_type_2, "field 'linType2'", LinearLayout.class);
    target.linType3 = Utils.findRequiredViewAsType(source, R.id.lin_type_3, "field 'linType3'", LinearLayout.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    // From here on every field is a GISEditView. The 2- and 3-suffixed ids and the degrees,
    // minutes and seconds pairs are separate widgets, and each needs its own id in the layout.
    target.gisEtXPos = Utils.findRequiredViewAsType(source, R.id.gis_et_xpos, "field 'gisEtXPos'", GISEditView.class);
    target.gisEtYPos = Utils.findRequiredViewAsType(source, R.id.gis_et_ypos, "field 'gisEtYPos'", GISEditView.class);
    target.gisEtAzimuth = Utils.findRequiredViewAsType(source, R.id.gis_et_azimuth, "field 'gisEtAzimuth'", GISEditView.class);
    target.gisEtDistance = Utils.findRequiredViewAsType(source, R.id.gis_et_distance, "field 'gisEtDistance'", GISEditView.class);
    target.gisEtLongitude = Utils.findRequiredViewAsType(source, R.id.gis_et_longitude, "field 'gisEtLongitude'", GISEditView.class);
    target.gisEtLatitude = Utils.findRequiredViewAsType(source, R.id.gis_et_latitude, "field 'gisEtLatitude'", GISEditView.class);
    target.gisEtAzimuth2 = Utils.findRequiredViewAsType(source, R.id.gis_et_azimuth2, "field 'gisEtAzimuth2'", GISEditView.class);
    target.gisEtDistance2 = Utils.findRequiredViewAsType(source, R.id.gis_et_distance2, "field 'gisEtDistance2'", GISEditView.class);
    target.gisEtDegrees1 = Utils.findRequiredViewAsType(source, R.id.gis_et_degrees1, "field 'gisEtDegrees1'", GISEditView.class);
    target.gisEtMinutes1 = Utils.findRequiredViewAsType(source, R.id.gis_et_minutes1, "field 'gisEtMinutes1'", GISEditView.class);
    target.gisEtSeconds1 = Utils.findRequiredViewAsType(source, R.id.gis_et_seconds1, "field 'gisEtSeconds1'", GISEditView.class);
    target.gisEtDegrees2 = Utils.findRequiredViewAsType(source, R.id.gis_et_degrees2, "field 'gisEtDegrees2'", GISEditView.class);
    target.gisEtMinutes2 = Utils.findRequiredViewAsType(source, R.id.gis_et_minutes2, "field 'gisEtMinutes2'", GISEditView.class);
    target.gisEtSeconds2 = Utils.findRequiredViewAsType(source, R.id.gis_et_seconds2, "field 'gisEtSeconds2'", GISEditView.class);
    target.gisEtAzimuth3 = Utils.findRequiredViewAsType(source, R.id.gis_et_azimuth3, "field 'gisEtAzimuth3'", GISEditView.class);
    target.gisEtDistance3 = Utils.findRequiredViewAsType(source, R.id.gis_et_distance3, "field 'gisEtDistance3'", GISEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still reaches
    // the dialog after this.target is gone.
    ShowEnterLocationDialog target = this.target;
    // A second unbind call lands here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to every bound widget; dialog code that reads these fields
    // after unbind gets null.
    target.imgClose = null;
    target.imgOk = null;
    target.tvCoordinateType = null;
    target.relCoordinateType = null;
    target.linType1 = null;
    target.linType2 = null;
    target.linType3 = null;
    target.imgLocation = null;
    target.gisEtXPos = null;
    target.gisEtYPos = null;
    target.gisEtAzimuth = null;
    target.gisEtDistance = null;
    target.gisEtLongitude = null;
    target.gisEtLatitude = null;
    target.gisEtAzimuth2 = null;
    target.gisEtDistance2 = null;
    target.gisEtDegrees1 = null;
    target.gisEtMinutes1 = null;
    target.gisEtSeconds1 = null;
    target.gisEtDegrees2 = null;
    target.gisEtMinutes2 = null;
    target.gisEtSeconds2 = null;
    target.gisEtAzimuth3 = null;
    target.gisEtDistance3 = null;
  }
}
