/*
 * Lists the devices bound to the user's account. setContentView sends a GET_BIND_DEVICE_INFO
 * request, then builds a list adapter over an initially empty list that shows an empty-state
 * image. When the response arrives, onNetworkSuccess casts the result to a list of device records
 * and hands it to the adapter. Each row shows manufacturer plus model and the record's update
 * time.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.authority.user.UserBindDeviceInfo;
import com.telbetro.network.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindDeviceListActivity extends BaseActivity {

    @BindView(R.id.bind_device_list)
    RecyclerView  recyclerView;

    List<UserBindDeviceInfo> userBindDeviceInfoList = new ArrayList<>();
    BaseQuickAdapter<UserBindDeviceInfo, BaseViewHolder> adapter;
    private View emptyView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bind_device_info_layout);
        ButterKnife.bind(this);

        Task task = new Task();
        task.setServiceTag("GET_BIND_DEVICE_INFO");
        Map<String, String> map = new HashMap<>();
        sendRequest(task);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty field list, so the empty view shows until data arrives.
        adapter = new BaseQuickAdapter<UserBindDeviceInfo, BaseViewHolder>(R.layout.bind_device_list_item_layout,userBindDeviceInfoList) {

            @Override
            protected void convert(BaseViewHolder helper, UserBindDeviceInfo item) {
                // Manufacturer and model are joined with no separator, so a manufacturer "A" and
                // model "B1" show as "AB1".
                helper.setText(R.id.device_name,item.getManufacturer() + item.getModel());
                helper.setText(R.id.time,item.getUpdateTime());
            }
        };

        // Inflated against the list but not attached, so the adapter can decide when to display
        // it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_img, recyclerView, false);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);

        // Only this tag's result is applied; setNewData replaces the adapter's data and refreshes
        // the rows.
        if (task.getServiceTag().equals("GET_BIND_DEVICE_INFO")){
            // The cast is unchecked, so a list holding other element types fails only later, when
            // convert reads an element.
            userBindDeviceInfoList = (List<UserBindDeviceInfo>) result;
            adapter.setNewData(userBindDeviceInfoList);
        }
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
