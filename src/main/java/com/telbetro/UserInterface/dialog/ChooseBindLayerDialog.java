/*
 * Centered list dialog that lets the user pick which feature layer of the current project to bind,
 * or none. The list comes from the current project's config database, with an extra
 * FeatureLayerInfo inserted first. The adapter shows that entry as the no-layer option when its
 * name is empty. Tapping any row passes its FeatureLayerInfo to the listener and dismisses the
 * dialog, so a listener must be supplied.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.Project;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBindLayerDialog extends Dialog {
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    Context context;
    List<FeatureLayerInfo> layerItems;

    Project currentProjectInfo;

    LayerAdapter layerAdapter;

    OnChooseLayerDialogListener onChooseLayerDialogListener;
    public ChooseBindLayerDialog(@NonNull Context context, OnChooseLayerDialogListener onChooseLayerDialogListener) {
        super(context);
        this.context = context;
        this.onChooseLayerDialogListener = onChooseLayerDialogListener;
        initView();
    }

    private void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bind_layer_layout);
        ButterKnife.bind(this);

        // Captured once at construction. getLayerItems asks ProjectManager for the current project
        // again on its own.
        currentProjectInfo = ProjectManager.getCurrentProject();

        listView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator)listView.getItemAnimator()).setSupportsChangeAnimations(false);

        layerItems = new ArrayList<>();
        // getLayerItems reassigns layerItems to the database's list, and that list is what the
        // adapter receives.
        getLayerItems();

        layerAdapter = new LayerAdapter(layerItems);
        listView.setAdapter(layerAdapter);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.height = height;
        // Two thirds of the screen width, with integer division first. A 1080-pixel screen gives
        // 1080 / 3 * 2 = 720; a 1000-pixel screen gives 333 * 2 = 666.
        params.width = ScreenUtils.getScreenWidth() / 3 * 2;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        // A tap outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Inserts into the list the database returns, so that list must be mutable; add throws
     * UnsupportedOperationException on an immutable one.
     */
    public List<FeatureLayerInfo> getLayerItems(){
        layerItems = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        // Placed at index 0 so the no-layer choice is always the first row.
        layerItems.add(0,new FeatureLayerInfo());
        return layerItems;
    }


    /**
     * Binds each FeatureLayerInfo to bind_layer_item_layout, showing only its name.
     */
    class LayerAdapter extends BaseQuickAdapter<FeatureLayerInfo, BaseViewHolder>{

        public LayerAdapter(@Nullable List<FeatureLayerInfo> data) {
            super(R.layout.bind_layer_item_layout,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeatureLayerInfo item) {

            // TextUtils.isEmpty covers both null and "". A real layer with an empty name therefore
            // also shows the no-layer label.
            if(TextUtils.isEmpty(item.name)) {
                helper.setText(R.id.layer_name, "不绑定图层");
            } else {
                helper.setText(R.id.layer_name, item.name);
            }

            // The listener is reattached on every bind because a reused row view must report its
            // current item. The dialog closes right after reporting.
            helper.itemView.setOnClickListener(v -> {
                onChooseLayerDialogListener.onChooseLayer(item);
                dismiss();
            });
        }
    }

    /**
     * Plain mutable holder for a layer's name, path, chosen flag and type.
     */
    public class LayerItem{
        String name;
        String path;
        boolean choose;
        int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
    /**
     * Receives the tapped row's FeatureLayerInfo, which is the blank entry when the no-layer row
     * is chosen.
     */
    public interface OnChooseLayerDialogListener{
        void onChooseLayer(FeatureLayerInfo layerItem);
    }
}
