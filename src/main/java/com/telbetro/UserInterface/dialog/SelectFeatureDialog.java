/*
 * A full-screen dialog from which the user picks exactly one map feature out of a given list and
 * hands it to a listener. show stores the features and builds one row per feature, labelled with
 * its feature id and the layer database's dialog label. Tapping a row makes it the only chosen
 * row. OK passes the chosen feature to the listener and closes the dialog, or shows a toast when
 * nothing is chosen. The listener is set only by the constructor that takes one.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.esri.arcgisruntime.data.Feature;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFeatureDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    SelectFeatureDialogListener listener;
    MyAdapter adapter;

    /**
     * Holds the list passed to show itself, not a copy; updateData reads it to build the rows.
     */
    List<Feature> featureList;
    List<ChooseBean> dataList = new ArrayList<>();

    public SelectFeatureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public SelectFeatureDialog(@NonNull Context context, SelectFeatureDialogListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    protected SelectFeatureDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_select_feature);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFeatureDialog.this.dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter(R.layout.item_show_choose_main_title_item, dataList);
        listView.setAdapter(adapter);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否选择了
                Feature feature = null;
                // Takes the first chosen row; row taps keep at most one row chosen, so that row is
                // the only one.
                for (ChooseBean bean : dataList) {
                    if (bean.isChoose) {
                        feature = bean.feature;
                        break;
                    }
                }
                if (feature == null) {
                    Toast.makeText(getContext(), "请选择一个小班", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is called before the dialog is dismissed.
                listener.selectFeature(feature);
                SelectFeatureDialog.this.dismiss();
            }
        });
    }


    /**
     * Rebuilds every row from featureList, so show must set that list before calling this.
     */
    private void updateData(long layerId) {
        dataList.clear();
        for (Feature feature : featureList) {
            long featureId = MapControl.getInstance().getFeatureId(feature);
            String dialogLabelString = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getDialogLabelString(featureId);
            // For example, feature id 42 with the label "Oak" gives the row label "[id=42]Oak";
            // every row starts unchosen.
            dataList.add(new ChooseBean("[id=" + featureId + "]" + dialogLabelString, feature, false));
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Stores the features and then builds the rows; the layer id is used only to find the label
     * database.
     */
    public void show(long layerId, List<Feature> features) {
        featureList = features;
        updateData(layerId);
        super.show();
    }

    /**
     * One row: the label shown, the feature returned on OK and whether it is chosen.
     */
    class ChooseBean {
        private String name;
        private boolean isChoose;
        private Feature feature;

        public ChooseBean(String name, Feature feature, boolean isChoose) {
            this.name = name;
            this.feature = feature;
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
     * Renders each row and makes a tap choose that row alone.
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
            // The chosen row gets a different background from the white of the others, which marks
            // the single choice.
            if (item.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            RelativeLayout relativeLayout = helper.getView(R.id.rel_choose);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //全取消
                    for (ChooseBean bean : dataList) {
                        // Clearing every row before choosing the tapped one keeps at most one row
                        // chosen; tapping the row already chosen leaves it chosen.
                        bean.isChoose=false;
                    }
                    item.setChoose(true);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callback that receives the chosen feature when OK is pressed with a row chosen.
     */
    public interface SelectFeatureDialogListener {
        public void selectFeature(Feature feature);
    }
}
