/*
 * Vibrates the device for 1000 milliseconds (one second), getting the Vibrator system service from
 * the activity each time the runnable runs.
 */
package com.telbetro.UserInterface.activity;

import android.app.Service;
import android.os.Vibrator;

class VibrateRunnableFirst implements Runnable {

    final WorkHorizontalActivity activity;

    VibrateRunnableFirst(WorkHorizontalActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
    }
}
