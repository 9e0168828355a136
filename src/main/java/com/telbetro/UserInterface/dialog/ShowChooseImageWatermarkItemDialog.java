/*
 * Full-screen dialog for choosing which entries of LocationRecordInfo.nameList go into the current
 * project's photo watermark configuration, stored as a set of list positions. show() calls
 * loadParam, which rebuilds the rows from nameList and ticks each row whose index is in the saved
 * set. OK calls saveParam, which gathers the indexes of ticked rows and saves them before
 * dismissing; close discards the changes. A select-all row ticks or unticks every entry at once.
 * Because the saved values are positions, the order of nameList is what ties them to entries.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShowChooseImageWatermarkItemDialog extends Dialog {

    /**
     * The same list object backs the adapter, so loadParam and the select-all toggle change what
     * is shown just by editing it and notifying.
     */
    List<ChooseBean> list = new ArrayList<>();
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    MyAdapter adapter;
    @BindView(R.id.rel_choose)
    RelativeLayout mRelAllChoose;

    @BindView(R.id.cd_choose)
    CheckBox cbAllChoose;

    long layerId;

    public ShowChooseImageWatermarkItemDialog(@NonNull Context context) {
        super(context);

        initView(context);

    }

    private void initView(Context context) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这里是弹窗view的布局文件
        setContentView(R.layout.dia_choose_image_watermark_item);
        // Binding has to follow setContentView; at this point the adapter is not attached yet, so
        // the rel_choose and cd_choose lookups find the header controls, not row views that reuse
        // those ids.
        ButterKnife.bind(this);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params1 = dialogWindow.getAttributes();
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;

        params1.gravity = Gravity.CENTER;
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


        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveParam();
                dismiss();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, list);
        listView.setAdapter(adapter);
        // The tag remembers the last select-all state; it starts false, so the first tap ticks
        // every row.
        mRelAllChoose.setTag(false);
        mRelAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is inverted onto the checkbox: a tag of false checks it, the tag becomes
                // true, every bean is set to true, and the whole list is redrawn.
                boolean choose = (boolean) mRelAllChoose.getTag();
                cbAllChoose.setChecked(!choose);
                mRelAllChoose.setTag(cbAllChoose.isChecked());
                for (ChooseBean bean : list) {
                    bean.setChoose(cbAllChoose.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void saveParam() {

        // Positions of ticked rows: with rows 0 and 2 ticked the set is {0, 2}; with none ticked
        // an empty set is saved.
        Set<Integer> indexList = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            ChooseBean bean = list.get(i);
            if (bean.isChoose) {
                indexList.add(i);
            }
        }
        ProjectManager.getCurrentProject().savePhotoWatermarkConfig(indexList);

    }


    private void loadParam() {
        // A row is ticked when its index is in the saved set; saved indexes at or beyond
        // nameList.length match no row, because the loop only covers nameList.
        Set<Integer> indexList = ProjectManager.getCurrentProject().getPhotoWatermarkConfig();
        // Rebuilt on every show, so toggles from an opening closed without OK are dropped.
        list.clear();
        for (int i = 0; i < LocationRecordInfo.nameList.length; i++) {
            list.add(new ChooseBean(LocationRecordInfo.nameList[i], indexList.contains(i)));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void show() {
        // Rows are loaded before the window appears, so they already reflect the saved
        // configuration when the user sees them.
        loadParam();
        super.show();
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());
            CheckBox mCbChoose =
                    (CheckBox) helper.getView(R.id.cd_choose);
            // Rows are recycled, so the checkbox and background are always taken from the bean
            // rather than from the previous item.
            mCbChoose.setChecked(item.isChoose);
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E1E8F6"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            ((RelativeLayout) helper.getView(R.id.rel_choose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the bean and redrawing the whole list lets convert set this row's
                    // checkbox and background from the new state.
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Row model with a name and a ticked flag; its position in list is the index written by
     * saveParam.
     */
    class ChooseBean {
        private String name;
        public ChooseBean(String name, boolean isChoose) {
            this.name = name;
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
