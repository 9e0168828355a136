/*
 * Lets the user pick one branch of a dictionary tree in a full-screen dialog, with expand and
 * collapse, search by top-level name, and checkbox selection. show(info) resets the state and
 * builds the tree of info's children on a background thread through DictionaryManager, then
 * appends each top-level item to dataList on the main thread. dataList is the flat list of visible
 * rows; searchList is a filtered list shown while isSearched is true, holding the same item
 * objects, so selection is shared. Selecting keeps to one top-level branch. OK requires at least
 * one selection before it sets ok and dismisses; callers then read isOk() and
 * getSelectedDictionary().
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KeyListDialog extends Dialog implements TextView.OnEditorActionListener, TextWatcher {
    // 设置标签共有1级
    private static final int TYPE_ITEM = 0;

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.remove_search_layout)
    FrameLayout removeSearchLayout;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.search_edit)
    EditText searchEdit;

    private MyAdapter myAdapter;
    private List<DictionaryItem> dataList;
    private List<DictionaryItem> searchList;

    /**
     * Set only by the OK button after checkParam passes; show resets it to false.
     */
    private boolean ok = false;
    /**
     * True while the adapter is showing searchList instead of dataList; row clicks use it to
     * mirror expand and collapse into dataList.
     */
    private boolean isSearched = false;
    private Activity activity;

    public KeyListDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    /**
     * The content view must be set before ButterKnife.bind, because the binding looks views up in
     * the window's decor view.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad ? R.layout.dia_key_list: R.layout.dia_key_list_m);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Zero decor padding and an empty background drawable replace the default dialog frame, so
        // the MATCH_PARENT size fills the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside do not close the dialog; the close button, the back key and a passing OK
        // do.
        setCanceledOnTouchOutside(false);

        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);


        imgClose.setOnClickListener((v) -> {
            dismiss();
        });

        imgOk.setOnClickListener((v) -> {
            if(!checkParam()){
                return;
            }
            ok = true;
            dismiss();
        });

        dataList = new ArrayList<>();
        searchList = new ArrayList<>();
        // The adapter is given dataList itself, so insertions into dataList by generateData and by
        // expand/collapse below are what it displays.
        myAdapter = new MyAdapter(dataList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(myAdapter);
    }

    /**
     * The list is cleared and the dialog shown at once; rows are filled in afterwards as the
     * background load emits them.
     */
    public void show(DictionaryInfo dictionaryInfo) {
        dataList.clear();
        searchList.clear();
        generateData(dictionaryInfo);
        isSearched = false;
        // Switches the adapter back from any searchList left over from the last use.
        myAdapter.setNewData(dataList);
        myAdapter.notifyDataSetChanged();
        ok = false;
        super.show();
    }

    /**
     * Counts the item's direct children that are selected; returns 0 when it has no children.
     */
    private int getSelectedCount(DictionaryItem dictionaryItem) {
        int count = 0;
        List<DictionaryItem> childs = dictionaryItem.getSubItems();

        if (childs == null) {
            return 0;
        }

        for (DictionaryItem child : childs) {
            count += child.isSelect() ? 1 : 0;
            getSelectedCount(child);
        }
        return count;
    }

    /**
     * Sums, over the visible rows, each row's own flag plus its selected direct children. An
     * expanded child is both a row and a child of its parent, so it can be counted twice;
     * checkParam only compares the total with zero.
     */
    private int getSelectedCount() {
        int count = 0;
        for (DictionaryItem dictionaryItem : dataList) {
            count += (dictionaryItem.isSelect() ? 1 : 0) + getSelectedCount(dictionaryItem);
        }
        return count;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear-search button is shown only while the field has text.
        if ("".equals(s.toString())) {
            removeSearchLayout.setVisibility(View.GONE);
        } else {
            removeSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a short toast and returns false when nothing is selected; the OK button then leaves
     * the dialog open.
     */
    public boolean checkParam() {
        int count = getSelectedCount();
        if (count <= 0) {
            Toast.makeText(getContext(), "请至少选择一个字典", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action runs the same search as the search button and hides the
        // keyboard; returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 当按了搜索之后关闭软键盘
            search();
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    this.getWindow().getDecorView().getWindowToken(), 0);

            return true;
        }

        return false;
    }

    @OnClick(R.id.search_text)
    public void clickSearch() {
        search();
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                this.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void search() {
        doSearch(searchEdit.getText().toString());
    }

    /**
     * Empty text restores dataList. Otherwise a depth-0 row is kept when its name contains the
     * text (case-sensitive String.contains). A deeper row climbs its parents while each is
     * expanded and is kept only when the climb ends at a depth-0 item whose name matches. Example:
     * a depth-2 row under an expanded child of an expanded root climbs two steps to that root, so
     * the whole visible subtree of a matching root is kept.
     */
    private void doSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            myAdapter.setNewData(dataList);
            isSearched = false;
        } else {
            searchList.clear();
            for (DictionaryItem item : dataList) {
                if (item.getDepth() == 0) {
                    if (item.dictionaryInfo.name.contains(text)) {
                        searchList.add(item);
                    }
                } else {
                    // 往上搜父节点，只要有符合条件的添加
                    int depth = item.getDepth();
                    DictionaryItem dictionaryItem = item;
                    // Each step lowers depth by one, so a fully expanded chain ends on the depth-0
                    // root.
                    while (depth > 0) {
                        dictionaryItem = dictionaryItem.getParent();
                        if (!dictionaryItem.isExpanded()) {
                            break;
                        }
                        depth--;
                    }

                    if (dictionaryItem.getDepth() == 0) {
                        if (dictionaryItem.dictionaryInfo.name.contains(text)) {
                            searchList.add(item);
                        }
                    }
                }
            }

            myAdapter.setNewData(searchList);
            isSearched = true;
        }

        // A full refresh is needed, since the adapter's backing list may have been swapped.
        myAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.remove_search_layout)
    public void removeSearch() {
        // Emptying the field also fires afterTextChanged, which hides the clear button.
        searchEdit.setText("");
        isSearched = false;
        myAdapter.setNewData(dataList);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * item收回节点
     *
     **/
    private void collapse(final DictionaryItem dictionaryItem) {
        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if (childs != null) {
            for (DictionaryItem child : childs) {
                collapse(child);
            }

            dataList.removeAll(childs);
        }
    }

    /**
     * item展开节点
     *
     *
     **/
    private void expand(final DictionaryItem dictionaryItem) {
        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if (childs != null) {
            dataList.addAll(dataList.indexOf(dictionaryItem) + 1, childs);

            for (DictionaryItem child : childs) {
                if (child.isExpanded()) {
                    expand(child);
                }
            }
        }
    }

    /**
     * Clears every top-level row and, through clearSelect, its whole subtree.
     */
    private void clearAllSelect() {
        for (DictionaryItem dictionaryItem : dataList) {
            dictionaryItem.setSelect(false);
            clearSelect(dictionaryItem);
        }
    }

    /**
     * Selects the item and its ancestors, which may first clear another branch, and then only its
     * direct children.
     */
    private void selectItemAndChilds(DictionaryItem dictionaryItem) {
        // 自已和父级必需选中
        selectItemAndParent(dictionaryItem);

        // 子节点只选中儿子，不选孙子
        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if(childs != null) {
            for (DictionaryItem child : childs) {
                child.setSelect(true);
            }
        }
    }

    // 一个item节点的儿子和孙子全部选中
    private void selectChildrenAndGrandsons(DictionaryItem dictionaryItem) {
        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if(childs != null) {
            for (DictionaryItem child : childs) {
                child.setSelect(true);
                selectChildrenAndGrandsons(child);
            }
        }
    }

    /**
     * 子节点最长，同一层次，已选中互斥
     *
     *
     **/
    private void selectItemAndParent(DictionaryItem dictionaryItem) {
        if (dictionaryItem.getParent() != null) {
            DictionaryItem parentItem = dictionaryItem.getParent();

            selectItemAndParent(parentItem);

        } else {
            if (!dictionaryItem.isSelect()) {
                clearAllSelect();
            }
        }

        if (!dictionaryItem.isSelect()) {
            dictionaryItem.setSelect(true);
        }
    }

    /**
     * Clears the item and its whole subtree, whether or not the rows are visible.
     */
    private void clearSelect(DictionaryItem dictionaryItem) {
        dictionaryItem.setSelect(false);
        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if(childs == null) return;

        for (DictionaryItem child : childs) {
            clearSelect(child);
        }
    }

    /**
     * Walks upward, unselecting each parent that has no selected child left, and stops at the
     * first parent that still has one or at a top-level item. Example: P's only selected child C
     * is cleared, so P is unselected and P's parent is checked next.
     */
    private void clearParent(DictionaryItem dictionaryItem) {
        DictionaryItem dictionaryItemParent = dictionaryItem.getParent();

        if (dictionaryItemParent != null) {
            List<DictionaryItem> childs = dictionaryItemParent.getSubItems();

            // 如果只要有一个儿子是选中，就返回
            for (DictionaryItem child : childs) {
                if (child.isSelect()) return;
            }

            // 否则，只要没有一个儿子是选中的，父就清除选中
            dictionaryItemParent.setSelect(false);
            clearParent(dictionaryItemParent);
        }
    }

    // 加载子节点数据，树结构递归
    private void loadTreeItem(DictionaryItem dictionaryItem, long pid) {
        List<DictionaryInfo> childs = DictionaryManager.getInstance().getDictionaryListByPid(pid);

        for (DictionaryInfo dictionaryInfo : childs) {
            DictionaryItem child = new DictionaryItem(dictionaryInfo, TYPE_ITEM);
            dictionaryItem.addChlid(child);

            loadTreeItem(child, dictionaryInfo.id);
        }
    }

    /**
     * The loop fetches the i-th child of info and treats a null result as the end. Each top-level
     * item gets its full subtree before it is emitted, and onNext runs on the main thread, so only
     * that thread touches dataList.
     */
    private void generateData(DictionaryInfo info) {
        Observable.create(new ObservableOnSubscribe<DictionaryItem>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<DictionaryItem> emitter) throws Exception {
                int i = 0;
                while (true) {
                    DictionaryInfo dictionaryInfo = DictionaryManager.getInstance().getDictionaryListByPid(info.id, i);
                    if (dictionaryInfo == null) {
                        break;
                    }
                    DictionaryItem dictionaryItem = new DictionaryItem(dictionaryInfo, TYPE_ITEM);

                    loadTreeItem(dictionaryItem, dictionaryInfo.id);

                    emitter.onNext(dictionaryItem);
                    i++;

                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryItem>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull DictionaryItem value) {
                        dataList.add(value);

                        // The new item is always at the end of dataList, so only that position is
                        // inserted.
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


    class MyAdapter extends BaseMultiItemQuickAdapter<DictionaryItem, BaseViewHolder> {

        MyAdapter(List<DictionaryItem> data) {
            super(data);
            // 控制的是所有的传进来的处理
            addItemType(TYPE_ITEM, MyApplication.isPad?R.layout.item_key_list_lv0:R.layout.item_key_list_lv0_m);
        }

        /**
         * Adds one indent unit per depth level, so depth 0 gets none and depth 2 gets two.
         */
        private String getSpaceString(DictionaryItem item) {
            StringBuilder spaceString = new StringBuilder();
            int type = item.getType();
            int depth = item.getDepth();
            // 根据树节点的深度，加上空格，以显示节点的层次,0级，不加空格
            for (int i = 0; i < depth; i++) {
                if (type == TYPE_ITEM) {
                    spaceString.append("\u3000 ");
                }
            }
            return spaceString.toString();
        }

        @Override

        protected void convert(final BaseViewHolder helper, final DictionaryItem item) {
            switch (helper.getItemViewType()) {
                // 控制view显示
                case TYPE_ITEM:
                    helper.setText(R.id.title, getSpaceString(item) + item.dictionaryInfo.name);
                    // The arrow is shown only for items with children; INVISIBLE rather than GONE
                    // keeps its space, so titles stay aligned.
                    if(item.getSubItems() != null && item.getSubItems().size() != 0) {
                        helper.getView(R.id.iv_head).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.iv_head).setVisibility(View.INVISIBLE);
                    }
                    helper.setImageResource(R.id.iv_head, item.isExpanded() ? R.mipmap.icon_list_key_img_open : R.mipmap.icon_list_key_img_close);
                    helper.itemView.setOnClickListener((v) -> {
                        // Here expand and collapse are the adapter's own methods, which change the
                        // list it is showing; while searching, the dialog's methods of the same
                        // name apply the matching change to dataList.
                        int pos = helper.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(pos, false);
                            // 如果进去过搜索列表，同步收缩节点
                            if(isSearched){
                                KeyListDialog.this.collapse(searchList.get(pos));
                            }
                        } else {
                            expand(pos, false);
                            // 如果进去过搜索列表，同步展开节点
                            if(isSearched){
                                KeyListDialog.this.expand(searchList.get(pos));
                            }
                        }
                    });

                    // 选择
                    CheckBox checkBox = helper.getView(R.id.cd_choose);
                    checkBox.setChecked(item.isSelect());
                    helper.itemView.setBackgroundColor(Color.parseColor(item.isSelect() ? "#E2F5FD" : "#FFFFFF"));

                    // 设置选中点击事件
                    helper.getView(R.id.rel_choose).setOnClickListener((v) -> {
                        // Deselecting clears the whole subtree, then unselects ancestors that are
                        // left with no selected child.
                        if (item.isSelect()) { // 已选中，设为未选中
                            clearSelect(item);
                            clearParent(item); // 父级只要没有孩子是选中的，就清除选中
                        } else {
                            // 如果选中，父级必须要选中
                            selectItemAndChilds(item);
                        }

                        // Selection changes can reach rows anywhere in the list, so all rows are
                        // rebound.
                        myAdapter.notifyDataSetChanged();
                    });
                    // 设置选中长按事件，全选下面
                    helper.getView(R.id.rel_choose).setOnLongClickListener((v) -> {
                        selectItemAndParent(item);
                        selectChildrenAndGrandsons(item);
                        myAdapter.notifyDataSetChanged();

                        return true;
                    });
                    break;
            }
        }
    }

    public boolean isOk() {
        return ok;
    }

    /*
    获取所有选中的组装字典，因为选中的互斥，所以只要返回第一个就行
     */
    private DictionaryItem findSelectedTreeItem(DictionaryItem dictionaryItem) {
        if(dictionaryItem.isSelect()) {
            return dictionaryItem;
        }

        List<DictionaryItem> childs = dictionaryItem.getSubItems();
        if(childs == null)  return null;

        for(DictionaryItem child : childs){
             DictionaryItem selectedTreeItem = findSelectedTreeItem(child);
             if(selectedTreeItem != null) {
                 return selectedTreeItem;
             }
        }

        return null;
    }

    // 获取选中的树结点的字典数据结构
    private DictionaryInfo getSelectedDictionary(DictionaryItem dictionaryItem){
        DictionaryInfo result = null;
        if(dictionaryItem == null) return null;
        if(dictionaryItem.isSelect()) {
            result = dictionaryItem.dictionaryInfo;
            // 所有的孩子加在自己所在字典数据
            List<DictionaryItem> childs = dictionaryItem.getSubItems();
            if(childs != null) {
                for (DictionaryItem child : childs) {
                    DictionaryInfo childDictionaryInfo = getSelectedDictionary(child);
                    if (childDictionaryInfo != null) {
                        result.childs.add(childDictionaryInfo);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Scans the top-level rows in order and returns the first branch that has a selection, or null
     * when nothing is selected.
     */
    public DictionaryInfo getSelectedDictionary() {
        // 有多个可能选中的，因为互斥，只要返回第一个就行
        DictionaryInfo result = null;

        for(DictionaryItem dictionaryItem : dataList) {

            DictionaryItem first = findSelectedTreeItem(dictionaryItem);
            result = getSelectedDictionary(first);
            if(result != null) break;
        }

        return result;
    }

}
