package com.telbetro.UserInterface.view;

import com.telbetro.UserInterface.dialog.DialogUtils;

class MainFactorAttributeDialogView$LayerAdapter$3 implements DialogUtils.OnTwoBtnClickListener {
    final MainFactorAttributeDialogView.LayerAdapter adapter;
    final MainFactorAttributeDialogView.LayerItem item;
    final DialogUtils utils;

    MainFactorAttributeDialogView$LayerAdapter$3(MainFactorAttributeDialogView.LayerAdapter adapter, DialogUtils dialogutils, MainFactorAttributeDialogView.LayerItem layeritem) {
        this.adapter = adapter;
        utils = dialogutils;
        item = layeritem;
    }

    public void onCancel() {
    }

    /**
     * Puts the captured item into edit mode after the confirm dialog closes. The list redraw shows
     * the new state.
     */
    public void onSure() {
        utils.dismiss();
        item.setEdit(true);
        this.adapter.notifyDataSetChanged();
    }
}
