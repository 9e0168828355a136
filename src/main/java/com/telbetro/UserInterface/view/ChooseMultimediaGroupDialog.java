/*
 * Shows a multi-choice dialog of the layer's fields, pre-checked from the layer's stored
 * multimedia group. On confirm it saves the chosen field ids to the layer config as JSON and
 * passes that JSON to the listener. Both the read and the write go through the current project's
 * database for layerId.
 */
package com.telbetro.UserInterface.view;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;

import java.util.List;

/**
 * 选择多媒体分组字段，保存到图层配置
 */
public class ChooseMultimediaGroupDialog {

    public interface OnDialogListener {
        void onSureClick(String multimediaGroup);
    }

    private final Activity activity;
    private final long layerId;
    private final List<MainFieldInfo> fieldList;
    private OnDialogListener onDialogListener;

    public ChooseMultimediaGroupDialog(Activity activity, long layerId, List<MainFieldInfo> fieldList) {
        this.activity = activity;
        this.layerId = layerId;
        this.fieldList = fieldList;
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public void show() {
        FeatureLayerConfig.MultimediaGroup group = new FeatureLayerConfig.MultimediaGroup();
        // The stored group is parsed again on every show(), so the checks reflect the latest saved
        // config.
        group.fromJson(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().multimedia_group);
        String[] names = new String[fieldList.size()];
        // The item listener writes into checked and the confirm handler reads it, so this array
        // holds the live selection.
        boolean[] checked = new boolean[fieldList.size()];
        for (int i = 0; i < fieldList.size(); i++) {
            names[i] = fieldList.get(i).field_name;
            // A field is pre-checked when its id appears in the stored group's fieldIds.
            checked[i] = group.fieldIds.contains(fieldList.get(i).id);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("设置多媒体分组字段")
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // The positive button gets its real listener only after show(), because getButton returns
        // null before then and a builder listener always dismisses the dialog; this lets an empty
        // choice keep it open.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Built fresh from the current checks, so unchecking a field removes it from the saved
            // group; ids follow fieldList order.
            FeatureLayerConfig.MultimediaGroup newGroup = new FeatureLayerConfig.MultimediaGroup();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    newGroup.fieldIds.add(fieldList.get(i).id);
                }
            }
            // With nothing selected, a toast is shown and the dialog stays open without saving.
            if (newGroup.fieldIds.size() == 0) {
                Toast.makeText(activity, "请至少选择一个分组字段", Toast.LENGTH_SHORT).show();
                return;
            }
            String groupStr = newGroup.toJson();
            ContentValues values = new ContentValues();
            values.put("multimedia_group", groupStr);
            // Only the multimedia_group column is written.
            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(values);
            dialog.dismiss();
            // The listener runs after the save and dismiss, and receives the same JSON that was
            // stored.
            if (onDialogListener != null) {
                onDialogListener.onSureClick(groupStr);
            }
        });
    }
}
