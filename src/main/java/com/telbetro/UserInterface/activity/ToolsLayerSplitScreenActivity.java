/*
 * Shows two ArcGIS map views side by side, each with a draggable list of its layers, keeps the two
 * views panning and zooming together, and hands the final viewpoint, panel states and layer
 * records back to the caller as the activity result. setContentView wires both lists and both
 * maps. Each SimpleMap reports new layers through its listener, which prepends them to dataList1
 * or dataList2, so list position 0 is the newest layer. Because of that ordering, every call into
 * a LayerHandle or SimpleMap turns a list position p into the map index size - p - 1. The two
 * ImageView tags carry each side panel's shown or hidden state from start-up to the result intent.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Map.SimpleMap;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolsLayerSplitScreenActivity extends BaseActivity {
    @BindView(R.id.top_list_view)
    RecyclerView topListView;
    @BindView(R.id.bottom_list_view)
    RecyclerView bottomListView;
    @BindView(R.id.mapView1)
    MapView mapView1;
    @BindView(R.id.mapView2)
    MapView mapView2;
    @BindView(R.id.top_layout)
    FrameLayout topBtn;
    @BindView(R.id.bottom_layout)
    FrameLayout bottomBtn;
    @BindView(R.id.img_top_show)
    ImageView imgTopShow;
    @BindView(R.id.img_bottom_show)
    ImageView imgBottomShow;
    @BindView(R.id.lin_top)
    LinearLayout mLinTop;
    @BindView(R.id.lin_bottom)
    LinearLayout mLinBottom;

    /**
     * Each adapter reorders its list in place while a row is dragged, and the drag listeners then
     * mirror the move into the matching SimpleMap.
     */
    TopAdapter topAdapter;
    BottomAdapter bottomAdapter;

    SimpleMap simpleMap1;
    SimpleMap simpleMap2;
    /**
     * These are the adapters' backing lists, passed to them directly: SimpleMap callbacks insert
     * into them and the delete buttons remove from them, each followed by notifyDataSetChanged.
     */
    List<SimpleMap.LayerHandle> dataList1 = new ArrayList<>();
    List<SimpleMap.LayerHandle> dataList2 = new ArrayList<>();

    @Override
    protected void setContentView() {
        overridePendingTransition(R.anim.right_top_in,R.anim.right_top_out);
        // Both the tablet and the phone layout must define every id bound here, because
        // ButterKnife.bind fails on a missing required view.
        setContentView(MyApplication.isPad ? R.layout.aty_tools_layer_split_screen : R.layout.aty_tools_layer_split_screen_m);
        ButterKnife.bind(this);

        //头部配置列表
        topListView.setLayoutManager(new LinearLayoutManager(this));
        topAdapter = new TopAdapter(R.layout.item_tools_layer_split_screen, dataList1);
        topListView.setAdapter(topAdapter);
        ItemDragAndSwipeCallback topDragCallback = new ItemDragAndSwipeCallback(topAdapter);
        ItemTouchHelper topTouchHelper = new ItemTouchHelper(topDragCallback);
        topTouchHelper.attachToRecyclerView(topListView);
        // Only the name TextView acts as the drag handle, and the final true lets a long press on
        // it start the drag.
        topAdapter.enableDragItem(topTouchHelper,R.id.tv_name,true);

        final OnItemDragListener listener = new OnItemDragListener() {
            // Records where the drag began, because onItemDragEnd only receives the final
            // position.
            int beginPos = 0;
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                beginPos = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int end) {
                // Dropping a row back on its starting row leaves the map untouched.
                if(beginPos != end){
                    // The list has the same size before and after a drag, so the reversal stays
                    // valid. For example, with 3 layers, dragging from row 0 to row 2 gives map
                    // indices 2 and 0, so simpleMap1.swap(2, 0) is called.
                    int beginIndex = (dataList1.size() - beginPos - 1);
                    int endIndex = (dataList1.size() - end - 1);
                    simpleMap1.swap(beginIndex, endIndex);
                }
            }
        };
        topAdapter.setOnItemDragListener(listener);

        //底部配置列表
        bottomListView.setLayoutManager(new LinearLayoutManager(this));
        bottomAdapter = new BottomAdapter(R.layout.item_tools_layer_split_screen, dataList2);
        bottomListView.setAdapter(bottomAdapter);
        ItemDragAndSwipeCallback bottomDragCallback = new ItemDragAndSwipeCallback(bottomAdapter);
        ItemTouchHelper bottomTouchHelper = new ItemTouchHelper(bottomDragCallback);
        bottomTouchHelper.attachToRecyclerView(bottomListView);
        bottomAdapter.enableDragItem(bottomTouchHelper,R.id.tv_name,true);

        final OnItemDragListener listener2 = new OnItemDragListener() {
            int beginPos = 0;
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                beginPos = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int end) {
                if(beginPos != end){
                    // This is the same reversal as in the top list, applied to dataList2 and
                    // simpleMap2.
                    int beginIndex = (dataList2.size() - beginPos - 1);
                    int endIndex = (dataList2.size() - end - 1);
                    simpleMap2.swap(beginIndex, endIndex);
                }
            }
        };
        bottomAdapter.setOnItemDragListener(listener2);

        // Sets the initial tag on each toggle image. This must run before the click handlers
        // below, which cast the tag to boolean and would fail on a null tag.
        changeTopShow(getIntent().getBooleanExtra("isShowTop",false));
        changeBottomShow(getIntent().getBooleanExtra("isShowBottom",false));

        topBtn.setOnClickListener(v -> changeTopShow(!(boolean)imgTopShow.getTag()));
        bottomBtn.setOnClickListener(v -> changeBottomShow(!(boolean)imgBottomShow.getTag()));

        // Each view copies its viewpoint to the other; synchronizeViewpoints explains why this
        // does not bounce back and forth.
        mapView1.addViewpointChangedListener(addViewpointChangedEvent -> synchronizeViewpoints(mapView1, mapView2));
        mapView2.addViewpointChangedListener(addViewpointChangedEvent -> synchronizeViewpoints(mapView2, mapView1));

        // Both maps start from the same serialized viewpoint that the caller passed in.
        Viewpoint viewpoint = Viewpoint.fromJson(getIntent().getStringExtra("viewPoint"));
        simpleMap1 = new SimpleMap(mapView1, viewpoint, new SimpleMap.SimpleMapListener() {
            @Override
            public void addLayer(SimpleMap.LayerHandle layerHandle) {
                // Inserting at the front keeps the newest layer first, which is what the size -
                // position - 1 conversions assume.
                dataList1.add(0,layerHandle);
                topAdapter.notifyDataSetChanged();
            }
        });

        simpleMap2 = new SimpleMap(mapView2, viewpoint, new SimpleMap.SimpleMapListener() {
            @Override
            public void addLayer(SimpleMap.LayerHandle layerHandle) {
                dataList2.add(0,layerHandle);
                bottomAdapter.notifyDataSetChanged();
            }
        });

        Intent intent = getIntent();
        intent.getParcelableArrayListExtra("topLayerRecords");
        intent.getParcelableArrayListExtra("bottomLayerRecords");
    }

    private void changeTopShow(boolean show){
        if(show){
            // Zero width with weight 1.5 gives the panel its share of the row's spare space, while
            // weight 0 collapses it entirely.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.5f;
            mLinTop.setLayoutParams(params);
            // The tag is the only record of the panel state; the toggle click handler and
            // finish(boolean) both read it back.
            imgTopShow.setTag(true);
            imgTopShow.setImageResource(R.mipmap.icon_main_top_left_in);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 0f;
            mLinTop.setLayoutParams(params);
            imgTopShow.setTag(false);
            imgTopShow.setImageResource(R.mipmap.icon_main_top_left_out);
        }
    }

    private void changeBottomShow(boolean show){
        if(show){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.5f;
            mLinBottom.setLayoutParams(params);
            imgBottomShow.setTag(true);
            imgBottomShow.setImageResource(R.mipmap.icon_main_top_left_in);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 0f;
            mLinBottom.setLayoutParams(params);
            imgBottomShow.setTag(false);
            imgBottomShow.setImageResource(R.mipmap.icon_main_top_left_out);
        }
    }

    /**
     * Binds one row per layer of the top map.
     */
    class TopAdapter extends BaseItemDraggableAdapter<SimpleMap.LayerHandle, BaseViewHolder> {

        public TopAdapter(int layoutResId, @Nullable List<SimpleMap.LayerHandle> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SimpleMap.LayerHandle item) {
            // Converts the item's list position to its map index; for example, the first of 4 rows
            // is map index 3.
            final int index = (dataList1.size() - dataList1.indexOf(item) - 1);
            ImageView imgView = helper.getView(R.id.img_show);
            if(item.isVisible(index)){
                imgView.setImageResource(R.mipmap.icon_layer_visible);
            }else{
                imgView.setImageResource(R.mipmap.icon_layer_invisible);
            }

            TextView tvView =  helper.getView(R.id.tv_name);
            tvView.setText(item.getTitle(index));

            tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is recomputed at click time because drags and deletes may have
                    // moved the item since this row was bound.
                    int position = (dataList1.size() - dataList1.indexOf(item) - 1);
                    item.fullExtent(position);
                }
            });

            helper.getView(R.id.rel_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (dataList1.size() - dataList1.indexOf(item) - 1);
                    // Flips the layer's visibility, then rebinds every row so the eye icon matches
                    // the new state.
                    item.setVisible(position,!item.isVisible(position));
                    TopAdapter.this.notifyDataSetChanged();
                }
            });

            helper.getView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (dataList1.size() - dataList1.indexOf(item) - 1);
                    // The layer is removed from the map first, using an index taken from the
                    // still-unchanged list, and only then dropped from the list.
                    item.remove(position);
                    dataList1.remove(helper.getAdapterPosition());
                    TopAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Mirrors TopAdapter for the bottom map and dataList2.
     */
    class BottomAdapter extends BaseItemDraggableAdapter<SimpleMap.LayerHandle, BaseViewHolder> {

        public BottomAdapter(int layoutResId, @Nullable List<SimpleMap.LayerHandle> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SimpleMap.LayerHandle item) {
            final int index = (dataList2.size() - dataList2.indexOf(item) - 1);
            ImageView imgView = helper.getView(R.id.img_show);
            if(item.isVisible(index)){
                imgView.setImageResource(R.mipmap.icon_layer_visible);
            }else{
                imgView.setImageResource(R.mipmap.icon_layer_invisible);
            }

            TextView tvView =  helper.getView(R.id.tv_name);
            tvView.setText(item.getTitle(index));

            tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (dataList2.size() - dataList2.indexOf(item) - 1);
                    item.fullExtent(position);
                }
            });

            helper.getView(R.id.rel_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (dataList2.size() - dataList2.indexOf(item) - 1);
                    item.setVisible(position,!item.isVisible(position));
                    notifyDataSetChanged();
                }
            });

            helper.getView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (dataList2.size() - dataList2.indexOf(item) - 1);
                    item.remove(position);
                    dataList2.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Both map views pause before the superclass call, and onResume resumes them after it.
        mapView1.pause();
        mapView2.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView1.resume();
        mapView2.resume();
    }

    @Override
    protected void onDestroy() {
        // The SimpleMaps are released while their map views still exist, and the views are
        // disposed afterwards.
        simpleMap1.release();
        simpleMap2.release();
        mapView1.dispose();
        mapView2.dispose();
        super.onDestroy();
    }

    /**
     * Copies the source's center and scale to the target only while the source is navigating.
     * Setting the target fires the target's own listener, but the target is not navigating, so
     * nothing is copied back.
     */
    private static void synchronizeViewpoints(GeoView sourceGeoView, GeoView targetGeoView) {
        // synchronize the viewpoints of the map views
        if (sourceGeoView.isNavigating()) {
            targetGeoView.setViewpoint(sourceGeoView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));
        }
    }

    @OnClick(R.id.close_btn)
    public void clickClose(){
        // Stores the result with isMin false, then closes through the animated finish().
        finish(false);
        finish();
    }

    @OnClick(R.id.min_btn)
    public void clickMin(){
        finish(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is stored before super.onBackPressed ends the activity, so the caller still
        // receives it.
        finish(true);
        super.onBackPressed();
    }

    /**
     * Fills the launching intent with mapView1's current viewpoint (kept in step with mapView2),
     * the isMin flag, both panel states and each map's layer records, then sets it as the result
     * with code 3248.
     */
    private void finish(boolean isMin){
        Intent intent = getIntent();
        intent.putExtra("viewPoint",mapView1.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).toJson());
        intent.putExtra("isMin",isMin);
        intent.putExtra("isShowTop",(boolean)(imgTopShow.getTag()));
        intent.putExtra("isShowBottom",(boolean)imgBottomShow.getTag());
        intent.putParcelableArrayListExtra("topLayerRecords",simpleMap1.record());
        intent.putParcelableArrayListExtra("bottomLayerRecords",simpleMap2.record());
        setResult(3248,intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the entry transition on every finish, including the one triggered by
        // onBackPressed.
        overridePendingTransition(R.anim.right_top_in,R.anim.right_top_out);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}
