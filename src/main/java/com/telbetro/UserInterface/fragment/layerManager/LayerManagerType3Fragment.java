/*
 * Shows the network map layers from MapControl's layer control as a searchable list whose rows
 * switch each map on or off, and also a base map's label layer. updateData refills the shared
 * dataList in place from the layer control, and it runs at start, on resume and when the fragment
 * is hidden. The adapter reads that same list and treats its last entry as the label layer. Typing
 * in the search box filters dataList by map name into the adapter, and clearing the box puts
 * dataList back. The title toggles every entry's visibility at once, and a row's download button
 * passes the map's type to the registered OnlineDownMapListener after an authority check.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.NetworkMapInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.custommap.CustomListActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.CorrectionMapDialog;
import com.telbetro.UserInterface.view.MainLayerManagerDialogView;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.List;

public class LayerManagerType3Fragment extends BaseFragment {

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.tv_title_1)
    TextView tvTitle1;

    @BindView(R.id.et_search_text)
    EditText etSearch;

    @BindView(R.id.img_del)
    FrameLayout imgDel;

    /**
     * Receives download clicks. It stays null until setOnlineDownMapListener is called, and until
     * then a download click does nothing past the authority check.
     */
    OnlineDownMapListener onlineDownMapListener;

    CorrectionMapDialog correctionMapDialog;

    MainLayerManagerDialogView mainLayerManagerDialogView;

    /**
     * Public no-argument constructor that Android uses when it recreates the fragment; it leaves
     * mainLayerManagerDialogView null.
     */
    public LayerManagerType3Fragment() {
    }

    /**
     * Only this constructor sets mainLayerManagerDialogView; the annotation silences the lint
     * check against non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public LayerManagerType3Fragment(MainLayerManagerDialogView mainLayerManagerDialogView) {
        this.mainLayerManagerDialogView = mainLayerManagerDialogView;
    }


    /**
     * Backs the adapter from initUI on. updateData clears and refills this same list object rather
     * than replacing it, so the adapter keeps seeing it, and convert and the click handlers take
     * its last entry as the label layer.
     */
    List<NetworkMapInfo> dataList = new ArrayList<>();

    MyAdapter adapter;

    @Override
    protected void setContentView() {
        // Tablets (MyApplication.isPad) get a different page layout, and initUI picks the row
        // layout the same way.
        setContentView(MyApplication.isPad ? R.layout.frag_layer_manager_type_3 : R.layout.frag_layer_manager_type_3_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_layer_manager_type_3 : R.layout.item_layer_manager_type_3_m, dataList);
        listView.setAdapter(adapter);

        //prepare call back
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // The touch helper drives drag moves through the adapter's callback and must be attached
        // before enableDragItem receives it.
        itemTouchHelper.attachToRecyclerView(listView);

        //enable item drag
        adapter.enableDragItem(itemTouchHelper);
        // Limits dragging to the row's name view, started by long press.
        adapter.enableDragItem(itemTouchHelper, R.id.lin_layer_name, true);

        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
        // Because this call comes after the enable calls, item dragging ends up switched off.
        adapter.disableDragItem();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only when the trimmed text is non-empty, and the trimmed
                // text is also the search key, so spaces alone count as an empty search.
                imgDel.setVisibility(editable.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                doSearch(editable.toString().trim());
            }
        });

        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides this button and runs
                // doSearch with an empty key, restoring the full list.
                etSearch.setText("");
            }
        });

        updateData();
        // The title's tag holds the state for the toggle below and must be a Boolean before the
        // first click casts it.
        tvTitle1.setTag(false);
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from false, the first click makes every entry visible and stores true;
                // the next click hides them all and stores false. updateData does not reset the
                // tag.
                boolean state = (boolean) tvTitle1.getTag();

                for (NetworkMapInfo info : dataList) {
                    info.setVisible(!state);
                }
                tvTitle1.setTag(!state);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the layers when the fragment becomes hidden, not when it is shown again.
        if (hidden) {
            updateData();
        }
    }

    public void updateData() {
        dataList.clear();
        // The layer control updates its network maps before its list is read, so the copy reflects
        // that update.
        MapControl.getInstance().getLayerControl().updateNetworkMap();
        dataList.addAll(MapControl.getInstance().getLayerControl().getNetworkMapInfo());

        // The adapter is null if updateData runs before initUI has built it; the list is still
        // filled, and the adapter shows it once created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnlineDownMapListener(OnlineDownMapListener onlineDownMapListener) {
        this.onlineDownMapListener = onlineDownMapListener;
    }

    @OnClick(R.id.lin_add_custom_map)
    public void addCustomMap() {
        ActivityUtils.startActivity(CustomListActivity.class);
    }

    /**
     * Builds the filtered list inside a Runnable posted to the UI thread, so the filtering and the
     * adapter swap happen there together.
     */
    private void doSearch(String key) {

        List<NetworkMapInfo> keyList = new ArrayList<>();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (NetworkMapInfo map : dataList) {
                    // Matching is a case-sensitive substring test on the map name: with key "ab",
                    // "Cab" matches and "AB" does not.
                    if (map.mapName.contains(key)) {
                        keyList.add(map);
                    }
                }
                // An empty key shows dataList itself, which updateData refills in place.
                if (!TextUtils.isEmpty(key)) {
                    adapter.setNewData(keyList);
                } else {
                    adapter.setNewData(dataList);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Receives the clicked row's map type, item.type, not its position in the list.
     */
    public interface OnlineDownMapListener {
        void onClickDownMap(int typePos);
    }


    /**
     * The row count comes from the shown list and leaves out dataList's last entry, the label layer.
     */
    class MyAdapter extends BaseItemDraggableAdapter<NetworkMapInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<NetworkMapInfo> data) {
            super(layoutResId, data);
        }

        @Override
        public int getItemCount() {
            // Assumes dataList holds at least the label entry. With 5 entries, the label among them, 4 rows are shown.
            return getData().size() - (getData().contains(dataList.get(dataList.size() - 1)) ? 1 : 0);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, NetworkMapInfo networkMapInfo2) {

            NetworkMapInfo item = networkMapInfo2;

            ImageView imgMapVisible = baseViewHolder.getView(R.id.img_layer);

            // The eye icon is blue for a visible map and black for a hidden one.
            imgMapVisible.setImageResource(item.visible ? R.mipmap.icon_layer_visible_blue : R.mipmap.icon_layer_visible_black);

            baseViewHolder.setText(R.id.lin_layer_name, item.mapName);

            // Only type-0 rows show the label control, and its icon follows the visibility of
            // dataList's last entry rather than this row's.
            if (item.type == 0) {
                baseViewHolder.setVisible(R.id.label_layout, true);

                if (dataList.get(dataList.size() - 1).visible) {
                    baseViewHolder.setImageResource(R.id.tag_img, R.mipmap.icon_label_blue);
                } else {
                    baseViewHolder.setImageResource(R.id.tag_img, R.mipmap.icon_label_black);
                }
            } else {
                baseViewHolder.setVisible(R.id.label_layout, false);
            }

            // Row clicks toggle this map's visibility. The handler is set again at every bind, so
            // it always refers to the row's current item.
            baseViewHolder.getView(R.id.rel_layer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    item.setVisible(!item.visible);

                    // hiding the base map also hides its label layer (last entry)
                    if (!item.visible && item.type == 0) {
                        if (dataList.get(dataList.size() - 1).visible) {
                            dataList.get(dataList.size() - 1).setVisible(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            baseViewHolder.getView(R.id.label_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkMapInfo info = null;
                    // The label can be toggled only while the base map is visible. A hidden map
                    // gets a toast asking to open its imagery first, and nothing changes.
                    if (item.visible) {
                        if (item.type == 0) {
                            info = dataList.get(dataList.size() - 1);
                        }

                        if (info != null) {
                            info.setVisible(!info.visible);
                        }
                    } else {
                        ToastUtil.getInstance()._short(mContext, "请先打开该地图影像");
                    }
                    // Redraws all rows because a change to the label entry shows on the type-0
                    // row's icon.
                    adapter.notifyDataSetChanged();

                }
            });

            baseViewHolder.getView(R.id.rel_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the download authority the click stops here.
                    if (!User.getInstance().hasAuthority(activity, "AMLWDOWNLOAD")) {
                        return;
                    }
                    if (onlineDownMapListener != null) {
                        onlineDownMapListener.onClickDownMap(item.type);
                    }
                }
            });

            baseViewHolder.setImageResource(R.id.icon_img, item.thumbRes);
        }
    }

}
