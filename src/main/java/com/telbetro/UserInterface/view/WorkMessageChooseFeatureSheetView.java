/*
 * Bottom sheet that switches the map into multi-select while open, tracks the features the user
 * selects per database, shows their count and, on send, turns them into JSON for the listener.
 * update registers the map callback that fills selectFeatureMap, keyed first by database id and
 * then by feature id. sendShareFeature reads that map together with each database's main field
 * list. close empties it and returns the map to no selection. The sheet has a fixed 50dp height
 * and cannot expand.
 */
package com.telbetro.UserInterface.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Struct.message.MessageFeatureInfo;
import com.telbetro.Struct.message.MessageFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkMessageChooseFeatureSheetView extends MyBottomSheetView {
    @BindView(R.id.select_num_text)
    TextView selectNumText;
    /**
     * Selected features grouped by database id, then by feature id; read when sending.
     */
    private Map<Long, Map<Long, Feature>> selectFeatureMap = new HashMap<>(); // 被选中的小班
    /**
     * Count shown on the label and checked against the 0 and 500 limits; it changes alongside the
     * map in the selection callback.
     */
    int selectSize;

    private WorkMessageChooseFeatureListener listener;

    public interface WorkMessageChooseFeatureListener {
        void sendSharedFeature(String str);

        void close();
    }

    public WorkMessageChooseFeatureSheetView(BaseActivity activity, WorkMessageChooseFeatureListener listener) {
        super(activity);

        this.listener = listener;
        initUI();
    }

    private void initUI() {
        // Inflating with this as root attaches the layout to the sheet and returns it, so binding
        // that view fills this class's fields. Binding must come before update, because reset
        // writes selectNumText.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_work_message_choose_feature, this);
        ButterKnife.bind(view);

        update();
    }

    @Override
    protected boolean canExpand() {
        return false;
    }

    public void update() {
        reset();
        // Replaces any listener already set on the shared MapControl, so only this sheet sees
        // selections until close clears it.
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.MULTI_SELECT);
        MapControl.getInstance().setMapControlEventListener(new MapControl.MapControlEventListener() {
            @Override
            public boolean foucsFeature(long dbId, Feature feature) {
                return false;
            }

            @Override
            public boolean longPressFeature(long dbId, Feature feature) {
                return false;
            }

            @Override
            public void multiSelectFeature(long dbId, Feature feature, boolean selectFlag) {
                // Creates the inner map the first time a feature from a database is selected.
                if (!selectFeatureMap.containsKey(dbId)) {
                    selectFeatureMap.put(dbId, new HashMap<>());
                }
                Map<Long, Feature> featureMap = selectFeatureMap.get(dbId);
                long objId = MapControl.getInstance().getFeatureId(feature);
                if (selectFlag) {
                    featureMap.put(objId, feature);
                    selectSize++;
                } else {
                    // Looks the feature up by id among the stored ones. The loop breaks right
                    // after the removal, because continuing to iterate the values of a map just
                    // modified would throw.
                    for (Feature f : featureMap.values()) {
                        long oId = MapControl.getInstance().getFeatureId(f);
                        if (objId == oId) {
                            featureMap.remove(objId);
                            selectSize--;
                            break;
                        }
                    }
                }

                selectNumText.setText("已选（" + selectSize + "）");
            }

            @Override
            public void clearSelection() {

            }

            @Override
            public void lostFoucsFeature() {

            }
        });
    }

    private void reset(){
        // Used both when the sheet opens and when it closes, so each session starts from an empty
        // selection.
        selectSize = 0;
        selectFeatureMap.clear();
        selectNumText.setText("已选（0）");
    }

    @Override
    protected int getExpandSize() {
        return MyApplication.dip2px(activity, 50.0f);
    }

    @Override
    protected int getCollapseSize() {
        return MyApplication.dip2px(activity, 50.0f);
    }

    @Override
    protected void close() {
        // Clears the selection and tells the listener, then detaches the sheet from the map and
        // cancels identify so taps no longer select.
        reset();
        if(listener != null){
            listener.close();
        }
        MapControl.getInstance().setSelectMode(MapControl.SelectMode.NO_SELECT);
        MapControl.getInstance().setMapControlEventListener(null);
        MapControl.getInstance().cancelIdentify();
    }

    @Override
    protected int scrollBarHeight() {
        return MyApplication.dip2px(activity, 50.0f);
    }

    @OnClick(R.id.send_text)
    public void sendShareFeature() {

        // Refuses to send an empty selection or more than 500 features, showing a short toast in
        // each case.
        if (selectSize == 0) {
            ToastUtil.getInstance()._short(activity, "未选择共享小班");
            return;
        }
        if (selectSize > 500) {
            ToastUtil.getInstance()._short(activity, "请选择不超过500个小班");
            return;
        }

        List<MessageFeatureInfo> featureInfoList = new ArrayList<>();
        for (long dbId : selectFeatureMap.keySet()) {

            // Field definitions come from each feature's own database, so features from different
            // databases carry different field lists.
            ST1Database st1Database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(dbId);
            List<MainFieldInfo> mainFieldInfoList = st1Database.getMainFieldInfoList();
            for (Feature feature : selectFeatureMap.get(dbId).values()) {
                MessageFeatureInfo messageFeatureInfo = new MessageFeatureInfo();
                // Each feature becomes its geometry as JSON plus one name/value/type entry per
                // main field.
                messageFeatureInfo.geometry = feature.getGeometry().toJson();
                messageFeatureInfo.messageFieldInfos = new ArrayList<>();
                for (MainFieldInfo fieldInfo : mainFieldInfoList) {
                    MessageFieldInfo messageFieldInfo = new MessageFieldInfo();

                    messageFieldInfo.name = fieldInfo.field_name;
                    // Attributes are keyed by the column name built from the field id, not by
                    // field_name.
                    Object value = feature.getAttributes().get(ST1Database.makeFieldName(fieldInfo.id));
                    // Calendar values go through DateTool, null becomes an empty string and
                    // anything else uses its toString.
                    if (value instanceof GregorianCalendar) {
                        messageFieldInfo.value = DateTool.convertGreCalToStr((GregorianCalendar) value);
                    } else {
                        messageFieldInfo.value = value == null ? "" : value.toString();
                    }
                    messageFieldInfo.type = fieldInfo.field_type;

                    messageFeatureInfo.messageFieldInfos.add(messageFieldInfo);
                }
                featureInfoList.add(messageFeatureInfo);
            }
        }

        if (listener != null) {
            // Sending neither clears the selection nor closes the sheet.
            listener.sendSharedFeature(JSON.toJSONString(featureInfoList));
        }
    }
}
