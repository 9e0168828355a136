/*
 * Handles the result of a camera-mode query for the record action. In video mode it toggles
 * recording on the activity and flips its isRecord flag. In any other mode it only asks the
 * activity to switch to video mode, so no recording starts in that call.
 */
package com.telbetro.UserInterface.activity;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

class CameraModeCallback implements CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> {
    final WorkHorizontalActivity activity;
    CameraModeCallback(WorkHorizontalActivity activity){
      this.activity = activity;
    }
    @Override
    public void onSuccess(SettingsDefinitions.CameraMode cameraMode) {
        if(cameraMode.equals(SettingsDefinitions.CameraMode.RECORD_VIDEO)){
            if(!activity.isRecord){
                activity.startRecord();
                activity.isRecord = true;
            }
            else{
                activity.stopRecord();
                activity.isRecord = false;
            }
        }
        else{
            activity.switchCameraMode(SettingsDefinitions.CameraMode.RECORD_VIDEO);
        }
    }

    /**
     * A failed mode query does nothing, so isRecord and the recording state stay as they were.
     */
    @Override
    public void onFailure(DJIError djiError) {
    }
}
