/*
 * Connects MultimediaSettingActivity's annotated view fields and click methods to its layout. The
 * constructor looks up each view by id and assigns it to the activity. It also wraps each click
 * target in a debouncing listener that forwards to the matching activity method. The clicked views
 * are kept in fields so that unbind can detach their listeners. unbind clears everything and works
 * once only.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MultimediaSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that is how a second unbind is detected.
   */
  private MultimediaSettingActivity target;

  /**
   * Each view field holds a click target so that unbind can remove its listener later.
   */
  private View view7f09027f;

  private View view7f090244;

  private View view7f090247;

  private View view7f090666;

  private View view7f09027d;

  private View view7f0900cb;

  private View view7f090574;

  @UiThread
  public MultimediaSettingActivity_ViewBinding(MultimediaSettingActivity target) {
    // The window's decor view is the root, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultimediaSettingActivity_ViewBinding(final MultimediaSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.watermarkList = Utils.findRequiredViewAsType(source, R.id.watermark_list, "field 'watermarkList'", RecyclerView.class);
    target.layerText1 = Utils.findRequiredViewAsType(source, R.id.layer_text1, "field 'layerText1'", TextView.class);
    target.groupSettingContentLayout = Utils.findRequiredViewAsType(source, R.id.group_setting_content_layout, "field 'groupSettingContentLayout'", LinearLayout.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    target.folderDivideCheckImg = Utils.findRequiredViewAsType(source, R.id.folder_divide_check_img, "field 'folderDivideCheckImg'", ImageView.class);
    target.folderNoDivideCheckImg = Utils.findRequiredViewAsType(source, R.id.folder_no_divide_check_img, "field 'folderNoDivideCheckImg'", ImageView.class);
    target.timeNameCheckImg = Utils.findRequiredViewAsType(source, R.id.time_name_check_img, "field 'timeNameCheckImg'", ImageView.class);
    target.groupNameCheckImg = Utils.findRequiredViewAsType(source, R.id.group_name_check_img, "field 'groupNameCheckImg'", ImageView.class);
    // The local view variable is reused for each click target in turn.
    view = Utils.findRequiredView(source, R.id.group_setting_layout, "method 'clickChooseGroupLayer'");
    view7f09027f = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChooseGroupLayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.folder_divide_check_layout, "method 'checkFolderDivide'");
    view7f090244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkFolderDivide();
      }
    });
    view = Utils.findRequiredView(source, R.id.folder_no_divide_check_layout, "method 'unCheckFolderDivide'");
    view7f090247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unCheckFolderDivide();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_name_check_layout, "method 'checkTimeName'");
    view7f090666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTimeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name_check_layout, "method 'checkGroupName'");
    view7f09027d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkGroupName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_text, "method 'onSaveClick'");
    view7f090574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultimediaSettingActivity target = this.target;
    // Calling unbind twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.watermarkList = null;
    target.layerText1 = null;
    target.groupSettingContentLayout = null;
    target.groupList = null;
    target.folderDivideCheckImg = null;
    target.folderNoDivideCheckImg = null;
    target.timeNameCheckImg = null;
    target.groupNameCheckImg = null;

    // Removing each listener drops the anonymous listener that refers to the activity.
    view7f09027f.setOnClickListener(null);
    view7f09027f = null;
    view7f090244.setOnClickListener(null);
    view7f090244 = null;
    view7f090247.setOnClickListener(null);
    view7f090247 = null;
    view7f090666.setOnClickListener(null);
    view7f090666 = null;
    view7f09027d.setOnClickListener(null);
    view7f09027d = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f090574.setOnClickListener(null);
    view7f090574 = null;
  }
}
