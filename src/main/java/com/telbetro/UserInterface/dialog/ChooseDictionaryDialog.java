/*
 * Shows a bottom dialog for picking one dictionary tree. The upper list holds the dictionaries
 * that DictionaryManager returns for 0L. Tapping one opens a shared KeyListDialog, and the entry
 * confirmed there becomes the single selection: it is rebuilt recursively into DictionaryItem
 * nodes and shown as an expandable tree in the lower list. show(list, listener) seeds the
 * selection before the dialog appears, delete clears it, and OK reports the selected root's name
 * and a one-element list to the listener. mChoosedDictionaryItem and choosedItems together hold
 * the selection that every handler reads or replaces.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.dialog.pop.KeyListDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseDictionaryDialog extends MyCustomerBottomDialog {
    private OnDialogListener onDialogListener;
    private DictionaryItem mChoosedDictionaryItem;
    private KeyListDialog keyListDialog;
    /**
     * Selection backing the lower list. It holds at most one root item, and its first entry
     * mirrors mChoosedDictionaryItem.
     */
    private List<DictionaryItem> choosedItems = new ArrayList<>();
    private Activity activity;
    private ChoosedDictionaryAdapter choosedDictionaryAdapter;
    public ChooseDictionaryDialog(@NonNull Activity activity){
        super(activity, R.layout.dialog_bottom_choose_dictionary);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.dictionary_list);
        // The dictionary list is fetched once, when the dialog is first created, so later changes
        // in DictionaryManager only appear in a new dialog instance.
        DictionaryAdapter dictionaryAdapter = new DictionaryAdapter(R.layout.item_dictionary_file, DictionaryManager.getInstance().getDictionaryListByPid(0L));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(dictionaryAdapter);
        RecyclerView recyclerView2 = findViewById(R.id.choosed_list);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        // onCreate runs on the first show(), after show(list, ...) has already replaced
        // choosedItems, so the adapter starts with the caller's selection.
        choosedDictionaryAdapter = new ChoosedDictionaryAdapter(choosedItems);
        choosedDictionaryAdapter.expandAll();
        choosedDictionaryAdapter.notifyDataSetChanged();
        recyclerView2.setAdapter(choosedDictionaryAdapter);
        /*
         * 删除字典
         * */
        findViewById(R.id.delete).setOnClickListener(v->{
            // choosedItems may be the very list passed to show, so clearing it also empties the
            // caller's list.
            choosedItems.clear();
            mChoosedDictionaryItem = null;
            choosedDictionaryAdapter.notifyDataSetChanged();
        });
        /*
         * 关闭
         * */
        ((FrameLayout)findViewById(R.id.img_close)).setOnClickListener(v->{
            dismiss();
        });
        /*
         * 确定
         * */
        ((FrameLayout)findViewById(R.id.img_ok)).setOnClickListener(v->{
            if(onDialogListener!=null){
                // Without a selection the listener gets an empty name and an empty list rather
                // than null.
                String str = "";
                if (mChoosedDictionaryItem!=null) {
                    str = mChoosedDictionaryItem.dictionaryInfo.name;
                }
                List<DictionaryItem> list = new ArrayList<>();
                if(mChoosedDictionaryItem!=null){
                    // The item's expandAll(false) call runs before the item is handed to the
                    // listener.
                    mChoosedDictionaryItem.expandAll(false);
                    list.add(mChoosedDictionaryItem);
                }
                onDialogListener.onSureClick(str, list);
            }
            // The dialog closes on OK whether or not a listener is set.
            dismiss();
        });
    }
    /*
     * 加载字典
     * */
    private void loadDictionary(DictionaryInfo dictionaryInfo,DictionaryItem item) {
        // Depth-first copy: each child DictionaryInfo is wrapped in a type-0 item and attached,
        // then its own children are loaded beneath it. A root with two children, each with one
        // child, ends with four descendant items.
        for(DictionaryInfo d: dictionaryInfo.childs){
            DictionaryItem dictionaryItem = new DictionaryItem(d,0);
            item.addChlid(dictionaryItem);
            loadDictionary(d,dictionaryItem);
        }
    }

    public void show(List<DictionaryItem> list, OnDialogListener onDialogListener){
        this.onDialogListener = onDialogListener;
        if(list==null){
            choosedItems = new ArrayList<>();
        }else{
            choosedItems = list;
        }
        // Only the first entry of a passed list is treated as the current selection.
        mChoosedDictionaryItem = choosedItems.isEmpty()?null:choosedItems.get(0);
        // The adapter is null before the first show(); in that case onCreate builds it from
        // choosedItems instead.
        if(choosedDictionaryAdapter!=null){
            choosedDictionaryAdapter.setNewData(choosedItems);
            choosedDictionaryAdapter.expandAll();
            choosedDictionaryAdapter.notifyDataSetChanged();
        }
        show();
    }
    class DictionaryAdapter extends BaseQuickAdapter<DictionaryInfo, BaseViewHolder> {
        private DictionaryAdapter(@LayoutRes int layoutResId, @Nullable List<DictionaryInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper,DictionaryInfo dictionaryInfo) {
            helper.setText(R.id.name_text,dictionaryInfo.name);
            helper.itemView.setOnClickListener(v -> {
                // One KeyListDialog and one dismiss listener are created lazily and shared by
                // every row, so the listener always acts on whichever dictionary was shown last.
                if(keyListDialog==null){
                    keyListDialog = new KeyListDialog(activity);
                    keyListDialog.setOnDismissListener(dialog -> {
                        // The selection changes only when the key dialog was closed with OK and
                        // returned a dictionary; cancelling leaves the current tree intact.
                        if(keyListDialog.isOk()){
                            DictionaryInfo dictionaryInfo1 = keyListDialog.getSelectedDictionary();
                            if(dictionaryInfo1!=null){
                                // The root wraps a clone, while loadDictionary reads the children
                                // from the original dictionaryInfo1.
                                DictionaryItem rootDictionaryItem = new DictionaryItem(dictionaryInfo1.clone(),0);
                                loadDictionary(dictionaryInfo1,rootDictionaryItem);
                                choosedItems.clear();
                                mChoosedDictionaryItem = rootDictionaryItem;
                                choosedItems.add(rootDictionaryItem);
                                choosedDictionaryAdapter.expandAll();
                                choosedDictionaryAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                keyListDialog.show(dictionaryInfo);
            });
        }
    }
    class ChoosedDictionaryAdapter extends BaseMultiItemQuickAdapter<DictionaryItem, BaseViewHolder> {
        ChoosedDictionaryAdapter(List<DictionaryItem> data){
            super(data);
            addItemType(0, MyApplication.isPad?R.layout.item_expandable_lv0:R.layout.item_expandable_lv0_m);
        }
        private String getSpaceString(DictionaryItem dictionaryItem){
            StringBuilder builder = new StringBuilder();
            int type = dictionaryItem.getType();
            int r = dictionaryItem.getDepth();
            // Adds one indent unit per depth level, but only for type-0 items. Depth 2 gives two
            // units ahead of the name, so nested entries appear shifted right.
            for(int i=0;i<r;i++){
                if(type==0){
                    builder.append("　 ");
                }
            }
            return builder.toString();
        }
        @Override
        protected void convert(BaseViewHolder holder,DictionaryItem item) {
            switch (holder.getItemViewType()){
                case 0:
                    holder.setText(R.id.title,getSpaceString(item)+item.dictionaryInfo.name);
                    if(item.getSubItems() ==null||item.getSubItems().size()==0){
                        // INVISIBLE rather than GONE keeps the arrow's space, so leaf names stay
                        // aligned with their siblings.
                        holder.getView(R.id.iv_head).setVisibility(View.INVISIBLE);
                    }else{
                        holder.getView(R.id.iv_head).setVisibility(View.VISIBLE);
                    }
                    holder.setImageResource(R.id.iv_head,item.isExpanded()?R.mipmap.icon_list_key_img_open:R.mipmap.icon_list_key_img_close);
                    holder.itemView.setOnClickListener(v->{
                        // The position is read at click time because expanding or collapsing other
                        // rows shifts the positions that were current at bind time.
                        int pos = holder.getAdapterPosition();
                        if(item.isExpanded()){
                            collapse(pos,false);
                        }else{
                            expand(pos,false);
                        }
                    });
                    break;
            }
        }
    }
    public interface OnDialogListener{
        void onSureClick(String str,List<DictionaryItem> list);
    }
}
