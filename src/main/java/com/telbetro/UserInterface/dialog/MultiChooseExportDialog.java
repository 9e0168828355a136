/*
 * Lets the user pick one layer, from a given set of layer ids, in a full-screen list dialog. The
 * constructor turns each id into a LayerItem by reading that layer's feature layer configuration
 * from the current project's database manager. initUI then builds the window and the list. Tapping
 * a row reports its layer id through OnMultiChooseExportListener and dismisses the dialog. Row
 * order follows the Set's iteration order.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MultiChooseExportDialog extends Dialog {

    private BaseActivity activity;
    @BindView(R.id.list_view)
    RecyclerView listView;

    List<LayerItem> list = new ArrayList<>();
    MyAdapter myAdapter;
    private OnMultiChooseExportListener onMultiChooseExportListener;

    public MultiChooseExportDialog(BaseActivity activity, Set<Long> layerIDs, OnMultiChooseExportListener listener) {
        super(activity);
        this.activity = activity;
        onMultiChooseExportListener = listener;
        // Runs before initUI, so list is complete when the adapter is created. getDatabase must
        // return a database for every id in layerIDs; an empty set simply gives an empty list.
        for(Long id : layerIDs) {
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id)
                    .getFeatureLayerConfig();
            LayerItem item = new LayerItem();
            item.layerId = id;
            item.name = config.name;
            list.add(item);
        }

        initUI();
    }

    private void initUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_choose_export);
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen
        // in both directions.
        lp.height = -1;
        lp.width = -1;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        //点击外部不可取消dialog
        setCanceledOnTouchOutside(false);

        myAdapter = new MyAdapter(list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(myAdapter);
    }

    /**
     * Pairs a layer id with its display name, so a row can show the name while its click reports
     * the id.
     */
    private class LayerItem {
        public long layerId;
        public String name;
    }

    class MyAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public MyAdapter(@Nullable @org.jetbrains.annotations.Nullable List<LayerItem> data) {
            super(R.layout.item_multi_export, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LayerItem item) {
            // The cast requires the root view of item_multi_export to be a TextView itself.
            TextView tv = (TextView) holder.itemView;
            tv.setText(item.name);

            holder.itemView.setOnClickListener(v -> {
                // With a null listener the row still closes the dialog, but nothing is reported.
                if(onMultiChooseExportListener != null) {
                    onMultiChooseExportListener.onLayerChoose(item.layerId);
                }
                dismiss();
            });
        }
    }

    public interface OnMultiChooseExportListener {
        void onLayerChoose(long layerId);
    }
}
