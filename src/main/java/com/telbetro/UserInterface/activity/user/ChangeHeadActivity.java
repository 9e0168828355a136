/*
 * Avatar change screen that shows its layout and reacts to network results. A POST_UPLOAD_HEAD
 * success stores the returned string as the user's avatar, sets RESULT_OK and closes the screen.
 * Any network error is shown as a toast.
 */
package com.telbetro.UserInterface.activity.user;

import android.app.Activity;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

public class ChangeHeadActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_head);
    }

    public void save() {
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);

        if ("POST_UPLOAD_HEAD".equals(task.getServiceTag())){
            // The result is cast to String, and the caller sees RESULT_OK only after the avatar
            // has been updated.
            User.getInstance().setAvatar((String) result);

            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onNetworkError(Task task, Throwable error) {
        super.onNetworkError(task, error);
        // Toasts errors for every task tag, not only the upload.
        this.ToastMessage(error.getMessage());
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
