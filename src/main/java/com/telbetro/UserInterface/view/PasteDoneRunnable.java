/*
 * Runs when an asynchronous feature add finishes: it shows a short completion toast on the sheet's
 * activity, then calls the sheet's listener if one is set.
 */
package com.telbetro.UserInterface.view;

import cc.shinichi.library.tool.ui.ToastUtil;

class PasteDoneRunnable implements Runnable {
    WorkMessagePasteFeatureSheetView sheetView;

    PasteDoneRunnable(WorkMessagePasteFeatureSheetView sheetView) {
        this.sheetView = sheetView;
    }

    @Override
    public void run() {
        ToastUtil.getInstance()._short(sheetView.activity, "小班粘贴完成");
        if (sheetView.listener != null)
            sheetView.listener.pasteFeature();
    }
}
