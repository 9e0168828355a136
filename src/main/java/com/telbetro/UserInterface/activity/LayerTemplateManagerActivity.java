/*
 * Lists the stored layer templates and lets the user open or delete each one. On creation the
 * templates from TemplateManager are copied into dataList, which backs the adapter. Tapping a row
 * starts LayerTemplateCheckActivity with the template's name and fieldInfo. The delete icon asks
 * for confirmation, then removes the template from TemplateManager and from dataList and refreshes
 * the list.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LayerTemplateManagerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Filled once in setContentView and never reloaded, so a deletion must be applied both to
     * TemplateManager and to this list, as onSure does.
     */
    List<TemplateInfo> dataList = new ArrayList<>();
    MyAdapter myAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_layer_template_manager);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Copies the manager's entries one by one, so removing rows from dataList does not change
        // the list returned by the manager.
        List<TemplateInfo> templateList = TemplateManager.getInstance().getTemplateList();
        for(TemplateInfo item : templateList){
            dataList.add(item);
        }
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_layer_template_manager : R.layout.item_layer_template_manager_m, dataList);
        listView.setAdapter(myAdapter);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    class MyAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<TemplateInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TemplateInfo item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(item.name);
            LinearLayout layout = helper.getView(R.id.template_layout);
            // Set again on every bind because row views are recycled; each lambda captures the
            // item from its own bind.
            layout.setOnClickListener(view -> {
                Intent intent = new Intent(LayerTemplateManagerActivity.this, LayerTemplateCheckActivity.class);
                intent.putExtra("name", item.name);
                intent.putExtra("info", item.fieldInfo);
                startActivity(intent);
            });
            ImageView delbtn = helper.getView(R.id.img_del);
            delbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils dialog = DialogUtils.getInstance();
                    dialog.createTwoBtnDialog(LayerTemplateManagerActivity.this, "提示", "确定要删除本模板吗？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    // Read when the user confirms, not when the row was bound, so
                                    // it reflects where the row is now. No header is added, so the
                                    // layout position equals the index in dataList.
                                    int position = helper.getLayoutPosition();
                                    // Removes the template from the manager first and then from
                                    // the local list; notifyDataSetChanged then redraws every row
                                    // so that positions match the shortened list.
                                    TemplateManager.getInstance().deleteTemplate(dataList.get(position).id);
                                    dataList.remove(position);
                                    myAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                }
            });
        }
    }
}
