/*
 * Lets the user pick levels 11 through 20 from a horizontal chip list, shows an estimated tile
 * count and size for the visible map area at those levels, and opens the download dialog for them.
 * Each chip click updates the selection flags in dataList, rebuilds levelList from them,
 * recomputes the estimate and rebinds the list. Every bind recomputes maxChoose and enables or
 * disables the download button, keeping that state as a Boolean tag on tvDown. The save name and
 * map type come from the OnNameChangeListener; without one, a click only shows the prompt to enter
 * a name.
 */
package com.telbetro.UserInterface.fragment.downMap;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.RectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ShowDownMapDialog;
import com.telbetro.UserInterface.view.Interface.OnNameChangeListener;
import com.torravex.download.TileDownload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownMapType3Fragment extends BaseFragment {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_size)
    TextView tvSize;
    MyAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so chips are added to it directly and the
     * adapter is notified afterwards.
     */
    List<ChooseBean> dataList = new ArrayList<>();
    /**
     * Index in dataList of the highest selected chip, or -1 when none is selected; recomputed on
     * every bind and read by the chip click handler to decide whether a click extends the
     * selection.
     */
    int maxChoose;
    /**
     * Levels of the selected chips, rebuilt from dataList after every change and passed both to
     * the tile estimate and to the download dialog.
     */
    Set<Integer> levelList = new HashSet<>();

    private OnNameChangeListener onNameChangeListener;

    public void setOnNameChangeListener(OnNameChangeListener onNameChangeListener) {
        this.onNameChangeListener = onNameChangeListener;
    }

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.frag_down_map_type_1 : R.layout.frag_down_map_type_1_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter holds this same list, which is why the chips added below appear once
        // notifyDataSetChanged runs.
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_down_map_type_1 : R.layout.item_down_map_type_1_m, dataList);
        listView.setAdapter(adapter);
        dataList.add(new ChooseBean(11, "11"));
        dataList.add(new ChooseBean(12, "12"));
        dataList.add(new ChooseBean(13, "13"));
        dataList.add(new ChooseBean(14, "14"));
        dataList.add(new ChooseBean(15, "15"));
        dataList.add(new ChooseBean(16, "16"));
        dataList.add(new ChooseBean(17, "17"));
        dataList.add(new ChooseBean(18, "18"));
        dataList.add(new ChooseBean(19, "19"));
        dataList.add(new ChooseBean(20, "20"));
        adapter.notifyDataSetChanged();
        // The tag records whether the button is enabled; it starts false, so clicks do nothing
        // until a bind finds a selected level.
        tvDown.setTag(false);
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the disabled state the click is ignored entirely, without any toast.
                if ((boolean) tvDown.getTag()) {

                    String mapName = null;
                    int mapType = 0;
                    // Without a listener both values keep their defaults, so the null-name branch
                    // below shows the prompt.
                    if (onNameChangeListener != null) {
                        mapName = onNameChangeListener.onGetMapName();
                        mapType = onNameChangeListener.onGetMapType();
                    }

                    // The toast asks the user to enter a save name; an empty name is treated the
                    // same as a missing one.
                    if (mapName == null || mapName.isEmpty()) {
                        Toast.makeText(getContext(), "请输入保存名称", Toast.LENGTH_SHORT).show();
                        return;
                    } else {        //下载
                        // The dialog gets the live levelList set and a WGS84 rectangle of what is
                        // on screen at the moment of the click.
                        new ShowDownMapDialog(getActivity()).show(mapName, mapType, levelList, getMapEnvelope());
                    }
                }
            }
        });
    }

    /**
     * Projects the map view's current visible extent into WGS84 and copies its corners into a
     * RectInfo as xmin, ymin, xmax, ymax; the cast requires the projected geometry to be an
     * Envelope.
     */
    RectInfo getMapEnvelope() {
        Envelope rect = (Envelope) GeometryEngine.project(MapControl.getInstance().getMapView().getVisibleArea().getExtent(), SpatialReferences.getWgs84());
        return new RectInfo(rect.getXMin(), rect.getYMin(), rect.getXMax(), rect.getYMax());
    }

    /**
     * Size is estimated as 10 per tile divided by 1024 in long integer arithmetic: 2048 tiles give
     * 20 MB, and fewer than 103 tiles show 0 MB.
     */
    void updateInfo() {
        long num = TileDownload.calcTileTotal(levelList, getMapEnvelope().toList());
        tvTotal.setText("数量：约" + num + "张");
        tvSize.setText("大小：约" + num * 10 / 1024 + "MB");
    }

    /**
     * Deselects every chip and empties levelList, then refreshes the labels; the rebind finds no
     * selection, so maxChoose becomes -1 and the download button is disabled again.
     */
    public void update() {
        levelList.clear();
        for (ChooseBean bean : dataList) {
            bean.isChoose = false;
        }
        updateInfo();
        adapter.notifyDataSetChanged();
    }

    /**
     * One chip: level goes into levelList, title is the text shown, and isChoose is the selection
     * flag, read directly by the adapter and the click handler.
     */
    class ChooseBean {
        int level;
        private String title;
        private boolean isChoose;

        public ChooseBean(int level, String title) {
            this.level = level;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    /**
     * Each bind also rescans dataList, so maxChoose and the download button state follow the
     * selection after every notifyDataSetChanged.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView tvTitle = helper.getView(R.id.tv_title);
            if (item.isChoose) {
                tvTitle.setBackgroundResource(R.drawable.shape_round_blue_bg_25);
                tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tvTitle.setBackgroundResource(R.drawable.shape_round_gray_bg_25);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
            tvTitle.setText(item.getTitle());
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time; with no header views it equals the
                    // chip's index in dataList.
                    int position = helper.getAdapterPosition();
                    if (!item.isChoose) {
                        // Selecting a chip beyond the highest selection fills in every chip from
                        // the first up to it: with 11 and 12 selected (maxChoose 1), clicking 15
                        // at position 4 selects 11 through 15. Selecting a gap below the highest
                        // only toggles that chip, and deselecting always affects just the clicked
                        // chip.
                        if (position > maxChoose) {
                            maxChoose = position;
                            for (int i = 0; i <= maxChoose; i++) {
                                dataList.get(i).setChoose(true);
                            }
                        } else {
                            item.setChoose(!item.isChoose);
                        }
                    } else {
                        item.setChoose(!item.isChoose);
                    }
                    // levelList is rebuilt from scratch so it matches dataList exactly,
                    // deselections included.
                    levelList.clear();
                    for (ChooseBean bean : dataList) {
                        if (bean.isChoose)
                            levelList.add(bean.level);
                    }

                    updateInfo();
                    // Rebinding is what recomputes maxChoose; until then it still holds the old
                    // highest index, for example right after the top chip is deselected.
                    adapter.notifyDataSetChanged();
                }
            });

            // Finds the highest selected index over all chips, so the result is the same whichever
            // item is being bound.
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isChoose && i > index) {
                    index = i;
                }
            }
            maxChoose = index;
            // Any selected level gives the highlighted, enabled button; none gives the grey style
            // and a false tag.
            if (maxChoose >= 0) {
                tvDown.setTextColor(Color.parseColor("#FFFEFE"));
                tvDown.setBackgroundResource(R.drawable.shape_down_btn_bg_ed);
                tvDown.setTag(true);
            } else {
                tvDown.setTextColor(Color.parseColor("#666666"));
                tvDown.setBackgroundResource(R.drawable.shape_down_btn_bg_nor);
                tvDown.setTag(false);
            }

        }
    }
}
