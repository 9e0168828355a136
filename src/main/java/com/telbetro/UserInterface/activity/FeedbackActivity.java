/*
 * Lets the user type feedback text and send it to the server. Clicking the send button trims the
 * text and rejects it if it is empty. Otherwise it sends a task tagged POST_COMPLAIN through the
 * base class's sendRequest. The base class later passes that task to onNetworkSuccess or
 * onNetworkError. A success with the matching tag shows a toast and closes the screen, and any
 * error shows the throwable's message.
 */
package com.telbetro.UserInterface.activity;

import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.network.Task;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.feedback_edit)
    EditText feedbackEdit;

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_feed_back);
        // Binding must follow setContentView so the layout's views exist when feedbackEdit and the
        // click handlers are looked up.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.feedback_btn)
    public void clickFeedbackBtn() {
        String content = feedbackEdit.getText().toString().trim();
        // Input made only of whitespace counts as empty, because the text was trimmed first, so
        // nothing is sent.
        if (content.length() <= 0) {
            ToastUtil.getInstance()._short(this, "反馈内容不能为空");
            return;
        }
        Task task = new Task();
        HashMap<String, Object> param = new HashMap<>();
        param.put("content", content);
        task.setRequestObject(param);
        // onNetworkSuccess compares against this tag to recognise the reply to this request.
        task.setServiceTag("POST_COMPLAIN");
        sendRequest(task);
    }




    @OnClick(R.id.feedback_layout)
    public void clickFeedbackLayout() {
        // Tapping the surrounding layout focuses the text box and asks the window to keep the soft
        // keyboard visible.
        feedbackEdit.setFocusable(true);
        feedbackEdit.setFocusableInTouchMode(true);
        feedbackEdit.requestFocus(); //获取焦点 光标出现
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object object) {
        super.onNetworkSuccess(task, object);
        // Replies with other tags get only the base class handling.
        if ("POST_COMPLAIN".equals(task.getServiceTag())) {
            ToastUtil.getInstance()._short(this, "意见已提交，感谢您的支持");
            finish();
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable throwable) {
        super.onNetworkError(task, throwable);

        // Runs for every failed task, not just POST_COMPLAIN, and leaves the screen open.
        ToastUtil.getInstance()._short(this, throwable.getMessage());
    }
}
