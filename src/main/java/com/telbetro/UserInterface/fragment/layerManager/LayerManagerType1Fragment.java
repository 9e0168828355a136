/*
 * Shows the current project's feature layers as a draggable list in which each row toggles
 * visibility, selectability, editing and labels, and offers zoom, share, export, render, field-key
 * and settings actions. updateData rebuilds dataList from the project's config database and each
 * layer's ST1 database. Each ChooseBean setter both stores the new flag and pushes it to the map's
 * LayerControl, cascading to dependent flags. Dragging rewrites the stored layer order, the search
 * box points the adapter at a filtered list of the same bean objects, and the header titles apply
 * one toggle to every row. Import, add-layer, key and settings flows all end in updateData, so the
 * list stays in step with the stored layers.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.tool.text.MD5Util;
import cc.shinichi.library.tool.ui.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.LayerControl;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.AddNewLayerActivity;
import com.telbetro.UserInterface.activity.FieldSettingActivity;
import com.telbetro.UserInterface.activity.LayerSettingActivity;
import com.telbetro.UserInterface.activity.field.EditKeyActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.ChooseMerchantDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.LayerExportDialog;
import com.telbetro.UserInterface.dialog.LockPasswordDialog;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.dialog.ShowImportVectorsDialog;
import com.telbetro.UserInterface.dialog.ShowRenderSettingsDialog;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;
import com.telbetro.UserInterface.utils.jdbf.core.DbfRecord;
import com.telbetro.UserInterface.utils.jdbf.reader.DbfReader;
import com.telbetro.UserInterface.view.LayerTypeView;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LayerManagerType1Fragment extends BaseFragment {

    /**
     * Request codes for the screens started from here; onActivityResult uses them to decide
     * whether the layer list must be reloaded, so each must stay distinct.
     */
    private static final int ADD_LAYER = 2001;
    private static final int EDIT_FIELD = 2002;
    private static final int SETTING_LAYER = 2003;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.et_search_text)
    EditText etSearch;
    @BindView(R.id.img_del)
    FrameLayout etDelLayout;

    /**
     * Created in initUI and reused for the fragment's lifetime; updateData checks it for null
     * because it can be called before initUI has built it.
     */
    MyAdapter adapter = null;
    /**
     * Holds the beans in display order, which is the reverse of the config database's layer list.
     * The adapter shares these bean objects even while a search filter is showing, so row toggles
     * made in filtered mode change the same beans.
     */
    List<ChooseBean> dataList = new ArrayList<>();

    @Override
    protected void setContentView() {
        // Tablet and phone builds use different layouts, and the row layout chosen in initUI
        // follows the same flag, so both must define the same view ids.
        setContentView(MyApplication.isPad ? R.layout.frag_layer_manager_type_1 : R.layout.frag_layer_manager_type_1_m);
    }

    @Override
    protected void initUI() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is handed dataList itself rather than a copy, so clearing and refilling
        // dataList in updateData followed by notifyDataSetChanged is enough to refresh the rows.
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_layer_manager_type_1 : R.layout.item_layer_manager_type_1_m, dataList);
        listView.setAdapter(adapter);

        // The drag callback moves items inside the adapter's list. Because that list is dataList
        // while no filter is active, a finished drag leaves dataList already in the new order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(listView);

        // 开启拖拽
        adapter.enableDragItem(itemTouchHelper);
        // Dragging is started by a long press on the layer name view, so taps on the row's other
        // buttons do not begin a drag.
        adapter.enableDragItem(itemTouchHelper,R.id.layerName , true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Turns the on-screen order into (layer id, position) pairs. With rows C, B, A the
                // pairs are (C,0), (B,1), (A,2). The config database stores them, and the map's
                // layer stack is then re-sorted from that stored order, so the save must come
                // before adjustFeatureLayerOrder.
                List<Pair<Long, Integer> > orderList = new ArrayList<Pair<Long, Integer> >();

                int layerCount = dataList.size();
                for (int i = 0; i < layerCount; ++i) {
                    Pair<Long, Integer> order = new Pair<>(dataList.get(i).id , i);
                    orderList.add(order);
                }
                ProjectManager.getCurrentProject().getConfigDatabase().updateFeatureLayerOrder(orderList);
                MapControl.getInstance().getLayerControl().adjustFeatureLayerOrder();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only when the trimmed text is non-empty. Searching
                // also uses the trimmed text, so a key of only spaces shows the full list.
                etDelLayout.setVisibility(s.toString().trim().length()<=0 ? View.INVISIBLE : View.VISIBLE);
                doSearch(s.toString().trim());
            }
        });
        etDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged again, which hides this button and
                // restores the full list through doSearch.
                etSearch.setText("");
            }
        });

        // Loads the rows before the header toggles are wired up, so the first header click already
        // has beans to change.
        updateData();

        // Each header title keeps its last applied "all on" state as a Boolean tag. It starts at
        // false whatever the rows actually show, so the first click on a header always switches
        // every row on.
        tvTitle1.setTag(false);
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseRecordUtils.getInstance().layerVisible();
                // The tag is flipped and the opposite value is applied to every bean. Each bean's
                // setter cascades, so switching visibility off also clears select, edit and label
                // on every row.
                boolean currentSeleted = (boolean) tvTitle1.getTag();

                for (ChooseBean chooseBean : dataList) {
                    //同时修改所有数据为指定状态
                    chooseBean.setVisible(!currentSeleted);
                }

                //修改TAG
                tvTitle1.setTag(!currentSeleted);

                //刷新界面
                adapter.notifyDataSetChanged();
            }
        });
        tvTitle2.setTag(false);
        tvTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean currentSeleted = (boolean) tvTitle2.getTag();

                for (ChooseBean chooseBean : dataList) {
                    //同时修改所有数据为指定状态
                    chooseBean.setSelect(!currentSeleted);
                }

                //修改TAG
                tvTitle2.setTag(!currentSeleted);

                //刷新界面
                adapter.notifyDataSetChanged();
            }
        });
        tvTitle3.setTag(false);
        tvTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching editing on for all layers needs confirmation in a dialog, and the tag
                // only becomes true inside onSure. Switching it off happens at once with no
                // prompt.
                if(!(boolean) tvTitle3.getTag()){
                    DialogUtils dialogUtils= DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(activity, "您确定要打开图层的编辑功能吗？",null, "确定", "取消",
                            new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    dialogUtils.dismiss();
                                    // setEdit(true) also forces each layer visible and selectable
                                    // through the bean's cascade.
                                    for (ChooseBean chooseBean : dataList) {
                                        //同时修改所有数据为指定状态
                                        chooseBean.setEdit(true);
                                    }
                                    //修改TAG
                                    tvTitle3.setTag(true);
                                    //刷新界面
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                }else{
                    // setEdit(false) does not cascade, so visibility and selectability keep their
                    // current values when editing is switched off for all rows.
                    for (ChooseBean chooseBean : dataList) {
                            //同时修改所有数据为指定状态
                            chooseBean.setEdit(false);
                    }
                    //修改TAG
                    tvTitle3.setTag(false);
                    //刷新界面
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tvTitle4.setTag(false);
        tvTitle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllTag();
            }
        });
    }

    /**
     * 一键标注点击后逻辑封装
     */
    private void checkAllTag(){
        // Acts as a one-click label toggle, considering only layers whose stored label field
        // setting is valid. If every such layer already shows labels, all labels are switched off;
        // otherwise labels are switched on for the valid layers that lack them. Example: layers A
        // and B have label fields and C does not, A is labelled and B is not. tag ends false, so B
        // is switched on and A and C are left unchanged.
        if (dataList == null || dataList.size() == 0){    //如果图层为空直接返回
            return;
        }
        boolean tag = true;   //可标注图层是否都已开启标注
        boolean flag = false;  //是否有图层设置过标注字段

        // The first pass reads each layer's config from its own ST1 database. It sets flag when
        // any layer has a usable label field, and clears tag when one of those layers is not yet
        // labelled.
        for (ChooseBean chooseBean : dataList){
                FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(chooseBean.id).getFeatureLayerConfig();
                FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
                labelField.fromJson(featureLayerConfig.label_name);

            if (labelField.isValid()){    //如果设置了标注字段
                flag = true;
                if (!chooseBean.isTag()){   //如果此图层未开启标注
                    tag = false;
                }
            }
        }

        // With no labelable layer the toast is shown and no bean is changed.
        if (flag == false){     //所有图层均未设置标注字段，直接返回
            Toast.makeText(activity,"所有图层都未设置字段标注",Toast.LENGTH_SHORT).show();
            return;
        }

        // The off branch clears labels on every row, including rows without a label field. Those
        // rows cannot have labels on through this fragment, so the result is the same.
        if (tag){   //可标注图层都已开启标注，则全部关闭
            for (ChooseBean chooseBean : dataList){
                chooseBean.setTag(false);
            }
        }else {     //否则开启尚未开启标注的可标注图层
            // The config is read again for every layer because the first pass did not keep its
            // parsed label fields.
            for (ChooseBean chooseBean : dataList){
                FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(chooseBean.id).getFeatureLayerConfig();
                FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
                labelField.fromJson(featureLayerConfig.label_name);
                if (labelField.isValid()) {
                    if (!chooseBean.isTag()){
                        chooseBean.setTag(true);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * 从工程内容配置数据库更新图层列表
     */
    public void updateData(){
        // Rebuilds every bean from storage, so any in-memory flag that was not written to storage
        // is replaced by the stored config values.
        dataList.clear();

        for (FeatureLayerInfo layerInfo : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()){
            FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerInfo.id).getFeatureLayerConfig();
            // Pushes the stored lock state to the map layer before the row is built, so the map
            // and the row's mask agree after a reload.
            MapControl.getInstance().getLayerControl().sychLock(layerInfo.id, featureLayerConfig.isLock());
            FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
            render.fromJson(featureLayerConfig.renderer);

            // Inserting at index 0 reverses the order: a stored list A, B, C is displayed as C, B,
            // A, and the drag handler writes positions back in that displayed order.
            // has_child_field is stored as an int, and only the value 1 counts as true.
            dataList.add(0, new ChooseBean(layerInfo.id, layerInfo.name, featureLayerConfig.isVisible(), featureLayerConfig.canSelect(), featureLayerConfig.canEdit(), featureLayerConfig.showLabel(), featureLayerConfig.isLock(), featureLayerConfig.geo_type, (featureLayerConfig.has_child_field == 1), render));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters by a plain case-sensitive substring match on the layer name. An empty key restores
     * dataList as the adapter's data, and any other key swaps in a new list that holds the same
     * bean objects.
     */
    private void doSearch(final String key){
        final List<ChooseBean> keyList = new ArrayList<>();

        // The filter and the adapter swap are posted to the UI thread because they change what the
        // RecyclerView displays.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ChooseBean item : dataList) {
                    if (item.name.contains(key)) {
                        keyList.add(item);
                    }
                }
                if (TextUtils.isEmpty(key)) {
                    adapter.setNewData(dataList);
                } else {
                    adapter.setNewData(keyList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one row to a ChooseBean. Every click handler first returns when the layer is locked;
     * the unlock button is the only one that works on a locked row.
     */
    class MyAdapter extends BaseItemDraggableAdapter<ChooseBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<ChooseBean> data) {
            super(layoutResId, data);
        }

        /**
         * Runs on every bind, so listeners are set again each time and always close over the bean
         * currently shown in this row.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final ChooseBean item) {
            FrameLayout relLayer = helper.getView(R.id.rel_layer);
            FrameLayout relSelect = helper.getView(R.id.rel_select);
            FrameLayout relEdit = helper.getView(R.id.rel_edit);
            FrameLayout relTag = helper.getView(R.id.rel_tag);
            FrameLayout rel_render = helper.getView(R.id.render_layout);

            ImageView imgLayer = helper.getView(R.id.img_layer);
            ImageView imgSelect = helper.getView(R.id.img_select);
            ImageView imgEdit = helper.getView(R.id.img_edit);
            ImageView imgTag = helper.getView(R.id.img_tag);
            TextView tx_layer_name = helper.getView(R.id.layerName);
            tx_layer_name.setSelected(true);

            FrameLayout imgZoom = helper.getView(R.id.rel_zoom);
            FrameLayout imgShare = helper.getView(R.id.rel_share);
            FrameLayout imgExport = helper.getView(R.id.rel_export);
            FrameLayout imgKey = helper.getView(R.id.rel_key);
            FrameLayout imgSetting = helper.getView(R.id.rel_setting);
            FrameLayout imgDelete = helper.getView(R.id.rel_delete);

            LayerTypeView layerTypeView = helper.getView(R.id.layer_view);
            // The layer-type icon is drawn from the bean's geometry type and its render settings,
            // which the render dialog below can replace.
            layerTypeView.setLayerType(item.layerType);
            layerTypeView.setRender(item.render);

            // Each toggle icon is blue when its flag is on and black when it is off.
            if (item.visible) {
                imgLayer.setImageResource(R.mipmap.icon_layer_visible_blue);
            } else {
                imgLayer.setImageResource(R.mipmap.icon_layer_visible_black);
            }

            if (item.selectable) {
                imgSelect.setImageResource(R.mipmap.icon_layer_select_blue);
            } else {
                imgSelect.setImageResource(R.mipmap.icon_layer_select_black);
            }

            if (item.editable) {
                imgEdit.setImageResource(R.mipmap.icon_layer_edit_blue);
            } else {
                imgEdit.setImageResource(R.mipmap.icon_layer_edit_black);
            }

            if (item.showLabel) {
                imgTag.setImageResource(R.mipmap.icon_layer_tag_blue);
            } else {
                imgTag.setImageResource(R.mipmap.icon_layer_tag_black);
            }

            tx_layer_name.setText(item.name);
            final FrameLayout mask = helper.getView(R.id.mask);
            final FrameLayout lock = helper.getView(R.id.lock);
            // A locked layer shows an overlay mask over the row, and the row's actions ignore
            // clicks while it is locked.
            if (item.isLock()) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
            lock.setOnClickListener(view -> {
                LockPasswordDialog lockPasswordDialog = new LockPasswordDialog(mContext, new LockPasswordDialog.LockPasswordDialogListener() {
                    @Override
                    public void onSure(String pwd) {
                        // The entered password is MD5-hashed and compared with the hash stored in
                        // the layer's ST1 database. Only an exact match unlocks the row, and
                        // setLock also unlocks the map layer. A mismatch shows a wrong-password
                        // toast and leaves the lock in place.
                        if (MD5Util.md5Encode(pwd).equals(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLockPassword())) {
                            item.setLock(false);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.getInstance()._short(mContext, "密码错误");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                lockPasswordDialog.show();
            });

            imgDelete.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                final DialogUtils utils = DialogUtils.getInstance();
                utils.createTwoBtnDialog(activity, "提示", "是否删除？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        // The map layer is removed and the list rebuilt only when the config
                        // database reports a successful delete. The dialog is dismissed in either
                        // case.
                        if (ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(item.id)) {
                            MapControl.getInstance().getLayerControl().removeFeatureLayer(item.id);
                            updateData();
                        }
                        utils.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            });

            imgZoom.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // fullValidExtent returns a count that is at most 0 when the layer has nothing to
                // zoom to; in that case the no-data toast is shown.
                long finded = MapControl.getInstance().getLayerControl().fullValidExtent(item.id);
                if (finded <= 0) {
                    Toast.makeText(activity, "图层没有数据", Toast.LENGTH_SHORT).show();
                }
            });

            imgShare.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // The shared file is the layer's ST1 database, found by layer name. The share is
                // abandoned with a toast when that file does not exist.
                String filePath = ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath(item.name);
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtils.showShort("分享失败");
                    return;
                }

                // The file is exposed through the app's FileProvider authority and offered under
                // the layer name plus ".st1". The read-grant flag added below lets the receiving
                // app open the content URI.
                Uri uri = FileProvider.getUriForFile(activity,"com.telbetro.UserInterface.FileProvider",file,item.name+".st1");

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                //添加分享内容
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("text/plain");
                //授予接收方读取该文件的权限
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareIntent, "分享文件"));
            });

            imgExport.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // Records the export use, then hands name and id to the export dialog, which
                // carries out the export itself.
                UseRecordUtils.getInstance().layerExport();
                LayerExportDialog dialog = new LayerExportDialog(activity);
                dialog.show(item.name, item.id);
            });

            relLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The use record is logged before the lock check, so clicks on a locked row
                    // are still counted.
                    UseRecordUtils.getInstance().layerVisible();

                    if (item.isLock()) {
                        return;
                    }

                    // Hiding a layer also clears its select, edit and label flags through
                    // setVisible's cascade.
                    item.setVisible(!item.isVisible());
                    notifyDataSetChanged();
                }
            });

            relSelect.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // Turning selection on also makes the layer visible; turning it off leaves
                // visibility as it is.
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
            });

            relEdit.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // Enabling editing for a single row needs confirmation just like the header
                // toggle, while disabling it is immediate.
                if(!item.isEdit()){

                    final DialogUtils dialogUtils = DialogUtils.getInstance();
                    dialogUtils.createTwoBtnDialog(activity, "您确定要打开图层的编辑功能吗？",null, "确定", "取消",
                            new DialogUtils.OnTwoBtnClickListener() {
                                @Override
                                public void onSure() {
                                    dialogUtils.dismiss();
                                    item.setEdit(true);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                }else{
                    item.setEdit(false);
                    notifyDataSetChanged();
                }
            });

            relTag.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // A label can always be turned off. Turning it on is allowed only when the layer's
                // stored label field setting parses as valid; otherwise a toast asks for a label
                // field to be set first.
                if (item.isTag()) {
                    item.setTag(!item.isTag());
                    notifyDataSetChanged();
                } else {

                    FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getFeatureLayerConfig();

                    FeatureLayerConfig.LabelField labelField = new FeatureLayerConfig.LabelField();
                    labelField.fromJson(featureLayerConfig.label_name);

                    if (labelField.isValid()) {
                        item.setTag(!item.isTag());
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "还未设置字段标注", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // A long press opens label field settings, but only when the layer has main fields,
            // and the layer's current label JSON is passed along. Returning true consumes the
            // press, even on a locked row, so no normal click follows it.
            relTag.setOnLongClickListener(view -> {
                if (item.isLock()) {
                    return true;
                }
                if (ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getMainFieldInfoList().size() <= 0) {
                    Toast.makeText(mContext, "该图层没有可用字段", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, FieldSettingActivity.class);
                    String labelName = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getLabelJson();
                    intent.putExtra("LayerId", item.id);
                    intent.putExtra("LabelName", labelName);
                    startActivity(intent);
                }
                return true;
            });

            rel_render.setOnClickListener(view -> {
                if (item.isLock()) {
                    return;
                }

                // One render dialog is created lazily and shared by every row. Its dismiss
                // listener is replaced on each click so the result goes to the bean that opened
                // it, and it must be set before show.
                if (showRenderSettingsDialog == null) {
                    showRenderSettingsDialog = new ShowRenderSettingsDialog(activity);
                }
                showRenderSettingsDialog.setOnDismissListener(dialogInterface -> {
                    // Only a dialog closed with isOk updates the row. The new renderer JSON is
                    // parsed into the bean so the preview icon redraws without a full reload from
                    // storage.
                    if (showRenderSettingsDialog.isOk()) {
                        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
                        render.fromJson(showRenderSettingsDialog.getRendererJson());
                        item.render = render;
                        notifyDataSetChanged();
                    }
                });

                // The dialog starts from the renderer stored in the layer's ST1 database, not from
                // the bean's in-memory render.
                String renderJson = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(item.id).getRenderJson();
                showRenderSettingsDialog.show(item.id, item.layerType, renderJson);
            });

            imgKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isLock()) {
                        return;
                    }

                    Intent intent = new Intent(activity, EditKeyActivity.class);
                    intent.putExtra("LayerId", item.id);
                    // The key editor's result is ignored; onActivityResult reloads the list for
                    // EDIT_FIELD whatever result code comes back.
                    startActivityForResult(intent, EDIT_FIELD);
                }
            });
            imgSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isLock()) {
                        return;
                    }

                    Intent intent = new Intent(activity, LayerSettingActivity.class);
                    intent.putExtra("LayerId", item.id);
                    // Layer settings reload the list only when the settings screen returns
                    // RESULT_OK.
                    startActivityForResult(intent, SETTING_LAYER);
                }
            });
        }
    }

    /**
     * In-memory row state for one layer. Every setter forwards its value to LayerControl and keeps
     * these dependencies: hidden means not selectable, editable or labelled; selectable, editable
     * or labelled means visible; editable also means selectable.
     */
    class ChooseBean {
        public String name;
        public long id;
        boolean visible;
        boolean selectable;
        boolean editable;
        boolean showLabel;
        boolean lock;
        int layerType;
        boolean hasChildField;
        FeatureLayerConfig.Render render;

        Disposable disposable;

        ChooseBean(long id, String name, boolean visible, boolean selectable, boolean editable, boolean showLabel, boolean lock, int layerType, boolean hasChildField, FeatureLayerConfig.Render render) {
            this.id = id;
            this.name = name;
            this.visible = visible;
            this.selectable = selectable;
            this.editable = editable;
            this.showLabel = showLabel;
            this.lock = lock;
            this.layerType = layerType;
            this.hasChildField = hasChildField;
            this.render = render;
        }


        public boolean isLock() {
            return lock;
        }

        /**
         * Unlocking through the password dialog goes through here, so the map layer's lock follows
         * the row's lock.
         */
        public void setLock(boolean lock) {
            this.lock = lock;
            MapControl.getInstance().getLayerControl().setLock(id, lock);
        }

        public boolean isVisible() {
            return this.visible;
        }

        /**
         * When hiding, the three dependent flags are cleared afterwards. Their setters pass false,
         * which triggers no further cascade, so the calls cannot loop.
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
            MapControl.getInstance().getLayerControl().setVisible(id, visible);
            if (!visible) {
                setSelect(false);
                setEdit(false);
                setTag(false);
            }
        }

        public boolean isSelect() {
            return this.selectable;
        }

        public void setSelect(boolean selectable) {
            this.selectable = selectable;
            MapControl.getInstance().getLayerControl().setSelect(id, selectable);
            if (selectable) {
                setVisible(true);
            }
        }

        public boolean isEdit() {
            return this.editable;
        }

        /**
         * Enabling editing first forces the layer visible and then selectable. setSelect(true)
         * calls setVisible(true) again, which sets the same value with no further effect.
         */
        public void setEdit(boolean editable) {
            this.editable = editable;
            MapControl.getInstance().getLayerControl().setEdit(id, editable);
            if (editable) {
                setVisible(true);
                setSelect(true);
            }
        }

        public boolean isTag() {
            return this.showLabel;
        }

        /**
         * Turning labels on forces the layer visible; turning them off leaves visibility
         * unchanged.
         */
        public void setTag(boolean showLabel) {
            this.showLabel = showLabel;
            MapControl.getInstance().getLayerControl().setShowLabel(id, showLabel);
            if (showLabel) {
                setVisible(true);
            }
        }
    }

    /**
     * Shared render dialog, created on the first render click of any row and reused afterwards.
     */
    ShowRenderSettingsDialog showRenderSettingsDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adding and setting a layer reload only on RESULT_OK, while the field-key editor always
        // triggers a reload when it returns.
        if (requestCode == ADD_LAYER) {
            if (resultCode == Activity.RESULT_OK) {
                updateData();
            }
        }else if(requestCode == EDIT_FIELD){
            updateData();
        }else if(requestCode == SETTING_LAYER){
            if (resultCode == Activity.RESULT_OK) {
                updateData();
            }
        }
    }

    @OnClick(R.id.lin_add_layer)
    public void onLinAddLayerClick() {
        // The use record for layer creation is written right after the add-layer screen is
        // launched; the list is refreshed when that screen returns OK.
        startActivityForResult(new Intent(getActivity(), AddNewLayerActivity.class), ADD_LAYER);
        UseRecordUtils.getInstance().createLayer();
    }

    private void gotoBuy(){
                //会员角色且为永久会员时无需购买
                if ((User.getInstance().getRole()==1 || User.getInstance().getRole()==2 || User.getInstance().getRole()==6 ||User.getInstance().getRole()==7) && AuthUtil.isPermanent(activity)){
                    ToastMessage("你已经是永久会员了，无需购买");
                }else {//未授权、非永久或其它角色都可直接购买
                    new ChooseMerchantDialog(activity).show();
                }
    }

    /**
     * Sends a network task tagged "SET_INVITE_SUCCESS" through the base fragment's request path;
     * it is called after every import once the picker returns files.
     */
    private void setInviteSuccess() {
        Task task = new Task();
        task.setServiceTag("SET_INVITE_SUCCESS");
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        task.getServiceTag().equals("SET_INVITE_SUCCESS");
    }

    @OnClick(R.id.lin_export_layer)
    public void onLinExportLayerClick() {
        UseRecordUtils.getInstance().layerImport();
        DialogProperties properties = new DialogProperties();
        // Picker settings: multiple files may be chosen, directories cannot, and browsing is
        // rooted in the app's external files directory.
        properties.selection_mode = 1;   // 多选
        properties.selection_type = 0;   // 仅选择文件
        properties.root = MyApplication.getInstance().getExternalFilesDir(null);
        properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
        properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
        properties.extensions = new String[]{".shp", ".st1", ".kml", ".dxf", ".dwg"};

        MyFilePickerDialog filePickerDialog = new MyFilePickerDialog(activity, properties);
        filePickerDialog.setTitle("请选择需要导入的文件");
        filePickerDialog.setPositiveBtnName("确定");
        filePickerDialog.setNegativeBtnName("取消");
        filePickerDialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] filePaths) {
                // A cancelled or empty selection returns before any copying, network task or
                // reload.
                if (filePaths == null || filePaths.length <= 0) {
                    return;
                }

                // Collects the shp, kml, dxf and dwg paths that ShowImportVectorsDialog must
                // convert. st1 files are added to the project directly in this loop and are not
                // collected here.
                List<String> openFiles = new ArrayList<String>();
                for (int i = 0; i < filePaths.length; ++i) {
                    String extension = StringTool.getFileSuffix(filePaths[i]);
                    if (extension.equals("st1")) {

                        // Without the "AMLCCREATE" authority, the picked st1 file is opened in
                        // place and its geometry type initialised before it is copied into the
                        // project.
                        if (!User.getInstance().hasAuthority("AMLCCREATE")) {
                            ST1Database st1Database = new ST1Database();
                            if (st1Database.open(filePaths[i])) {
                                st1Database.initGeometryType();
                            }
                        }

                        String fileName = StringTool.getFileName(filePaths[i]);
                        fileName = StringTool.getFileNameNoEx(fileName);
                        // An st1 file is copied into the project's vector folder under its base
                        // name unless it already sits at that path. After the copy the path in the
                        // array points to the project copy; a failed copy skips the file entirely.
                        String layerFile = ProjectManager.getCurrentProject().getProjectVectorPath(fileName);
                        if (!filePaths[i].equalsIgnoreCase(layerFile)) {
                            if (FileTool.copyFile(filePaths[i], layerFile))
                                filePaths[i] = layerFile;
                            else
                                continue;
                        }

                        // A layer whose name already exists in the config database is not added
                        // again; only the copied file is kept.
                        boolean exist = false;
                        for (FeatureLayerInfo layerInfo : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
                            if (layerInfo.name.equals(fileName)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            ST1Database st1Database = new ST1Database();
                            // The layer is registered only when the copy opens and its geometry
                            // type initialises. Its multimedia folder is created from the layer
                            // config before the layer is inserted into the config database.
                            if (st1Database.open(filePaths[i]) && st1Database.initGeometryType()) {
                                FeatureLayerConfig st1Config = st1Database.getFeatureLayerConfig();
                                ProjectManager.getCurrentProject().createLayerMultimediaFolder(st1Config);

                                ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(fileName, st1Database);
                            }
                        }
                    } else if (extension.equals("shp")) {
                        if (!User.getInstance().hasAuthority("AMLCCREATE")) {
                            String path = filePaths[i].replace("shp", "dbf");
                            try(FileInputStream inputStream = new FileInputStream(path)){
                                try(DbfReader reader = new DbfReader(inputStream)){
                                    DbfRecord record;
                                    while ((record = reader.read()) != null) {
                                        record.getRecordNumber();
                                    }
                                }
                            }catch(IOException e){
                                e.printStackTrace();
                            }
                        }
                        openFiles.add(filePaths[i]);
                    } else if (extension.equals("kml")) {
                        openFiles.add(filePaths[i]);
                    } else if (extension.equals("dxf")) {
                        openFiles.add(filePaths[i]);
                    } else if (extension.equals("dwg")) {
                        openFiles.add(filePaths[i]);
                    }
                }

                // With only st1 files picked, the map reloads at once. Otherwise the reload waits
                // until the conversion dialog closes. In both paths updateData runs only in the
                // reload-done callback, so the list is rebuilt from the reloaded layers.
                if (openFiles.isEmpty()) {
                    setInviteSuccess();

                    MapControl.getInstance().getLayerControl().reloadLayer(new LayerControl.OnReloadDownListener() {
                        @Override
                        public void OnReloadDown() {
                            updateData();
                        }
                    });
                } else {
                    ShowImportVectorsDialog dlg = new ShowImportVectorsDialog(activity);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            setInviteSuccess();

                            MapControl.getInstance().getLayerControl().reloadLayer(new LayerControl.OnReloadDownListener() {
                                @Override
                                public void OnReloadDown() {
                                    updateData();
                                }
                            });
                        }
                    });
                    // The conversion dialog receives every collected path in the order they were
                    // picked.
                    dlg.setFileName(openFiles.toArray(new String[openFiles.size()]));
                    dlg.show();
                }
            }
        });
        filePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, so changes made on other screens show up even when no
        // activity result arrives.
        updateData();
    }
}
