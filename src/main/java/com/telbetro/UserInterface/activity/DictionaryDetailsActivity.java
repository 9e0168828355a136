/*
 * Shows one dictionary's entries as an expandable, indented tree in a RecyclerView, with adding,
 * deleting, moving to the top and a search by name. generateData builds each top-level entry's
 * whole subtree on a background thread and appends the finished roots to dataList on the main
 * thread. The adapter is built on dataList, so it shows that list while the search key is empty. A
 * non-empty key swaps in keyList, a flat list of matches gathered from the whole tree. Each edit
 * is written through DictionaryManager and copied into the in-memory tree, so the list is not
 * reloaded from storage.
 */
package com.telbetro.UserInterface.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.DictionaryDetailsAddNewKeyDialog;
import com.telbetro.UserInterface.utils.UseRecordUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDetailsActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_add_parent)
    LinearLayout tvAddParent;

    /**
     * Parent id of this screen's top-level entries, read from the "id" extra; it is -1 when the
     * extra is missing.
     */
    long dictionaryId;
    /**
     * Dialog for adding a top-level entry, built once in setContentView and reused for every tap;
     * rows build their own dialog for child entries.
     */
    DictionaryDetailsAddNewKeyDialog dictionaryDetailsAddNewKeyDialog;

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.remove_search_layout)
    FrameLayout removeSearchLayout;

    /**
     * Root items, created in setContentView before the adapter and passed to it, so the adapter
     * and this field share one list.
     */
    List<TreeItem> dataList;
    /**
     * Search results; it is cleared before each non-empty search and refilled by searctItem.
     */
    List<TreeItem> keyList = new ArrayList<>();

    MyAdapter myAdapter;

    /**
     * Tree node that wraps one DictionaryInfo; getLevel reports depth to the expandable adapter,
     * and getSubItems holds the children attached through addChlid.
     */
    public class TreeItem extends AbstractExpandableItem<TreeItem> implements MultiItemEntity {
        private int type;
        private int depth = 0;// 该item的深度level,最顶层level为0,每次递增
        public DictionaryInfo dictionaryInfo;

        TreeItem(DictionaryInfo dictionaryInfo, int type) {
            this.dictionaryInfo = dictionaryInfo;
            this.type = type;
        }

        @Override
        public int getLevel() {
            return depth;
        }

        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Depth is only ever set here, so a node must be attached through this method before its
         * own children are added, or those children get the wrong depth.
         */
        public void addChlid(TreeItem treeItem) {
            treeItem.depth = depth + 1;// 子项的深度为父项深度加1
            this.addSubItem(treeItem);
        }
    }

    /**
     * The only view type registered, so every row goes through the same case in convert.
     */
    public static final int TYPE_ITEM = 0;

    class MyAdapter extends BaseMultiItemQuickAdapter<TreeItem, BaseViewHolder> {

        public MyAdapter(List<TreeItem> data) {
            super(data);
            addItemType(TYPE_ITEM, MyApplication.isPad ? R.layout.item_dictionary_details_lv1 : R.layout.item_dictionary_details_lv1_m);
        }

        /**
         * Builds one indent unit per level: depth 0 gives an empty string, and depth 2 gives the
         * unit twice.
         */
        private String getSpaceString(TreeItem treeItem) {
            int type = treeItem.type;
            int depth = treeItem.depth;
            String space = "";
            for (int i = 0; i < depth; i++) {
                if (type == TYPE_ITEM) {
                    space += "　 ";
                }
            }
            return space;
        }

        @Override
        protected void convert(BaseViewHolder holder, TreeItem treeItem) {
            switch (holder.getItemViewType()) {
                case TYPE_ITEM:
                    FrameLayout toTopLayout = holder.getView(R.id.totop_layout);
                    String title;
                    // A root shows only its name, and its move-to-top button is hidden only when
                    // it is already first in dataList. Child rows add the code and never show the
                    // button. The position is looked up in dataList even while keyList is shown.
                    if (treeItem.depth == 0) {
                        title = getSpaceString(treeItem) + treeItem.dictionaryInfo.name;
                        if (dataList.indexOf(treeItem) == 0) {
                            toTopLayout.setVisibility(View.GONE);
                        } else {
                            toTopLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        title = getSpaceString(treeItem) + treeItem.dictionaryInfo.name + "    " + treeItem.dictionaryInfo.code;
                        toTopLayout.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.title, title);
                    // INVISIBLE rather than GONE keeps the icon's space, so leaf titles line up
                    // with titles of rows that have children.
                    if (treeItem.getSubItems() == null || treeItem.getSubItems().size() == 0) {
                        holder.getView(R.id.iv_head).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.iv_head).setVisibility(View.VISIBLE);
                    }
                    holder.setImageResource(R.id.iv_head, treeItem.isExpanded() ? R.mipmap.icon_list_key_img_open : R.mipmap.icon_list_key_img_close);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, because expanding or collapsing
                            // other rows shifts this row after binding.
                            int pos = holder.getAdapterPosition();
                            if (treeItem.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        }
                    });

                    toTopLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing first takes the item's expanded children out of the
                            // adapter's rows, so only the root is moved. Re-expanding at 0 puts
                            // the children back under its new place.
                            int pos = holder.getAdapterPosition();
                            boolean isExpand = treeItem.isExpanded();
                            if (isExpand) {
                                collapse(pos, false);
                            }
                            dataList.remove(treeItem);
                            dataList.add(0, treeItem);
                            ContentValues contentValues = new ContentValues();
                            // The current time is stored as the entry's order_value, so each move
                            // writes a larger value than the one before.
                            contentValues.put("order_value", System.currentTimeMillis());
                            DictionaryManager.getInstance().updateItem(treeItem.dictionaryInfo.id, contentValues);
                            myAdapter.notifyDataSetChanged();
                            if (isExpand) {
                                expand(0, false);
                            }
                        }
                    });

                    holder.getView(R.id.add_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is created per tap with false, unlike the top-level
                            // dialog built with true.
                            DictionaryDetailsAddNewKeyDialog dictionaryDetailsAddNewKeyDialog = new DictionaryDetailsAddNewKeyDialog(DictionaryDetailsActivity.this, false);
                            dictionaryDetailsAddNewKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (dictionaryDetailsAddNewKeyDialog.isOk()) {
                                        String code = dictionaryDetailsAddNewKeyDialog.getCode();
                                        String name = dictionaryDetailsAddNewKeyDialog.getName();
                                        // The new entry is stored under this row's entry, and the
                                        // id returned by addItem becomes the id of the in-memory
                                        // copy.
                                        long id = DictionaryManager.getInstance().addItem(treeItem.dictionaryInfo.id, code, name);
                                        DictionaryInfo dictionaryInfo = new DictionaryInfo();
                                        dictionaryInfo.id = id;
                                        dictionaryInfo.code = code;
                                        dictionaryInfo.name = name;
                                        dictionaryInfo.pid = treeItem.dictionaryInfo.id;
                                        int pos = holder.getAdapterPosition();
                                        // Collapse and then expand rebuilds the visible children
                                        // so the new child appears; the row is left expanded even
                                        // if it was collapsed before.
                                        collapse(pos, false);
                                        treeItem.addChlid(new TreeItem(dictionaryInfo, TYPE_ITEM));
                                        expand(pos, false);
                                    }
                                }
                            });
                            dictionaryDetailsAddNewKeyDialog.show();
                        }
                    });
                    holder.getView(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils dialogUtils = DialogUtils.getInstance();
                            dialogUtils.createTwoBtnDialog(DictionaryDetailsActivity.this, "提示", "确定删除该字段？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    // The entry is removed from storage first, then its children
                                    // are collapsed out of the rows before the node is taken out
                                    // of the tree.
                                    DictionaryManager.getInstance().removeItem(treeItem.dictionaryInfo.id);
                                    if (treeItem.isExpanded()) {
                                        collapse(holder.getAdapterPosition(), false);
                                    }
                                    deleteListItem(dataList, treeItem);
                                    // With an active search keyList still holds the deleted item,
                                    // so the search is run again to rebuild it.
                                    if (!TextUtils.isEmpty(key)) {
                                        doSearch();
                                    }
                                    dialogUtils.dismiss();
                                }
                                @Override
                                public void onCancel() {
                                }
                            }).show();

                        }
                    });
                    break;

            }
        }
    }

    @Override
    protected void setContentView() {
        // ButterKnife.bind must follow setContentView, because the bound views are found in the
        // layout set here.
        setContentView(MyApplication.isPad ? R.layout.aty_dictionary_details : R.layout.aty_dictionary_details_m);
        ButterKnife.bind(this);

        dictionaryId = getIntent().getLongExtra("id", -1);

        // On OK the new entry is stored with dictionaryId as its parent and appended as the last
        // root.
        dictionaryDetailsAddNewKeyDialog = new DictionaryDetailsAddNewKeyDialog(this, true);
        dictionaryDetailsAddNewKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dictionaryDetailsAddNewKeyDialog.isOk()) {
                    UseRecordUtils.getInstance().createDictionary();
                    String code = dictionaryDetailsAddNewKeyDialog.getCode();
                    String name = dictionaryDetailsAddNewKeyDialog.getName();
                    long id = DictionaryManager.getInstance().addItem(dictionaryId, code, name);

                    DictionaryInfo dictionaryInfo = new DictionaryInfo();
                    dictionaryInfo.id = id;
                    dictionaryInfo.code = code;
                    dictionaryInfo.name = name;
                    dictionaryInfo.pid = dictionaryId;
                    TreeItem treeItem = new TreeItem(dictionaryInfo, TYPE_ITEM);
                    dataList.add(treeItem);
                    myAdapter.notifyDataSetChanged();
                }

            }
        });

        btnBack.setOnClickListener(v -> finish());
        listView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        // The adapter is given the same list object as dataList, so later clear/add calls on
        // dataList followed by a notify change what is shown.
        myAdapter = new MyAdapter(dataList);
        listView.setAdapter(myAdapter);
        tvAddParent.setOnClickListener(v -> {
            dictionaryDetailsAddNewKeyDialog.show();
        });
        // The first load starts before the search listeners exist, so it runs unfiltered.
        updateList();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search key runs the search and hides the keyboard; returning true
                // consumes that action, and other actions return false so default handling goes
                // on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    flag = true;
                }
                return flag;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-search button shows only when there is text. Every edit reruns search,
                // so the list filters as the user types.
                if ("".equals(s.toString())) {
                    removeSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    removeSearchLayout.setVisibility(View.VISIBLE);
                }

                search();
            }
        });
    }


    /**
     * The notify right after generateData shows the cleared list at once, because generateData
     * fills dataList later and asynchronously.
     */
    private void updateList() {
        dataList.clear();
        generateData();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Depth-first removal: child lists are searched before this level, and scanning of siblings
     * stops at the first child list that held the item directly. This level is still checked
     * afterwards, so an item found both in a parent's children and in the flat row list is removed
     * from both. It returns true only when the item was directly in list.
     */
    private boolean deleteListItem(List<TreeItem> list, TreeItem treeItem) {
        for (TreeItem item : list) {
            List<TreeItem> child = item.getSubItems();
            if (child != null) {
                if (deleteListItem(child, treeItem)) {
                    break;
                }
            }
        }
        if (list.contains(treeItem)) {
            list.remove(treeItem);
            myAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each level is one getDictionaryListByPid query. The child is attached before the recursion,
     * so its depth is set before the grandchildren read it.
     */
    private void loadTreeItem(TreeItem treeItem, long pid) {
        List<DictionaryInfo> list = DictionaryManager.getInstance().getDictionaryListByPid(pid);
        for (DictionaryInfo dictionaryInfo : list) {
            TreeItem t = new TreeItem(dictionaryInfo, TYPE_ITEM);
            treeItem.addChlid(t);
            loadTreeItem(t, dictionaryInfo.id);
        }
    }

    private void generateData() {
        Observable.create(new ObservableOnSubscribe<TreeItem>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<TreeItem> e) throws Exception {
                // Roots are fetched by index 0, 1, 2 and so on until the lookup returns null; each
                // root is emitted with its full subtree already built.
                int count = 0;
                while (true) {
                    DictionaryInfo dictionaryInfo = DictionaryManager.getInstance().getDictionaryListByPid(dictionaryId, count++);
                    if (dictionaryInfo == null) {
                        break;
                    }
                    TreeItem treeItem = new TreeItem(dictionaryInfo, TYPE_ITEM);
                    loadTreeItem(treeItem, dictionaryInfo.id);
                    // An exception thrown while loading goes to onError, which does nothing, so
                    // the list keeps the roots already added.
                    e.onNext(treeItem);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TreeItem>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull TreeItem treeItem) {
                        dataList.add(treeItem);
                        // Each root is inserted at the end on the main thread, so the list grows
                        // row by row while loading goes on.
                        myAdapter.notifyItemInserted(dataList.size() - 1);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Current search text; an empty string means the full tree is shown.
     */
    String key = "";

    public void search() {
        key = searchEdit.getText().toString();
        doSearch();
    }

    /**
     * An empty key switches the adapter back to dataList. Otherwise keyList is cleared and rebuilt
     * from the whole tree, then set as the adapter's data.
     */
    private void doSearch() {
        if (TextUtils.isEmpty(key)) {
            myAdapter.setNewData(dataList);
            myAdapter.notifyDataSetChanged();
        } else {
            keyList.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searctItem(dataList);
                    myAdapter.setNewData(keyList);
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Walks every node, including children of collapsed items, with a case-sensitive substring
     * match on name. A match removes any earlier entry with an equal name before being appended,
     * so each name appears once and the last match found wins. For example, a root "ab" with a
     * child "ab" and key "a" leaves only the child.
     */
    private void searctItem(List<TreeItem> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (TreeItem treeItem : list) {
            if (treeItem.dictionaryInfo.name.contains(key)) {
                for (TreeItem item : keyList) {
                    if (item.dictionaryInfo.name.equals(treeItem.dictionaryInfo.name)) {
                        keyList.remove(item);
                        break;
                    }
                }
                keyList.add(treeItem);
            }
            List<TreeItem> child = treeItem.getSubItems();
            searctItem(child);
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
