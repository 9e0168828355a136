/*
 * Shows two ArcGIS map views, each with its own layer list, and keeps the two viewpoints in step
 * while the user moves either map. initUI builds each RecyclerView over dataList1 or dataList2
 * with a draggable adapter. It creates a SimpleMap per view whose listener inserts each added
 * layer handle at the head of that list, and starts both maps from the main MapControl viewpoint.
 * Because each list runs newest-first, a list position is turned into a map layer index as size
 * minus position minus one before any call to a layer handle or SimpleMap. Close, minimise and
 * hide events go to the host through OnSplitScreenMoveViewpointListener, and update pushes a
 * viewpoint from the host into both maps.
 */
package com.telbetro.UserInterface.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.SimpleMap;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SplitScreenFragment extends BaseFragment {

    /**
     * Callbacks to the host: onViewpointMove receives the first map's viewpoint when the fragment
     * is hidden, and onClose and onMin follow the close and minimise buttons.
     */
    public interface OnSplitScreenMoveViewpointListener {
        void onViewpointMove(Viewpoint viewpoint);
        void onClose();
        void onMin();
    }

    /**
     * Null until setOnSplitScreenMoveViewpointListener is called; every call site checks for null,
     * so events before that are dropped.
     */
    private OnSplitScreenMoveViewpointListener onSplitScreenMoveViewpointListener;

    @BindView(R.id.top_list_view)
    RecyclerView topListView;
    @BindView(R.id.bottom_list_view)
    RecyclerView bottomListView;
    @BindView(R.id.mapView1)
    MapView                           mapView1;
    @BindView(R.id.mapView2)
    MapView                           mapView2;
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

    SimpleMap         simpleMap1;
    SimpleMap         simpleMap2;
    TopAdapter topAdapter;
    BottomAdapter bottomAdapter;
    /**
     * Layer handles shown in the top list, newest first because addLayer inserts at index 0; after
     * each change the code calls notifyDataSetChanged on the adapter built over this list.
     */
    List<SimpleMap.LayerHandle> dataList1 = new ArrayList<>();
    /**
     * Same as dataList1, for the bottom list and simpleMap2.
     */
    List<SimpleMap.LayerHandle> dataList2 = new ArrayList<>();

    @Override
    protected void setContentView() {
        // Uses the tablet layout when MyApplication.isPad is true and the phone layout otherwise;
        // both must contain every id bound above.
        setContentView(MyApplication.isPad ?R.layout.aty_tools_layer_split_screen :R.layout.aty_tools_layer_split_screen_m);
    }

    @Override
    protected void initUI() {
        //region 拖动item实现替换功能
        //设置为列表样式
        topListView.setLayoutManager(new LinearLayoutManager(activity));
        //设置适配器
        topAdapter = new TopAdapter(R.layout.item_tools_layer_split_screen, dataList1);
        topListView.setAdapter(topAdapter);
        //设置拖拽方向(列表)
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(topAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // The touch helper is attached first, and enableDragItem then lets a long press on tv_name
        // start a drag that reorders the rows.
        itemTouchHelper.attachToRecyclerView(topListView);
        // 开启拖拽
        topAdapter.enableDragItem(itemTouchHelper, R.id.tv_name, true);
        topAdapter.setOnItemDragListener(new OnItemDragListener() {
                 // Position where the current drag began, compared with the drop position in
                 // onItemDragEnd.
                 int       beginPos = 0;
                 @Override
                 public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                     beginPos = pos;
                 }

                 @Override
                 public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                 }

                 @Override
                 public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                     // A drag dropped where it started changes nothing, so no swap reaches the
                     // map.
                     if (beginPos != pos) {
                         //终点位置转换成终点相反的位置为了对应地图的相反的图层，因为list和图层正好相反
                         int fromIndex = dataList1.size() - beginPos - 1;
                         int toIndex   = dataList1.size() - pos - 1;
                         //调用地图图层的相互替换
                         simpleMap1.swap(fromIndex, toIndex);
                     }
                 }
             }
        );
        //设置为列表样式
        bottomListView.setLayoutManager(new LinearLayoutManager(activity));
        //设置适配器
        bottomAdapter = new BottomAdapter(R.layout.item_tools_layer_split_screen, dataList2);
        bottomListView.setAdapter(bottomAdapter);
        //设置拖拽方向(列表)
        ItemDragAndSwipeCallback itemDragAndSwipeCallback2 = new ItemDragAndSwipeCallback(bottomAdapter);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(itemDragAndSwipeCallback2);
        itemTouchHelper2.attachToRecyclerView(bottomListView);
        // 开启拖拽
        bottomAdapter.enableDragItem(itemTouchHelper2, R.id.tv_name, true);
        // Same drag handling for the bottom list, swapping layers on simpleMap2.
        bottomAdapter.setOnItemDragListener(new OnItemDragListener() {
                 int       beginPos = 0;

                 @Override
                 public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                     beginPos = pos;
                 }

                 @Override
                 public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                 }

                 @Override
                 public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                     if (beginPos != pos) {
                         //终点位置转换成终点相反的位置为了对应地图的相反的图层，因为list和图层正好相反
                         int fromIndex = dataList2.size() - beginPos - 1;
                         int toIndex   = dataList2.size() - pos - 1;
                         //调用地图图层的相互替换
                         simpleMap2.swap(fromIndex, toIndex);
                     }
                 }
             }
        );
        //endregion

        //region 布局的隐藏
        topBtn.setOnClickListener(v -> {
            // The tag holds the panel's current shown state; it is set to false at the end of
            // initUI, so the cast finds a Boolean on any click after setup.
            boolean isShow = (boolean) imgTopShow.getTag();
            changeTopShow(!isShow);
        });

        bottomBtn.setOnClickListener(v -> {
            boolean isShow = (boolean) imgBottomShow.getTag();
            changeBottomShow(!isShow);
        });
        //endregion

        //region 地图的联动操作
        mapView1.addViewpointChangedListener(viewpointChangedEvent -> synchronizeViewpoints(mapView1, mapView2));
        // Each view copies its viewpoint to the other; synchronizeViewpoints acts only for the
        // view being navigated, so the change event that setViewpoint raises on the other view
        // does not bounce back.
        mapView2.addViewpointChangedListener(viewpointChangedEvent -> synchronizeViewpoints(mapView2, mapView1));
        //endregion

        //地图图层变化时的监听
        final SimpleMap.SimpleMapListener tempListener = new SimpleMap.SimpleMapListener() {

            // Called by simpleMap1 when a layer is added; inserting at 0 keeps the list in reverse
            // of map layer order, with the newest layer on top.
            @Override
            public void addLayer(SimpleMap.LayerHandle layerHandle) {
                //选择一个图层时将图层添加到上一个图层的集合里
                dataList1.add(0, layerHandle);

                //刷新列表
                topAdapter.notifyDataSetChanged();
            }
        };

        //地图图层变化时的监听
        final SimpleMap.SimpleMapListener tempListener2 = new SimpleMap.SimpleMapListener() {

            @Override
            public void addLayer(SimpleMap.LayerHandle layerHandle) {
                //选择一个图层时将图层添加到上一个图层的集合里
                dataList2.add(0, layerHandle);

                //刷新列表
                bottomAdapter.notifyDataSetChanged();
            }
        };

        //region 初始化地图的元素
        Viewpoint viewpoint = MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        simpleMap1 = new SimpleMap(mapView1, viewpoint, tempListener);
        // The listeners are built before the SimpleMaps because each constructor receives its
        // listener.
        simpleMap2 = new SimpleMap(mapView2, viewpoint, tempListener2);
        //endregion

        //region 默认设置左右的布局隐藏
        imgTopShow.setTag(false);
        imgBottomShow.setTag(false);
        //endregion
    }

    /**
     * 处理左侧编辑布局隐藏与显示
     * @param isShow
     */
    private void changeTopShow(boolean isShow) {
        // A width of 0 with a weight makes the LinearLayout share space by weight: 1.5 shows the
        // panel, and 0 collapses it to zero width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isShow) {
            layoutParams.weight = 1.5f;
            mLinTop.setLayoutParams(layoutParams);
            // Tag and icon are updated together so the next click toggles from the state now on
            // screen.
            imgTopShow.setTag(true);
            imgTopShow.setImageResource(R.mipmap.icon_main_top_left_in);
        } else {
            layoutParams.weight = 0f;
            mLinTop.setLayoutParams(layoutParams);
            imgTopShow.setTag(false);
            imgTopShow.setImageResource(R.mipmap.icon_main_top_left_out);
        }
    }

    /**
     * 处理右侧编辑布局隐藏与显示
     * @param isShow
     */
    private void changeBottomShow(boolean isShow) {
        // Same as changeTopShow, for mLinBottom and imgBottomShow.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isShow) {
            layoutParams.weight = 1.5f;
            mLinBottom.setLayoutParams(layoutParams);
            imgBottomShow.setTag(true);
            imgBottomShow.setImageResource(R.mipmap.icon_main_top_left_in);
        } else {
            layoutParams.weight = 0f;
            mLinBottom.setLayoutParams(layoutParams);
            imgBottomShow.setTag(false);
            imgBottomShow.setImageResource(R.mipmap.icon_main_top_left_out);
        }
    }

    @Override
    public void onPause() {
        // Both map views are paused and resumed together with the fragment.
        mapView1.pause();
        mapView2.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView1.resume();
        mapView2.resume();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (onSplitScreenMoveViewpointListener != null) {
                // Only the first map's viewpoint is reported; the second map follows the first
                // through the sync listeners.
                onSplitScreenMoveViewpointListener.onViewpointMove(mapView1.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The SimpleMaps are released before their map views are disposed.
        simpleMap1.release();
        simpleMap2.release();
        mapView1.dispose();
        mapView2.dispose();
        super.onDestroy();
    }

    /**
     * 实现地图的联动操作
     * @param primaryView
     * @param secondaryView
     */
    private static void synchronizeViewpoints(GeoView primaryView, GeoView secondaryView) {
        // isNavigating is true only while the user is interacting with this view, so changes made
        // through setViewpoint on it are not copied to the other view.
        if (primaryView.isNavigating()) {
            Viewpoint viewpoint = primaryView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
            secondaryView.setViewpoint(viewpoint);
        }
    }

    /**
     * Sets the same viewpoint on both views; neither is navigating, so the sync listeners do not
     * copy it again.
     */
    public void update(Viewpoint viewpoint) {
        mapView1.setViewpoint(viewpoint);
        mapView2.setViewpoint(viewpoint);
    }

    /**
     * Binds top-list rows to layer handles; each handle call takes the map layer index, worked out
     * from the item's place in dataList1 rather than from the bound position.
     */
    class TopAdapter extends BaseItemDraggableAdapter<SimpleMap.LayerHandle, BaseViewHolder> {
        public TopAdapter(int layoutResId, @Nullable List<SimpleMap.LayerHandle> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SimpleMap.LayerHandle item) {
            // Reverse index: with 4 layers, the item at list position 1 is map layer 4-1-1=2.
            final int index = dataList1.size() - dataList1.indexOf(item) - 1;

            final ImageView layer_img = helper.getView(R.id.img_show);
            if (item.isVisible(index)) {
                layer_img.setImageResource(R.mipmap.icon_layer_visible);
            } else {
                layer_img.setImageResource(R.mipmap.icon_layer_invisible);
            }

            TextView layer_name = helper.getView(R.id.tv_name);
            layer_name.setText(item.getTitle(index));
            layer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is worked out again at click time because drags, adds and removals
                    // may have moved the item since the row was bound.
                    int i = dataList1.size() - dataList1.indexOf(item) - 1;
                    //如果改图层包含元素,则让地图居中定位到指定的图层元素
                    item.fullExtent(i);
                }
            });

            //控制图层显示隐藏
            helper.getView(R.id.rel_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = dataList1.size() - dataList1.indexOf(item) - 1;
                    //显示隐藏的切换处理
                    item.setVisible(i, !(item.isVisible(i)));

                    //刷新列表
                    notifyDataSetChanged();
                }
            });

            //图层删除按钮
            FrameLayout           del_btn = helper.getView(R.id.del_btn);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layer is removed from the map first, using its index while the list
                    // still has its old size; then the row is dropped from dataList1 and the list
                    // redrawn, so the remaining rows work out their indices from the smaller size.
                    int i = dataList1.size() - dataList1.indexOf(item) - 1;
                    //将改图层在地图上移除
                    item.remove(i);

                    //删除图层适配器中指定位置图层数据并刷新列表获取获取当前选项的图层索引
                    dataList1.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same as TopAdapter but over dataList2, whose handles belong to simpleMap2.
     */
    class BottomAdapter extends BaseItemDraggableAdapter<SimpleMap.LayerHandle, BaseViewHolder> {
        public BottomAdapter(int layoutResId, @Nullable List<SimpleMap.LayerHandle> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SimpleMap.LayerHandle item) {
            final int index = dataList2.size() - dataList2.indexOf(item) - 1;

            final ImageView layer_img = helper.getView(R.id.img_show);
            if (item.isVisible(index)) {
                layer_img.setImageResource(R.mipmap.icon_layer_visible);
            } else {
                layer_img.setImageResource(R.mipmap.icon_layer_invisible);
            }

            TextView layer_name = helper.getView(R.id.tv_name);
            layer_name.setText(item.getTitle(index));
            layer_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = dataList2.size() - dataList2.indexOf(item) - 1;
                    //如果改图层包含元素,则让地图居中定位到指定的图层元素
                    item.fullExtent(i);
                }
            });

            //控制图层显示隐藏
            helper.getView(R.id.rel_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = dataList2.size() - dataList2.indexOf(item) - 1;
                    //显示隐藏的切换处理
                    item.setVisible(i, !(item.isVisible(i)));

                    //刷新列表
                    notifyDataSetChanged();
                }
            });

            //图层删除按钮
            FrameLayout           del_btn = helper.getView(R.id.del_btn);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = dataList2.size() - dataList2.indexOf(item) - 1;
                    //将改图层在地图上移除
                    item.remove(i);

                    //删除图层适配器中指定位置图层数据并刷新列表获取获取当前选项的图层索引
                    dataList2.remove(helper.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Bound to close_btn through the view binding, which wraps the click in a debouncing listener.
     */
    @OnClick(R.id.close_btn)
    public void clickClose() {
        if (onSplitScreenMoveViewpointListener != null) {
            onSplitScreenMoveViewpointListener.onClose();
        }
    }

    /**
     * Bound to min_btn in the same way as clickClose.
     */
    @OnClick(R.id.min_btn)
    public void clickMin() {
        if (onSplitScreenMoveViewpointListener != null) {
            onSplitScreenMoveViewpointListener.onMin();
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnSplitScreenMoveViewpointListener(OnSplitScreenMoveViewpointListener listener) {
        this.onSplitScreenMoveViewpointListener = listener;
    }

}
