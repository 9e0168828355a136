/*
 * Lets the user pick one feature on the map and hands it, with its layer id, to a listener for
 * buffering. On construction the sheet registers itself as the MapControl event listener and
 * switches the map to single-select. foucsFeature and lostFoucsFeature then keep layerId and
 * feature in step with the map's current focus. Tapping finish refuses when nothing is focused;
 * otherwise it dismisses the parent dialog and calls onExport. close undoes the registration and
 * the selection mode and notifies both listeners.
 */
package com.telbetro.UserInterface.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.MainChooseProjectDialogView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

/**
 * 面要素缓冲区工具
 */
public class ToolsBufferSurfaceDialog extends MyBottomSheetView implements MapControl.MapControlEventListener {

    ToolsBufferSurfaceDialogListener toolsBufferSurfaceDialogListener;

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * -1 marks that no layer is focused; lostFoucsFeature resets it together with feature.
     */
    long layerId = -1;
    Feature feature = null;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;


    public ToolsBufferSurfaceDialog(BaseActivity activity, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener, ToolsBufferSurfaceDialogListener toolsBufferSurfaceDialogListener) {
        super(activity);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;

        this.toolsBufferSurfaceDialogListener = toolsBufferSurfaceDialogListener;
        initView();
    }

    private void initView() {
        // ButterKnife.bind fills tvFinish from the inflated layout, so it must run before the
        // click listener is attached below; which layout is inflated depends on
        // MyApplication.isPad.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(MyApplication.isPad ? R.layout.dia_tools_buffer_surface : R.layout.dia_tools_buffer_surface_m, this));
        // From here on, map focus events reach foucsFeature until close sets the listener back to
        // null.
        MapControl.getInstance().setMapControlEventListener(this);
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.SINGLE_SELECT);

        tvFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // feature is null until a feature is focused and becomes null again after
                // lostFoucsFeature, so a tap with no current selection only shows a toast.
                if (feature == null) {
                    Toast.makeText(activity, "请选择要素进行缓冲", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mainChooseProjectDialogViewListener != null) {
                    mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
                }
                if (toolsBufferSurfaceDialogListener != null) {
                    toolsBufferSurfaceDialogListener.onExport(layerId, feature);
                }
            }
        });

    }


    @Override
    protected int getCollapseSize() {
        // The collapsed height is 91 dp converted to pixels; scrollBarHeight returns the same
        // value.
        return MyApplication.dip2px(activity, 91);
    }

    @Override
    protected int getExpandSize() {
        return 0;
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        // Both listeners are optional and checked for null. After they are notified, the map goes
        // back to no selection, this sheet stops receiving map events and any pending identify is
        // cancelled.
        if (mainChooseProjectDialogViewListener != null) {
            mainChooseProjectDialogViewListener.mainChooseProjectDiaDismiss();
        }
        if (toolsBufferSurfaceDialogListener != null) {
            toolsBufferSurfaceDialogListener.onClosed();
        }
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 91);
    }

    @Override
    public boolean foucsFeature(long layerId, Feature feature) {
        // Each focus replaces the previously stored layer and feature, so only the latest one is
        // exported.
        this.layerId = layerId;
        this.feature = feature;
        return true;
    }

    @Override
    public boolean longPressFeature(long layerId, Feature feature) {
        return false;
    }

    @Override
    public void lostFoucsFeature() {
        this.layerId = -1;
        this.feature = null;
    }


    @Override
    public void multiSelectFeature(long layerId, Feature feature, boolean select) {

    }


    @Override
    public void clearSelection() {

    }

    public interface ToolsBufferSurfaceDialogListener {

        void onExport(long layerId, Feature feature);

        void onClosed();
    }


}
