/*
 * Forwards the settings dialog's colseDialog callback to the activity's onProductConnectionChange,
 * so closing that dialog triggers the activity's product-connection handling.
 */
package com.telbetro.UserInterface.activity;

import com.telbetro.UserInterface.dialog.DJISettingDIalog;

class WorkHorizontalActivityDialogListener implements DJISettingDIalog.DJISettingDIalogListener {

    final WorkHorizontalActivity activity;
    WorkHorizontalActivityDialogListener(WorkHorizontalActivity activity){
        this.activity = activity;
    }

    @Override
    public void colseDialog() {
        activity.onProductConnectionChange();
    }
}
