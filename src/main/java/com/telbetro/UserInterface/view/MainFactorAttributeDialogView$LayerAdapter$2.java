package com.telbetro.UserInterface.view;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.dialog.DialogUtils;

class MainFactorAttributeDialogView$LayerAdapter$2 implements DialogUtils.OnTwoBtnClickListener {
    final MainFactorAttributeDialogView.LayerAdapter adapter;
    final MainFactorAttributeDialogView.LayerItem item;
    final DialogUtils utils;

    MainFactorAttributeDialogView$LayerAdapter$2(MainFactorAttributeDialogView.LayerAdapter adapter, MainFactorAttributeDialogView.LayerItem layeritem, DialogUtils dialogutils) {
        this.adapter = adapter;
        item = layeritem;
        utils = dialogutils;
    }

    public void onCancel() {
    }

    /**
     * The layer leaves the map and the list reloads only when the config database reports a
     * successful delete. The dialog closes either way.
     */
    public void onSure() {
        boolean ret = ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(item.id);
        if (ret) {
            MapControl.getInstance().getLayerControl().removeFeatureLayer(item.id);
            this.adapter.dialogView.updateLayers();
        }
        utils.dismiss();
    }
}
