/*
 * A popup that lists every feature layer of the current project, with a visibility toggle on each
 * row. updateData copies each layer's id and name from the project's config database into
 * ChooseBean rows. Visibility is not stored in the rows: it is read from and written to the map's
 * layer control on each bind and tap. Hiding a layer also turns off its select, edit and label
 * flags, while showing it restores them from that layer database's last-time values.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainChooseLayerPopupWindow extends PopupWindow {

    RecyclerView listView;

    /**
     * A row model keyed by layer id. The name is a copy, but visibility goes through MapControl on
     * every call, so a rebind always shows the map's current state.
     */
    class ChooseBean {
        private String name;
        private long id;

        public ChooseBean( long id, String name ) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public boolean isVisible() {
            return MapControl.getInstance().getLayerControl().isVisible(id);
        }

        /**
         * Visibility is set first and the three flags follow. Each restored value comes from the
         * database that getST1DBManager returns for the same id.
         */
        public void setVisible( boolean visible ) {
            MapControl.getInstance().getLayerControl().setVisible(id, visible);
            if (visible) {
                MapControl.getInstance().getLayerControl()
                          .setSelect(id,
                                  ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).lastTimeCanSelect());
                MapControl.getInstance().getLayerControl()
                          .setEdit(id,
                                  ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).lastTimeCanEditor());
                MapControl.getInstance().getLayerControl()
                          .setShowLabel(id,
                                  ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).lastTimeLabelVisible());
            } else {
                // A hidden layer cannot stay selectable, editable or labelled.
                MapControl.getInstance().getLayerControl().setSelect(id, false);
                MapControl.getInstance().getLayerControl().setEdit(id, false);
                MapControl.getInstance().getLayerControl().setShowLabel(id, false);
            }
        }
    }

    List<ChooseBean> dataList = new ArrayList<>();
    MyAdapter adapter;
    BaseActivity activity;
    private View contentView;

    /**
     * Inflates the pad or phone layout, configures the window, attaches an adapter over dataList
     * and fills it once.
     */
    public MainChooseLayerPopupWindow( BaseActivity context ) {
        activity = context;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                MyApplication.isPad?R.layout.pop_main_choose_layer:R.layout.pop_main_choose_layer_m, null);

        setContentView(contentView);
        listView = contentView.findViewById(R.id.list_view);
        // 设置宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        setFocusable(true);
        //点击外部关闭
        setOutsideTouchable(true);
        update();
        // Color 0 gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.Widget_AppCompat_PopupMenu);

        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyAdapter(MyApplication.isPad?R.layout.item_main_choose_layer_popup:R.layout.item_main_choose_layer_popup_m, dataList);
        listView.setAdapter(adapter);
        updateData();
    }

    @Override
    public View getContentView() {
        return contentView;

    }

    /**
     * Refills dataList in place, since the adapter holds that same list, and rows follow the order
     * of getFeatureLayerList. Later calls replace the rows with the current project's layers.
     */
    public void updateData() {
        dataList.clear();
        for (FeatureLayerInfo item : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            dataList.add(new ChooseBean(item.id, item.name));
        }

        adapter.notifyDataSetChanged();
    }


   /**
    * Measures the content with no size limits and returns its real pixel height instead of the
    * WRAP_CONTENT value set in the constructor.
    */
   @Override
   public int getHeight(){
       contentView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
               View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
       int popupHeight = contentView.getMeasuredHeight();
       return popupHeight;
   }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final ChooseBean item) {
            holder.setText(R.id.tv_name,item.getName());
            ImageView imgLayer=holder.getView(R.id.img_layer);
            imgLayer.setImageResource(item.isVisible()?R.mipmap.icon_layer_visible:R.mipmap.icon_layer_invisible);
            // A tap on the row body only checks for data: when fullValidExtent is zero or less, a
            // toast reports that the layer has no data, and otherwise nothing happens here.
            holder.getView(R.id.lin_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MapControl.getInstance().getLayerControl().fullValidExtent(item.id)<=0) {
                        Toast.makeText(activity,"图层没有数据",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Reads the current visibility from the map, writes its opposite, and then rebinds
            // every row so the icon matches.
            holder.getView(R.id.rel_layer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setVisible(!item.isVisible());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
