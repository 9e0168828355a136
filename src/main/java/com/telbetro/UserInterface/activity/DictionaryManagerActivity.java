/*
 * Lists the top-level dictionaries, the entries whose parent id is 0, and lets the user open,
 * create, delete or import them. updateList rebuilds dataList from DictionaryManager, and the
 * adapter holds that same list, so a notify redraws it. Deleting, creating and each successful
 * import are written through DictionaryManager first and then call updateList. Tapping a row
 * starts DictionaryDetailsActivity with the entry's id, which that screen uses as the parent of
 * its top-level entries.
 */
package com.telbetro.UserInterface.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.DictionaryDetailsAddNewKeyDialog;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.utils.UseRecordUtils;

import java.util.ArrayList;
import java.util.List;

public class DictionaryManagerActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Passed to the adapter in setContentView, so updateList's clear-and-refill changes what the
     * list shows.
     */
    List<DictionaryInfo> dataList = new ArrayList<>();
    MyAdapter myAdapter;

    class MyAdapter extends BaseQuickAdapter<DictionaryInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<DictionaryInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DictionaryInfo item) {
            helper.setText(R.id.tv_title, item.name);
            helper.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(DictionaryManagerActivity.this, "提示", "确定要删除本字典吗？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            // Deletes by id and then reloads the whole list from storage instead
                            // of removing the row.
                            DictionaryManager.getInstance().removeItem(item.id);
                            updateList();
                            dialogUtils.dismiss();
                        }
                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            });
            helper.getView(R.id.rel_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DictionaryManagerActivity.this, DictionaryDetailsActivity.class);
                    // DictionaryDetailsActivity reads the "id" extra with a default of -1.
                    intent.putExtra("id", item.id);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.aty_dictionary_manager);
        // Binding must follow setContentView so the bound views and the @OnClick targets exist.
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The row layout depends on MyApplication.isPad; the screen layout itself does not.
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_dictionary_manager : R.layout.item_dictionary_manager_m, dataList);
        listView.setAdapter(myAdapter);

        updateList();
    }

    /**
     * Refills dataList in place with the top-level entries, then redraws all rows.
     */
    private void updateList() {
        dataList.clear();
        for (DictionaryInfo dictionaryInfo : DictionaryManager.getInstance().getDictionaryListByPid(0)) {
            dataList.add(dictionaryInfo);
        }
        myAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.import_dictionary_btn)
    public void importDictionary() {
        UseRecordUtils.getInstance().importDictionary();
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 1;
        properties.selection_type = 0;
        properties.root = MyApplication.getInstance().getExternalFilesDir(null);
        properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
        properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
        properties.extensions = new String[]{".json"};
        MyFilePickerDialog dialog = new MyFilePickerDialog(this, properties);
        dialog.setTitle("请选择需要导入的文件");
        dialog.setPositiveBtnName("确定");
        dialog.setNegativeBtnName("取消");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    // Each selected file is imported on its own. A success reloads the list and
                    // shows a toast, and a failure shows a toast and moves on to the next file.
                    for (String fileName : files) {
                        boolean result = DictionaryManager.getInstance().importFile(fileName);
                        if (result) {
                            updateList();
                            Toast.makeText(DictionaryManagerActivity.this, "字典导入成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DictionaryManagerActivity.this, "字典导入失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.createDictoinary)
    public void createDictoinary() {
        UseRecordUtils.getInstance().createDictionary();
        DictionaryDetailsAddNewKeyDialog dictionaryDetailsAddNewKeyDialog = new DictionaryDetailsAddNewKeyDialog(this, true);
        dictionaryDetailsAddNewKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dictionaryDetailsAddNewKeyDialog.isOk()) {
                    String code = dictionaryDetailsAddNewKeyDialog.getCode();
                    String name = dictionaryDetailsAddNewKeyDialog.getName();
                    DictionaryManager.getInstance().addItem(0, code, name);
                    updateList();
                }
            }
        });

        dictionaryDetailsAddNewKeyDialog.show();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
