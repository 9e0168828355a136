/*
 * Base for the app's screens: on creation it registers the activity with MyApplication, builds the
 * IWXAPI handle, lets the subclass set its layout, forwards the callback to registered Lifecycler
 * objects and then runs the auth check if the subclass asks for one. The other lifecycle callbacks
 * are forwarded the same way. sendRequest turns a Task into an Observable from RetrofitUtil, runs
 * it on the IO scheduler, delivers on the main thread bound to this activity's lifecycle, and
 * routes results to onNetworkSuccess or onNetworkError. The base onNetworkSuccess handles the
 * authority refresh and change-device replies, and can chain a second request back through
 * sendRequest.
 */
package com.telbetro.UserInterface.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.google.gson.Gson;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.LoadingAnimation;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.controller.Lifecycler;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.NetworkUtil;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Activity的基类
 * 子类可以覆盖父类的事件后，调用父类的事件
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Created in onCreate with the final argument false; getWxApi returns null until then.
     */
    private IWXAPI api;

    /**
     * Null until the first registerLifeCycle call; each lifecycle method checks for null before
     * iterating, so an activity that never registers skips the loops.
     */
    private List<Lifecycler> lifecyclerList;//生命周期注册列表

    private LoadingAnimation loadingAnimation;

    /**
     * Milliseconds of the previous isFastDoubleClick call; it starts at 0, so the first call gives
     * a large difference and reports a normal click.
     */
    private long lastClickTime;

    /**
     * True when this call comes 300 ms or less after the previous one: calls at 1000 and 1250 give
     * 250, a double click. The stamp is updated on every call, so a steady run of taps 200 ms
     * apart keeps reporting double clicks.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    /**
     * The layout is set before registered Lifecyclers get onCreate, so one registered from inside
     * setContentView still receives it. afterCheckAuth runs whether or not AuthUtil.checkAuth was
     * called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        setContentView();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onCreate(savedInstanceState);
            }
        }
        if (isNeedCheckAuth()) {
            AuthUtil.checkAuth(this);
        }
        afterCheckAuth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onStart();
            }
        }
    }

    @Override
    protected void onPause() {
        //此处功能是用于键盘的隐藏
        hideKeyboard();
        super.onPause();
        // Exceptions from any Lifecycler are swallowed here, as in onStop and onDestroy; one that
        // throws also ends the loop, so listeners after it miss this callback.
        try {
            if (lifecyclerList != null) {
                for (Lifecycler lifecycler : lifecyclerList) {
                    lifecycler.onPause();
                }
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so returning to this screen marks it current again.
        MyApplication.getInstance().setCurrentActivity(this);
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onResume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (lifecyclerList != null) {
                for (Lifecycler lifecycler : lifecyclerList) {
                    lifecycler.onStop();
                }
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (lifecyclerList != null) {
                for (Lifecycler lifecycler : lifecyclerList) {
                    lifecycler.onDestroy();
                }
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // getSystemService may return null, hence the check; the token comes from the decor view,
        // so the keyboard is hidden whichever view in this window holds focus.
        InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethod != null) {
            inputMethod.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * 设置页面布局
     */
    protected abstract void setContentView();

    /**
     * 返回事件
     */
    protected void goBack() {
        finish();
    }

    /**
     * Returns silently when the application context is null; the toast itself is built on the
     * application context, not on this activity.
     */
    public void ToastMessage(String message) {
        if (MyApplication.getInstance().getApplicationContext() == null) {
            return;
        }
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();

    }

    protected void ToastMessageLong(String message) {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();

    }

    /**
     * With finishing true the new activity is started first and this one is then finished, so it
     * leaves the back stack.
     */
    public void showActivity(Class<?> activity, boolean finishing) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        if (finishing) finish();
    }

    /**
     * Shared by showProgressDialog and disProgressDialog; created lazily by getProgressDialog and
     * reused after that.
     */
    protected ProgressDialog progressDialog = null;

    /**
     * Because one dialog is reused, a second call while it is showing only replaces the message.
     */
    protected void showProgressDialog(String msg) {
        {
            progressDialog = getProgressDialog();
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    protected void disProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    /**
     * Touches outside do not dismiss it, but back still cancels because setCancelable keeps its
     * default; the cancel listener is empty, so cancelling only hides the dialog.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface paramDialogInterface) {


                }
            });
        }

        return progressDialog;
    }

    /**
     * 跳转进入页面
     *
     * @param cls 跳转到的页面
     */
    protected void mystartActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        startActivity(intent);
    }

    /**
     * 结合Bundle类可实现页面间传递数据
     */
    protected void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 直接从url启动其他应用
     */
    protected void mystartActivity(String action, Uri uri) {
        // startActivity throws ActivityNotFoundException when no app handles this action and uri;
        // nothing here catches it.
        startActivity(new Intent(action, uri));
    }


    /**
     * 网络请求
     */
    public boolean sendRequest(final Task task) {
        /*渠道控制*/
        if (VariantUtil.getChannel() == 2) {
            // With channel 2 no request is sent and false is returned without any toast.
            return false;
        }
        /*检测网络*/
        if (!NetworkUtil.isNetAvailable(this)) {
            // No network gives a toast and returns false before any Observable is built.
            ToastMessage("当前未连接网络，请连接网络后重试");
            return false;
        }
        /*发送请求*/
        Observable observable = RetrofitUtil.getObservable(task);
        // When RetrofitUtil returns null nothing is subscribed and false is returned, so neither
        // onNetworkSuccess nor onNetworkError is called.
        if (observable != null) {
            // bindToLifecycle disposes the subscription at the matching lifecycle event, so
            // callbacks stop once this activity is torn down. Returning true means only that the
            // request was started.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Object>bindToLifecycle()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object responseData) {
                    // Each emitted item goes to onNetworkSuccess together with the original task,
                    // so handlers can branch on its service tag.
                    onNetworkSuccess(task, responseData);
                }

                @Override
                public void onError(Throwable e) {
                    // On 401 the user is logged out and the login screen opens. onNetworkError
                    // still receives a fixed message so subclasses can react. Other HTTP codes
                    // pass on the server message parsed from the error body. If that body cannot
                    // be read or parsed, the original exception is passed on.
                    if (e instanceof HttpException) {
                        int code = ((HttpException) e).code();
                        if (code == 401) {
                            Log.e("baseactivity", e.toString());
                            ToastUtil.getInstance()._short(BaseActivity.this, "当前账号信息已过期，请重新登录");
                            User.getInstance().logout();
                            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Called after the login screen is started; with a
                            // GET_AUTHORITY_REFRESH task this also reaches the refresh-time check
                            // in onNetworkError.
                            onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                        } else {
                            Gson gson = new Gson();
                            HttpException httpException = (HttpException) e;
                            try {
                                // A body that parses to null makes getMessage throw, which lands
                                // in the catch and passes on the original exception.
                                AccidErrorDataBase errorDataBase = gson.fromJson(httpException.response().errorBody().string(), AccidErrorDataBase.class);
                                onNetworkError(task, new Exception(errorDataBase.getMessage()));
                            } catch (Exception ex) {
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
            return true;
        }
        return false;
    }

    /**
     * 任务执行成功，处理返回数据
     *
     * @param task         任务
     * @param responseData 请求数据
     */
    protected void onNetworkSuccess(Task task, Object responseData) {
        // The authority refresh and the change-device reply are handled here. Subclasses that
        // override this must call super to keep them working.
        boolean changeDevice = "POST_CHANGE_DEVICE".equals(task.getServiceTag());
        // The change-device reply always enters this branch; for GET_AUTHORITY_REFRESH the split
        // role info must have at least two parts to enter it.
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag()) || changeDevice) {
            try {
                ResponseUserInfo responseUserInfo = (ResponseUserInfo) responseData;
                String roleInfo = responseUserInfo.getRoleInfo();
                // Any exception in this block, including the cast of the response, counts as
                // missing authority and calls authFailed. The change-device reply is read in full,
                // so a short one fails here instead of asking for another change.
                String[] strings = AuthUtil.getRealInfo(roleInfo);
                if (strings.length >= 2 || changeDevice) {
                    String phone = responseUserInfo.getPhone();
                    AuthUtil.updateTime(phone, strings[0], strings[1], strings[2]);
                    User.getInstance().set(true, responseUserInfo.getId(), responseUserInfo.getUserSig(), phone,
                            responseUserInfo.getNickName(), responseUserInfo.getToken(), responseUserInfo.getRoleId(),
                            responseUserInfo.getFileDatabaseAddress(), responseUserInfo.getAvatar(), responseUserInfo.getArea(),
                            responseUserInfo.getUnitName(), responseUserInfo.getTerritory(), responseUserInfo.getAndroidAuthorities());
                    AlarmUtil.startAuthAlarm(this);
                    return;
                }
            } catch (Exception e) {
                //没有权限
                AuthUtil.authFailed(this);
                return;
            }
            // 角色信息不完整时上报设备变更
            try {
                Task task1 = new Task();
                task1.setServiceTag("POST_CHANGE_DEVICE");
                Map<String, String> map = new HashMap<>();
                map.put("platform", "android");
                String androidId = Devices.getAndroidId(MyApplication.getInstance().getApplicationContext());
                // The Android ID passes through RsaUtil.encrypt before sending; platform,
                // manufacturer and model go as plain strings.
                map.put("androidId", RsaUtil.encrypt(androidId));
                map.put("manufacturer", Build.MANUFACTURER);
                map.put("model", Build.MODEL);
                task1.setRequestObject(map);
                // The boolean result is ignored, so a blocked channel or no network leaves the
                // change-device report unsent with nothing further done.
                sendRequest(task1);
            } catch (Exception e1) {
                // If building the report throws, for example inside RsaUtil.encrypt, the token is
                // cleared; authFailed runs only if clearing the token itself throws.
                try {
                    User.getInstance().setToken(null);
                } catch (Exception e2) {
                    //没有权限
                    AuthUtil.authFailed(this);
                }
            }
        }
    }

    /**
     * 任务执行失败
     *
     * @param task  任务
     * @param e 错误原因
     */
    protected void onNetworkError(Task task, Throwable e) {
        // Only a failed authority refresh is handled here, and only when AuthUtil.getRefreshTime
        // gives 0; every other failure is left to subclasses.
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            if (AuthUtil.getRefreshTime(this) == 0) {
                //没有权限
                AuthUtil.authFailed(this);
            }
        }
    }

    /**
     * 是否需要检查权限
     */
    protected abstract boolean isNeedCheckAuth();

    /**
     * Hook run at the end of onCreate after the optional auth check; empty by default.
     */
    protected void afterCheckAuth() {

    }

    /**
     * Any animation already tracked is closed before a new one is created, so only the latest is
     * kept; closeLoadingUi keeps the reference, so closing twice calls close on the same object
     * again.
     */
    public void openLoadingUi() {
        if (loadingAnimation != null) {
            loadingAnimation.close();
        }
        loadingAnimation = new LoadingAnimation(this, false);
        loadingAnimation.showDialog();
    }

    public void closeLoadingUi() {
        if (loadingAnimation != null) {
            loadingAnimation.close();
        }
    }

    /**
     * The list is created on first use and accepts duplicates: registering the same Lifecycler
     * twice delivers each callback twice, and each unRegisterLifeCycle call removes one entry.
     */
    public void registerLifeCycle(Lifecycler mLifecycler) {
        if (lifecyclerList == null) {
            lifecyclerList = new ArrayList<>();
        }
        lifecyclerList.add(mLifecycler);
    }

    public void unRegisterLifeCycle(Lifecycler mLifecycler) {
        if (lifecyclerList != null) {
            lifecyclerList.remove(mLifecycler);
        }
    }

    /**
     * Clears the list and sets it back to null, the same state as before any registration.
     */
    private void unRegisterAllLifeCycle() {
        if (lifecyclerList != null) {
            lifecyclerList.clear();
            lifecyclerList = null;
        }
    }

    /**
     * Null until onCreate has run.
     */
    public IWXAPI getWxApi() {
        return api;
    }

    /**
     * Gives inner classes and subclasses this activity typed as BaseActivity.
     */
    protected BaseActivity getActivity() {
        return this;
    }
}
