/*
 * Lists the current project's bookmarks and lets the user delete them one at a time.
 * setContentView picks a tablet or phone layout, copies the bookmarks from the project's config
 * database into dataList, and gives that list to MyAdapter. Each row's delete icon opens a confirm
 * dialog. On confirmation the database entry is deleted first, and only if that succeeds is the
 * entry removed from dataList and the list redrawn.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.BookmarkInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManagerActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.list_view)
    RecyclerView listView;

    MyAdapter myAdapter;

    /**
     * Backing list shared with myAdapter; changes made here appear only after a notify call on the
     * adapter.
     */
    List<BookmarkInfo> dataList = new ArrayList<>();

    @Override
    protected void setContentView() {
        // MyApplication.isPad selects both this page layout and the row layout below, so the two
        // layouts stay paired.
        setContentView(MyApplication.isPad ? R.layout.aty_bookmark_manager : R.layout.aty_bookmark_manager_m);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on dataList, a separate ArrayList, so removing rows from it does not
        // alter the list object returned here.
        List<BookmarkInfo> list = ProjectManager.getCurrentProject().getConfigDatabase().getBookmarkInfoList();
        dataList.addAll(list);
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_bookmark_manager : R.layout.item_bookmark_manager_m, dataList);
        listView.setAdapter(myAdapter);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }


    class MyAdapter extends BaseQuickAdapter<BookmarkInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<BookmarkInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BookmarkInfo item) {
            ((TextView) helper.getView(R.id.tv_title)).setText(item.name);
            ((ImageView) helper.getView(R.id.img_del)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(BookmarkManagerActivity.this, "提示", "确定要删除本书签吗？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                        @Override
                        public void onSure() {
                            // The database delete uses the bookmark's id, while the list index
                            // comes from the holder's layout position at the moment of
                            // confirmation.
                            if (ProjectManager.getCurrentProject().getConfigDatabase().deleteBookmark(item.id)) {
                                dataList.remove(helper.getLayoutPosition());
                                myAdapter.notifyDataSetChanged();
                                Toast.makeText(BookmarkManagerActivity.this, "书签删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BookmarkManagerActivity.this, "书签删除失败", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed after both the success toast and the failure
                            // toast.
                            dialogUtils.dismiss();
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
