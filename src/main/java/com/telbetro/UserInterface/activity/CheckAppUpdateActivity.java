/*
 * Shows a screen whose only action is the back button, which finishes the activity; it also
 * returns true from isNeedCheckAuth.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

public class CheckAppUpdateActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;

    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_check_app_update);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
