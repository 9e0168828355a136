/*
 * Shows a full-screen, untitled dialog that lists a tree of dictionary entries parsed from a JSON
 * string, and records which entry the user taps. show parses the string's "items" array into
 * TreeItem nodes held in data, and MyAdapter renders them fully expanded, indented by depth.
 * Tapping a row stores that entry's code, makes it the only selected node and dismisses the
 * dialog, after which the caller reads isOk and getKeyCode. Selection flags live on the nodes, so
 * counting and clearing walk the tree recursively from the top-level entries in data.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeySelectDialog extends Dialog {


    /**
     * The whole view, the data list and the adapter are built here, so show can be called at any
     * time after construction.
     */
    public KeySelectDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is picked by MyApplication.isPad. Both variants must provide img_close and
        // list_view, because the bind on the next line needs them.
        setContentView(MyApplication.isPad?R.layout.dia_select_list:R.layout.dia_select_list_m);
        // Must run before imgClose or listView is used, since both stay null until bound.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window fills the screen with no decor padding and a plain drawable background, so
        // the inflated layout alone defines the visible frame.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not close the dialog. It closes through the close button, the back
        // key or a row tap, and only the row tap sets ok.
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // data is the list the adapter renders. show mutates it in place and then notifies, so it
        // must never be replaced with a new list.
        data = new ArrayList<>();
        myAdapter = new MyAdapter(data);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(myAdapter);
    }

    /**
     * Rebuilds the tree on every call, discarding earlier nodes and their selection flags. ok is
     * reset, but code keeps the last chosen value until another row is tapped. If parsing fails,
     * data stays empty or partly filled and the dialog still opens.
     */
    public void show(String xmlString) {

        data.clear();
        parseDictionaryJson(xmlString);
        myAdapter.notifyDataSetChanged();
        // expandAll runs after the refresh so the adapter can insert the rows of every nested
        // child, leaving all levels visible when the dialog opens.
        myAdapter.expandAll();
        ok=false;
        super.show();

    }

    /**
     * The only view type. Every node is built with it, MyAdapter maps it to the row layout, and
     * getSpaceString indents only this type.
     */
    static public  final  int TYPE_ITEM=0;


    /**
     * Filled by ButterKnife.bind in initView.
     */
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * A tree node wrapping one DictionaryInfo. depth and parent are set only through the parent's
     * addChlid, so top-level nodes keep depth 0 and a null parent. getLevel exposes depth to the
     * expandable adapter and to the row indentation.
     */
    public class TreeItem extends AbstractExpandableItem<TreeItem> implements MultiItemEntity {

        public DictionaryInfo dictionaryInfo;
        private int type;
        private int depth = 0;
        private boolean select = false;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int getLevel() {
            return depth;
        }

        @Override
        public int getItemType() {
            return type;
        }

        private TreeItem parent = null;

        public TreeItem getParent() {
            return parent;
        }

        TreeItem(DictionaryInfo dictionaryInfo, int type) {
            this.dictionaryInfo = dictionaryInfo;
            this.type = type;
        }

        /**
         * The child's depth is copied from the parent at this moment as depth + 1. A grandchild of
         * a top-level node therefore gets 2, provided its parent was attached before this call.
         */
        public void addChlid(TreeItem treeItem) {
            treeItem.parent = this;
            treeItem.depth = depth + 1;
            this.addSubItem(treeItem);
        }
    }

    MyAdapter myAdapter;

    List<MultiItemEntity> data;

    /**
     * Counts the selected nodes strictly below treeItem, at every level; treeItem's own flag is
     * left to the caller. A node whose getSubItems is null contributes 0.
     */
    private int getSelectedCount(TreeItem treeItem) {
        List<TreeItem> treeItems = treeItem.getSubItems();
        if (treeItems == null)
            return 0;
        int k = 0;
        for (TreeItem item : treeItems) {
            if (item.isSelect()) {
                k++;
            }
            k += getSelectedCount(item);
        }
        return k;
    }

    /**
     * Adds each top-level node's own flag to the count of its subtree. It is 0 right after show,
     * and 1 after a row tap, because the tap clears every flag before setting one.
     */
    public int getSelectedCount() {
        int k = 0;
        for (MultiItemEntity s : data) {
            TreeItem item = (TreeItem) s;
            if (item.isSelect()) {
                k++;
            }
            k += getSelectedCount(item);
        }
        return k;
    }

    /**
     * Returned by getKeyCode until a row is tapped.
     */
    String code="0";
    /**
     * Shows a toast and returns false when no node is selected. Because show rebuilds the nodes,
     * only a tap made since the latest show counts.
     */
    public boolean checkParam() {
        if(getSelectedCount()<=0){
            Toast.makeText(getContext(),"请选择字典",Toast.LENGTH_SHORT).show();
            return  false;
        }
        return  true;
    }

    /**
     * Renders the single TYPE_ITEM row layout for pad or phone. Expand and collapse come from the
     * base class, which inserts or removes the rows of a node's sub-items.
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdapter( List<MultiItemEntity> data ) {
            super(data);
            addItemType(TYPE_ITEM, MyApplication.isPad?R.layout.item_select_list:R.layout.item_select_list_m);
        }

        // Indentation prefix reflecting the item's depth in the tree
        private String getSpaceString(TreeItem item) {
            String s = "";
            int type = item.getItemType();
            int len = item.getLevel();
            // Adds one indent unit per level, so a node at depth 2 gets two units and a top-level
            // node gets none.
            for (int i = 0; i < len; i++) {
                if (type == 0)
                    s += "　 ";

            }
            return s;
        }

        @Override
        protected void convert( BaseViewHolder holder, MultiItemEntity multiItem ) {

            // Only TYPE_ITEM is bound, which covers every node built by the parsing methods.
            switch (holder.getItemViewType()) {
                case TYPE_ITEM:
                    final  TreeItem treeItem = (TreeItem) multiItem;
                    holder.setText(R.id.tv_title, getSpaceString(treeItem) + treeItem.dictionaryInfo.name);
                    final ImageView imgHead = holder.getView(R.id.iv_head);
                    // Leaves hide the expand icon with INVISIBLE rather than GONE, so the icon
                    // keeps its space in the row.
                    if (treeItem.getSubItems() == null || treeItem.getSubItems().size() == 0) {
                        imgHead.setVisibility(View.INVISIBLE);
                    } else {
                        imgHead.setVisibility(View.VISIBLE);
                    }
                    holder.setImageResource(R.id.iv_head, treeItem.isExpanded() ? R.mipmap.icon_list_key_img_open : R.mipmap.icon_list_key_img_close);
                    imgHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view ) {
                            // The position is read at click time, because expanding or collapsing
                            // other rows shifts positions after this row was bound.
                            int pos = holder.getAdapterPosition();
                            if (treeItem.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                expand(pos, false);
                            }
                        }
                    });

                    holder.itemView.setBackgroundColor(Color.parseColor(treeItem.isSelect()?"#E2F5FD":"#FFFFFF"));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View view ) {
                            // The order matters. The code is stored, every flag in the tree is
                            // cleared, and then only this node is flagged. ok is set before
                            // dismiss, so anything reacting to the dismissal already sees isOk as
                            // true.
                            code=treeItem.dictionaryInfo.code;
                            clearAllSelect();
                            treeItem.setSelect(true);
                            ok=true;
                            KeySelectDialog.this.dismiss();
                        }
                    });
                    break;
            }

        }

    }

    /**
     * True only after a row tap since the latest show.
     */
    boolean ok=false;
    public boolean isOk(){
        return ok;
    }

    /**
     * Clears the flag of each top-level node and then, recursively, of every descendant.
     */
    private void clearAllSelect() {
        for (MultiItemEntity s : data) {
            TreeItem item = (TreeItem) s;
            item.setSelect(false);
            clearSelect(item);
        }
    }

    private void clearSelect(TreeItem treeItem) {
        List<TreeItem> treeItems = treeItem.getSubItems();
        if (treeItems == null)
            return;
        for (TreeItem item : treeItems) {
            item.setSelect(false);
            clearSelect(item);
        }
    }
    public  String getKeyCode(){
        return  code;
    }
    /**
     * This node is attached to its parent before its children are built, so their depth counts
     * from the right level. A missing "code", "name" or "childs" key throws, and the node with its
     * whole subtree is dropped. Leaves therefore need
     * an empty "childs" array. Siblings still load, because each call catches on its own.
     */
    private void jsonToTreeItem( JSONObject jsonObject, TreeItem itemParent) {
        try {
            DictionaryInfo item = new DictionaryInfo();
            item.code = jsonObject.getString("code");
            item.name = jsonObject.getString("name");

            JSONArray jsChild = jsonObject.getJSONArray("childs");
            TreeItem treeItem = new TreeItem(item, TYPE_ITEM);
            itemParent.addChlid(treeItem);
            if (jsChild != null && jsChild.length() > 0) {

                int len = jsChild.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsChildItem = jsChild.getJSONObject(i);
                    jsonToTreeItem(jsChildItem, treeItem);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Top-level entries are built here rather than through jsonToTreeItem, so they have no parent
     * and depth 0, and each is added to data only after its children are attached. Everything
     * shares one try block. Invalid JSON, a missing "items" array, or a top-level entry without
     * "code", "name" or "childs" ends parsing at that point, and the entries already added are
     * kept.
     */
    private void parseDictionaryJson( String xmlString ) {


        try {

            JSONObject root = new JSONObject(xmlString);
            JSONArray jsItems = root.getJSONArray("items");
            if (jsItems != null && jsItems.length() > 0) {
                int len = jsItems.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsItems.getJSONObject(i);
                    DictionaryInfo item = new DictionaryInfo();
                    item.code = jsonObject.getString("code");
                    item.name = jsonObject.getString("name");

                    JSONArray jsChild = jsonObject.getJSONArray("childs");
                    TreeItem treeItem = new TreeItem(item, TYPE_ITEM);
                    if (jsChild != null && jsChild.length() > 0) {

                        int childLen = jsChild.length();
                        for (int j = 0; j < childLen; j++) {
                            JSONObject jsChildItem = jsChild.getJSONObject(j);
                            jsonToTreeItem(jsChildItem, treeItem);
                        }
                    }
                    data.add(treeItem);
                }

            }

        } catch (Exception e) {

        }
    }
}
