/*
 * Hosts a DownloadFragment in download_container, reusing the one the fragment manager already
 * holds after recreation instead of adding a second, and lets that fragment handle back presses
 * first.
 */
package com.telbetro.UserInterface.activity.file;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.fragment.main.DownloadFragment;

/**
 * 工程和文件下载界面，承载DownloadFragment
 */
public class DownloadActivity extends BaseActivity {

    private DownloadFragment fragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_download);
        fragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(R.id.download_container);
        if (fragment == null) {
            fragment = new DownloadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.download_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first, as in MainActivity.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
