/*
 * Lets the user pick one layer from a list and clips that layer's features to a given feature,
 * adding the results to another layer. show() stores the target layer id and the clipping feature
 * and lists the candidate layers; tapping a row selects only that row, and the OK button passes
 * the selected layer to cutLayer(). cutLayer() queries that layer by the feature's bounding box,
 * then cutLayer2() and cutLayer3() walk the results one at a time, each add waiting for the
 * previous add's done listener before the next step. The identifying flag blocks a second cut
 * while the query is pending.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LayerCutDialog extends Dialog {
    @BindView(R.id.img_close)
    RelativeLayout imgClose;
    @BindView(R.id.img_ok)
    RelativeLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    MyAdapter adapter;
    List<ChooseBean> dataList=new ArrayList<>();
    /**
     * Both are set by show(): layerId names the layer that receives the clipped features and
     * feature is the clipping shape; -1 and null stand until show() is called.
     */
    long layerId=-1;
    Feature feature=null;

    public LayerCutDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LayerCutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected LayerCutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad?R.layout.dia_layer_cut:R.layout.dia_layer_cut_m);

        ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        // A tap outside does not close this dialog; the close button or back does.
        setCanceledOnTouchOutside(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps dataList itself, so updateData() can refill that list and just notify.
        adapter=new MyAdapter(MyApplication.isPad?R.layout.item_layer_cut_item:R.layout.item_layer_cut_item_m,dataList);
        listView.setAdapter(adapter);


        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row click keeps at most one bean chosen, so the first chosen bean found is
                // the selection, and the cut uses the feature saved by show(). With none chosen, a
                // toast asks for a layer.
                for (ChooseBean bean:dataList){
                    if (bean.isChoose){
                        cutLayer(bean.layerId,feature);
                        return;
                    }
                }
                Toast.makeText(getContext(),"请选择裁剪图层",Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Adds each intersection piece to the target layer one after another, then goes on with the next feature.
    private void cutLayer3(Iterator<Geometry> intersectsGeometry,FeatureTable featureTable,Iterator<Feature> featureIterator,Feature layerFeature){
        if (intersectsGeometry.hasNext()){
            Geometry geometry=intersectsGeometry.next();

            // Each piece becomes a new feature in the target table carrying only its geometry.
            Feature feature=featureTable.createFeature();

            feature.setGeometry(geometry);;


            // The piece goes into the backup database synchronously before the async add to the
            // table; the recursive call sits in the done listener so the next piece starts only
            // after this add completes.
            MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature);
            ListenableFuture<Void> addFuture=featureTable.addFeatureAsync(feature);
            addFuture.addDoneListener(()->{
                FeatureMeasure.updateMeasure(layerId,feature);


                cutLayer3(intersectsGeometry,featureTable,featureIterator,layerFeature);
            });
        }else{
            // Once the pieces run out, control goes back to cutLayer2 for the next queried
            // feature.
            cutLayer2(featureIterator,layerFeature);
        }
    }

    // Walks the features of the cutting layer: whole copies for contained ones, intersection pieces for overlapping ones.
    private void cutLayer2(Iterator<Feature> intersectsFeature,Feature layerFeature){
        if (intersectsFeature.hasNext()){
            Feature feature=intersectsFeature.next();


            // The clipping feature is projected into the queried feature's spatial reference so
            // both geometries are compared in one system.
            Geometry geometry2= GeometryEngine.project(layerFeature.getGeometry(), feature.getGeometry().getSpatialReference());




            boolean isContains=GeometryEngine.contains(geometry2,feature.getGeometry());

            boolean isIntersects=GeometryEngine.intersects(feature.getGeometry(),geometry2);


            // The envelope query can return features that only share the bounding box; those fail
            // both tests and the walk moves to the next feature.
            if (!isContains&&!isIntersects){
                cutLayer2(intersectsFeature,layerFeature);
                return;
            }


            // New features go into the layer from show(), not into the chosen layer being read.
            FeatureTable featureTable=MapControl.getInstance().getLayerControl().getFeatureLayer(layerId).getFeatureTable();
            // Contains is tested first because a contained feature also intersects: a small parcel
            // wholly inside the clip shape is copied as is, while one crossing its edge is split.
            if (isContains){
                Feature feature2=featureTable.createFeature();

                feature2.setGeometry(feature.getGeometry());;


                MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(feature2);
                ListenableFuture<Void> addFuture=featureTable.addFeatureAsync(feature2);
                addFuture.addDoneListener(()->{
                    FeatureMeasure.updateMeasure(layerId,feature2);


                    cutLayer2(intersectsFeature,layerFeature);
                });
            }else{
                // Each geometry in the list from intersections() is added as its own feature by
                // cutLayer3, which returns to this walk afterwards.
                Iterator<Geometry> intersectsGeometry=GeometryEngine.intersections(geometry2,feature.getGeometry()).iterator();

                cutLayer3(intersectsGeometry,featureTable,intersectsFeature,layerFeature);
            }




        }
    }

    /**
     * Called from the OK button; cutLayerId is the layer read, layerFeature the clipping shape.
     */
    public void cutLayer(long cutLayerId,Feature layerFeature){

        if (identifying)
            return;



        identifying=true;


        // Only the extent is used for the query, so this narrows candidates to features near the
        // shape; the exact tests happen in cutLayer2.
        Envelope envelope=layerFeature.getGeometry().getExtent();;

        QueryParameters queryParameter=new QueryParameters();
        queryParameter.setGeometry(envelope);

        ListenableFuture<FeatureQueryResult> future = MapControl.getInstance().getLayerControl().getFeatureLayer(cutLayerId).getFeatureTable().queryFeaturesAsync(queryParameter);
        future.addDoneListener(()->{
            try{
                // get() rethrows a failed query, which lands in the catch with a failure toast.
                FeatureQueryResult featureQueryResult=future.get();
                Iterator<Feature> featureIterator=featureQueryResult.iterator();

                // The toast and the backup delete happen only when the query found features.
                // The flag is reset and the dialog is dismissed either way.
                if (featureIterator.hasNext()){
                    cutLayer2(featureIterator,layerFeature);



                    identifying=false;
                    Toast.makeText(getContext(),"裁剪完成",Toast.LENGTH_SHORT).show();
                    // The clipping feature is removed from the backup database of the target
                    // layer, the same one the new pieces were written to.
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeatureSync(layerFeature);
                }

                identifying=false;
                dismiss();

            }catch (Exception e){
                identifying=false;
                Toast.makeText(getContext(),"裁剪失败",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }


    /**
     * One row of the layer list; the outer class reads layerId and isChoose directly, and layerId
     * has no getter.
     */
    class ChooseBean{
        private String name;
        private long layerId;
        private boolean isChoose;

        public ChooseBean(String name,long layerId, boolean isChoose) {
            this.name = name;
            this.layerId=layerId;
            this.isChoose = isChoose;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }

    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        /**
         * Chosen rows get a highlight color and the rest white; both branches set it because
         * recycled row views keep their previous color.
         */
        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            helper.setText(R.id.tv_name,item.getName());

            if(item.isChoose){
                helper.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            }else{
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            helper.getView(R.id.lin_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting this one keeps at most one row chosen;
                    // with three rows, tapping the second leaves false, true, false, and the full
                    // refresh repaints them all.
                    for (ChooseBean bean:dataList){
                        bean.isChoose=false;
                    }

                    item.isChoose=true;

                    adapter.notifyDataSetChanged();

                }
            });

        }
    }

    public interface LayerCutDialogListener{
        void cutLayer(long layerId);
    }



    /**
     * Set when a cut starts and cleared in the query's done listener on every path, so OK taps in
     * between are ignored.
     */
    private boolean identifying=false;

    /**
     * Rebuilds the list with one unselected row per layer id, named from that layer's config, in
     * the set's iteration order; each id needs a database in the current project.
     */
    private void updateData(Set<Long> layerIdSet){
        dataList.clear();
        for (long layerId:layerIdSet){
            FeatureLayerConfig layerConfig=ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
            dataList.add(new ChooseBean(layerConfig.name,layerId,false));
        }

        adapter.notifyDataSetChanged();
    }

    public void show(Set<Long> layerIdSet,long layerId,Feature feature) {
        // Stored before the list is built and the dialog shown, since the OK handler reads both.
        this.layerId=layerId;
        this.feature=feature;

        updateData(layerIdSet);
        super.show();
    }

}
