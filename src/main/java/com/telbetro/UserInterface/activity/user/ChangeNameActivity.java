/*
 * Lets the user edit their nickname. The screen starts with the nickname held by the User
 * singleton, and a clear button is shown only while the field has text. The complete button sends
 * the trimmed name under the "POST_UPDATE_USER_INFO" tag and also stores it in the Task. When the
 * request succeeds, onNetworkSuccess copies that stored name into User, returns RESULT_OK and
 * closes the screen. A failed request shows the throwable's message as a toast.
 */
package com.telbetro.UserInterface.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;

/**
 * 描述:修改昵称
 */
public class ChangeNameActivity extends BaseActivity {
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.remove_edit_layout)
    FrameLayout removeEditLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        // Keeps the clear button in step with the text. INVISIBLE rather than GONE keeps the
        // button's space, so the edit field does not shift as text comes and goes.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    removeEditLayout.setVisibility(View.INVISIBLE);
                } else {
                    removeEditLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        removeEditLayout.setOnClickListener(view -> nameEdit.setText(""));
        // The watcher is registered first, so this setText also fires afterTextChanged. The clear
        // button therefore starts visible only when a stored nickname exists.
        nameEdit.setText(User.getInstance().getNickName());
    }

    @OnClick(R.id.complete_text)
    public void clickComplete() {
        // Trimming makes whitespace-only input count as empty; for example, "  Tom " is sent as
        // "Tom".
        String name = nameEdit.getText().toString().trim();
        if (StringTool.isEmpty(name)) {
            ToastMessage("昵称不能为空");
            return;
        }
        Task task = new Task();
        // Stores the exact value that was sent, so the success handler saves that value rather
        // than whatever the field holds when the reply arrives.
        task.setInfo("name", name);
        task.setServiceTag("POST_UPDATE_USER_INFO");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("nickName", name);
        task.setRequestObject(paramMap);
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        // Only this tag changes local state; other tags get only the base class handling called
        // above.
        if ("POST_UPDATE_USER_INFO".equals(task.getServiceTag())) {
            User.getInstance().setNickName(task.getStringInfo("name"));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable tr) {
        super.onNetworkError(task, tr);
        ToastMessage(tr.getMessage());
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
