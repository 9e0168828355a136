/*
 * Base for the app's fragments: it keeps the host as a BaseActivity, inflates the layout once and
 * reuses it when the view is created again, binds views with ButterKnife, and forwards each
 * lifecycle callback to registered Lifecycler objects. sendRequest follows the same path as in
 * BaseActivity: channel and network checks, then RetrofitUtil's Observable run on the IO
 * scheduler, bound to this fragment's lifecycle and delivered to onNetworkSuccess or
 * onNetworkError, which do nothing here. Dialog, toast and navigation helpers use the stored
 * activity.
 */
package com.telbetro.UserInterface.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.authority.user.User;
import com.telbetro.controller.Lifecycler;
import com.telbetro.network.AccidErrorDataBase;
import com.telbetro.network.NetworkUtil;
import com.telbetro.network.RetrofitUtil;
import com.telbetro.network.Task;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public abstract class BaseFragment extends RxFragment {
    protected LayoutInflater mInflater;
    /**
     * Kept across onDestroyView, so when the view is created again the same view is returned
     * without inflating again.
     */
    private View mContentView = null;
    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity or onAttach
     * throws ClassCastException.
     */
    public BaseActivity activity;

    /**
     * Built on the first showWaitingDialog call and reused.
     */
    private ProgressDialog mWaitingDialog;
    private List<Lifecycler> lifecyclerList;//生命周期注册列表

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass's setContentView must call setContentView(int) so mContentView is set
        // before ButterKnife.bind; initUI runs only on this first creation, since later calls
        // return the cached view.
        if (mContentView == null) {
            mInflater = inflater;
            setContentView();
            ButterKnife.bind(this, mContentView);
            initUI();
        }
        return mContentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument onCreate hook runs before Lifecyclers receive onCreate.
        onCreate();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike BaseActivity, exceptions thrown by a Lifecycler in these callbacks are not caught
        // here.
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecyclerList != null) {
            for (Lifecycler lifecycler : lifecyclerList) {
                lifecycler.onDestroy();
            }
        }
    }


    /**
     * 设置页面布局
     */
    protected abstract void setContentView();


    protected void onCreate() {

    }

    /**
     * 设置主页面布局
     */
    protected void setContentView(int layoutId) {
        // Inflates with a null parent, so the root's layout parameters are not resolved against a
        // container; mInflater is set only in onCreateView, so this must run during view creation.
        mContentView = mInflater.inflate(layoutId, null);
    }

    /**
     * Unlike BaseActivity.ToastMessage, there is no null check on the application context.
     */
    public void ToastMessage(String message) {
        Toast.makeText(MyApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {

        // Detaches the cached view from its old parent so it can be returned again by
        // onCreateView; a null parent throws, and that exception is swallowed.
        try {
            if (mContentView != null) {
                ViewGroup parent = (ViewGroup) mContentView.getParent();
                parent.removeView(mContentView);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }


    /**
     * 初始化所有控件
     */
    protected abstract void initUI();


    /**
     * 获取控件
     */
    protected <T extends View> T getID(int ID) {

        // Searches only the cached content view, so ids outside it give null, and a call before
        // the view exists throws NullPointerException.
        return mContentView.findViewById(ID);
    }

    /**
     * 是否响应返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 返回事件
     */
    protected void goBack() {
        // Finishes the whole host activity, not just this fragment.
        activity.finish();

    }

    /**
     * 获得ResourceString
     */
    protected String getStringValue(int which) {
        return getResources().getString(which);
    }


    protected void showActivity(Class activity) {
        // The parameter named activity hides the field, hence BaseFragment.this.activity as the
        // intent's context.
        Intent intent = new Intent(BaseFragment.this.activity, activity);
        startActivity(intent);
    }

    public void showWaitingDialog() {
        // Returns early when not attached; the dialog stays cancelable, so back dismisses it while
        // touches outside do not.
        if (getActivity() == null) {
            return;
        }
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(activity);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.setMessage("获取中。。。");
            mWaitingDialog.setCancelable(true);
        }
        // The isShowing check keeps repeated calls from showing an already visible dialog again.
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 跳转进入页面
     *
     * @param cls 跳转到的页面
     */
    protected void mystartActivity(Class<?> cls) {
        Intent intent = new Intent();
        // Uses getActivity() rather than the stored activity field.
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * 结合Bundle类可实现页面间传递数据
     */
    protected void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 网络请求
     */
    public void sendRequest(final Task task) {
        /*渠道控制*/
        if (VariantUtil.getChannel() == 2) {
            // Channel 2 ends the call silently; with no return value, callers cannot tell whether
            // a request started.
            return;
        }
        /*检测网络*/
        if (!NetworkUtil.isNetAvailable(activity)) {
            ToastMessage("当前未连接网络，请连接网络后重试");
            return;
        }
        /*发送请求*/
        Observable observable = RetrofitUtil.getObservable(task);
        if (observable != null) {
            // bindToLifecycle here ties disposal to this fragment's lifecycle, not the activity's.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Object>bindToLifecycle()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object responseData) {
                    onNetworkSuccess(task, responseData);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof HttpException) {
                        int code = ((HttpException) e).code();
                        // A 401 gets a toast, logout and the login screen started from this
                        // fragment, then onNetworkError gets a fixed message.
                        if (code == 401) {
                            Log.e("basefragment", e.toString());
                            ToastUtil.getInstance()._short(activity, "当前账号信息已过期，请重新登录");
                            User.getInstance().logout();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            onNetworkError(task, new Exception("当前账号信息已过期，请重新登录"));
                        } else {
                            Gson gson = new Gson();
                            HttpException httpException = (HttpException) e;
                            try {
                                AccidErrorDataBase errorDataBase = gson.fromJson(httpException.response().errorBody().string(), AccidErrorDataBase.class);
                                // A null parse result, as Gson gives for an empty body, falls back
                                // to the original exception.
                                if (errorDataBase == null) {
                                    onNetworkError(task, e);
                                } else {
                                    onNetworkError(task, new Exception(errorDataBase.getMessage()));
                                }
                            } catch (IOException | IllegalStateException | JsonParseException ex) {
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
    }

    /**
     * 任务执行成功，处理返回数据
     *
     * @param task         任务
     * @param responseData 请求数据
     */
    protected void onNetworkSuccess(Task task, Object responseData) {

    }

    /**
     * 任务执行失败
     *
     * @param task  任务
     * @param e 错误原因
     */
    protected void onNetworkError(Task task, Throwable e) {
    }

    /**
     * Duplicates are allowed, so the same Lifecycler added twice gets each callback twice.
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

    private void unRegisterAllLifeCycle() {
        if (lifecyclerList != null) {
            lifecyclerList.clear();
            lifecyclerList = null;
        }
    }
}
