/*
 * Requests runtime permissions through chained calls: with() sets the host and its fragment
 * manager, granted() and denied() set optional callbacks, and request() comes last. request()
 * collects the permissions not yet granted and shows a non-cancelable explanation dialog. On
 * confirm it adds a headless PermissionFragment that asks the system for them. That fragment holds
 * a reference back to the launcher and sends the result to its private onGranted or onDenied.
 */
package com.telbetro.UserInterface.utils;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：先说明用途，再通过系统权限接口申请，结果回调 granted / denied
 * <pre>
 * new PermissionLauncher().with(activity).granted(() -> ...).denied(list -> ...).request(permissions, titles, explanations);
 * </pre>
 */
public class PermissionLauncher {

    private static final String TAG = "PermissionLauncher";

    /**
     * Set by with(); request() needs it for the permission check and for the dialog, so with()
     * must be called before request().
     */
    private FragmentActivity activity;
    /**
     * Either the activity's own manager or the fragment's child manager, depending on which with()
     * was used; the headless fragment is added to it.
     */
    private FragmentManager fragmentManager;
    private Runnable grantedCallback;
    private DeniedCallback deniedCallback;

    /**
     * Receives the permissions still not granted: all the missing ones when the dialog is
     * cancelled, or the ones refused in the system prompt.
     */
    public interface DeniedCallback {
        void onDenied(List<String> deniedPermissions);
    }

    public PermissionLauncher with(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        return this;
    }

    public PermissionLauncher with(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
        return this;
    }

    public PermissionLauncher granted(Runnable callback) {
        this.grantedCallback = callback;
        return this;
    }

    public PermissionLauncher denied(DeniedCallback callback) {
        this.deniedCallback = callback;
        return this;
    }

    /**
     * @param titles       每个权限的说明标题
     * @param explanations 每个权限的用途说明
     */
    public void request(String[] permissions, String[] titles, String[] explanations) {
        List<String> missing = new ArrayList<>();
        // Index of the first missing permission; titles and explanations are read at this index,
        // so they must be parallel arrays to permissions.
        int first = -1;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
                if (first < 0) {
                    first = i;
                }
            }
        }
        // If everything is already granted, the granted callback runs at once and no dialog is
        // shown.
        if (missing.isEmpty()) {
            onGranted();
            return;
        }
        // Only the first missing permission's title and text are shown, but all missing
        // permissions are then requested together.
        new AlertDialog.Builder(activity)
                .setTitle(titles[first])
                .setMessage(explanations[first])
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    PermissionFragment fragment = new PermissionFragment();
                    fragment.launcher = this;
                    // commitNow attaches the fragment synchronously, so requestPermissions can be
                    // called on it on the next line.
                    fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
                    // The request code is fixed at 1; the result handler does not check it.
                    fragment.requestPermissions(missing.toArray(new String[0]), 1);
                })
                .setNegativeButton("取消", (dialog, which) -> onDenied(missing))
                .show();
    }

    /**
     * Both callbacks are optional, and a callback that was never set is skipped.
     */
    private void onGranted() {
        if (grantedCallback != null) {
            grantedCallback.run();
        }
    }

    private void onDenied(List<String> deniedPermissions) {
        if (deniedCallback != null) {
            deniedCallback.onDenied(deniedPermissions);
        }
    }

    /**
     * 无界面的 Fragment，接收系统的权限申请结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Assigned by request() after construction and not saved with the fragment's state, so a
         * fragment rebuilt by the framework has it null and its result is dropped.
         */
        PermissionLauncher launcher;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before the early return, so it never lingers after a
            // result; state loss is allowed because the result can arrive after the host has saved
            // its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (launcher == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            // grantResults is parallel to permissions; if no entry is denied, the whole request
            // counts as granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                launcher.onGranted();
            } else {
                launcher.onDenied(denied);
            }
        }
    }
}
