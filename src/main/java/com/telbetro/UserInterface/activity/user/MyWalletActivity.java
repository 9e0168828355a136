/*
 * Shows the user's wallet: the invite code, the points total, and the coupons grouped into one row
 * per coupon id with a count. It also has an overlay for sharing an invite text. On start it sends
 * two tasks, tagged GET_INVITE_CODE and GET_USER_COUPON_LIST, and onNetworkSuccess handles each
 * reply according to its tag. inviteString starts as text without a code and is rebuilt with the
 * code when it arrives. The WeChat and copy buttons send whatever text is current when they are
 * clicked.
 */
package com.telbetro.UserInterface.activity.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.InviteInfoBean;
import com.telbetro.UserInterface.bean.UserCouponBean;
import com.telbetro.UserInterface.bean.UserCouponDataBean;
import com.telbetro.UserInterface.utils.WechatUtils;
import com.telbetro.network.Task;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.ArrayList;
import java.util.List;

/*
 * <功能描述>我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds one UserCouponDataBean per distinct coupon id and is also the adapter's backing list.
     */
    private List<UserCouponDataBean> userCouponList = new ArrayList<>();
    private BaseQuickAdapter<UserCouponDataBean, BaseViewHolder> couponAdapter;
    private View couponEmptyView;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private InviteInfoBean inviteInfoBean;
    /**
     * Used if the user shares before the GET_INVITE_CODE reply arrives. That reply replaces this
     * text with a version that includes the code.
     */
    private String inviteString = "我邀请你注册掌尚林草APP啦，现在注册邀请5人即可领取大额优惠"+
            "我的邀请码是注册的时候一定要填我的邀请码哦下载链接：http://www.app-download.example:5000/user/downloadApk";
    @Override
    protected void setContentView() {
        setContentView(R.layout.my_wallet_layout);
        ButterKnife.bind(this);
        // The share overlay starts hidden. clickInvite shows it, and tapping the overlay hides it
        // again.
        dialogLayout.setVisibility(View.GONE);
        initData();
    }

    /**
     * The adapter and its empty view are attached before the requests go out, so the coupon reply
     * always finds an adapter to update. The empty image shows while the list has no rows.
     */
    private void initData() {
        couponEmptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_img, null);
        couponAdapter = new BaseQuickAdapter<UserCouponDataBean, BaseViewHolder>(R.layout.coupon_list_item_layout, userCouponList) {
            @Override
            protected void convert(BaseViewHolder helper, UserCouponDataBean item) {
                ImageView imageView = helper.getView(R.id.coupon_type);
                // Coupon id 1 gets the month image, label and note, and every other id gets the
                // year ones.
                imageView.setImageResource(item.getId() == 1 ? R.mipmap.coupn_img_month : R.mipmap.coupon_img_year_img);
                // The labels are fixed strings, not built from the item's value or discount. The
                // span colours characters 0 to 3, "300", in this label and characters 0 to 2,
                // "8折", in the other.
                SpannableString spannableString = new SpannableString("300元优惠券");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 0, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString1 = new SpannableString("8折优惠券");
                spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.coupon_name,  item.getId() == 1 ? spannableString : spannableString1);
                helper.setText(R.id.coupon_des, item.getId() == 1 ? "(限月版使用)" : "(限年版使用)" );
                // Shows how many coupons share this id; three coupons with the same id show "*3".
                helper.setText(R.id.coupon_num, "*" + item.getCouponIds().size());
            }
        };
        couponAdapter.setEmptyView(couponEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(couponAdapter);
        // The two requests are independent, and their replies may arrive in either order. Each
        // handler touches only its own views.
        getInviteCode();
        getUserCoupon();
    }

    private void getInviteCode() {
        Task task = new Task();
        task.setServiceTag("GET_INVITE_CODE");
        sendRequest(task);
    }

    private void getUserCoupon() {
        Task task = new Task();
        task.setServiceTag("GET_USER_COUPON_LIST");
        sendRequest(task);
    }

    @BindView(R.id.dialog_layout)
    FrameLayout dialogLayout;

    @BindView(R.id.invite_share_layout)
    LinearLayout shareLayout;

    @BindView(R.id.invite_code)
    TextView tvInviteCode;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @OnClick(R.id.dialog_layout)
    public void clickDialog() {
        dialogLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_invite)
    public void clickInvite() {
        dialogLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @Override
    protected void onNetworkSuccess(Task task, Object object) {
        super.onNetworkSuccess(task, object);
        if (task.getServiceTag().equals("GET_INVITE_CODE")) {
            inviteInfoBean = (InviteInfoBean) object;
            // Appending "" turns the code into text whatever its type.
            tvInviteCode.setText(inviteInfoBean.getCode() + "");
            String code = inviteInfoBean.getCode()+"";
            inviteString = "我邀请你注册掌尚林草APP啦，现在注册邀请5人即可领取大额优惠\n"+"我的邀请码是"+ code +"\n注册的时候一定要填我的邀请码哦\n下载链接：http://www.app-download.example:5000/user/downloadApk";
            // Points are shown the same way, converted to text.
            tvIntegral.setText(inviteInfoBean.getPoint() + "");
        } else if (task.getServiceTag().equals("GET_USER_COUPON_LIST")) {
            // Cleared first so that each reply replaces the previous rows instead of adding to
            // them.
            userCouponList.clear();
            List<UserCouponBean> couponBeans = (List<UserCouponBean>) object;
            // Groups by coupon id using a linear search of the rows built so far. For example,
            // replies (a, coupon 1), (b, coupon 1), (c, coupon 2) give two rows: coupon 1 with ids
            // [a, b] and coupon 2 with [c]. isHave is reset for every bean before the search.
            boolean isHave = false;
            for (UserCouponBean bean : couponBeans) {
                isHave = false;
                for (UserCouponDataBean dataBean : userCouponList) {
                    if (dataBean.getId() == bean.getCoupon().getId()) {
                        isHave = true;
                        dataBean.getCouponIds().add(bean.getId());
                        break;
                    }
                }
                if (!isHave) {
                    UserCouponDataBean dataBean = new UserCouponDataBean();
                    dataBean.setId(bean.getCoupon().getId());
                    dataBean.setName(bean.getCoupon().getName());
                    dataBean.setType(bean.getCoupon().getType());
                    dataBean.setValue(bean.getCoupon().getValue());
                    dataBean.setDiscount(bean.getCoupon().getDiscount());
                    List<String> idList = new ArrayList<>();
                    idList.add(bean.getId());
                    dataBean.setCouponIds(idList);
                    userCouponList.add(dataBean);
                }
            }
            // Hands the adapter the same list instance it already holds, after it has been
            // rebuilt.
            couponAdapter.setNewData(userCouponList);
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable throwable) {
        super.onNetworkError(task, throwable);
        // Both request types share this handler, which only toasts the error message.
        ToastMessage(throwable.getMessage());
    }

    @OnClick(R.id.share_wechat)
    public void clickWechat() {
        // Stops with a toast when WeChat is not installed, before building the request.
        if (!WechatUtils.isWeixinAvilible(this)) {
            ToastMessage("未安装微信");
            return;
        }
        WXTextObject webpage = new WXTextObject();
        webpage.text = inviteString;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = inviteString;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a transaction id of "text" followed by the current milliseconds, so
        // repeated shares differ.
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Sends to a WeChat chat, while clickWechatFriend sends the same text to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A false return means WeChat did not accept the request, and the user is shown a failure
        // toast.
        boolean res = getWxApi().sendReq(req);
        if (!res) {
           ToastMessage("分享失败");
        }
    }

   @OnClick(R.id.share_copy)
    public void clickCopy() {
       // Copies the current invite text. The success toast is shown without checking the outcome.
       ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
       ClipData clip  = ClipData.newPlainText("Label", inviteString);
       cmb.setPrimaryClip(clip);
       ToastMessage("复制成功");
    }

    /**
     * Same as clickWechat except for the timeline scene.
     */
    @OnClick(R.id.share_wechat_friend)
    public void clickWechatFriend() {
        if (!WechatUtils.isWeixinAvilible(this)) {
            ToastMessage("未安装微信");
            return;
        }
        WXTextObject webpage = new WXTextObject();
        webpage.text = inviteString;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = inviteString;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        boolean res = getWxApi().sendReq(req);
        if (!res) {
            ToastMessage("分享失败");
        }
    }
    /**
     * A null type yields the bare millisecond count. Otherwise the type is prefixed, giving "text"
     * followed by the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
