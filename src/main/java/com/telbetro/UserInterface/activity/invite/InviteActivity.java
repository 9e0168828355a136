/*
 * Runs an invitation screen: it shows the user's invite code and points, the coupons they can
 * claim, the coupons they hold grouped by type, and the people they invited. It also lets them
 * share an invite text through WeChat or the clipboard. After binding views, initData builds the
 * three list adapters and fires four requests. onNetworkSuccess routes each reply by its service
 * tag, updating the shared fields and the adapter lists. Click handlers toggle one full-screen
 * overlay that holds three panels, and refresh the data a panel shows before opening it.
 */
package com.telbetro.UserInterface.activity.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.BannerBean;
import com.telbetro.UserInterface.bean.CouponBean;
import com.telbetro.UserInterface.bean.InviteInfoBean;
import com.telbetro.UserInterface.bean.InvitePersonBean;
import com.telbetro.UserInterface.bean.UserCouponBean;
import com.telbetro.UserInterface.bean.UserCouponDataBean;
import com.telbetro.UserInterface.utils.PhoneUtil;
import com.telbetro.UserInterface.utils.WechatUtils;
import com.telbetro.network.Task;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the fields below: the network callback writes them and the adapters and
 * share handlers read them, all on the callbacks the base activity delivers.
 */
public class InviteActivity extends BaseActivity {

    /**
     * Application id passed to WXAPIFactory when the share API object is created in
     * setContentView.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.activity_date)
    TextView activityDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.textview_integral)
    TextView tvIntegral;
    @BindView(R.id.invite_code)
    TextView tvInviteCode;
    @BindView(R.id.mine_invite_code)
    TextView tvMineInviteCode;
    @BindView(R.id.mine_invite_integral)
    TextView tvMineInviteIntegral;
    @BindView(R.id.dialog_layout)
    FrameLayout dialogLayout;
    @BindView(R.id.invite_share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.invite_coupon_layout)
    LinearLayout couponLayout;
    @BindView(R.id.invite_mine_layout)
    LinearLayout mineLayout;
    @BindView(R.id.recyclerView_coupon)
    RecyclerView couponRecyclerView;
    @BindView(R.id.recyclerView_person)
    RecyclerView personRecyclerView;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Backs the horizontal list of claimable coupons; it is replaced wholesale by the
     * GET_COUPON_LIST reply.
     */
    private List<CouponBean> couponList = new ArrayList<>();
    /**
     * The user's coupons with one entry per coupon type; each entry's couponIds collects the ids
     * of the owned coupons of that type.
     */
    private List<UserCouponDataBean> userCouponList = new ArrayList<>();
    /**
     * Invited people as returned by GET_INVITE_PERSON_LIST; state 2 entries are counted into
     * validNum.
     */
    private List<InvitePersonBean> personList = new ArrayList<>();

    private BaseQuickAdapter<CouponBean,BaseViewHolder> adapter;
    private BaseQuickAdapter<UserCouponDataBean,BaseViewHolder> couponAdapter;
    private BaseQuickAdapter<InvitePersonBean,BaseViewHolder> personAdapter;

    private BannerBean mBannerBean;
    /**
     * Held as text so span offsets can use its length; both this and exchangeNum start at "0"
     * until the invite-code reply arrives.
     */
    private String integral = "0";
    private String exchangeNum = "0";
    private int validNum = 0;
    private View emptyView, couponEmptyView, personEmptyView;
    /**
     * Fixed rotating banner lines; each starts with an 11-character masked phone number, which
     * initData colours.
     */
    String[] marqueeStrings = new String[]{
            "130****0001 邀请5人成功领取300元优惠券",
            "130****0002 邀请5人成功领取8折优惠券",
            "130****0003 邀请5人成功领取300元优惠券",
            "130****0004 邀请5人成功领取8折优惠券",
            "130****0005 邀请5人成功领取300元优惠券",
            "130****0006 邀请5人成功领取8折优惠券",
            "130****0007 邀请5人成功领取300元优惠券",
            "130****0008 邀请5人成功领取8折优惠券",
            "130****0009 邀请5人成功领取300元优惠券",
            "130****0010 邀请邀请5人成功领取8折优惠券",};

    private InviteInfoBean inviteInfoBean;
    /**
     * Share and copy text; it is rebuilt with the real invite code once GET_INVITE_CODE succeeds,
     * so sharing earlier sends this initial text.
     */
    private String inviteString = "我邀请你注册掌尚林草APP啦，现在注册邀请5人即可领取大额优惠我的邀请码是注册的时候一定要填我的邀请码哦下载链接：http://download.example:5000/user/downloadApk";
    /**
     * Created once in setContentView; both WeChat share handlers send through it.
     */
    private IWXAPI api;

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    /**
     * Startup order matters: views must be bound before they are touched, and the API object must
     * exist before any share click, so both happen before initData.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invite_layout);
        ButterKnife.bind(this);
        // The overlay starts hidden; the click handlers later show it with exactly one of its
        // three panels visible.
        dialogLayout.setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        initData();
    }

    /**
     * Fills placeholder texts, builds the three adapters, then requests invite info, claimable
     * coupons, owned coupons and invitees; the replies arrive later in onNetworkSuccess.
     */
    private void initData() {
        SpannableString spannableString = new SpannableString("我的积分：" + integral + "，可领取" + exchangeNum + "次");
        // The prefix "我的积分：" is 5 characters, so the points start at index 5. With integral "12"
        // the text is "我的积分：12，可领取2次" and this span covers 5 to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 5, integral.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips the 4-character "，可领取" after the points. With integral "12" and exchangeNum "2"
        // this span covers 11 to 12, just the count.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), integral.length() + 5+4, integral.length() + 5+4+ exchangeNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntegral.setText(spannableString);
        List<SpannableString> list = new ArrayList<>();
        for(int i = 0;i<marqueeStrings.length;i++){
            SpannableString spannableString1 = new SpannableString(marqueeStrings[i]);
            // highlight the masked phone number at the start
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            list.add(spannableString1);
        }
        marqueeView.startWithList(list);

        // Each adapter gets its own inflated empty view, because one view can have only one
        // parent.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_img, null);
        couponEmptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_img, null);
        personEmptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_img, null);

        adapter = new BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.invite_coupon_receive_layout,couponList) {
            @Override
            protected void convert(BaseViewHolder helper, CouponBean item) {
                // Coupon id 1 is shown as the monthly fixed-amount coupon; every other id is shown
                // as the yearly discount coupon.
                helper.setText(R.id.coupon_name,item.getId() == 1 ? "300元优惠券" : "8折优惠券");
                helper.setText(R.id.coupon_des,item.getId() == 1 ? "月版300元优惠" : "年版8折优惠");
                // The discount is scaled by ten for display, so a discount of 0.8 prints as
                // "8.0折"; id 1 shows a formatted price instead.
                helper.setText(R.id.coupon_price,item.getId() == 1 ? "￥" + StringTool.getPrice(item.getValue()) : item.getDiscount()*10.0 + "折");
                helper.setOnClickListener(R.id.coupon_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is sent as text; a successful claim toasts and reloads the invite
                        // info so the points update.
                        receiveCoupon(item.getId()+"");
                    }
                });
            }
        };
        // Renders one row per coupon type, with the count of held coupons of that type.
        couponAdapter = new BaseQuickAdapter<UserCouponDataBean, BaseViewHolder>(R.layout.coupon_list_item_layout,userCouponList) {
            @Override
            protected void convert(BaseViewHolder helper, UserCouponDataBean item) {
                ImageView imageView = helper.getView(R.id.coupon_type);
                imageView.setImageResource(item.getId() == 1 ? R.mipmap.coupn_img_month : R.mipmap.coupon_img_year_img);
                // Both labels are built for every row and one is chosen by id; the spans colour
                // "300" (3 chars) and "8" (1 char) respectively.
                SpannableString spannableString1 = new SpannableString("300元优惠券");
                spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString2 = new SpannableString("8折优惠券");
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.coupon_name,item.getId() == 1 ? spannableString1 : spannableString2);
                helper.setText(R.id.coupon_des,item.getId() == 1 ? "(限月版使用)" : "(限年版使用)");
                // The count shown is the number of ids collected for this type during grouping,
                // e.g. "*3" for three coupons.
                helper.setText(R.id.coupon_num,"*" + item.getCouponIds().size());
            }
        };

        // Invitee rows: masked phone, invite date, and two step markers whose selected state shows
        // progress.
        personAdapter = new BaseQuickAdapter<InvitePersonBean, BaseViewHolder>(R.layout.invite_person_list_item_layout,personList) {
            @Override
            protected void convert(BaseViewHolder helper, InvitePersonBean item) {
                helper.setText(R.id.person_tel, PhoneUtil.hidePhone(item.getPhone()));
                helper.setText(R.id.person_date, DateTool.ConverDateToString(item.getInviteDate()));
                TextView textView1 = helper.getView(R.id.is_register);
                TextView textView2 = helper.getView(R.id.is_import_layers);
                // State 1 marks only registration and offers the remind button; state 2 marks both
                // steps and shows the status label. Only these two states change the row.
                if(item.getState() == 1){
                    textView1.setSelected(true);
                    textView2.setSelected(false);
                    helper.setVisible(R.id.state,false);
                    helper.setVisible(R.id.send_remind,true);
                } else if(item.getState() == 2){
                    textView1.setSelected(true);
                    textView2.setSelected(true);
                    helper.setVisible(R.id.state,true);
                    helper.setVisible(R.id.send_remind,false);
                }
                // Reminding an invitee opens the same share panel as the share button.
                helper.setOnClickListener(R.id.send_remind, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.VISIBLE);
                        couponLayout.setVisibility(View.GONE);
                        mineLayout.setVisibility(View.GONE);
                    }
                });
            }
        };

        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        personRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The claimable coupons scroll sideways, while the owned-coupon and invitee lists in the
        // overlay scroll vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        couponRecyclerView.setAdapter(couponAdapter);
        personRecyclerView.setAdapter(personAdapter);
        adapter.setEmptyView(emptyView);
        couponAdapter.setEmptyView(couponEmptyView);
        personAdapter.setEmptyView(personEmptyView);

        // Activity dates come from JSON stored under "activity" in shared preferences; when that
        // yields no object, the date text is left as it is.
        mBannerBean = GsonUtils.fromJson(SPUtils.getInstance().getString("activity"),BannerBean.class);
        if(mBannerBean != null){
            activityDate.setText(DateTool.ConverDateToString(mBannerBean.getStartTime()) + "-" + DateTool.ConverDateToString(mBannerBean.getEndTime()));
        }
        // These four requests are independent; their replies can come back in any order, since
        // each tag updates separate views.
        getInviteCode();
        getCoupon();
        getUserCoupon();
        getInvitePerson();
    }

    private void getInviteCode() {
        Task task = new Task();
        task.setServiceTag("GET_INVITE_CODE");
        sendRequest(task);
    }

    private void getInvitePerson() {
        Task task = new Task();
        task.setServiceTag("GET_INVITE_PERSON_LIST");
        sendRequest(task);
    }

    private void getCoupon() {
        Task task = new Task();
        task.setServiceTag("GET_COUPON_LIST");
        sendRequest(task);
    }

    private void getUserCoupon() {
        Task task = new Task();
        task.setServiceTag("GET_USER_COUPON_LIST");
        sendRequest(task);
    }

    /**
     * The id travels as the request object of the task; the claim result is handled under the
     * GET_COUPON_RECEIVE tag.
     */
    private void receiveCoupon(String id) {
        Task task = new Task();
        task.setServiceTag("GET_COUPON_RECEIVE");
        task.setRequestObject(id);
        sendRequest(task);
    }

    /**
     * Dispatches by service tag; each branch casts result to the type that tag's reply is expected
     * to carry, so a tag and its reply type must stay paired.
     */
    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if(task.getServiceTag().equals("GET_INVITE_CODE")){
            inviteInfoBean = (InviteInfoBean) result;
            tvInviteCode.setText(inviteInfoBean.getCode() + "");
            integral = inviteInfoBean.getPoint() + "";
            // One claim costs 5 points, so the count is integer division: 12 points give 2, 4 give
            // 0. Zero or negative points give "0".
            if(inviteInfoBean.getPoint()>0){
                exchangeNum = (inviteInfoBean.getPoint()/5) + "";
            } else {
                exchangeNum = "0";
            }
            String code = inviteInfoBean.getCode() + "";
            // Rebuilt here so the share and copy handlers send the real code, on separate lines.
            inviteString = "我邀请你注册掌尚林草APP啦，现在注册邀请5人即可领取大额优惠\n"
                    + "我的邀请码是" + code + "\n"
                    + "注册的时候一定要填我的邀请码哦\n"
                    + "下载链接：http://download.example:5000/user/downloadApk";
            SpannableString spannableString = new SpannableString("我的邀请码：" + code);
            // "我的邀请码：" is 6 characters, so the colour covers just the code.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 6, code.length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMineInviteCode.setText(spannableString);
            SpannableString spannableString2 = new SpannableString("我的积分：" + integral);
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 5, integral.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMineInviteIntegral.setText(spannableString2);
            // Same layout and offsets as the placeholder in initData, now with the fetched values.
            SpannableString spannableString3 = new SpannableString("我的积分：" + integral + "，可领取" + exchangeNum + "次");
            spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 5, integral.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), integral.length() + 5+4, integral.length() + 5+4+ exchangeNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIntegral.setText(spannableString3);
        } else if(task.getServiceTag().equals("GET_COUPON_RECEIVE")){
            ToastUtils.showShort("领取成功");
            // Refetches invite info so points and the claim count reflect the points spent.
            getInviteCode();
        } else if(task.getServiceTag().equals("GET_COUPON_LIST")){
            // Replaces the field with the reply list and hands the same list to the adapter.
            couponList = (List<CouponBean>) result;
            adapter.setNewData(couponList);
        } else if(task.getServiceTag().equals("GET_USER_COUPON_LIST")){
            // Cleared first so repeated fetches, such as each open of the coupon panel, do not
            // pile up entries.
            userCouponList.clear();
            List<UserCouponBean> list = (List<UserCouponBean>) result;
            // group the user's coupons by coupon type, collecting their ids
            for(UserCouponBean userCouponBean : list){
                // Linear search by coupon type id: a match appends this coupon's id; otherwise a
                // new entry copies the type's fields. E.g. coupons A and B of type 1 and C of type
                // 2 give two entries, with ids [A, B] and [C].
                boolean isContain = false;
                for(UserCouponDataBean bean : userCouponList){
                    if(bean.getId() == userCouponBean.getCoupon().getId()){
                        isContain = true;
                        bean.getCouponIds().add(userCouponBean.getId());
                        break;
                    }
                }
                if(isContain){
                    continue;
                } else {
                    UserCouponDataBean bean = new UserCouponDataBean();
                    bean.setId(userCouponBean.getCoupon().getId());
                    bean.setName(userCouponBean.getCoupon().getName());
                    bean.setType(userCouponBean.getCoupon().getType());
                    bean.setValue(userCouponBean.getCoupon().getValue());
                    bean.setDiscount(userCouponBean.getCoupon().getDiscount());
                    List<String> dataIds = new ArrayList<>();
                    dataIds.add(userCouponBean.getId());
                    bean.setCouponIds(dataIds);

                    userCouponList.add(bean);
                }
            }
            // The adapter gets the same list object this loop filled.
            couponAdapter.setNewData(userCouponList);
        } else if(task.getServiceTag().equals("GET_INVITE_PERSON_LIST")){
            // Reset before counting so a refetch does not add to the previous total.
            validNum = 0;
            personList = (List<InvitePersonBean>) result;
            for(InvitePersonBean bean : personList){
                if(bean.getState() == 2){
                    validNum ++;
                }
            }
            // Only state 2 invitees count as having both registered and imported; "目前已有" is 4
            // characters, so the span starts at index 4.
            String num = validNum + "";
            SpannableString spannableString1 = new SpannableString("目前已有" + num + "位好友接受您发出的邀请并完成了注册且完成了工程导入");
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF421C")), 4, num.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTips.setText(spannableString1);
            personAdapter.setNewData(personList);
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable e) {
        super.onNetworkError(task, e);
        // Every failed request, whatever its tag, ends in a toast of the error message.
        ToastMessage(e.getMessage());
    }

    /**
     * Opens the overlay on the share panel; the panels are toggled one by one, so each handler
     * must set all three.
     */
    @OnClick(R.id.invite_game)
    public void clickShare(){
        dialogLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
        mineLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.invite_mine)
    public void clickMine(){
        // Requests a fresh invitee list, then shows the panel at once; the list and tip update
        // when the reply arrives.
        getInvitePerson();
        dialogLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        mineLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.invite_coupon)
    public void clickCoupon(){
        // Refreshes owned coupons before opening the coupon panel; the regrouped list replaces the
        // old one on reply.
        getUserCoupon();
        dialogLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.VISIBLE);
        mineLayout.setVisibility(View.GONE);
    }

    /**
     * A click on the overlay itself closes it, along with whichever panel it shows.
     */
    @OnClick(R.id.dialog_layout)
    public void clickDialog(){
        dialogLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rules_invite)
    public void clickRules(){
        ActivityUtils.startActivity(InviteRuleActivity.class);
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        finish();
    }

    /**
     * Sends the invite text as a plain-text message to a WeChat chat.
     */
    @OnClick(R.id.tv_to_wechat)
    public void clickWechat(){
        // Stops early with a toast when WeChat is not installed, before any request is built.
        if(!WechatUtils.isWeixinAvilible(this)){
            ToastMessage("未安装微信");
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = inviteString;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = inviteString;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a distinct transaction string built from the current time.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // A false return means the request was not handed over to WeChat; only then is a failure
        // toast shown.
        boolean result = api.sendReq(req);
        if(!result){
            ToastMessage("分享失败");
        }
    }

    @OnClick(R.id.copy_tv)
    public void clickCopy(){
        // Copies the same invite text used for sharing, so it carries the code only after the
        // invite-code reply.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", inviteString);
        clipboard.setPrimaryClip(clip);
        ToastMessage("复制成功");
    }

    /**
     * Same as the chat share except for the target scene.
     */
    @OnClick(R.id.tv_to_wechat_friend)
    public void clickWechatFriend(){
        if(!WechatUtils.isWeixinAvilible(this)){
            ToastMessage("未安装微信");
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = inviteString;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = inviteString;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // The timeline scene posts to the user's WeChat Moments instead of a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        boolean result = api.sendReq(req);
        if(!result){
            ToastMessage("分享失败");
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "text" followed by the
        // millis; a null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
