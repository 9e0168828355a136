/*
 * Bottom sheet that lists field names with checkboxes and collects the ones the user ticks, keyed
 * by field id. show(names, ids) resets the ok flag, the rows and the selection, then refills the
 * adapter with every row unticked. Tapping a row flips its bean, redraws that row and adds or
 * removes its id and name in selectedFieldList. OK sets ok to true before dismissing; close leaves
 * it false. A caller reads isOk() and getSelectedFieldList() after the dialog closes.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SetShowKeyListDialog extends Dialog {



    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOK;

    @BindView(R.id.list_view)
    RecyclerView listView;






    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here is what
     * the RecyclerView shows after notifyDataSetChanged.
     */
    List<ChooseBean> dataList = new ArrayList<ChooseBean>();
    MyAdapter myAdapter;
    /**
     * True only when OK closed the dialog since the last show; closing with the close button or
     * cancelling leaves it false.
     */
    boolean ok = false;
    public boolean isOk(){
        return ok;
    }

    public Map<Long, String> getSelectedFieldList() {
        return selectedFieldList;
    }

    /**
     * LinkedHashMap keeps ids in the order they were ticked: ticking id 7 then id 3 iterates 7, 3.
     * Unticking removes the key. Rows with a repeated id share one entry, so unticking either
     * removes it.
     */
    public Map<Long,String> selectedFieldList = new LinkedHashMap<>();

    public SetShowKeyListDialog(@NonNull Context context ) {
        super(context);
        initView(context);

    }



    private void initView(Context context) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这里是弹窗view的布局文件
        setContentView(MyApplication.isPad ? R.layout.dia_set_show_key_list :R.layout.dia_set_show_key_list_m);
        ButterKnife.bind(this);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams params1 = dialogWindow.getAttributes();
        // WRAP_CONTENT height with BOTTOM gravity sizes the window to the list and pins it to the
        // bottom of the screen.
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;



        params1.gravity = Gravity.BOTTOM;
        //设置窗口高度为包裹内容
        dialogWindow.setAttributes(params1);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok=true;
                dismiss();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_set_show_key_list :R.layout.item_set_show_key_list_m,dataList);
        listView.setAdapter(myAdapter);

    }

    public void show(List<String> fieldNames,List<Long> fieldIds) {

        // The window is shown first, and the data is reset afterwards; notifyDataSetChanged below
        // makes the rows redraw with the new content.
        super.show();
        ok=false;
        dataList.clear();
        selectedFieldList.clear();
        // fieldIds is read at the same index, so it must have at least as many entries as
        // fieldNames, or get(i) throws IndexOutOfBoundsException.
        for (int i=0;i<fieldNames.size();i++){
            dataList.add(new ChooseBean(fieldNames.get(i),fieldIds.get(i),false));
        }
        myAdapter.notifyDataSetChanged();

    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            ((TextView)(helper.getView(R.id.tv_value))).setText(item.name);
            CheckBox mCbChoose =
                    (CheckBox) helper.getView(R.id.cd_choose);
            // Row views are recycled, so the checkbox and background are set from the bean on
            // every bind rather than kept from the row's previous item.
            mCbChoose.setChecked(item.isChoose);
            if (item.isChoose){
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            }else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            ((LinearLayout)helper.getView(R.id.lin_all_choose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap updates the bean, checkbox, background and selection map directly
                    // without notifying the adapter; keeping the bean in step means a later rebind
                    // shows the same state.
                    item.setChoose(!item.isChoose);
                    mCbChoose.setChecked(item.isChoose);
                    if (item.isChoose){
                        helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
                        selectedFieldList.put(item.id,item.name);
                    }else {
                        helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        selectedFieldList.remove(item.id);
                    }

                }
            });
        }
    }

    /**
     * Row model holding the display name, field id and ticked flag; the adapter reads id directly
     * because this is an inner class and there is no getter.
     */
    class ChooseBean {
        private String name;
        private long id;
        public ChooseBean(String name,long id, boolean isChoose) {
            this.name = name;
            this.id=id;
            this.isChoose = isChoose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private boolean isChoose;

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }
}
