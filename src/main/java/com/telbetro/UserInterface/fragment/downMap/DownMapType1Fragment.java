/*
 * Lets the user pick tile zoom levels 11 to 20 for the extent of a selected map feature, shows an
 * estimated tile count and size, and opens ShowDownMapDialog to start the download. updateFeature
 * sets the WGS84 rectangle, and chip taps in MyAdapter rebuild levelList; both paths then call
 * updateInfo to refresh the estimate. The download button keeps its enabled flag in its view tag,
 * which convert sets from the highest selected chip. The click handler checks the feature, its
 * geometry type and the save name before opening the dialog, and update clears every selection.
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
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReferences;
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

public class DownMapType1Fragment extends BaseFragment {

    MyAdapter adapter;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_down)
    TextView tvDown;
    List<ChooseBean> dataList = new ArrayList<>();
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_size)
    TextView tvSize;

    /**
     * Levels of the selected chips, rebuilt from dataList after every tap and passed to both the
     * tile count and the download dialog.
     */
    Set<Integer> levelList = new HashSet<>();
    /**
     * Download extent as xmin, ymin, xmax, ymax in WGS84, all zeros while no feature is set.
     */
    RectInfo rect = new RectInfo(0.0, 0.0, 0.0, 0.0);
    /**
     * Adapter index of the highest selected chip, or -1 when none; convert recomputes it and the
     * tap handler compares against it to choose between a single toggle and a range fill.
     */
    int maxChoose;
    Feature feature = null;
    private OnNameChangeListener onNameChangeListener = null;

    public void setOnNameChangeListener(OnNameChangeListener onNameChangeListener) {
        this.onNameChangeListener = onNameChangeListener;
    }

    @Override
    protected void setContentView() {
        // MyApplication.isPad picks the tablet or phone layout, here and for the list items.
        setContentView(MyApplication.isPad ? R.layout.frag_down_map_type_1 : R.layout.frag_down_map_type_1_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_down_map_type_1 : R.layout.item_down_map_type_1_m, dataList);
        listView.setAdapter(adapter);

        // Chips are added in level order, so adapter index i holds level 11 + i; the range fill on
        // tap depends on this order.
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

        // The tag is the enabled flag; it starts false, so taps do nothing until convert binds a
        // row while some chip is selected.
        tvDown.setTag(false);

        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never disabled as a view; only this tag check stops the download.
                if ((Boolean) tvDown.getTag()) {
                    if (feature == null) {
                        Toast.makeText(getContext(), "请选择要素下载", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (feature.getGeometry().getGeometryType() != GeometryType.POLYLINE && feature.getGeometry().getGeometryType() != GeometryType.POLYGON) {
                        Toast.makeText(getContext(), "请选择线或者面类型要素下载", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Without a listener the name stays null, and the empty-name check below stops
                    // the download.
                    String name = null;
                    int saveType = 0;
                    if (onNameChangeListener != null) {
                        name = onNameChangeListener.onGetMapName();
                        saveType = onNameChangeListener.onGetMapType();
                    }

                    if (name == null || name.isEmpty()) {
                        Toast.makeText(getContext(), "请输入保存名称", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    new ShowDownMapDialog(getActivity()).show(name, saveType, levelList, rect);
                }
            }
        });
    }

    /**
     * Projects the feature's extent to WGS84, so the stored corners are longitude and latitude;
     * null resets the rectangle to zeros. updateInfo writes to the bound text views, so this needs
     * the views bound first.
     */
    public void updateFeature(Feature f) {
        feature = f;
        if (f != null) {
            Envelope e = (Envelope) GeometryEngine.project(
                    f.getGeometry().getExtent(),
                    SpatialReferences.getWgs84()
            );
            rect = new RectInfo(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax());
        } else {
            rect = new RectInfo(0.0, 0.0, 0.0, 0.0);
        }
        updateInfo();
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView title = helper.getView(R.id.tv_title);
            if (item.isChoose) {
                title.setBackgroundResource(R.drawable.shape_round_blue_bg_25);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                title.setBackgroundResource(R.drawable.shape_round_gray_bg_25);
                title.setTextColor(Color.parseColor("#000000"));
            }

            title.setText(item.getTitle());

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting an unselected chip past maxChoose fills every chip from the first
                    // up to it, while deselecting, or selecting below maxChoose, toggles only that
                    // chip. Example: with nothing selected (maxChoose -1), tapping 14 at index 3
                    // selects 11 to 14; tapping 12 leaves 11, 13 and 14; tapping 16 at index 5
                    // selects 11 to 16 again.
                    int index = helper.getAdapterPosition();
                    if (item.isChoose) {
                        item.setChoose(!item.isChoose);
                    } else {
                        if (index > maxChoose) {
                            maxChoose = index;
                            for (int i = 0; i <= maxChoose; i++) {
                                dataList.get(i).setChoose(true);
                            }
                        } else {
                            item.setChoose(!item.isChoose);
                        }
                    }
                    // Rebuilt from scratch, so range fills and single toggles both leave the set
                    // matching the chips.
                    levelList.clear();
                    for (ChooseBean c : dataList) {
                        if (c.isChoose)
                            levelList.add(c.level);
                    }

                    updateInfo();

                    // Rebinding every row reruns convert, which recomputes maxChoose and the
                    // download button state.
                    adapter.notifyDataSetChanged();
                }
            });

            // Scans the whole list on every bind, so the result is the same whichever row is being
            // bound.
            int max = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isChoose && i > max)
                    max = i;
            }
            maxChoose = max;

            // Any selected chip enables the download button.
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

    /**
     * One chip: level feeds levelList, title is the chip text and isChoose its selected state,
     * read directly by the outer class.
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
     * Size treats each tile as 10 KB with integer division: 500 tiles gives 5000 / 1024 = 4 MB,
     * and fewer than 103 tiles shows 0 MB.
     */
    void updateInfo(){
        long total = TileDownload.calcTileTotal(levelList, rect.toList());
        tvTotal.setText("数量：约"+total +"张");
        tvSize.setText("大小：约"+((total * 10)/1024)+"MB");
    }

    /**
     * Clears the flags directly, recomputes the estimate for an empty level set, and rebinds so
     * convert resets maxChoose to -1 and disables the download button.
     */
    public void update(){
        levelList.clear();
        for (ChooseBean c : dataList) {
            c.isChoose = false;
        }

        updateInfo();

        adapter.notifyDataSetChanged();
    }
}
