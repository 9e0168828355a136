/*
 * Keeps a selection of map features from several layers and offers batch operations on it:
 * deletion, export, sharing as a JSON file, copying, merging, splitting multipart shapes, dragging
 * to a new position and editing field values in a table. The host feeds selection changes through
 * update(id, feature, isOnlyView), which keeps featureMap (layer id to feature id to Feature), a
 * running count and polygon area, and then rebuilds the layer tabs and table through update(Map).
 * Delete, split, merge and move write to the layer's backup database synchronously first and then
 * to the FeatureTable asynchronously, and chain further work from the done listeners. A move swaps
 * the MapView touch listener for MapViewTouchListener, which drags preview graphics on a private
 * overlay; finishOperate writes them back and cancelOperate discards them. reset clears all
 * selection state and restores the touch listener captured in initUI.
 */
package com.telbetro.UserInterface.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.FeatureMeasure;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureData;
import com.telbetro.Struct.FeatureInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.FieldChooseBean;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.message.MessageFeatureInfo;
import com.telbetro.Struct.message.MessageFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ExportDataDialog;
import com.telbetro.UserInterface.dialog.MultiChooseExportDialog;
import com.telbetro.UserInterface.dialog.ShowStatisticsExportProgressDialog;
import com.telbetro.UserInterface.dialog.ToolsGraphCopyStep2Dialog;
import com.telbetro.UserInterface.dialog.UpdateFieldValueDialog;
import com.telbetro.UserInterface.fragment.queryStatistics.QueryStatisticsFragment;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;
import com.telbetro.authority.user.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class MainAttributeImgEditDialogView extends MyBottomSheetView implements View.OnClickListener, ExportDataDialog.ExportDataDialogListener, MyTableView.OnTableListenr {

    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.lin_export)
    LinearLayout linExport;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.lin_btn_he_bing)
    LinearLayout heBingBtn;
    @BindView(R.id.lin_btn_da_san)
    LinearLayout daSanBtn;
    @BindView(R.id.lin_btn_ping_yi)
    LinearLayout pingYiBtn;
    //合并
    @BindView(R.id.img_1)
    ImageView img1;
    //打散
    @BindView(R.id.img_2)
    ImageView img2;
    //分享
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.img_5)
    ImageView img5;
    @BindView(R.id.img_6)
    ImageView img6;
    @BindView(R.id.img_7)
    ImageView img7;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;

    @BindView(R.id.rel_head)
    RelativeLayout relHead;

    @BindView(R.id.layer_info_text)
    TextView layerInfoText;

    @BindView(R.id.switch_full_screen)
    ImageView switchFullScreen;

    @BindView(R.id.lin_btn_share)
    LinearLayout shareLayout;

    @BindView(R.id.tv_result_num)
    TextView tvResultNum;

    @BindView(R.id.table)
    MyTableView table;

    @BindView(R.id.list_view_layer)
    RecyclerView layerListView;

    @BindView(R.id.choose_total)
    TextView chooseText;

    /**
     * The MapView's touch listener as it was when initUI ran; cancelOperate, panFeature and reset
     * put it back after a move.
     */
    private View.OnTouchListener listener1;

    /**
     * Drag listener installed on the MapView only while a move is in progress.
     */
    private MapViewTouchListener listener2;

    /**
     * Horizontal tab strip with one tab per selected layer; it renders dataList directly.
     */
    MyAdapter myAdapter;

    private Context mContext;

    /**
     * Six icons that share their index with res (normal) and resed (highlighted);
     * changeSelected(i) picks resed for index i only.
     */
    List<ImageView> imgs = new ArrayList<>();

    List<Integer> res = new ArrayList<>();

    List<Integer> resed = new ArrayList<>();

    List<TextView> tvs = new ArrayList<>();

    List<LinearLayout> btns = new ArrayList<>();

    /**
     * Number of selected features, moved up or down by update and never below zero; combine,
     * breakUp and moveFeatures refuse to run while it is zero.
     */
    private int counter = 0;

    /**
     * Selection grouped by layer id, then by the feature id from MapControl.getFeatureId. Removing
     * a feature prunes any layer whose inner map becomes empty.
     */
    private Map<Long, Map<Long, Feature>> featureMap = new HashMap<>();

    /**
     * -1 means idle and 6 means a move is in progress. onClick rejects any value above zero, and
     * delete and export reject anything except -1.
     */
    private int currentOperate = -1;

    /**
     * Snapshots for the copy action, keyed "layerId-featureId", each holding the feature with its
     * stored field values. It is emptied whenever a feature of a different geometry type is added,
     * so it holds one geometry type at a time.
     */
    Map<String, FeatureInfo> featureMapCopy = new HashMap<>();

    /**
     * Geometry type of the most recently added feature; it starts as UNKNOWN and is passed to the
     * copy dialog to find matching target layers.
     */
    GeometryType geometryType = GeometryType.UNKNOWN;

    /**
     * Columns of the table for the current tab as (field name, field id) pairs; onCellClick
     * receives an index into this list.
     */
    List<Pair<String, Long>> showFieldList = new ArrayList<>();

    /**
     * Row chosen for a single-cell edit, read when the edit dialog closes with flag 1.
     */
    private QueryStatisticsFragment.ChooseBean mChooseBean;

    /**
     * Position in dataList of the tab now shown; update(Map) resets it to 0 when it falls outside
     * the rebuilt list.
     */
    int chooseIndex = 0;

    /**
     * Tab entries rebuilt by update(Map), in the iteration order of featureMap.
     */
    List<ChooseBean> dataList = new ArrayList<>();

    /**
     * Table rows for each selected layer; update(Map) creates every row with its chosen flag set
     * to true.
     */
    Map<Long, List<QueryStatisticsFragment.ChooseBean>> resultList = new HashMap<>();

    /**
     * Layer picked in the multi-layer export dialog; exportData reads it when the export dialog
     * reports back.
     */
    private long layerId;

    /**
     * Edit mode set by onCellClick and read when the edit dialog closes: 0 edits that column for
     * every chosen row of the tab, 1 edits one cell.
     */
    private int flag = -1;

    /**
     * Counted down once for each finished batch update, whether it succeeded or failed.
     */
    private int modifyAll;

    private double totalArea;

    /**
     * Counted down once for each successful batch update; success is reported only if this reaches
     * zero together with modifyAll.
     */
    private int modifyLeft;

    /**
     * Column index of the last clicked cell.
     */
    private int pair;

    /**
     * Layer and feature totals recomputed by update(Map) for the summary line.
     */
    private int layerCount = 0;

    private int featureCount = 0;

    MainAttributeImgEditDialogListener mainAttributeImgEditDialogListener;
    MainChooseResultDialogView.MainChooseResultDialogListener mainChooseResultDialogListener;

    /**
     * Overlay added to the map in initUI; during a move it holds one preview graphic per selected
     * feature, each tagged with LayerId and FeatureId.
     */
    private GraphicsOverlay graphicsOverlay;

    SimpleFillSymbol simpleFillSymbol;
    SimpleMarkerSymbol simpleMarkerSymbol;
    SimpleLineSymbol simpleLineSymbol;

    /**
     * Created once in initUI and reused by every copy request.
     */
    ToolsGraphCopyStep2Dialog toolsGraphCopyStep2Dialog;

    /**
     * Chooses which of the three edit buttons are visible; see setFunBtnTypeView for the modes.
     */
    int funBtnType;

    /**
     * The constructor stores funBtnType, but initUI then calls setFunBtnType(4), so the panel
     * always starts in mode 4.
     */
    public MainAttributeImgEditDialogView(BaseActivity activity, MainAttributeImgEditDialogListener mainAttributeImgEditDialogListener, int funBtnType) {
        super(activity);
        this.funBtnType = funBtnType;
        this.mainAttributeImgEditDialogListener = mainAttributeImgEditDialogListener;
        initUI();
    }

    @Override
    protected int getExpandSize() {
        // The expanded height is 430 dp and the collapsed height is 240 dp, both converted to
        // pixels for the bottom sheet.
        return MyApplication.dip2px(activity, 430);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 240);
    }

    @Override
    protected boolean canExpand() {
        return true;
    }

    /**
     * Tells the host first and then reset drops the selection, clears the overlay and restores the
     * map touch listener.
     */
    @Override
    protected void close() {
        if (mainAttributeImgEditDialogListener != null) {
            mainAttributeImgEditDialogListener.onDismiss();
        }
        reset();
    }

    @Override
    protected int scrollBarHeight() {
        // Height in pixels of a 163 dp scroll area, converted like the sheet sizes.
        return MyApplication.dip2px(activity, 163);
    }

    /**
     * Clears only an unfinished move; when idle it just leaves currentOperate at -1.
     */
    @OnClick(R.id.layer_info_cleanChoose)
    public void clickClear() {
        cancelOperate();
    }

    /**
     * Commits a move in progress by writing the dragged previews back to their features.
     */
    @OnClick(R.id.layer_info_finish)
    public void clickComplete() {
        finishOperate();
    }

    /**
     * Hands the host the whole selection map itself, not a copy.
     */
    @OnClick(R.id.lin_btn_field)
    public void clickField() {
        mainAttributeImgEditDialogListener.onAttrBtnClick(featureMap);
    }

    @OnClick(2131296514)
    public void clickUndo () {

    }

    @OnClick(2131296358)
    public void clickRedo () {

    }

    /**
     * The authority check comes first, so a user without AMTDUPLICATEPOLYGON causes neither a
     * usage record nor a toast here.
     */
    @OnClick(R.id.lin_btn_copy)
    public void clickCopy() {
        if (!User.getInstance().hasAuthority(activity, "AMTDUPLICATEPOLYGON")) return;
        UseRecordUtils.getInstance().multiChooseCopy();
        // The copy set is filled by update, so an empty set means nothing has been selected since
        // the last reset or geometry type change.
        if(featureMapCopy.size()<=0){
            Toast.makeText(activity,"请选择需要复制的小班",Toast.LENGTH_SHORT).show();
            return;
        }
        // layerTest looks for a target layer with the current geometry type; when it returns false
        // the copy stops with a toast.
        if(!toolsGraphCopyStep2Dialog.layerTest(geometryType)){
            Toast.makeText(activity,"没有可编辑或同类型图层",Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes a new list of the snapshots, so later changes to featureMapCopy do not change
        // what the dialog received.
        toolsGraphCopyStep2Dialog.show(new ArrayList(featureMapCopy.values()),geometryType);

    }

    /**
     * Serialises the selected features of one layer to a .stj JSON file in the project's vector
     * folder and sends it through the WeChat SDK.
     */
    @OnClick(R.id.lin_btn_share)
    public void clickShare() {
        // dataList holds one entry per selected layer, so these two checks require exactly one
        // layer.
        if (dataList.isEmpty()) {
            ToastUtils.showShort("当前未选中任何小班");
            return;
        }

        if (dataList.size() > 1) {
            ToastUtils.showShort("不支持跨多图层分享");
            return;
        }

        List<MessageFeatureInfo> messageFeatureInfoList = new ArrayList<>();
        // Holds the last layer id visited; with only one layer allowed it is the layer the file
        // name is built from.
        long l = 0L;
        for (Long layerId : featureMap.keySet()) {
            l = layerId;
            // Every field in the layer's main field list is written for every feature, with an
            // empty value when the attribute is missing.
            List<MainFieldInfo> fieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
            for (Feature feature : featureMap.get(layerId).values()) {
                MessageFeatureInfo messageFeatureInfo = new MessageFeatureInfo();
                messageFeatureInfo.geometry = feature.getGeometry().toJson();
                messageFeatureInfo.messageFieldInfos = new ArrayList<>();
                for (MainFieldInfo fieldInfo : fieldInfoList) {
                    MessageFieldInfo messageFieldInfo = new MessageFieldInfo();
                    messageFieldInfo.name = fieldInfo.field_name;
                    // Attributes are keyed by the name ST1Database.makeFieldName builds from the
                    // field id, not by the display name stored in field_name.
                    Object attributesValue = feature.getAttributes().get(ST1Database.makeFieldName(fieldInfo.id));
                    if (attributesValue == null) {
                        messageFieldInfo.value = "";
                    } else if (attributesValue instanceof GregorianCalendar) {
                        messageFieldInfo.value = DateTool.convertGreCalToStr((GregorianCalendar) attributesValue);
                    } else {
                        messageFieldInfo.value = attributesValue.toString();
                    }
                    messageFieldInfo.type = fieldInfo.field_type;
                    messageFeatureInfo.messageFieldInfos.add(messageFieldInfo);
                }
                messageFeatureInfoList.add(messageFeatureInfo);
            }
        }

        // fastjson turns the list into a JSON array, one object per feature with its geometry JSON
        // and field list.
        String jsonStr = JSONArray.toJSONString(messageFeatureInfoList);

        // Layer name plus the current date-time string from DateTool plus ".stj", saved under the
        // project vector path.
        String fileName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(l).getFeatureLayerConfig().name + DateTool.getCurrentDateTime2() + ".stj";
        String filePath = ProjectManager.getCurrentProject().getProjectVectorPath() + fileName;

        FileUtil.writeStringToFile(jsonStr, filePath);
        File file = new File(filePath);

        if (activity.getWxApi().getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // If writing the file failed, the file is absent and the failure toast is shown
            // without sending anything.
            if (file.exists()) {
                //实例化 WXFileObject, 传入的是所要分享的文件的地址
                Uri uri = FileProvider.getUriForFile(activity, "com.telbetro.UserInterface.FileProvider", file, fileName);
                activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                WXFileObject fileObject = new WXFileObject(uri.toString());
                //实例化 WXMediaMessage, 把上面的 fileObject 传进去, 建立它们的关系,
                WXMediaMessage fileMessage = new WXMediaMessage();
                fileMessage.title = fileName;//文件名
                fileMessage.mediaObject = fileObject;
                fileMessage.description = "掌尚林草图层分享";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());//transaction 字段用于唯一标识一个请求
                req.message = fileMessage;
                //发送到微信
                req.scene = SendMessageToWX.Req.WXSceneSession;
                if (!activity.getWxApi().sendReq(req)) {
                    ToastUtils.showShort("分享失败");
                }
            } else {
                ToastUtils.showShort("分享失败");
            }
        } else {
            // Fallback branch: the plain file path is sent and no title is set on the message.
            WXFileObject fileObj = new WXFileObject(filePath);
            //实例化 WXMediaMessage, 把上面的 fileObject 传进去, 建立它们的关系,
            WXMediaMessage fileMessage = new WXMediaMessage();
            fileMessage.mediaObject = fileObj;
            fileMessage.description = "掌尚林草图层分享";
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());//transaction 字段用于唯一标识一个请求
            req.message = fileMessage;
            //发送到微信
            req.scene = SendMessageToWX.Req.WXSceneSession;
            if (!activity.getWxApi().sendReq(req)) {
                ToastUtils.showShort("分享失败");
            }
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onAllChoose() {

    }

    @Override
    public void onItemChoose(QueryStatisticsFragment.ChooseBean chooseBean) {

    }

    /**
     * Exports every selected feature of the layer picked in the export chooser, wrapped so the
     * progress dialog treats each as chosen.
     */
    @Override
    public void exportData(int fileType, int exportType, int format, String xField, String yField) {
        List<ShowStatisticsExportProgressDialog.FeatureData> features = new ArrayList<>();
        // featureMap.get(layerId) is dereferenced directly, so the chosen layer must still be in
        // the selection.
        for (Feature feature : featureMap.get(layerId).values()) {
            ExportFeature exportFeature = new ExportFeature();
            exportFeature.feature = feature;
            features.add(exportFeature);
        }
        ShowStatisticsExportProgressDialog dialog = new ShowStatisticsExportProgressDialog(getContext());
        // Along with the selected features, the layer's total feature count from its database and
        // the layer id are passed on.
        dialog.show(fileType, exportType, format, xField, yField, features, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureCount(), layerId, "");
    }

    /**
     * Callbacks to the host. onCombineClick hands over one layer id and two or more features from
     * that layer; combineCallback takes the same pair plus a feature whose attributes seed the
     * merged result.
     */
    public interface MainAttributeImgEditDialogListener {
        void onAttrBtnClick(Map<Long, Map<Long, Feature>> featureMap);

        void onCombineClick(long layerId, List<Feature> features);

        void onScreenFull(Map<Long, Map<Long, Feature>> featureMap);

        void onDismiss();
    }

    /**
     * A null bean starts a batch edit of column pair for every chosen row of the current tab, and
     * a non-null bean edits that one cell, prefilled with its current value.
     */
    @Override
    public void onCellClick(QueryStatisticsFragment.ChooseBean bean, int pair) {
        String message = "";
        String title = "修改当前点击项的字段值";
        String fieldTitle;
        Pair<String, Long> fieldPair = showFieldList.get(pair);
        this.pair = pair;
        if (bean == null) {
            ST1Database.makeFieldName(fieldPair.second);
            fieldTitle = fieldPair.first;
            flag = 0;
            int count = 0;
            // Counts chosen rows in the current tab; without at least one, no dialog opens.
            for (QueryStatisticsFragment.ChooseBean chooseBean : resultList.get(dataList.get(chooseIndex).id)) {
                if (chooseBean.isChoose()) count++;
            }
            if (count <= 0) {
                ToastUtils.showShort("请先选择修改项");
                return;
            }
            title = "修改选中的所有项该字段值";
        } else {
            String fieldName = ST1Database.makeFieldName(fieldPair.second);
            fieldTitle = fieldPair.first;
            mChooseBean = bean;
            flag = 1;
            // Only attributes already in the feature's map are prefilled; otherwise the editor
            // opens empty.
            Map<String, Object> map = bean.getFeature().getAttributes();
            if (map.containsKey(fieldName)) {
                message = convertFeildValue(map.get(fieldName));
            }
        }
        UpdateFieldValueDialog dialog = new UpdateFieldValueDialog(getContext(), fieldTitle, message, title);
        // The edit is applied when the dialog closes, and only if it was confirmed with OK.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(dialog.isOk()){
                    // Uses the pair argument of this call, captured by the listener, to find the
                    // field again.
                    String fieldName = ST1Database.makeFieldName(showFieldList.get(pair).second);
                    // Both batch and single edits write through the layer of the current tab.
                    FeatureLayer featureLayer = MapControl.getInstance().getLayerControl().getFeatureLayer(dataList.get(chooseIndex).id);

                    if (flag == 0) {
                        // Both counters start from the number of rows in the tab. Example with
                        // three chosen rows that all have the field: three completions take
                        // modifyAll from 3 to 0, and one failure leaves modifyLeft at 1, so the
                        // failure toast appears.
                        modifyAll = resultList.get(dataList.get(chooseIndex).id).size();
                        modifyLeft = modifyAll;
                        for (QueryStatisticsFragment.ChooseBean chooseBean : resultList.get(dataList.get(chooseIndex).id)) {
                            if (chooseBean.isChoose()) {
                                Map<String, Object> map1 = chooseBean.getFeature().getAttributes();
                                Feature feature = chooseBean.getFeature();
                                // Rows whose attributes lack the field are skipped and no update
                                // is sent for them.
                                if (map1.containsKey(fieldName)) {
                                    feature.getAttributes().put(fieldName, dialog.getFieldValue());
                                    // The new value is set on the local feature before the async
                                    // update, and each row's update completes on its own.
                                    ListenableFuture<Void> listenableFuture = featureLayer.getFeatureTable().updateFeatureAsync(feature);
                                    listenableFuture.addDoneListener(new Runnable() {
                                        @Override
                                        public void run() {
                                            modifyAll--;
                                            try {
                                                listenableFuture.get();
                                                modifyLeft--;
                                            } catch (ExecutionException | InterruptedException e) {
                                                e.printStackTrace();
                                                ToastUtils.showShort(e.getMessage());
                                            }
                                            // Only the completion that brings modifyAll to zero
                                            // shows the summary toast.
                                            if (modifyAll == 0) {
                                                if (modifyLeft == 0){
                                                    ToastUtils.showShort("修改成功");
                                                }
                                                else{
                                                    ToastUtils.showShort("修改失败，请重试");
                                                }

                                            }
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        Map<String, Object> map1 = mChooseBean.getFeature().getAttributes();
                        Feature feature = mChooseBean.getFeature();
                        if (map1.containsKey(fieldName)) {
                            // Read before the put below so the old value survives for checkUpdate.
                            Object oldValue = map1.get(fieldName);
                            feature.getAttributes().put(fieldName, dialog.getFieldValue());
                            // A rejected update puts the old value back and shows the error.
                            table.checkUpdate(featureLayer.getFeatureTable().updateFeatureAsync(feature), feature, fieldName, oldValue);
                        }
                    }

                    // Runs as soon as the updates are dispatched, not when they finish, so the
                    // table shows the locally assigned values.
                    table.updateShowFieldList();
                }


            }
        });
        dialog.show();

    }

    /**
     * Integer, String, Double, Float, Long, Date and GregorianCalendar are formatted. null and
     * every other type, Boolean included, give "", so the editor starts empty and no placeholder
     * can be confirmed as the value.
     */
    private String convertFeildValue(Object o) {
        String value = "";

        if (o instanceof Integer) {
            value = String.valueOf(((int) o));
        } else if (o instanceof String) {
            value = (String) o;
        } else if (o instanceof Double) {
            value = String.valueOf(((double) o));
        } else if (o instanceof Float) {
            value = String.valueOf(((float) o));
        } else if (o instanceof Long) {
            value = String.valueOf(((long) o));
        } else if (o instanceof Date) {
            value = DateTool.ConverToString((Date) o);
        } else if (o instanceof GregorianCalendar) {
            // GregorianCalendar goes through getTime so it uses the same formatter as a Date.
            value = DateTool.ConverToString(((GregorianCalendar) o).getTime());
        } else {
            value = "";
        }
        return value;
    }


    /**
     * 删除要素
     */
    private void deleteFeatures(Iterator<Map.Entry<Long, Map<Long, Feature>>> localMapEntry, final DialogUtils dialogUtils) {

        // Deletes one layer at a time and starts the next only from the done listener of the
        // previous table delete. With layers A and B: A is deleted from its backup database, then
        // from its table asynchronously, then B the same way, and only then is the dialog
        // dismissed and reset called.
        if(localMapEntry.hasNext()){
            Map.Entry<Long,Map<Long,Feature>> entry = localMapEntry.next();
            long layerId=entry.getKey();
            FeatureTable layerFeatureTable = MapControl.getInstance().getLayerControl().getFeatureTable(layerId);
            Map<Long, Feature> value = entry.getValue();
            // The backup database is changed synchronously before the table delete starts.
            MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeaturesSync(value.values());
            // The done listener runs whether the delete succeeded or failed, so the chain always
            // moves on to the next layer.
            layerFeatureTable.deleteFeaturesAsync(value.values()).addDoneListener(new Runnable() {
                @Override
                public void run() {
                    deleteFeatures(localMapEntry,dialogUtils);
                }
            });
        }else {
            dialogUtils.dismiss();
            reset();
        }

    }

    private void initUI() {
        // Inflates into this view, so ButterKnife binds the fields declared above on this
        // instance.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_factor_attribute_img_edit_dialog_m, this);
        ButterKnife.bind(view);
        table.setOnTableListenr(this);
        layerListView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The adapter holds dataList itself, so update(Map) refills that list and notifies the
        // adapter instead of creating a new one.
        myAdapter = new MyAdapter(R.layout.item_main_element_collection, dataList);
        layerListView.setAdapter(myAdapter);
        toolsGraphCopyStep2Dialog =new ToolsGraphCopyStep2Dialog(activity);
        linDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion is refused while a move is in progress, because the previews on the
                // overlay refer to the selected features.
                if (currentOperate != -1) {
                    Toast.makeText(getContext(), "正在操作中...", Toast.LENGTH_SHORT).show();
                    return;
                }

                final DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(activity, "提示", "是否要删除所选？", "确定",  "取消", new DialogUtils.OnTwoBtnClickListener() {

                    @Override
                    public void onSure() {
                        // The iterator walks the live featureMap; reset clears it only after the
                        // last layer has finished.
                        deleteFeatures(featureMap.entrySet().iterator(),dialogUtils);
                    }

                    @Override
                    public void onCancel() {

                    }


                }).show();
            }
        });

        linExport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The usage record is written before the busy check, so blocked attempts are
                // counted too.
                UseRecordUtils.getInstance().multiChooseExport();
                if (currentOperate != -1) {
                    Toast.makeText(getContext(), "正在操作中...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chooser lists the selected layer ids; choosing one stores it in layerId and
                // opens the format dialog, which reports back to exportData here.
                MultiChooseExportDialog dialog = new MultiChooseExportDialog(activity, featureMap.keySet(), new MultiChooseExportDialog.OnMultiChooseExportListener() {
                    @Override
                    public void onLayerChoose(long id) {
                        layerId = id;
                        ExportDataDialog dialog = new ExportDataDialog(getContext());
                        dialog.setExportListener(MainAttributeImgEditDialogView.this);
                        dialog.show(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).getFeatureLayerConfig().name);
                    }
                });
                dialog.show();

            }
        });

        switchFullScreen.setOnClickListener(v -> mainAttributeImgEditDialogListener.onScreenFull(featureMap));

        heBingBtn.setOnClickListener(this);
        daSanBtn.setOnClickListener(this);
        pingYiBtn.setOnClickListener(this);
        // The tags are what setFunBtnTypeView compares to decide which buttons show.
        heBingBtn.setTag(MainFactorAttributeDialogView.BtnTypeEnum.HeBing);
        daSanBtn.setTag(MainFactorAttributeDialogView.BtnTypeEnum.DaSan);
        pingYiBtn.setTag(MainFactorAttributeDialogView.BtnTypeEnum.PingYi);
        btns.add(heBingBtn);
        btns.add(daSanBtn);
        btns.add(pingYiBtn);
        // Icon index order: 0 img1, 1 img2, 2 img4, 3 img5, 4 img6, 5 img7; res and resed follow
        // the same order, so index 3 pairs img5 with the move icons.
        imgs.add(img1);
        imgs.add(img2);
        imgs.add(img4);
        imgs.add(img5);
        imgs.add(img6);
        imgs.add(img7);

        res.add(R.mipmap.icon_factor_combine_black);
        res.add(R.mipmap.icon_factor_scatter_black);
        res.add(R.mipmap.icon_share_attr_img);
        res.add(R.mipmap.icon_factor_move_black);
        res.add(R.mipmap.icon_factor_attr_delete_mult);
        res.add(R.mipmap.icon_factor_attr_export_mult);
        res.add(R.mipmap.icon_copy);

        resed.add(R.mipmap.icon_factor_combine_blue);
        resed.add(R.mipmap.icon_factor_scatter_blue);
        resed.add(R.mipmap.icon_share_attr_img_blue);
        resed.add(R.mipmap.icon_factor_move_blue);
        resed.add(R.mipmap.icon_factor_attr_delete_blue);
        resed.add(R.mipmap.icon_factor_attr_export2_blue);
        resed.add(R.mipmap.icon_copy_blue);

        // Applies mode 4, which shows merge, split and move.
        setFunBtnType(4);


        // Preview symbols for moves: a red 12-point circle for points, a red 2-point line for
        // polylines, and a translucent fill with a blue outline for polygons.
        simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);
        simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FF0000"), 2);
        SimpleLineSymbol simpleLineSymbol2 = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#1E90FF"), 2);
        simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#3F6495ED"), simpleLineSymbol2);


        graphicsOverlay = new GraphicsOverlay();

        // The overlay is added to the shared MapView once for each instance of this panel.
        MapControl.getInstance().getMapView().getGraphicsOverlays().add(graphicsOverlay);

        // Whatever listener the map has at this moment is what every later restore sets again.
        listener1 = MapControl.getInstance().getMapView().getOnTouchListener();
        listener2 = new MapViewTouchListener(getContext(), MapControl.getInstance().getMapView());

    }

    /**
     * Only a move (6) has state to undo. The previews are separate graphics, so clearing them
     * leaves the features unchanged.
     */
    private void cancelOperate() {
        if (currentOperate == 6) {
            //cancel
            graphicsOverlay.getGraphics().clear();
            MapControl.getInstance().getMapView().setOnTouchListener(listener1);
            changeSelected(-1);
        }
        currentOperate = -1;
    }

    /**
     * Writes dragged previews back one at a time and starts the next graphic only when the
     * previous table update is done. After the last graphic it clears the overlay, restores the
     * map's listener and removes the icon highlight.
     */
    private void panFeature(Iterator<Graphic> iterator, final GraphicsOverlay graphicsOverlay) {
        if (iterator.hasNext()) {
            Graphic graphic = iterator.next();
            // moveFeatures stored these as boxed longs, so the casts unbox them.
            long layerId = (long) graphic.getAttributes().get("LayerId");
            long featureId = (long) graphic.getAttributes().get("FeatureId");

            // The preview is matched to its feature through the two ids, which requires the
            // feature to still be in the selection.
            if (featureMap.containsKey(layerId)) {
                if (featureMap.get(layerId).containsKey(featureId)) {
                    Feature feature = featureMap.get(layerId).get(featureId);
                    // Previews are in Web Mercator, so the moved shape is projected back into the
                    // feature's own spatial reference before saving.
                    Geometry geometry = GeometryEngine.project(graphic.getGeometry(), feature.getGeometry().getSpatialReference());
                    feature.setGeometry(geometry);
                    // The backup database is updated synchronously before the table update starts.
                    MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).updateFeatureSync(feature);
                    ListenableFuture<Void> listenableFuture = feature.getFeatureTable().updateFeatureAsync(feature);
                    listenableFuture.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            // FeatureMeasure.updateMeasure runs for the saved feature before the
                            // next graphic is handled.
                            FeatureMeasure.updateMeasure(layerId, feature);
                            panFeature(iterator, graphicsOverlay);
                        }
                    });
                }
            }

        } else {
            graphicsOverlay.getGraphics().clear();
            MapControl.getInstance().getMapView().setOnTouchListener(listener1);
            changeSelected(-1);
        }
    }

    /**
     * Sets currentOperate to -1 right away, while the write-back chain started above still runs
     * asynchronously.
     */
    private void finishOperate() {
        if (currentOperate == 6) {
            //pan
            Iterator<Graphic> iterator = graphicsOverlay.getGraphics().iterator();
            panFeature(iterator, graphicsOverlay);
        }
        currentOperate = -1;


    }

    private class DeleteNode {
        public Feature feature;
        public FeatureTable table;
    }

    /**
     * Replaces each multipart feature with one feature per part, on every selected layer, after
     * checking that every layer can be edited and before changing any of them.
     */
    private void breakUp() {
        if (counter == 0) {
            Toast.makeText(getContext(), "没有选择任何对象", Toast.LENGTH_SHORT).show();
            return;
        }

        for (Map.Entry<Long, Map<Long, Feature>> entry : featureMap.entrySet()) {
            long layerId = entry.getKey();
            // All layers are checked before any split, so one locked layer stops the whole
            // operation.
            if (MapControl.getInstance().getLayerControl().isEdit(layerId) == false) {
                Toast.makeText(activity, "有图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //图层遍历
        int count = 0;
        for (Iterator<Map.Entry<Long, Map<Long, Feature>>> it = featureMap.entrySet().iterator(); it.hasNext(); ) {
            List<Feature> features = new ArrayList<>();
            List<Feature> addFeatures = new ArrayList<>();
            Map.Entry<Long, Map<Long, Feature>> item = it.next();
            long lId = item.getKey();
            FeatureLayer layer = MapControl.getInstance().getLayerControl().getFeatureLayer(lId);
            GeometryType geometryType = layer.getFeatureTable().getGeometryType();

            if (GeometryType.MULTIPOINT == geometryType) {
                for (Feature feature : item.getValue().values()) {
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(feature.getAttributes());
                    // Copied attributes drop "fid" so the new features do not carry the source
                    // feature's value for it.
                    map.remove("fid");

                    Multipoint multipoint = (Multipoint) feature.getGeometry();
                    // A multipoint with one point is left as it is and is neither counted nor
                    // deleted.
                    if (multipoint.getPoints().size() > 1) {
                        count++;
                        features.add(feature);

                        int pointCount = multipoint.getPoints().size();
                        for (int i = 0; i < pointCount; i++) {
                            PointCollection pointCollection = new PointCollection(multipoint.getSpatialReference());
                            pointCollection.add(multipoint.getPoints().get(i));
                            Multipoint selectedOnePart = new Multipoint(pointCollection);

                            Feature newFeature = layer.getFeatureTable().createFeature(map, selectedOnePart);
                            addFeatures.add(newFeature);
                        }
                    }
                }
            } else if (GeometryType.POLYLINE == geometryType) {
                for (Feature feature : item.getValue().values()) {
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(feature.getAttributes());
                    map.remove("fid");

                    Polyline polyline = (Polyline) feature.getGeometry();
                    // Only polylines with more than one part are split, into one single-part
                    // polyline for each part.
                    if (polyline.getParts().size() > 1) {
                        count++;
                        features.add(feature);

                        int partCount = polyline.getParts().size();
                        for (int i = 0; i < partCount; i++) {
                            PolylineBuilder polylineBuilder = new PolylineBuilder(polyline.getSpatialReference());
                            PartCollection partCollection = new PartCollection(polyline.getParts().get(i));
                            polylineBuilder.addParts(partCollection);
                            Polyline selectedOnePart = polylineBuilder.toGeometry();

                            Feature newFeature = layer.getFeatureTable().createFeature(map, selectedOnePart);
                            addFeatures.add(newFeature);
                        }
                    }
                }
            } else if (GeometryType.POLYGON == geometryType) {
                for (Feature feature : item.getValue().values()) {
                    Map<String, Object> map = new HashMap<>();
                    map.putAll(feature.getAttributes());
                    map.remove("fid");

                    Polygon polygon = (Polygon) feature.getGeometry();
                    List<PolygonBuilder> polygonBuilders = new ArrayList<>();
                    if (polygon.getParts().size() > 1) {
                        count++;
                        features.add(feature);

                        int partCount = polygon.getParts().size();
                        for (int i = 0; i < partCount; i++) {
                            PolygonBuilder polygonBuilder = new PolygonBuilder(polygon.getSpatialReference());
                            PartCollection partCollection = new PartCollection(polygon.getParts().get(i));
                            polygonBuilder.addParts(partCollection);

                            // Groups parts where one contains the other, so a ring and a hole
                            // inside it stay in one polygon. Example with parts P0 (outer), P1
                            // (inside P0) and P2 (apart): P0 starts builder b0, P1 is contained by
                            // b0 and joins it, P2 matches no builder and starts b1, giving two new
                            // features.
                            if (!polygonBuilders.isEmpty()) {
                                Polygon polygon2 = polygonBuilder.toGeometry();

                                for (int j = 0; j < polygonBuilders.size(); j++) {
                                    Polygon polygon1 = polygonBuilders.get(j).toGeometry();
                                    if (GeometryEngine.contains(polygon1, polygon2) || GeometryEngine.contains(polygon2, polygon1)) {
                                        //有相同区域的要素
                                        PartCollection partCollection1 = new PartCollection(polygon.getParts().get(i));
                                        polygonBuilders.get(j).addParts(partCollection1);
                                        break;
                                    }
                                    // Reached only after every earlier builder failed the
                                    // containment test, so the part starts a new group.
                                    if (j == polygonBuilders.size() - 1) {
                                        polygonBuilders.add(polygonBuilder);
                                        break;
                                    }
                                }


                            } else {
                                polygonBuilders.add(polygonBuilder);
                            }


                        }
                        for (PolygonBuilder polygonBuilder : polygonBuilders) {
                            Polygon selectedOnePart = polygonBuilder.toGeometry();
                            Feature newFeature = layer.getFeatureTable().createFeature(map, selectedOnePart);
                            addFeatures.add(newFeature);
                        }
                    }
                }
            } else {
                // Layers of other geometry types are skipped and nothing is written to them.
                continue;
            }
            int finalCount = count;
            // The new features go to the backup database synchronously, and then to the table
            // asynchronously.
            MapControl.getInstance().getLayerControl().getBackupDatabase(lId).addFeaturesSync(addFeatures);
            ListenableFuture<Void> listenableFuture = layer.getFeatureTable().addFeaturesAsync(addFeatures);

            // The originals are deleted only after the add succeeds, so a failed add leaves them
            // in place and only shows the error.
            listenableFuture.addDoneListener(() -> {
                try {
                    listenableFuture.get();
                    Toast.makeText(getContext(), "打散" + finalCount + "个对象", Toast.LENGTH_SHORT).show();
                    FeatureMeasure.updateMeasures(lId, addFeatures);
                    MapControl.getInstance().getLayerControl().getBackupDatabase(lId).deleteFeaturesSync(features);
                    layer.getFeatureTable().deleteFeaturesAsync(features);
                    featureMap.clear();
                    counter = 0;
                    setChooseNum(counter);
                } catch (ExecutionException | InterruptedException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Checks that there is a selection, a single layer, an editable layer and at least two
     * features, then hands the features to the host, which answers through combineCallback.
     */
    private void combine() {
        if (counter == 0) {
            Toast.makeText(getContext(), "没有选择任何对象", Toast.LENGTH_SHORT).show();
            return;
        }

        if (featureMap.size() > 1) {
            Toast.makeText(getContext(), "只能合并同图层对象", Toast.LENGTH_SHORT).show();
            return;
        }

        Iterator<Map.Entry<Long, Map<Long, Feature>>> it = featureMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<Long, Map<Long, Feature>> item = it.next();
            long id = item.getKey();
            if (!MapControl.getInstance().getLayerControl().isEdit(id)) {
                Toast.makeText(activity, "图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
                return;
            }
            MapControl.getInstance().getLayerControl().getFeatureLayer(id);

            if (item.getValue().size() < 2) {
                Toast.makeText(getContext(), "单个对象无法合并", Toast.LENGTH_SHORT).show();
                return;
            }
            mainAttributeImgEditDialogListener.onCombineClick(id, new ArrayList<>(item.getValue().values()));
        }

    }

    /**
     * Prepares a move by putting one selected preview graphic on the overlay for each selected
     * feature and installing the drag listener. It returns true only when every layer can be
     * edited, so onClick can mark the move as started.
     */
    private boolean moveFeatures() {
        if (counter == 0) {
            Toast.makeText(getContext(), "没有选择任何对象", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The drag listener is installed and the overlay cleared before the editability checks
        // run.
        MapControl.getInstance().getMapView().setOnTouchListener(listener2);
        graphicsOverlay.getGraphics().clear();
        for (Map.Entry<Long, Map<Long, Feature>> entry : featureMap.entrySet()) {
            long layerId = entry.getKey();
            if (MapControl.getInstance().getLayerControl().isEdit(layerId) == false) {
                Toast.makeText(activity, "有图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        for (Map.Entry<Long, Map<Long, Feature>> entry : featureMap.entrySet()) {
            long layerId = entry.getKey();
            if (MapControl.getInstance().getLayerControl().isEdit(layerId) == false) {
                Toast.makeText(activity, "有图层关闭了编辑功能", Toast.LENGTH_SHORT).show();
                return false;
            }
            for (Feature feature : entry.getValue().values()) {
                // The ids stored on the graphic are how panFeature finds the feature again.
                long featureId = MapControl.getInstance().getFeatureId(feature);

                Map<String, Object> map = new HashMap<>();
                map.put("LayerId", layerId);
                map.put("FeatureId", featureId);


                Geometry geometry1 = feature.getGeometry();
                // Previews are kept in Web Mercator so drag offsets can be added as plain x and y
                // values.
                Geometry geometry = GeometryEngine.project(feature.getGeometry(), SpatialReferences.getWebMercator());
                Graphic graphic = new Graphic(geometry, map);
                graphic.setSelected(true);

                // The symbol is chosen from the feature's original geometry type; every other type
                // gets the point marker.
                if (geometry1.getGeometryType() == GeometryType.POLYLINE) {
                    graphic.setSymbol(simpleLineSymbol);
                } else if (geometry1.getGeometryType() == GeometryType.POLYGON) {
                    graphic.setSymbol(simpleFillSymbol);
                } else {
                    graphic.setSymbol(simpleMarkerSymbol);
                }

                graphicsOverlay.getGraphics().add(graphic);

            }

        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Only a move sets currentOperate above zero; merge and split run in one step and leave it
        // at -1.
        if (currentOperate > 0) {
            Toast.makeText(getContext(), "正在操作中...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mainAttributeImgEditDialogListener == null) return;
        switch (v.getId()) {
            case R.id.lin_btn_he_bing:
                UseRecordUtils.getInstance().multiChooseEdit();
                combine();
                break;
            case R.id.lin_btn_da_san:
                UseRecordUtils.getInstance().multiChooseEdit();
                breakUp();
                break;
            case R.id.lin_btn_ping_yi:
                UseRecordUtils.getInstance().multiChooseEdit();
                // A move that started is marked as operation 6 and highlights icon index 3, the
                // move icon.
                if (moveFeatures()) {
                    currentOperate = 6;
                    changeSelected(3);
                }
                break;
        }
    }

    /**
     * Since btns holds only the merge, split and move buttons, modes 1, 2 and 4 all show all three
     * and mode 3 hides them; any other value leaves visibility unchanged.
     */
    private void setFunBtnTypeView() {
        if (funBtnType == 1) {
            for (LinearLayout linearLayout : btns) {
                // Tags are compared by reference, which works because they are enum constants.
                if (linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.FenGe || linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.HeBing || linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.DaSan || linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.PingYi) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        } else if (funBtnType == 2) {
            for (LinearLayout linearLayout : btns) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else if (funBtnType == 3) {
            for (LinearLayout linearLayout : btns) {
                linearLayout.setVisibility(View.GONE);
            }
        } else if (funBtnType == 4) {
            for (LinearLayout linearLayout : btns) {
                if (linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.HeBing || linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.DaSan || linearLayout.getTag() == MainFactorAttributeDialogView.BtnTypeEnum.PingYi) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setFunBtnType(int funBtnType) {
        this.funBtnType = funBtnType;
        setFunBtnTypeView();
    }

    /**
     * Adds the feature to the selection when isOnlyView is true and removes it when false, keeping
     * counter, total area, the copy set and the tab and table view in step.
     */
    public void update(long id, Feature feature, boolean isOnlyView) {
        // The inner map is created even for a removal; the pruning loop below drops it again if it
        // is left empty.
        if (!featureMap.containsKey(id)) featureMap.put(id, new HashMap<>());
        Map<Long, Feature> featureMapTemp = featureMap.get(id);
        long fId = MapControl.getInstance().getFeatureId(feature);
        FeatureLayerConfig config = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id).getFeatureLayerConfig();
        double area = 0;
        // Area is summed only for layers with geo_type 3, whose geometry the code casts to
        // Polygon; every other layer adds 0.
        if (config.geo_type == 3) {
            Geometry geometry = GeometryEngine.project((Polygon) feature.getGeometry(), SpatialReferences.getWebMercator());
            // The polygon is projected to Web Mercator and measured geodesically, with a null unit
            // argument.
            area = GeometryEngine.areaGeodetic((Polygon) geometry, null, GeodeticCurveType.GEODESIC);
        }
        String featureKey = id + "-" + MapControl.getInstance().getFeatureId(feature);
        if (!isOnlyView) {
            featureMapCopy.remove(featureKey);
            Iterator<Feature> iterator = featureMapTemp.values().iterator();
            while (iterator.hasNext()) {
                Feature feature2 = iterator.next();
                if (fId == MapControl.getInstance().getFeatureId(feature2)) {
                    featureMapTemp.remove(fId);
                    break;
                }
            }
            // Drops layers left with no features, so dataList never shows an empty tab.
            Iterator<Long> ide = featureMap.keySet().iterator();
            while (ide.hasNext()) {
                Long ff = ide.next();
                if (featureMap.containsKey(ff) && featureMap.get(ff).size() == 0) {
                    ide.remove();
                }
            }
            totalArea = totalArea - area;
        } else {
            featureMapTemp.put(fId, feature);
            totalArea = totalArea + area;
            // A new geometry type empties the copy set and cancels the map's identify before the
            // type is recorded.
            if (geometryType != feature.getGeometry().getGeometryType()) {
                featureMapCopy.clear();
                MapControl.getInstance().cancelIdentify();

                geometryType = feature.getGeometry().getGeometryType();

            }


            // The snapshot takes field values from the layer's database through getFeatureField,
            // not from the Feature object.
            FeatureInfo featureInfo = new FeatureInfo(feature, getFeatureField(id, feature));
            featureMapCopy.put(featureKey, featureInfo);


        }
        // Example: add A, add B, remove A gives counter 1; a removal at 0 stays at 0 because of
        // the clamp.
        counter = isOnlyView ? counter + 1 : counter - 1;
        if (counter < 0) counter = 0;
        String areaStr = "   S:" + StringTool.getAreaString(totalArea);
        layerInfoText.setText(areaStr);
        setChooseNum(counter);

        // Rebuilds tabs, rows and counts from the updated selection.
        update(featureMap);
    }

    /**
     * Builds one entry per field of the layer, in the order of the layer's field list, with values
     * read from the stored FeatureData for the feature's id.
     */
    public List<FieldChooseBean> getFeatureField(long layerId, Feature feature) {

        long featureId = MapControl.getInstance().getFeatureId(feature);
        List<FieldChooseBean> fieldChooseBeanList = new ArrayList<>();
        List<MainFieldInfo> fieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();

        FeatureData featureData = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureData(featureId);

        for (MainFieldInfo mainFieldInfo : fieldInfoList) {
            FieldChooseBean fieldChooseBean = new FieldChooseBean();
            fieldChooseBean.fieldId = mainFieldInfo.id;
            fieldChooseBean.name = mainFieldInfo.field_name;
            String fieldName = ST1Database.makeFieldName(mainFieldInfo.id);
            // A missing FeatureData, a missing key or a null value leaves the entry's value unset.
            if (featureData != null && featureData.values.containsKey(fieldName)) {
                if (featureData.values.get(fieldName) != null) {
                    String value = featureData.values.get(fieldName).toString();
                    if (value == null) value = "";
                    fieldChooseBean.value = value;
                }
            }
            fieldChooseBean.fieldType = mainFieldInfo.field_type;
            fieldChooseBeanList.add(fieldChooseBean);
        }


        return fieldChooseBeanList;
    }

    /**
     * Puts the panel back to idle: zero count and area, empty maps, an empty table, no previews,
     * the original map listener and no highlighted icon.
     */
    public void reset() {
        counter = 0;
        tvChooseNum.setText(String.valueOf(counter));
        totalArea = 0;
        layerInfoText.setText("   S:" + StringTool.getAreaString(totalArea));
        featureMap.clear();
        featureMapCopy.clear();
        // Runs with an empty map, so dataList is empty and the table is given null data.
        update(featureMap);
        graphicsOverlay.getGraphics().clear();
        MapControl.getInstance().getMapView().setOnTouchListener(listener1);
        changeSelected(-1);
        currentOperate = -1;
    }

    /**
     * Passing -1 matches no index, so every icon shows its normal image.
     */
    private void changeSelected(int curIndex) {
        for (int i = 0; i < imgs.size(); i++) {
            if (i == curIndex) {
                imgs.get(i).setImageResource(resed.get(i));
            } else {
                imgs.get(i).setImageResource(res.get(i));
            }
        }
    }

    /**
     * Negative values hide the badge; 100 and above show "99+", so 150 displays as "99+" and 42 as
     * "42".
     */
    public void setChooseNum(int num) {
        if (num < 0) {
            tvChooseNum.setVisibility(View.INVISIBLE);
            tvChooseNum.setText("");
        } else {
            tvChooseNum.setVisibility(View.VISIBLE);
            if (num < 100) {
                tvChooseNum.setText(String.valueOf(num));
            } else {
                tvChooseNum.setText("99+");
            }

        }
    }

    /**
     * Drags every preview graphic together while move is true, and otherwise leaves single-finger
     * scrolls to the default map handling. move turns on when a touch lands on a preview and turns
     * off when the finger lifts.
     */
    class MapViewTouchListener extends DefaultMapViewOnTouchListener {

        private boolean move = false;

        public MapViewTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**
         * Projects to Web Mercator, adds the offset to every vertex of every part, then projects
         * polylines and polygons back to their spatial reference; a point keeps the Web Mercator
         * result.
         */
        private void moveGraphic(Graphic graphic, double x, double y) {
            Geometry geometry = GeometryEngine.project(graphic.getGeometry(), SpatialReferences.getWebMercator());
            if (geometry.getGeometryType() == GeometryType.POLYLINE) {
                Polyline polyline = (Polyline) geometry;
                PartCollection partCollection = new PartCollection(SpatialReferences.getWebMercator());
                ImmutablePartCollection parts = polyline.getParts();
                int partCount = parts.size();
                for (int i = 0; i < partCount; i++) {
                    ImmutablePart part = parts.get(i);

                    Part singlePart = new Part(SpatialReferences.getWebMercator());
                    int pointCount = part.getPointCount();
                    for (int m = 0; m < pointCount; m++) {
                        Point point = part.getPoint(m);
                        singlePart.addPoint(new Point(point.getX() + x, point.getY() + y, SpatialReferences.getWebMercator()));
                    }

                    partCollection.add(singlePart);
                }

                graphic.setGeometry((Polyline) GeometryEngine.project(new Polyline(partCollection), polyline.getSpatialReference()));
            } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
                Polygon polygon = (Polygon) geometry;
                PartCollection partCollection = new PartCollection(SpatialReferences.getWebMercator());
                ImmutablePartCollection parts = polygon.getParts();
                int partCount = parts.size();
                for (int i = 0; i < partCount; i++) {
                    ImmutablePart part = parts.get(i);

                    Part singlePart = new Part(SpatialReferences.getWebMercator());
                    int pointCount = part.getPointCount();
                    for (int m = 0; m < pointCount; m++) {
                        Point point = part.getPoint(m);
                        singlePart.addPoint(new Point(point.getX() + x, point.getY() + y, SpatialReferences.getWebMercator()));
                    }

                    partCollection.add(singlePart);
                }

                graphic.setGeometry((Polygon) GeometryEngine.project(new Polygon(partCollection), polygon.getSpatialReference()));
            } else {
                Point point = (Point) geometry;
                graphic.setGeometry(new Point(point.getX() + x, point.getY() + y, SpatialReferences.getWebMercator()));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Dragging needs one pointer in both events; any other gesture, or a touch that missed
            // the previews, falls through to the default handler.
            if (move && e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
                float e2X = e2.getX();
                float e2Y = e2.getY();
                // distanceX and distanceY are the scroll since the previous event (previous minus
                // current), so adding them to e2 gives the previous position. Example: a finger
                // moving from x 100 to 110 has distanceX -10, giving point1 at 100 and point2 at
                // 110, and px becomes the map distance of those 10 pixels.
                android.graphics.Point point1 = new android.graphics.Point((int) (e2X + distanceX), (int) (e2Y + distanceY));
                android.graphics.Point point2 = new android.graphics.Point((int) e2X, (int) e2Y);
                Point p1 = MapControl.getInstance().getMapView().screenToLocation(point1);
                Point p2 = MapControl.getInstance().getMapView().screenToLocation(point2);

                double px = p2.getX() - p1.getX();
                double py = p2.getY() - p1.getY();

                ListenableList<Graphic> graphics = graphicsOverlay.getGraphics();
                int size = graphics.size();
                for (int i = 0; i < size; i++) {
                    Graphic graphic = graphics.get(i);
                    moveGraphic(graphic, px, py);
                }

            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            return false;
        }

        /**
         * Returns false without calling super, so the map neither flings nor rotates while this
         * listener is installed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onRotate(MotionEvent event, double rotationAngle) {
            return false;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // The identify in takeGraphic is asynchronous, so move is set from its callback after
            // this call has already returned.
            if (takeGraphic(e)) {
                return false;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onUp(MotionEvent e) {
            // Clearing move makes the next gesture pan the map again unless it starts on a
            // preview.
            move = false;
            return super.onDown(e);
        }

        private boolean takeGraphic(MotionEvent e) {
            android.graphics.Point point = new android.graphics.Point((int) e.getX(), (int) e.getY());
            // Looks for graphics within 10 dp of the touch on the preview overlay only, asking for
            // graphics rather than popups and at most two results.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, point, 10, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = identifyGraphic.get();
                        List<Graphic> graphic = identifyGraphicsOverlayResult.getGraphics();
                        // Any hit turns on dragging; errors from the identify are ignored and
                        // leave move unchanged.
                        if (!graphic.isEmpty()) {
                            move = true;
                        }
                    } catch (Exception e) {

                    }
                }
            });
            return super.onSingleTapConfirmed(e);
        }


    }

    /**
     * Creates one feature from the union of the selected geometries, with the given feature's
     * attributes minus "fid". The originals are deleted only after the add succeeds, and then the
     * selection is cleared.
     */
    public void combineCallback(long layerId, List<Feature> selectedFeatureList, Feature newFeature) {
        Map<String, Object> attribute = new HashMap<>();
        attribute.putAll(newFeature.getAttributes());
        attribute.remove("fid");
        List<Geometry> geometryList = new ArrayList<>();
        for (Feature feature : selectedFeatureList) {
            geometryList.add(feature.getGeometry());
        }
        final FeatureLayer layer = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId);

        // GeometryEngine.union merges all selected shapes into one geometry, which may have
        // several parts.
        Geometry result = GeometryEngine.union(geometryList);
        final Feature newFeature2 = layer.getFeatureTable().createFeature(attribute, result);
        // The new feature goes to the backup database synchronously before the table add starts.
        MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).addFeatureSync(newFeature2);
        final ListenableFuture<Void> listenableFuture = layer.getFeatureTable().addFeatureAsync(newFeature2);

        listenableFuture.addDoneListener(() -> {
            try {
                listenableFuture.get();
                Toast.makeText(getContext(), "完成", Toast.LENGTH_SHORT).show();
                // FeatureMeasure.updateMeasure runs for the merged feature before the originals
                // are deleted.
                FeatureMeasure.updateMeasure(layerId, newFeature2);
                MapControl.getInstance().getLayerControl().getBackupDatabase(layerId).deleteFeaturesSync(selectedFeatureList);
                layer.getFeatureTable().deleteFeaturesAsync(selectedFeatureList);
                featureMap.clear();
                counter = 0;
                setChooseNum(counter);

            } catch (ExecutionException | InterruptedException e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills showFieldList with the layer's fields as (name, id) pairs in database order; the list
     * index is the column index onCellClick receives.
     */
    public void query(long layerId) {
        List<MainFieldInfo> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        List<String> fields = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        List<Integer> list1 = new ArrayList<>();
        for (MainFieldInfo mainFieldInfo : list) {
            fields.add(mainFieldInfo.field_name);
            ids.add(mainFieldInfo.id);
            list1.add(mainFieldInfo.field_type);
        }
        showFieldList.clear();
        if (showFieldList.isEmpty()) {
            for (int i = 0, size = fields.size(); i < size; i++) {
                showFieldList.add(new Pair(fields.get(i), ids.get(i)));
            }
        }

    }


    /**
     * Rebuilds tabs, table rows and totals from the given selection. Each tab label is the layer
     * name with selected/total counts, and every row starts chosen.
     */
    public void update(Map<Long,Map<Long,Feature>> map) {
        this.dataList.clear();
        resultList.clear();
        this.layerCount = 0;
        this.featureCount = 0;
        // Example: with tab 2 shown and a layer removed so two remain, chooseIndex falls back to
        // 0.
        if (chooseIndex >= map.size()) chooseIndex = 0;

        for (Map.Entry<Long,Map<Long,Feature>> entry:map.entrySet()){
            long layerId = entry.getKey();
            // The total is the layer's full feature count from its database, shown next to the
            // number selected.
            long count = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureCount();
            layerCount++;
            List<QueryStatisticsFragment.ChooseBean> list = new ArrayList<>();
            Map<Long,Feature> features = entry.getValue();
            for (Feature feature:features.values()){
                MapControl.getInstance().getFeatureId(feature);
                list.add(new QueryStatisticsFragment.ChooseBean(feature,true));
                this.featureCount++;
            }
            resultList.put(layerId, list);
            this.dataList.add(new ChooseBean(layerId, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().geo_type,ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().name+"("+list.size()+"/"+count+")"));
            // chooseIndex is a position in dataList, so the counts are shown only in the iteration
            // that builds the tab currently chosen.
            if (this.dataList.size() - 1 == chooseIndex) chooseText.setText("("+list.size()+"/"+count+"已选择)");
        }
        myAdapter.notifyDataSetChanged();
        myAdapter.expandAll();
        // The current tab's columns are reloaded before its rows are given to the table; with no
        // layers the table is cleared.
        if (this.dataList.size() > 0) {
            query(this.dataList.get(chooseIndex).id);
            table.setData(showFieldList, resultList.get(this.dataList.get(chooseIndex).id), false);
            tvResultNum.setText("当前选择" + layerCount + "个图层，共" + featureCount + "个小班");
        } else {
            table.setData(null, null, false);
            tvResultNum.setText("当前选择" + layerCount + "个图层，共" + featureCount + "个小班");
        }
    }

    /**
     * Tab strip adapter: the tab at chooseIndex gets the highlighted background and white text,
     * the others grey text.
     */
    class MyAdapter extends BaseQuickAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChooseBean item) {
            TextView tv = helper.getView(R.id.tv_name);
            tv.setText(item.name);
            if (chooseIndex == helper.getAdapterPosition()) {
                ViewGroup.LayoutParams lp = tv.getLayoutParams();
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_en);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ViewGroup.LayoutParams lp = tv.getLayoutParams();
                tv.setLayoutParams(lp);
                tv.setBackgroundResource(R.drawable.shape_buffer_surface_btn_bg_nor);
                tv.setTextColor(Color.parseColor("#999999"));
            }
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching tabs reloads columns and rows for that layer, redraws every tab to
                    // move the highlight, and refreshes the selected/total text.
                    chooseIndex = helper.getAdapterPosition();
                    query(dataList.get(chooseIndex).id);
                    table.setData(showFieldList, resultList.get(dataList.get(chooseIndex).id), false);
                    notifyDataSetChanged();
                    long count = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(dataList.get(chooseIndex).id).getFeatureCount();
                    chooseText.setText("("+resultList.get(dataList.get(chooseIndex).id).size()+"/"+count+"已选择)");
                }
            });
        }
    }


    /**
     * One tab: layer id, the layer config's geo_type, and the label text with counts.
     */
    class ChooseBean {
        public long id;

        public String name;

        public int type;

        public ChooseBean(long id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Presents a selected feature to the export progress dialog as always chosen, so every wrapped
     * feature is exported.
     */
    private class ExportFeature implements ShowStatisticsExportProgressDialog.FeatureData {
        public Feature feature;

        @Override
        public Feature getFeature() {
            return feature;
        }

        @Override
        public boolean isChoose() {
            return true;
        }
    }
}
