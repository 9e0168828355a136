/*
 * Takes a payment for a merchant and, once the order is confirmed, refreshes the user's
 * authorization. clickPay sends POST_CREATE_ORDER with the chosen payType (1 for the WeChat app, 2
 * for a QR code). onNetworkSuccess then does one of two things: it hands the order to WeChat
 * through goToWechatPay, or it draws the order's code_url with createQrcode and starts polling
 * GET_CHECK_ORDER. A successful check calls refreshAuth, and the GET_AUTHORITY_REFRESH reply
 * updates User and closes the screen. The shared payOrder field must be set before onResp or any
 * order check runs.
 */
package com.telbetro.UserInterface.wxapi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.order.PayOrder;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * The same id is used to create the WeChat API, to register the app and as the PayReq appId,
     * so all three must match.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.price_text) TextView priceText;
    @BindView(R.id.code_check_state) ImageView codePayCheckState;
    @BindView(R.id.wechat_pay_check_state) ImageView wechatPayCheckState;
    @BindView(R.id.qrcode_layout) LinearLayout qrcodelayout;
    @BindView(R.id.qrcode_img) ImageView qrcodeImg;
    @BindView(R.id.pay_button) TextView payButton;

    private IWXAPI api;

    /**
     * Holds the order returned by POST_CREATE_ORDER; onResp and the polling step read its order
     * id, and it is set back to null when a payment attempt fails.
     */
    private PayOrder payOrder;

    /**
     * Read from the "id" extra, which defaults to 0 when absent; couponId may be null if no
     * "couponId" extra was passed, and it is sent as is.
     */
    private Integer merchantId;
    private String couponId;
    private int price;
    // 1微信
    private int payType = 1;

    /**
     * Returns false, so BaseActivity is not asked to run its auth check for this screen.
     */
    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @Override
    protected void setContentView() {
        // The API is created and the launching intent handled before the layout is bound, so a
        // WeChat result that arrives in the starting intent is passed to onResp at once.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);

        boolean isPad = MyApplication.isPad;

        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        merchantId = getIntent().getIntExtra("id", 0);
        price = getIntent().getIntExtra("price", 0);
        couponId = getIntent().getStringExtra("couponId");

        priceText.setText(StringTool.getPrice(price) + "元");
        payButton.setText("确认支付");
    }

    /**
     * WeChat sends its pay result back to this activity as a new intent; storing it and handing it
     * to handleIntent lets the SDK call onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Only payType and the two check icons change here; the order request reads payType when the
     * pay button is pressed.
     */
    @OnClick(R.id.wechat_pay_layout)
    public void clickWechatPay() {
        payType = 1;
        wechatPayCheckState.setImageResource(R.mipmap.icon_check_circle);
        codePayCheckState.setImageResource(R.mipmap.icon_radio_login_un);
    }

    @OnClick(R.id.code_pay_layout)
    public void clickCodePay() {
        payType = 2;
        wechatPayCheckState.setImageResource(R.mipmap.icon_radio_login_un);
        codePayCheckState.setImageResource(R.mipmap.icon_check_circle);
    }

    @OnClick(R.id.back_button)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * The order is created on the server first; the branch taken on success depends on payType at
     * this moment, so switching the method afterwards changes how the reply is handled.
     */
    @OnClick(R.id.pay_button)
    public void clickPay() {
        Task task = new Task();
        task.setServiceTag("POST_CREATE_ORDER");
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("merchantId", merchantId);
        requestMap.put("couponId", couponId);
        requestMap.put("payType", payType);
        task.setRequestObject(requestMap);
        sendRequest(task);
        openLoadingUi();
    }

    /**
     * Any failed request, including an order check, ends the flow here: a new check is only sent
     * from onNetworkSuccess, so polling stops after one error.
     */
    @Override
    protected void onNetworkError(Task task, Throwable e) {
        super.onNetworkError(task, e);
        ToastMessage(e.getMessage());
        closeLoadingUi();
    }

    /**
     * 微信支付
     */
    private void goToWechatPay() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = "YOUR_PARTNER_ID";
        req.prepayId = payOrder.getPrepay_id();
        // A random UUID with its four hyphens removed gives 32 upper-case hex characters.
        req.nonceStr = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        // Whole seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890".
        req.timeStamp = System.currentTimeMillis()/1000+"";
        Date date = new Date(0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-DD hh:mm:ss");
        String formattedDate = df.format(date);
        req.packageValue = "Sign=WXPay";
        // The signed text is four lines, each ending in a newline: app id, timestamp, nonce and
        // prepay id, in that order.
        String sign = sign(req.appId + "\n" +
                req.timeStamp + "\n" +
                req.nonceStr + "\n" +
                req.prepayId + "\n");
        // Without a usable merchant key there is no signature: WeChat refuses the request below.
        req.sign = sign == null ? null : sign.replaceAll("\r\n", "");
        req.extData = "app data";
        api.registerApp(APP_ID);
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        boolean isPay = api.sendReq(req);
        // A false return means the request never reached WeChat, so onResp will not be called; the
        // loading UI is closed and the order dropped right here.
        if (!isPay) {
            closeLoadingUi();
            ToastMessage("支付失败,请重试");
            payOrder = null;
        }
    }

    @Override
    protected void onNetworkSuccess(Task task, Object obj) {
        super.onNetworkSuccess(task, obj);
        if ("POST_CREATE_ORDER".equals(task.getServiceTag())) {
            // The reply is cast without a check, so the network layer must deliver a PayOrder for
            // this tag.
            payOrder = (PayOrder) obj;
            if (payType == 1) {
                goToWechatPay();
            } else {
                // The QR code shows the order's code_url. If that URL is empty or cannot be
                // encoded, no polling starts and the loading UI stays open.
                Bitmap qrcodeBitmap = createQrcode(payOrder.getCode_url());
                if (qrcodeBitmap != null) {
                    qrcodelayout.setVisibility(View.VISIBLE);
                    qrcodeImg.setImageBitmap(qrcodeBitmap);

                    Task task1 = new Task();
                    task1.setServiceTag("GET_CHECK_ORDER");
                    task1.setRequestObject(payOrder.getOrderId());
                    sendRequest(task1);
                }
            }
        } else if ("GET_CHECK_ORDER".equals(task.getServiceTag())) {
            // Any successful order check, whatever its body, leads to an authority refresh.
            refreshAuth();
        } else if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            // refreshAuth stores "1" under "result" before sending. Any other value at this point
            // means the order is not settled yet, and the else branch waits and checks again.
            if ("1".equals(task.getStringInfo("result"))) {
                closeLoadingUi();
                try {
                    ResponseUserInfo userInfo = (ResponseUserInfo) obj;
                    // AuthUtil.getRealInfo decodes the role info. When it yields fewer than two
                    // entries, entry 0 holds the number of device changes left; otherwise entries
                    // 0 to 2 are time fields passed to AuthUtil.updateTime.
                    String[] modulesAuthority = AuthUtil.getRealInfo(userInfo.getRoleInfo());
                    if (modulesAuthority.length < 2) {
                        long min = Long.parseLong(modulesAuthority[0]);
                        // A count of zero or less means this device cannot be switched in, so the
                        // user is logged out rather than offered the dialog.
                        if (min <= 0) {
                            ToastMessage("当前设备已解绑，剩余更换设备次数不足，不可刷新当前设备");
                            User.getInstance().logout();
                        } else {
                            // The token is stored before the dialog appears; if building the
                            // change-device request later throws, onSure clears it again.
                            User.getInstance().setToken(userInfo.getToken());
                            final DialogUtils dialogUtils = DialogUtils.getInstance();
                            dialogUtils.createTwoBtnDialog(this, "是否确定更换当前设备登录？", "剩余更换设备次数" + min, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                        @Override
                                        public void onSure() {
                                            dialogUtils.dismiss();
                                            try {
                                                Task changeDeviceTask = new Task();
                                                changeDeviceTask.setServiceTag("POST_CHANGE_DEVICE");
                                                Map<String, Object> requestMap = new HashMap<>();
                                                requestMap.put("platform", "android");
                                                // The Android id is RSA-encrypted before it is sent,
                                                // the same as in refreshAuth.
                                                requestMap.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MyApplication.getInstance().getApplicationContext())));
                                                requestMap.put("manufacturer", Build.MANUFACTURER);
                                                requestMap.put("model", Build.MODEL);
                                                changeDeviceTask.setRequestObject(requestMap);
                                                WXPayEntryActivity.this.sendRequest(changeDeviceTask);
                                            } catch (Exception e) {
                                                User.getInstance().setToken(null);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            User.getInstance().logout();
                                        }
                                    }).show();
                        }
                    } else {
                        AuthUtil.updateTime(userInfo.getPhone(), modulesAuthority[0], modulesAuthority[1], modulesAuthority[2]);
                        // 登录
                        User.getInstance().set(true,
                                userInfo.getId(),
                                userInfo.getUserSig(),
                                userInfo.getPhone(),
                                userInfo.getNickName(),
                                userInfo.getToken(),
                                userInfo.getRoleId(),
                                userInfo.getFileDatabaseAddress(),
                                userInfo.getAvatar(),
                                userInfo.getArea(),
                                userInfo.getUnitName(),
                                userInfo.getTerritory(),
                                userInfo.getAndroidAuthorities());

                        AlarmUtil.startAuthAlarm(this);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or storing the user counts as an
                    // authorization failure.
                    AuthUtil.authFailed(this);
                }
                // The screen closes whichever path ran above, including the dialog path, so the
                // dialog is attached to a finishing activity.
                finish();
            } else {

                try {
                    // Waits two seconds before the next order check, giving a poll roughly every
                    // two seconds plus the round trip.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Task task1 = new Task();
                task1.setServiceTag("GET_CHECK_ORDER");
                task1.setRequestObject(payOrder.getOrderId());
                sendRequest(task1);
            }
        }
    }

    /**
     * Builds the device-identity request for GET_AUTHORITY_REFRESH. Any exception drops the
     * request silently, which also ends the polling loop.
     */
    private void refreshAuth() {
        try {
            Task task = new Task();
            task.setServiceTag("GET_AUTHORITY_REFRESH");
            task.setInfo("result", "1");
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("platform", "android");
            requestMap.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(this)));
            String deviceId = null;
            // The extra deviceId is sent only when storage read permission is granted and
            // SecretManager returns a value; otherwise the request carries just the Android id,
            // manufacturer and model.
            if (PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(), Build.MANUFACTURER, Build.MODEL);
            }
            if (deviceId != null) {
                requestMap.put("deviceId", RsaUtil.encrypt(deviceId));
            }
            requestMap.put("manufacturer", Build.MANUFACTURER);
            requestMap.put("model", Build.MODEL);
            task.setRequestObject(requestMap);
            sendRequest(task);
        } catch (Exception ignored) {}
    }
    private static final String key = "YOUR_RSA_PRIVATE_KEY";
    /**
     * 签名
     * @param needSignStr 待签名字符串
     */
    private String sign(String needSignStr) {
        byte[] signed = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            RSAPrivateKey pKey = (RSAPrivateKey) kf.generatePrivate(keySpec);

            // SHA256withRSA hashes the message itself.
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(pKey);
            sig.update(needSignStr.getBytes());
            signed = sig.sign();
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The commons-net encoder breaks long output into CRLF-separated lines, which is why the
        // caller strips "\r\n" from the result.
        return signed == null ? null : org.apache.commons.net.util.Base64.encodeBase64String(signed);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other SDK response types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//支付成功
                Task task1 = new Task();
                task1.setServiceTag("GET_CHECK_ORDER");
                task1.setRequestObject(payOrder.getOrderId());
                sendRequest(task1);
            } else if (resp.errCode == -2) {
                ToastMessage("支付已取消");
                closeLoadingUi();
            } else {
                ToastMessage("支付失败，请重试");
                payOrder = null;
                closeLoadingUi();
            }
        }
    }

    /**
     * Returns null for a null or empty URL or when ZXing cannot encode it; otherwise it returns a
     * 500×500 black-on-white bitmap.
     */
    private Bitmap createQrcode(String url) {
        Bitmap encryptedBitmap = null;
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Sets the quiet zone around the code to one module instead of ZXing's wider default.
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 500, 500, hints);

            // 二维矩阵转为一维像素数组
            int[] pixels = new int[500 * 500];

            for (int y = 0; y < 500; y++) {
                for (int x = 0; x < 500; x++) {
                    // The matrix is mapped row by row into a flat array: the point x=3, y=2 lands
                    // at index 2*500+3 = 1003, opaque black if set and opaque white if not.
                    if (matrix.get(x, y)) {
                        pixels[y * 500 + x] = 0xff000000;
                    } else {
                        pixels[y * 500 + x] = 0xffffffff;
                    }
                }
            }

            encryptedBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            // A stride of 500 matches the row length used when filling the array, so each row
            // lines up with a bitmap row.
            encryptedBitmap.setPixels(pixels, 0, 500, 0, 0, 500, 500);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return encryptedBitmap;
    }
}
