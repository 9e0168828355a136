/*
 * Static about-us screen that picks the tablet or phone layout, binds its one view, and closes
 * itself when the back row is tapped.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;

public class AboutUSActivity extends BaseActivity {

        @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad?R.layout.aty_about_us:R.layout.aty_about_us_m);
        // Binding must follow setContentView, since views are looked up in the inflated layout.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

}
