/*
 * Shows the signed-in user's profile page: name, phone and avatar from the User singleton, the
 * remaining authorised time formatted by timeText, and an unbind count fetched from the server.
 * initUI fills the views and, only when VariantUtil.getChannel() returns 1, loads the avatar and
 * sends the GET_UNBIND_TIME request. Replies come back through onNetworkSuccess and
 * onNetworkError, which dispatch on the task's service tag. Click handlers open other screens,
 * open the purchase dialog or exit the app. Returning from any screen started for a result reruns
 * initUI, so the page reflects edits made there.
 */
package com.telbetro.UserInterface.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.AboutActivity;
import com.telbetro.UserInterface.activity.AgreementActivity;
import com.telbetro.UserInterface.activity.FeedbackActivity;
import com.telbetro.UserInterface.activity.UserManualActivity;
import com.telbetro.UserInterface.activity.user.MyInfoActivity;
import com.telbetro.UserInterface.activity.user.MyWalletActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMerchantDialog;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.UserInterface.view.CornerImageView;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {

    @BindView(R.id.head_img)
    CornerImageView headImg;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.role_type_img)
    ImageView roleTypeImg;
    @BindView(R.id.role_type_text)
    TextView roleTypeText;
    @BindView(R.id.phone_text)
    TextView phoneText;
    @BindView(R.id.rest_time_title)
    TextView restTimeTitle;
    @BindView(R.id.rest_time_text)
    TextView restTimeText;
    @BindView(R.id.rest_unbind_title)
    TextView restUnbindTitle;
    @BindView(R.id.rest_unbind_text)
    TextView restUnbindText;

    private Disposable disposable;

    /**
     * Whole minutes of remaining authorised time, taken from AuthUtil.getRemainTime with integer
     * division by 60000, so 150000 becomes 2 and any remainder is dropped.
     */
    private long remainMinute;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_mine);
    }

    @Override
    protected void initUI() {
        // These two calls fill name and phone on every channel; updateUser repeats them only for
        // channel 1 and adds the avatar.
        nameText.setText(User.getInstance().getNickName());
        phoneText.setText(User.getInstance().getPhone());
        updateUser();
        getUnbindTime();
        // Recomputed on every initUI, so the returns handled by onActivityResult also refresh the
        // remaining time.
        remainMinute = AuthUtil.getRemainTime(activity) / 60000;
        restTimeText.setText(timeText(remainMinute));
    }

    /**
     * The request is sent only on channel 1; otherwise restUnbindText keeps its layout text, since
     * onNetworkSuccess is the only place that sets it.
     */
    private void getUnbindTime(){
        if (VariantUtil.getChannel() == 1) {
            Task task = new Task();
            task.setServiceTag("GET_UNBIND_TIME");
            sendRequest(task);
        }
    }

    /**
     * Glide loads the avatar asynchronously into headImg and falls back to the default head icon
     * if loading fails; this runs from initUI and every onResume, so edits made on other screens
     * appear.
     */
    private void updateUser(){
        if (VariantUtil.getChannel() == 1) {
            Glide.with(this).load(User.getInstance().getAvatar()).error(R.mipmap.icon_default_head).into(headImg);
            nameText.setText(User.getInstance().getNickName());
            phoneText.setText(User.getInstance().getPhone());
        }
    }

    /**
     * Formats a minute count with 365-day years; once a larger unit has been printed, every
     * smaller one follows even when it is zero. Trace 1500: zero years, 1500/1440 gives 1天 leaving
     * 60, then 60/60 gives 1时 leaving 0, so the result is 1天1时0分. The value 45 gives just 45分, and
     * 525605 gives 1年0天0时5分.
     */
    public static String timeText(long minutes){
        // lessData stays true until a year or day part is printed; the day and hour steps read it
        // to decide whether a zero part must still appear.
        boolean lessData = true;

        StringBuilder sb = new StringBuilder("");

        long remain = minutes;
        long num = remain / (60 * 24 * 365);
        if (num != 0) {
            lessData = false;
            sb.append(num).append("年");
            remain = remain - (num * 60 * 24 * 365);
        }
        num = remain / (60 * 24);
        if (num != 0 || !lessData) {
            sb.append(num).append("天");
            remain = remain - (num * 60 * 24);
            lessData = false;
        }
        num = remain / 60;
        if (num != 0 || !lessData) {
            sb.append(num).append("时");
            remain = remain - (num * 60);
        }
        sb.append(remain).append("分");
        return sb.toString();
    }

    @OnClick(R.id.user_manual_layout)
    public void clickUserManual(){
        startActivity(new Intent(activity, UserManualActivity.class));
    }

    /**
     * For roles 1, 2, 6 and 7 that AuthUtil reports as permanent, a toast replaces the purchase
     * dialog. Every other case, including those roles without permanent status, opens
     * ChooseMerchantDialog.
     */
    @OnClick(R.id.buy_layout)
    public void clickBuy(){
        if (User.getInstance().getRole() == 1 || User.getInstance().getRole() == 2 || User.getInstance().getRole() == 6 || User.getInstance().getRole() == 7) {
            if (AuthUtil.isPermanent(activity)) {
                ToastUtil.getInstance()._short(activity, "你已经是永久会员了，无需购买，尝试刷新账户更新权限");
                return;
            }
        }
        new ChooseMerchantDialog(activity).show();
    }

    @OnClick(R.id.about_layout)
    public void clickAbout() {
        startActivity(new Intent(activity, AboutActivity.class));
    }

    @OnClick(R.id.privacy_policy_layout)
    public void clickPrivacyPolicy() {
        // This handler sends webPage 1 and clickUsageProtocol sends 0; that extra is the only
        // difference between the two.
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("webPage", 1);
        startActivity(intent);
    }

    @OnClick(R.id.usage_protocol_layout)
    public void clickUsageProtocol() {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("webPage", 0);
        startActivity(intent);
    }

    @OnClick(R.id.wallet_layout)
    public void clickWallet(){
        ActivityUtils.startActivity(MyWalletActivity.class);
    }

    @OnClick(R.id.suggestions)
    public void clickSuggestion() {
        ActivityUtils.startActivity(FeedbackActivity.class);
    }

    /**
     * Reruns initUI for every result without checking requestCode or resultCode, so returning from
     * MyInfoActivity refreshes the texts, avatar, unbind count and remaining time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initUI();
    }

    @OnClick(R.id.exit_layout)
    public void onExitClick(){
        MyApplication.getInstance().exit();
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if ("GET_UNBIND_TIME".equals(task.getServiceTag())) {
            // The cast requires the reply to carry an Integer; its value is shown as plain digits.
            int minute = (int) result;
            restUnbindText.setText("" + minute);
        } else if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            activity.closeLoadingUi();
            // Any exception in this block, such as a failed cast or an index past the end of real,
            // is caught below and handled by AuthUtil.authFailed.
            try {
                ResponseUserInfo userInfo = (ResponseUserInfo) result;
                String[] real = AuthUtil.getRealInfo(userInfo.getRoleInfo());

                // With fewer than two parts, real[0] must still parse as a long, and an empty
                // array also ends in the outer catch. When it parses, a device change is requested
                // instead of updating the user.
                if (real.length < 2) {
                    // a malformed value falls through to authFailed
                    Long.parseLong(real[0]);
                    try {
                        // request a device rebinding
                        Task task1 = new Task();
                        task1.setServiceTag("POST_CHANGE_DEVICE");
                        Map<String, String> reqMap = new HashMap<>();
                        reqMap.put("platform", "android");
                        // The Android ID goes through RsaUtil.encrypt before sending. A failure
                        // while building or sending this request clears the stored token instead
                        // of reaching authFailed.
                        reqMap.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MyApplication.getInstance().getApplicationContext())));
                        reqMap.put("manufacturer", Build.MANUFACTURER);
                        reqMap.put("model", Build.MODEL);
                        task1.setRequestObject(reqMap);
                        sendRequest(task1);
                    } catch (Exception e) {
                        User.getInstance().setToken(null);
                    }
                } else {//可以刷新权限
                    ToastMessage("刷新权限成功");
                    // This branch reads real[0] through real[2], so a two-part array throws here
                    // after the success toast is shown and ends in authFailed before User is
                    // updated.
                    AuthUtil.updateTime(userInfo.getPhone(), real[0], real[1], real[2]);
                    User.getInstance().set(true, userInfo.getId(),
                            userInfo.getUserSig(), userInfo.getPhone(),
                            userInfo.getNickName(), userInfo.getToken(),
                            userInfo.getRoleId(), userInfo.getFileDatabaseAddress(),
                            userInfo.getAvatar(), userInfo.getArea(),
                            userInfo.getUnitName(), userInfo.getTerritory(),
                            userInfo.getAndroidAuthorities());

                    // The alarm is restarted only after AuthUtil and User hold the new values.
                    AlarmUtil.startAuthAlarm(activity);
                }
            } catch (Exception e) {
                AuthUtil.authFailed(activity);
            }
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable e) {
        super.onNetworkError(task, e);
        // Only refresh failures close the loading UI and show the exception message; other tags
        // are left to BaseFragment.
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            activity.closeLoadingUi();
            ToastMessage(e.getMessage());
        }
    }

    @OnClick(R.id.info_layout)
    public void clickHeadImg() {
        // Started for a result so that onActivityResult reruns initUI when MyInfoActivity closes.
        startActivityForResult(new Intent(activity, MyInfoActivity.class), 257);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes any held subscription and clears the field, so a later pause finds null and
        // skips this step.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
