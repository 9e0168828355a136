/*
 * Shows the name and date range of an activity stored as JSON in shared preferences under the key
 * "activity", and closes on the back button.
 */
package com.telbetro.UserInterface.activity.invite;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.BannerBean;

public class InviteRuleActivity extends BaseActivity {

    @BindView(R.id.act_name)
    TextView tvActName;
    @BindView(R.id.act_date)
    TextView tvActDate;
    @BindView(R.id.act_content)
    TextView tvActContent;
    @BindView(R.id.act_rule)
    TextView tvActRule;
    private BannerBean bannerBean;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invite_rule_layout);
        // Binding must follow setContentView so the four TextViews exist when the lookup runs.
        ButterKnife.bind(InviteRuleActivity.this);

        // Parses the stored JSON into a BannerBean, which is read immediately to fill the name and
        // date views.
        bannerBean = GsonUtils.fromJson(SPUtils.getInstance().getString("activity"), BannerBean.class);
        tvActName.setText(bannerBean.getName());
        // Start and end are each formatted by DateTool.ConverDateToString and joined with a
        // hyphen.
        tvActDate.setText(DateTool.ConverDateToString(bannerBean.getStartTime()) + "-" + DateTool.ConverDateToString(bannerBean.getEndTime()));
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }


    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }

}
