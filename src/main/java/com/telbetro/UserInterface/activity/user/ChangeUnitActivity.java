/*
 * Lets the user edit the unit name stored in the User singleton. It follows the nickname screen:
 * the field is preloaded, a clear button tracks whether there is text, and complete posts the
 * trimmed value as "unitName" under "POST_UPDATE_USER_INFO". On success the handler copies the
 * field's current text into User, untrimmed, then returns RESULT_OK and finishes.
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
 * 描述:修改企业名称
 */
public class ChangeUnitActivity extends BaseActivity {
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.remove_edit_layout)
    FrameLayout removeEditLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_unit);
        ButterKnife.bind(this);
        // Shows the clear button only while the field is non-empty. INVISIBLE keeps its space in
        // the layout.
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
        // Runs after the watcher is added, so the preloaded unit name sets the clear button's
        // starting visibility.
        nameEdit.setText(User.getInstance().getUnitName());
    }

    @OnClick(R.id.complete_text)
    public void clickComplete() {
        // Whitespace-only input becomes empty after trim and is rejected with the toast below.
        String name = nameEdit.getText().toString().trim();
        if (StringTool.isEmpty(name)) {
            ToastMessage("企业名称不能为空");
            return;
        }
        Task task = new Task();
        // No info is attached to this task. onNetworkSuccess reads the edit field again instead.
        task.setServiceTag("POST_UPDATE_USER_INFO");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("unitName", name);
        task.setRequestObject(paramMap);
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if ("POST_UPDATE_USER_INFO".equals(task.getServiceTag())) {
            // Saves the field's text as it is when the reply arrives, without trimming. For
            // example, "  Acme " would be stored with its spaces even though "Acme" was sent.
            User.getInstance().setUnitName(nameEdit.getText().toString());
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
