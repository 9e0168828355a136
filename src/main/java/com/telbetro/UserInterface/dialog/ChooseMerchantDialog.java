/*
 * Shows a bottom-anchored dialog where the user picks one merchant item and, optionally, one
 * coupon type, then starts WXPayEntryActivity with the computed price, the item id and a coupon
 * id. The constructor builds both lists and fires two independent requests. Their results arrive
 * on the main thread in onNetworkSuccess, which refills the shared lists by service tag. Selection
 * lives in currentIndex and couponCurrentIndex, and each item or coupon click rewrites payPrice,
 * so gotoPay sends whatever the last accepted click computed. A coupon can only be chosen after an
 * item, and picking an item clears the coupon choice.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.bean.UserCouponBean;
import com.telbetro.UserInterface.bean.UserCouponDataBean;
import com.telbetro.UserInterface.bean.order.Merchant;
import com.telbetro.UserInterface.wxapi.WXPayEntryActivity;
import com.telbetro.authority.user.User;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.HttpException;

public class ChooseMerchantDialog extends Dialog {
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.pay_price)
    TextView tvPayPrice;
    @BindView(R.id.coupon_recycle)
    RecyclerView couponRecycleView;

    private MerchantAdapter adapter;
    private BaseQuickAdapter<UserCouponDataBean, BaseViewHolder> couponAdapter;
    /**
     * Adapter position of the chosen merchant item, or -1 for none; both gotoPay and the coupon
     * click refuse to proceed while it is -1.
     */
    private int currentIndex = -1;
    /**
     * Position in userCouponList of the chosen coupon type, or -1 for none; reset to -1 whenever a
     * merchant item is clicked.
     */
    private int couponCurrentIndex = -1;
    /**
     * This same list instance is handed to MerchantAdapter, so onNetworkSuccess refills it in
     * place and then only needs notifyDataSetChanged.
     */
    private List<Merchant> merchants;
    /**
     * Holds one entry per distinct coupon type, built in onNetworkSuccess, and also backs
     * couponAdapter.
     */
    private List<UserCouponDataBean> userCouponList = new ArrayList<>();

    /**
     * Sent as the price extra by gotoPay; it stays 0 until an item is clicked.
     */
    private int payPrice = 0;

    Context context;

    public ChooseMerchantDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_merchant);
        // Binding must come after setContentView because it looks views up in the dialog's window;
        // the view fields are null before this call.
        ButterKnife.bind(this);
        merchants = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MerchantAdapter(merchants);
        listView.setAdapter(adapter);

        couponRecycleView.setLayoutManager(new LinearLayoutManager(context));
        couponAdapter = new BaseQuickAdapter<UserCouponDataBean, BaseViewHolder>(R.layout.item_merchant, userCouponList) {
            @Override
            protected void convert(BaseViewHolder helper, UserCouponDataBean bean) {
                // Label and price text depend only on whether the type id is 1: type 1 shows its
                // fixed value as a price, and any other id shows the discount factor times ten
                // followed by a suffix.
                helper.setText(R.id.name_text, bean.getId() == 1 ? "月版优惠券" : "年版优惠券");
                helper.setText(R.id.activity_price_text, bean.getId() == 1 ? "￥" + StringTool.getPrice(bean.getValue()) : (bean.getDiscount() * 10) + "折");
                // Only the row at couponCurrentIndex gets the checked icon; the
                // notifyDataSetChanged after a click rebinds every row, so the previous check
                // clears.
                if (helper.getAdapterPosition() == couponCurrentIndex) {
                    helper.setImageResource(R.id.check_img, R.mipmap.icon_check_circle);
                } else {
                    helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_circle_white);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A coupon is checked against the chosen item's allowed ids, so no coupon
                        // can be selected before an item is.
                        if (currentIndex == -1) {
                            ToastUtil.getInstance()._short(context, "请先选择购买内容");
                            return;
                        }
                        int couponRes = 0;
                        int price = merchants.get(currentIndex).getActivityPrice();
                        // The coupon is accepted only if its type id appears in the item's
                        // getCouponIds list.
                        for (Integer coupon : merchants.get(currentIndex).getCouponIds()){
                            if (coupon == userCouponList.get(helper.getAdapterPosition()).getId()) {
                                couponRes = 1;
                                break;
                            }
                        }
                        // On rejection, the previous coupon choice and payPrice stay as they were.
                        if (couponRes == 0) {
                            ToastUtil.getInstance()._short(context, "当前商品不支持使用该优惠券，请选择其它类型优惠券");
                            return;
                        }

                        couponCurrentIndex = helper.getAdapterPosition();
                        notifyDataSetChanged();

                        // Type 1 subtracts a fixed value and type 2 multiplies by a factor. For an
                        // activity price of 10000, a value of 3000 gives 7000, and a discount of
                        // 0.8 gives 8000 after the int cast truncates. Any other type id keeps the
                        // plain activity price.
                        if (userCouponList.get(couponCurrentIndex).getId() == 1) {
                            price = merchants.get(currentIndex).getActivityPrice() - userCouponList.get(couponCurrentIndex).getValue();
                        } else if (userCouponList.get(couponCurrentIndex).getId() == 2) {
                            price = (int) (merchants.get(currentIndex).getActivityPrice() * userCouponList.get(couponCurrentIndex).getDiscount());
                        }

                        payPrice = price;
                        SpannableString spannableString = new SpannableString("应付:￥" + StringTool.getPrice(price));
                        // Start index 3 skips the three-character prefix, so only the currency
                        // sign and the amount take the colour.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff421c")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPayPrice.setText(spannableString);
                    }
                });
            }
        };
        couponRecycleView.setAdapter(couponAdapter);

        // Both requests run concurrently and may finish in either order; onNetworkSuccess routes
        // each result by its service tag.
        getMerchantList();
        getUserCoupon();

        // Window setup: full width, height wrapping the content, anchored to the bottom, with a
        // bottom animation style.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Zero decor padding plus a blank ColorDrawable background let the layout reach the screen
        // edges without the default dialog frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Outside touches don't dismiss; the close view and a successful gotoPay call dismiss
        // explicitly.
        setCanceledOnTouchOutside(false);

        // Shows a payable amount of 0 until the first item click sets a real price.
        SpannableString spannableString = new SpannableString("应付:￥" + StringTool.getPrice(0));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff421c")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPayPrice.setText(spannableString);
    }

    /**
     * Requests the user's coupons. If RetrofitUtil gives no observable, the method returns early
     * and the coupon list stays empty.
     */
    private void getUserCoupon() {
        final Task task = new Task();
        task.setServiceTag("GET_USER_COUPON_LIST");

        Observable observable = RetrofitUtil.getObservable(task);
        if (null == observable) return;
        // Work runs on an io thread and results are delivered on the main thread, so onNext can
        // update adapters and views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onNetworkSuccess(task, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 401 logs the user out and opens LoginActivity. Other HTTP errors try
                        // to read a server message from the error body as AccidErrorDataBase, and
                        // fall back to the original exception if reading or parsing throws.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                                ToastUtil.getInstance()._short(context, "当前账号信息已过期，请重新登录");
                                User.getInstance().logout();
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                            } else {
                                Gson gson = new Gson();
                                try {
                                    AccidErrorDataBase accidErrorDataBase = gson.fromJson(((HttpException) e).response().errorBody().string(), AccidErrorDataBase.class);
                                    onNetworkError(task, new Exception(accidErrorDataBase.getMessage()));
                                } catch (IOException | RuntimeException ioException) {
                                   onNetworkError(task, e);
                                }
                            }
                        } else {
                            onNetworkError(task, e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow and error handling as getUserCoupon; only the service tag differs, and it decides
     * how onNetworkSuccess treats the result.
     */
    private void getMerchantList() {
        final Task task = new Task();
        task.setServiceTag("GET_MERCHANT_LIST");

        Observable observable = RetrofitUtil.getObservable(task);
        if (null == observable) return;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onNetworkSuccess(task, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                                ToastUtil.getInstance()._short(context, "当前账号信息已过期，请重新登录");
                                User.getInstance().logout();
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                            } else {
                                Gson gson = new Gson();
                                try {
                                    AccidErrorDataBase accidErrorDataBase = gson.fromJson(((HttpException) e).response().errorBody().string(), AccidErrorDataBase.class);
                                    onNetworkError(task, new Exception(accidErrorDataBase.getMessage()));
                                } catch (IOException | RuntimeException ioException) {
                                   onNetworkError(task, e);
                                }
                            }
                        } else {
                            onNetworkError(task, e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Dispatches on the task's service tag, casting each response to a collection of the bean type
     * that matches the tag.
     */
    private void onNetworkSuccess(Task task, Object obj) {
        if ("GET_MERCHANT_LIST".equals(task.getServiceTag())) {
            // Cleared and refilled in place because the adapter holds this same list.
            merchants.clear();
            merchants.addAll((Collection<? extends Merchant>) obj);
            adapter.notifyDataSetChanged();
        } else if ("GET_USER_COUPON_LIST".equals(task.getServiceTag())) {
            userCouponList.clear();

            // Group the user's coupons by coupon type, collecting the ids of each type
            for (UserCouponBean userCoupon : (List<UserCouponBean>) obj) {
                // Linear search over the types gathered so far; on a match, this coupon's own id
                // is appended to that type's couponIds. For example, coupons of types 1, 1 and 2
                // give two entries, with type 1 holding two ids.
                boolean exit = false;
                for (UserCouponDataBean couponDataBean : userCouponList) {
                    if (couponDataBean.getId() == userCoupon.getCoupon().getId()) {
                        exit = true;
                        couponDataBean.getCouponIds().add(userCoupon.getId());
                        break;
                    }
                }

                // The first coupon of a new type copies the type's fields and starts that type's
                // id list with its own id.
                if (!exit) {
                    UserCouponDataBean couponDataBean = new UserCouponDataBean();
                    couponDataBean.setId(userCoupon.getCoupon().getId());
                    couponDataBean.setName(userCoupon.getCoupon().getName());
                    couponDataBean.setType(userCoupon.getCoupon().getType());
                    couponDataBean.setValue(userCoupon.getCoupon().getValue());
                    couponDataBean.setDiscount(userCoupon.getCoupon().getDiscount());
                    List<String> couponIds = new ArrayList<>();
                    couponIds.add(userCoupon.getId());
                    couponDataBean.setCouponIds(couponIds);
                    userCouponList.add(couponDataBean);
                }
            }

            couponAdapter.setNewData(userCouponList);
        }
    }

    private void onNetworkError(Task task, Throwable e) {

    }

    /**
     * Requires a chosen item. Sends payPrice as last computed, the item's id, and, when a coupon
     * type is chosen, the first id collected for that type.
     */
    @OnClick(R.id.sure_text)
    public void gotoPay() {
        if (currentIndex == -1) {
            ToastUtil.getInstance()._short(context, "请选择要购买的内容");
        } else {
            Intent intent = new Intent(context, WXPayEntryActivity.class);
            intent.putExtra("price", payPrice);
            intent.putExtra("id", merchants.get(currentIndex).getId());

            if (couponCurrentIndex != -1) {
                intent.putExtra("couponId", userCouponList.get(couponCurrentIndex).getCouponIds().get(0));
            }

            context.startActivity(intent);
            // Dismissed after the pay screen is started, so the selection state goes with the
            // dialog.
            dismiss();
        }
    }

    @OnClick(R.id.close_layout)
    public void clickCancel() {
        dismiss();
    }

    /**
     * Inner class, so its rows read and write the dialog's selection fields and can refresh
     * couponAdapter.
     */
    class MerchantAdapter extends BaseQuickAdapter<Merchant, BaseViewHolder> {

        public MerchantAdapter(List<Merchant> data) {
            super(R.layout.item_merchant, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Merchant item) {
            helper.setText(R.id.name_text, item.getName());

            TextView activityPriceText = (TextView) helper.getView(R.id.activity_price_text);
            TextView originalPriceText = (TextView) helper.getView(R.id.original_price_text);
            TextView originalPriceTitle = (TextView) helper.getView(R.id.original_price_title);
            View originalPriceLine = helper.getView(R.id.original_price_line);

            // Equal prices show a single price and hide the original-price title, text and line;
            // otherwise both prices show. Each branch sets every view, because recycled rows keep
            // the state of the item they showed before.
            if (item.getActivityPrice().equals(item.getOriginalPrice())) {
                activityPriceText.setText("￥" + StringTool.getPrice(item.getOriginalPrice()));
                originalPriceText.setText("");
                originalPriceTitle.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
                originalPriceLine.setVisibility(View.GONE);
            } else {
                activityPriceText.setText("￥" + StringTool.getPrice(item.getActivityPrice()));
                originalPriceText.setText("￥" + StringTool.getPrice(item.getOriginalPrice()));
                originalPriceTitle.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceLine.setVisibility(View.VISIBLE);
            }

            if (helper.getAdapterPosition() == currentIndex) {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_check_circle);
            } else {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_circle_white);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking an item drops any chosen coupon and rebinds both lists, since
                    // whether a coupon is valid depends on the item.
                    currentIndex = helper.getAdapterPosition();

                    couponCurrentIndex = -1;
                    couponAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();

                    int price = merchants.get(currentIndex).getActivityPrice();
                    if (couponCurrentIndex == 0) {
                        price = merchants.get(currentIndex).getActivityPrice() - 30000;
                    } else if (couponCurrentIndex == 1) {
                        price = (int) (merchants.get(currentIndex).getActivityPrice() * 0.8);
                    }

                    // Here payPrice becomes the item's activity price, so a coupon must be picked
                    // again to apply to the new item.
                    payPrice = price;
                    SpannableString spannableString = new SpannableString("应付:￥" + StringTool.getPrice(price));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff421c")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPayPrice.setText(spannableString);
                }
            });
        }
    }
}
