/*
 * Full-screen dialog that tells the user about an authorization problem, with an optional title
 * and message replacing the layout's text. It offers four actions: buy, open a group chat, dial a
 * phone number, or close. Buying is refused with a toast for the listed roles when AuthUtil
 * reports a permanent licence; otherwise it opens ChooseMerchantDialog. The stored Activity is
 * used for every launch and toast.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.authority.user.User;

public class AuthDialog extends Dialog {

    private Activity activity;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.content)
    TextView contentText;
    /**
     * The Activity both hosts the dialog and launches the chat, dial and merchant screens.
     */
    public AuthDialog(Activity activityContext, String title, String content) {
        super(activityContext);
        activity = activityContext;
        initView(title, content);
    }

    private void initView(String title, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auth_disable);
        ButterKnife.bind(this);

        // A null title or content keeps the text defined in the layout.
        if (title != null) {
            titleText.setText(title);
        }

        if (content != null) {
            contentText.setText(content);
        }

        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
            WindowManager.LayoutParams params = window.getAttributes();
            // Both dimensions fill the window, so the layout draws its own backdrop over the
            // transparent background.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = height;
            params.width =  width;
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable());
        }

        setCanceledOnTouchOutside(false);
    }
    @OnClick(R.id.buy_text)
    public void clickBuy() {
        // Roles 1, 2, 6 and 7 with a permanent licence need not buy again
        if((User.getInstance().getRole() == 1
            || User.getInstance().getRole() == 2
            || User.getInstance().getRole() == 6
            || User.getInstance().getRole() == 7)
            && AuthUtil.isPermanent(activity)){

            ToastUtil.getInstance()._short(activity,"你已经是永久会员了，无需购买，尝试刷新账户更新权限");
            return;
        }
        // Any other role, or a licence that is not permanent, goes on to choosing a merchant.
        new ChooseMerchantDialog(activity).show();
    }
    @OnClick(R.id.qq_text)
    public void clickQQ() {
        // Only ActivityNotFoundException is caught; it shows a toast when no installed app handles
        // the chat URI.
        try {
            activity.startActivity(
                new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=group&uin=100000000&version=1")));
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance()._short(activity, "未找到可以打开群聊的应用");
        }
    }
    @OnClick({R.id.phone_text
    })
    void ClickSure() {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    @OnClick(R.id.close_layout)
    public void clickClose() {
        dismiss();
    }
}
