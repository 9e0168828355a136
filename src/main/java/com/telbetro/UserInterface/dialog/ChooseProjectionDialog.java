/*
 * Builds a full-screen dialog where the user picks one leaf entry from a tree loaded out of the
 * projection table of projection.db under the system path. Each constructor runs initView.
 * initView sets up the window, binds the views, has generateData and loadTreeItem walk the table
 * by parent id into TreeItem nodes, and hands two top-level groups to ExpandableItemAdapter, which
 * opens them at start. Rows of type 0 and 1 expand or collapse when tapped. Type 2 rows are
 * leaves: a tap passes the TreeItem to the listener and dismisses the dialog. A separate button
 * opens CordinateCustomizeDialog.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseProjectionDialog extends Dialog {

    /**
     * Receives the leaf the user tapped; it is called just before the dialog dismisses itself.
     */
    public interface ChooseProjectionDialogListener {
        void chooseItem(TreeItem item);
    }

    /**
     * Tree node whose item type picks the row layout and the click behaviour, and whose level is
     * its depth, which the expandable adapter uses when expanding and collapsing; value is carried
     * to the listener but never displayed.
     */
    public class TreeItem extends AbstractExpandableItem<TreeItem> implements MultiItemEntity {
        /**
         * Starts at 0, so the two top-level groups are level 0; only addChlid raises it.
         */
        private int depth = 0;
        private int type;
        public String value;
        public String title;

        TreeItem(String title, String value, int type) {
            this.title = title;
            this.value = value;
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
         * Sets the child's depth from this node's current depth, so a node must be attached to its
         * parent before its own children are added; loadTreeItem does that by calling this before
         * recursing. Example: a group at depth 1 gives its child depth 2.
         */
        public void addChlid(TreeItem item) {
            item.depth = this.depth+1;
            addSubItem(item);
        }
    }


    @BindView(R.id.btn_close)
    RelativeLayout imgClose;
    @BindView(R.id.list_view)
    RecyclerView listView;

    public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            // Type 0 gets the group row layout, while types 1 and 2 share one row layout; each has
            // a pad and a phone variant picked by MyApplication.isPad.
            addItemType(0, MyApplication.isPad?R.layout.item_choose_gps_type_1:R.layout.item_choose_gps_type_1_m);
            addItemType(1, MyApplication.isPad?R.layout.item_choose_gps_type_2:R.layout.item_choose_gps_type_2_m);
            addItemType(2, MyApplication.isPad?R.layout.item_choose_gps_type_2:R.layout.item_choose_gps_type_2_m);
        }

        /**
         * Builds the indent placed before a title: one full-width space per level, except that for
         * types 1 and 2 the last slot holds ● or ◆. Example: type 1 at depth 2 gives a full-width
         * space followed by ●; depth 0 gives an empty string, as does any type other than 0 to 2.
         */
        private String getSpaceString(final TreeItem item) {
            int type = item.type;
            int depth = item.depth;
            String sTitle = "";
            for (int i=0;i<depth;i++) {
                if (type==0) {
                    sTitle += "　";
                } else if(type==1){
                    sTitle += i==depth-1?"●":"　";
                } else if (type==2){
                    sTitle += i==depth-1?"◆":"　";
                }
            }
            return sTitle;
        }

        @Override
        protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
            // Binding follows the view type; a type other than 0, 1 or 2 sets no text and no click
            // listener.
            switch (holder.getItemViewType()) {
                case 0:

                    final TreeItem tItem1 = (TreeItem) item;
                    holder.setText(R.id.title, getSpaceString(tItem1) + tItem1.title);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time, not at bind time, because
                            // expanding or collapsing rows above shifts this row's index.
                            int pos = holder.getAdapterPosition();
                            if (tItem1.isExpanded()) {
                                collapse(pos, true);
                            } else {
                                expand(pos, true);
                            }
                        }
                    });
                    break;
                case 1:
                    final TreeItem tItem2 = (TreeItem) item;
                    holder.setText(R.id.title, getSpaceString(tItem2) + tItem2.title);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            if (tItem2.isExpanded()) {
                                collapse(pos, true);
                            } else {
                                expand(pos, true);
                            }
                        }
                    });
                    break;
                case 2:
                    final TreeItem tItem3 = (TreeItem) item;
                    holder.setText(R.id.title, getSpaceString(tItem3) + tItem3.title);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is null when the dialog was built with a constructor
                            // that does not take one.
                            if (chooseProjectionDialogListener!=null) {
                                chooseProjectionDialogListener.chooseItem((TreeItem) item);
                            }
                            // Dismisses even without a listener, so a leaf tap always closes the
                            // dialog.
                            dismiss();
                        }
                    });
                    break;
            }
        }
    }

    ChooseProjectionDialogListener chooseProjectionDialogListener;

    ExpandableItemAdapter expandableItemAdapter;
    Context context;

    /**
     * Every constructor stores context, which clickCustomize needs.
     */
    public ChooseProjectionDialog(@NonNull Context context, ChooseProjectionDialogListener chooseProjectionDialogListener) {
        super(context);
        this.context = context;
        this.chooseProjectionDialogListener = chooseProjectionDialogListener;
        initView(context);
    }

    public ChooseProjectionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context);
    }

    protected ChooseProjectionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // The title feature has to be requested before setContentView, or the window rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(MyApplication.isPad?R.layout.dia_choose_projection:R.layout.dia_choose_projection_m);
        // Binding after the layout is set fills imgClose and listView; they stay null until this
        // call.
        ButterKnife.bind(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT, so together with zero decor padding and an empty ColorDrawable
        // background the dialog covers the whole screen edge to edge.
        lp.height = -1;
        lp.width = -1;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0 ,0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ArrayList<MultiItemEntity> list = generateData();
        expandableItemAdapter = new ExpandableItemAdapter(list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(expandableItemAdapter);

        // Expands the second top-level group before the first, because expanding index 0 first
        // would insert its children and push the second group off index 1. Example: with [geo,
        // projection], expand(1) puts projection's children at index 2 onward, then expand(0)
        // inserts geo's children at index 1 onward and moves projection down.
        expandableItemAdapter.expand(1, false);
        expandableItemAdapter.expand(0, false);
    }

    @Override
    public void show() {

        super.show();
    }

    private void loadTreeItem(SQLiteDatabase db, TreeItem parentItem, long pid) {
        // Fetches every row whose pid equals the given id; columns are read by index: 0 id, 2
        // title, 3 type, 4 value.
        Cursor c =db.rawQuery("select * from projection where pid = "+pid,null);
        while (c.moveToNext()) {
            long id = c.getLong(0);
            String title = c.getString(2);
            int type = c.getInt(3);
            String value = c.getString(4);
            TreeItem item = new TreeItem(title, value, type);
            parentItem.addChlid(item);
            // Only types 0 and 1 are queried for children, so type 2 rows are always leaves and
            // the recursion stops there.
            if (type==0 || type==1) {
                loadTreeItem(db, item, id);
            }
        }
        c.close();
    }



    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> result = new ArrayList<>();

        // A missing path, or a path that is not a regular file, yields an empty list and so an
        // empty tree.
        String projFilePath = SystemManager.getSystemPath() + "projection.db";
        File dst = new File(projFilePath);
        if (!dst.exists()) {
            return result;
        }
        if (!dst.isFile()) {
            return result;
        }

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MyApplication.getInstance().getDatabasePath(projFilePath), null);
        if (db!=null){
            // Write-ahead logging is switched off, so the file is used in rollback-journal mode.
            db.disableWriteAheadLogging();

            // Both roots are type 0 groups at depth 0, filled from the rows whose pid is 1 and 6
            // respectively; each root is added to the result only after its subtree is loaded.
            TreeItem geo = new TreeItem("地理坐标系(经纬度)", "", 0);
            loadTreeItem(db, geo, 1);
            result.add(geo);

            TreeItem projection = new TreeItem("投影坐标系", "", 0);
            loadTreeItem(db, projection, 6);
            result.add(projection);
            db.close();
        }
        return result;
    }

    @OnClick(R.id.customize_btn)
    public void clickCustomize() {
        // onClickSure is empty, so confirming the customize dialog leaves this dialog and its tree
        // unchanged.
        new CordinateCustomizeDialog(context, new CordinateCustomizeDialog.DialogListener() {
            @Override
            public void onClickSure() {

            }
        }).show();
    }


}
