/*
 * Lets the user pick tile zoom levels 11 to 20 for a rectangle supplied through updateEnvelope,
 * shows an estimated tile count and size, and opens ShowDownMapDialog to start the download. Chip
 * taps in MyAdapter rebuild levelList and call updateInfo, and convert stores the download
 * button's enabled flag in its tag from the highest selected chip. The click handler takes the
 * area name and map type from OnNameChangeListener, records the name through UseRecordUtils and
 * requires it to be non-empty before opening the dialog.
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
import com.telbetro.Struct.RectInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ShowDownMapDialog;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.Interface.OnNameChangeListener;
import com.torravex.download.TileDownload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownMapType2Fragment extends BaseFragment {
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
     * Levels of the selected chips, rebuilt after every tap and passed to the tile count and the
     * dialog.
     */
    Set<Integer> levelList = new HashSet<>();
    /**
     * Download extent, all zeros until updateEnvelope supplies one.
     */
    RectInfo rect = new RectInfo(0.0,0.0,0.0,0.0);
    /**
     * Index of the highest selected chip, or -1 when none; set in convert and read on tap.
     */
    int maxChoose;
    private OnNameChangeListener onNameChangeListener = null;

    public void setOnNameChangeListener(OnNameChangeListener onNameChangeListener) {
        this.onNameChangeListener = onNameChangeListener;
    }

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad? R.layout.frag_down_map_type_2: R.layout.frag_down_map_type_2_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        adapter = new MyAdapter(MyApplication.isPad?R.layout.item_down_map_type_2:R.layout.item_down_map_type_2_m,dataList);
        listView.setAdapter(adapter);

        // Index i holds level 11 + i; the range fill on tap relies on this order.
        dataList.add(new ChooseBean(11,"11"));
        dataList.add(new ChooseBean(12,"12"));
        dataList.add(new ChooseBean(13,"13"));
        dataList.add(new ChooseBean(14,"14"));
        dataList.add(new ChooseBean(15,"15"));
        dataList.add(new ChooseBean(16,"16"));
        dataList.add(new ChooseBean(17,"17"));
        dataList.add(new ChooseBean(18,"18"));
        dataList.add(new ChooseBean(19,"19"));
        dataList.add(new ChooseBean(20,"20"));
        adapter.notifyDataSetChanged();

        // Enabled flag for the download button, false until convert binds a row while some chip is
        // selected.
        tvDown.setTag(false);

        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) tvDown.getTag()){
                    String name = null;
                    int mapType = 0;
                    // The name is recorded before the empty check below, so the record call also
                    // runs when the name is null or empty.
                    if (onNameChangeListener!=null) {
                        name = onNameChangeListener.onGetAreaName();
                        UseRecordUtils.getInstance().webMapDownload(name);
                        mapType = onNameChangeListener.onGetMapType();
                    }

                    if (name == null || name.isEmpty()) {
                        Toast.makeText(getContext(),"请输入保存名称",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    new ShowDownMapDialog(getActivity()).show(name,mapType,levelList,rect);
                }
            }
        });
    }

    public void updateEnvelope(RectInfo e){
        // The rectangle is stored even when the views are missing, so the next updateInfo from a
        // tap or update uses it.
        rect = e;
        // The region list can finish loading before this page's views exist.
        if (tvTotal != null) {
            updateInfo();
        }
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView title = helper.getView(R.id.tv_title);
            if (item.isChoose){
                title.setBackgroundResource(R.drawable.shape_round_blue_bg_25);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                title.setBackgroundResource(R.drawable.shape_round_gray_bg_25);
                title.setTextColor(Color.parseColor("#000000"));
            }

            title.setText(item.getTitle());

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An unselected chip past maxChoose selects every chip from the first up to
                    // it; otherwise only the tapped chip toggles. Example: from no selection,
                    // tapping 13 at index 2 selects 11 to 13, and tapping 11 afterwards leaves 12
                    // and 13.
                    int index = helper.getAdapterPosition();
                    if (item.isChoose){
                        item.setChoose(!item.isChoose);
                    }else{
                        if (index>maxChoose){
                            maxChoose = index;
                            for (int i=0;i<=maxChoose;i++){
                                dataList.get(i).setChoose(true);
                            }
                        }else{
                            item.setChoose(!item.isChoose);
                        }
                    }

                    // Rebuilt from the chips so the set always matches what is shown as selected.
                    levelList.clear();
                    for (ChooseBean c:dataList){
                        if (c.isChoose)
                            levelList.add(c.level);
                    }

                    updateInfo();
                    // Rebinding reruns convert, which refreshes maxChoose and the button tag.
                    adapter.notifyDataSetChanged();
                }
            });

            // Highest selected index over the whole list, independent of which row is bound.
            int max = -1;
            for (int i=0;i<dataList.size();i++){
                if (dataList.get(i).isChoose && i>max)
                    max = i;
            }
            maxChoose = max;

            if (maxChoose>=0) {
                tvDown.setTextColor(Color.parseColor("#FFFEFE"));
                tvDown.setBackgroundResource(R.drawable.shape_down_btn_bg_ed);
                tvDown.setTag(true);
            }else{
                tvDown.setTextColor(Color.parseColor("#666666"));
                tvDown.setBackgroundResource(R.drawable.shape_down_btn_bg_nor);
                tvDown.setTag(false);
            }
        }
    }

    /**
     * One chip: level feeds levelList, title is the chip text and isChoose its selected state.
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
     * Size treats each tile as 10 KB with integer division, so 300 tiles gives 3000 / 1024 = 2 MB.
     * Needs the text views bound.
     */
    void updateInfo(){
        long total = TileDownload.calcTileTotal(levelList, rect.toList());
        tvTotal.setText("数量：约"+total +"张");
        tvSize.setText("大小：约"+((total * 10)/1024)+"MB");
    }

    /**
     * Clears every chip and the level set, recomputes the estimate and rebinds, which disables the
     * download button.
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
