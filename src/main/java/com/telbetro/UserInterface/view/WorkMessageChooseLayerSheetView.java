/*
 * Shows a bottom sheet that lists every feature layer of the current project with a check mark,
 * and passes the checked layers to a listener for sharing. The constructor inflates and binds the
 * layout. initChooseLayer then reads the layer list from the project's config database, looks up
 * each layer's config in that layer's own database and fills layerItems, which the adapter shares.
 * Tapping a row flips that item's choose flag in place. The send button gathers the flagged items
 * and sums their feature counts, and it calls the listener only when at least one layer is chosen
 * and the total is 500 or less.
 */
package com.telbetro.UserInterface.view;

import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.List;

public class WorkMessageChooseLayerSheetView extends MyBottomSheetView {

    @BindView(R.id.layer_list_view)
    RecyclerView layerListView;

    private ChooseLayerAdapter chooseLayerAdapter;
    /**
     * Row models shared by reference with the adapter, so flags flipped by row taps are exactly
     * what sendSharedLayer reads; initChooseLayer refills this same list.
     */
    private List<LayerItem> layerItems;
    /**
     * Receives close and send events; every use below is null-checked, so the sheet still runs
     * without one.
     */
    private WorkMessageChooseLayerListener listener;

    public WorkMessageChooseLayerSheetView(BaseActivity activity, WorkMessageChooseLayerListener listener) {
        super(activity);
        this.listener = listener;
        initUI();
    }

    private void initUI() {
        // Inflates the layout with this view as its parent and binds the fields; this must run
        // before initChooseLayer, which needs layerListView.
        ButterKnife.bind(LayoutInflater.from(activity).inflate(R.layout.view_work_message_choose_layer, this));
        initChooseLayer();
    }

    /**
     * The expand and collapse sizes are both 204 dp, and canExpand returns false.
     */
    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 204);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 204);
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    @Override
    protected void close() {
        if (listener != null) {
            listener.close();
        }
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 50);
    }

    /**
     * Send button handler: collects the chosen rows in list order and adds up their feature
     * counts, opening each layer's database by the row id.
     */
    @OnClick(R.id.send_text)
    public void sendSharedLayer() {
        List<LayerItem> chooseLayers = new ArrayList<>();
        int quantity = 0;
        for (LayerItem item : layerItems) {
            if (item.isChoose()) {
                chooseLayers.add(item);
                quantity += ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.getId()).getFeatureCount();
            }
        }

        // With nothing chosen, it prompts the user to choose at least one layer and returns
        // without calling the listener.
        if (chooseLayers.size() == 0) {
            ToastUtil.getInstance()._short(activity, "请选择至少一个图层");
            return;
        }
        // The limit applies to the sum over all chosen layers: layers of 300 and 250 features give
        // 550 and are refused, while a total of exactly 500 passes.
        if(quantity > 500) {
            ToastUtil.getInstance()._short(activity, "请选择总小班数不超过500的图层");
            return;
        }

        if(listener != null) {
            listener.sendSharedLayer(chooseLayers);
        }
    }

    /**
     * Builds one unchecked row per feature layer listed in the config database, then attaches a
     * new adapter and layout manager to the list.
     */
    private void initChooseLayer() {
        if(layerItems == null){
            layerItems = new ArrayList<>();
        }
        // The list is reused but cleared, so a second call does not duplicate rows.
        layerItems.clear();
        List<FeatureLayerInfo> featureLayers = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        for(FeatureLayerInfo featureLayerInfo : featureLayers){
            FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerInfo.id).getFeatureLayerConfig();
            // Applies each layer's lock flag from its config through the map's layer control with
            // sychLock before the row is built.
            MapControl.getInstance().getLayerControl().sychLock(featureLayerInfo.id, config.isLock());
            new FeatureLayerConfig.Render().fromJson(config.renderer);
            // Inserting at index 0 reverses the config order, so layers A, B, C are shown as C, B,
            // A. The path is looked up by layer name, while the row keeps the layer id.
            layerItems.add(0, new LayerItem(featureLayerInfo.id, featureLayerInfo.name, ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(featureLayerInfo.name), config.geo_type, false));
        }
        // The adapter wraps layerItems itself, not a copy, which is how row taps reach
        // sendSharedLayer.
        chooseLayerAdapter = new ChooseLayerAdapter(layerItems);
        layerListView.setLayoutManager(new LinearLayoutManager(activity));
        layerListView.setAdapter(chooseLayerAdapter);

    }

    /**
     * Binds each LayerItem to an item_layer_choose row showing a geometry icon, the name and a
     * check state.
     */
    class ChooseLayerAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

        public ChooseLayerAdapter(@Nullable List<LayerItem> data) {
            super(R.layout.item_layer_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LayerItem item) {
            // A type of 1 shows a point icon and 2 shows a line icon; any other value, including
            // 0, shows a polygon icon.
            if(item.getType() == 1) {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_point);
            } else if(item.getType() == 2) {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_line);
            } else {
                helper.setImageResource(R.id.type_image, R.drawable.shape_chat_polygon);
            }

            helper.setText(R.id.name_text, item.getName());
            if(item.isChoose()) {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_check_round);
            } else {
                helper.setImageResource(R.id.check_img, R.mipmap.icon_uncheck_round);
            }

            // The tap flips the flag on the model rather than the view and redraws only this row,
            // so the choice survives view recycling.
            helper.itemView.setOnClickListener(v -> {
                item.setChoose(!item.isChoose());
                notifyItemChanged(helper.getLayoutPosition());
            });
        }
    }

    /**
     * Row model for one layer. choose starts false and, in this view, changes only through row
     * taps.
     */
    public class LayerItem{

        long id;
        String name;
        String path;
        int type;
        boolean choose;

        public LayerItem(long id, String name, String path, int type, boolean choose) {
            this.id = id;
            this.name = name;
            this.path = path;
            this.type = type;
            this.choose = choose;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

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
     * close is called when the sheet closes; sendSharedLayer is called with the chosen rows only
     * after both selection checks pass.
     */
    public interface WorkMessageChooseLayerListener {

        void close();
        void sendSharedLayer(List<LayerItem> chooseLayers);
    }
}
