/*
 * A full-screen dialog that lists one layer's field values as checkable rows and copies the chosen
 * ones to AttribClipBoard. show takes a layer id and a map from field id to a pair; each pair is
 * shown as "first(second)" and its second part is the value copied. Rows whose field type is 5 to
 * 8 are not listed. The OK button needs at least one row chosen; it then stores a
 * field-id-to-value map under the layer id. Select-all, row taps and the adapter all share and
 * change dataList, and every change redraws the list.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.AttribClipBoard;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAttribCopyDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Made in initView over dataList itself, so clearing and refilling that list followed by
     * notifyDataSetChanged updates the rows in place.
     */
    MyAdapter adapter;
    @BindView(R.id.cd_all_choose)
    CheckBox cdAllChoose;
    @BindView(R.id.rel_all_choose)
    RelativeLayout relAllChoose;

    /**
     * Rows in display order; the adapter, the OK handler and the select-all handler all read this
     * one list.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * Remains -1 until show sets it; OK stores the copy under this id.
     */
    long layerId=-1;

    public SelectAttribCopyDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public SelectAttribCopyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SelectAttribCopyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_select_attrib_copy);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity= Gravity.CENTER;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0,0,0,0) ;
        window.setBackgroundDrawable(new ColorDrawable()) ;
        setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAttribCopyDialog.this.dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new MyAdapter(R.layout.item_show_choose_main_title_item, dataList);
        listView.setAdapter(adapter);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the chosen rows first, so an empty choice shows a toast and leaves the
                // clipboard as it was.
                int count=0;
                for(ChooseBean chooseBean:dataList)
                {
                    if(chooseBean.isChoose)
                    {
                        count++;
                    }
                }
                if(count==0)
                {
                    Toast.makeText(getContext(),"请选择复制字段",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keys come from the input map's field ids, which are unique, so no chosen value
                // can overwrite another.
                Map<Long,String> attribMap=new HashMap<>();
                for(ChooseBean chooseBean:dataList)
                {
                    if(chooseBean.isChoose)
                    {
                        attribMap.put(chooseBean.fieldId,chooseBean.value);
                    }
                }
                AttribClipBoard.getInstance().setAttrib(layerId,attribMap);
                Toast.makeText(getContext(),"复制成功",Toast.LENGTH_SHORT).show();
                SelectAttribCopyDialog.this.dismiss();
            }
        });
        //选择全部
        relAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checkbox and sets every row to its new state, so one tap selects all
                // or clears all, whatever the rows held before.
                cdAllChoose.setChecked(!cdAllChoose.isChecked());
                for(ChooseBean bean:dataList)
                {
                    bean.isChoose=cdAllChoose.isChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Rebuilds every row from the map, so each call to show replaces the previous layer's rows.
     */
    private void updateData(long layerId,Map<Long, Pair<String,String>> attribMap) {
        dataList.clear();
        for (Map.Entry<Long, Pair<String,String>> entry : attribMap.entrySet()) {
            Long mainFieldId=entry.getKey();
            // Looks up the field's type in the given layer's database, once for each map entry.
            int fieldType=ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfo(mainFieldId).field_type;
            // field types 5 to 8 are left out of the copy list
            if(fieldType==5||
                    fieldType==6||
                    fieldType==7||
                    fieldType==8){
                continue;
            }
            Pair<String,String> datePair=entry.getValue();
            // For example, the pair ("Area", "12") gives the row label "Area(12)" and the copied
            // value "12"; every row starts unchosen.
            dataList.add(new ChooseBean(datePair.first+"("+datePair.second+")",datePair.second,mainFieldId, false));
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * layerId is stored before the rows are built, so OK always copies under the layer the rows
     * came from.
     */
    public void show(long layerId,Map<Long,Pair<String,String>> attribMap) {
        this.layerId=layerId;
        updateData(layerId,attribMap);
        super.show();
    }

    /**
     * One list row, holding the label shown, the value to copy, the field id and whether it is
     * chosen; the outer class reads its private fields directly.
     */
    class ChooseBean {
        private String name;
        private String value;
        private boolean isChoose;
        private long fieldId;

        public ChooseBean(String name,String value,long fieldId, boolean isChoose) {
            this.name = name;
            this.fieldId=fieldId;
            this.value=value;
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

    /**
     * Renders each row and lets a tap on the row toggle only that row, so any number of rows can
     * be chosen.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ChooseBean item) {
            helper.setText(R.id.tv_name, item.getName());
            final CheckBox checkBox = helper.getView(R.id.cd_choose);
            checkBox.setChecked(item.isChoose);
            // Chosen rows get a different background from the white of unchosen rows, so the
            // choice shows across the whole row as well as in the checkbox.
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relativeLayout = helper.getView(R.id.rel_choose);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the row's stored state, not the checkbox; the redraw then sets the
                    // checkbox and background from that state.
                    item.setChoose(!item.isChoose);

                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
