/*
 * Lets the user pick up to six of the seven fixed position items in stateNameList to show as
 * titles. show(List) checks each item whose name appears in the given list and counts the checked
 * rows in choosedNum. Row taps keep choosedNum in step and refuse to check a seventh row. On OK,
 * when a listener is set, the chosen names are saved as a "show:"-prefixed string in shared
 * preferences and also passed to the listener. Without a listener nothing is saved, and the dialog
 * closes either way.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowChooseMainTitleItemDialog extends Dialog {

    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOK;
    @BindView(R.id.list_view)
    RecyclerView listView;

    OnDialogListener onDialogListener;
    MyAdapter adapter;

    /**
     * Fixes the order of the rows, which is also the order of the names in the saved string and in
     * the list passed to the listener.
     */
    public static final String[] stateNameList = new String[]{"经度", "纬度", "方位角", "X坐标", "Y坐标", "高程", "定位精度"};
    /**
     * Number of checked rows. show(List) recounts it from zero, and each accepted row tap moves it
     * by one. The six-item cap depends on it.
     */
    int choosedNum = 0;
    List<ChooseBean> list = new ArrayList<>();

    public ShowChooseMainTitleItemDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShowChooseMainTitleItemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShowChooseMainTitleItemDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(final Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_choose_main_title_item);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogListener != null) {
                    // A comma follows each chosen name except the one in the final row of list.
                    // For example, choosing only rows 0 and 6 gives "show:", the row 0 name, a
                    // comma, and the row 6 name.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("show:");
                    List<String> choosedList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ChooseBean chooseBean = list.get(i);
                        if (chooseBean.isChoose) {
                            if (i == list.size() - 1) {
                                stringBuilder.append(chooseBean.name);
                            } else {
                                stringBuilder.append(chooseBean.name).append(",");
                            }


                            choosedList.add(chooseBean.name);
                        }
                    }
                    // Runs only inside the listener check, so the preference is written only when
                    // a listener has been set.
                    SharedPreferencesUtil.getInstance(context).putStringSP("title_show_index_list", stringBuilder.toString());
                    onDialogListener.onItemsChoosed(choosedList);
                }
                dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, list);
        listView.setAdapter(adapter);

    }

    /**
     * titleList is read with contains, so names must match exactly. If more than six names match,
     * all of them stay checked; the cap only stops new checks.
     */
    public void show(List<String> titleList) {
        list.clear();
        choosedNum = 0;
        for (int i = 0; i < stateNameList.length; i++) {
            boolean isHasInTitleList = titleList.contains(stateNameList[i]);
            if (isHasInTitleList) {
                choosedNum++;
            }
            list.add(new ChooseBean(stateNameList[i], isHasInTitleList));
        }
        adapter.notifyDataSetChanged();
        super.show();
    }

    class ChooseBean {
        private String name;
        private boolean isChoose;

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

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }


    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChooseBean item) {

            CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);
            helper.setText(R.id.tv_name, item.name);

            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relChoose = helper.getView(R.id.rel_choose);
            relChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChoosed = item.isChoose;
                    // With six rows checked, tapping an unchecked row only shows a toast. Tapping
                    // a checked row is always accepted. The count is updated from the old flag
                    // before the flag is flipped.
                    if (choosedNum >= 6 && !isChoosed) {
                        ToastUtil.getInstance()._short(mContext, "最多可以选择6个字段显示");
                        return;
                    }
                    choosedNum = isChoosed ? choosedNum - 1 : choosedNum + 1;
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The listener must be set before OK is pressed, or the selection is neither saved nor
     * reported.
     */
    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void onItemsChoosed(List<String> aliaslist);
    }
}
