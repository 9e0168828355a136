/*
 * Screen that shows the no-network layout and answers true to BaseActivity's authority-check hook.
 */
package com.telbetro.UserInterface.activity;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

public class NoNetworkActivity extends BaseActivity {


    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_no_network);
    }


    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
