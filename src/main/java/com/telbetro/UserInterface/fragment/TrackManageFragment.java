/*
 * Shows the current project's tracks in a list, loaded for a time range picked by the "type"
 * argument, and lets the user choose, show or hide, zoom to, delete, search and export them.
 * dataList is the master list of rows. searchList is a filtered subset that holds the same
 * TrackBean objects, and the adapter shows one or the other. Row clicks update the map track tool
 * and the track database, then report to an OnTrackManageListener taken from the host activity.
 * The host can push changes back through changeCheck, changeVisible and remove, which only touch
 * the rows.
 */
package com.telbetro.UserInterface.fragment;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.FolderManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.TrackExportDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackManageFragment extends BaseFragment {
    //轨迹列表
    @BindView(R.id.list_view)
    RecyclerView listView;

    private MyAdapter adapter;
    /**
     * Bulk actions (chooseAll, changeAllVisible, export) walk this list, not the filtered one, so
     * they also affect rows hidden by a search.
     */
    List<TrackBean> dataList = new ArrayList<>();
    /**
     * Rebuilt on every non-empty search; because it shares the bean objects with dataList, flag
     * changes made in one view show up in the other.
     */
    private List<TrackBean> searchList = new ArrayList<>();

    /**
     * Values of the "type" argument read in initUI; any other value falls back to the current
     * month's range.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_TODAY = 1;
    public final static int TYPE_THIS_WEEK = 2;
    public final static int TYPE_THIS_MONTH = 3;

    /**
     * Set once in initUI and may be null, so each call site checks it first.
     */
    OnTrackManageListener onTrackManageListener;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_track_manage);
    }

    @Override
    protected void initUI() {
        // The cast throws ClassCastException unless the host activity implements
        // OnTrackManageListenerHolder, so every hosting activity must implement it.
        OnTrackManageListenerHolder holder = (OnTrackManageListenerHolder) activity;
        this.setOnTrackManageListener(holder.getOnTrackManagerListener());
        listView.setLayoutManager(new LinearLayoutManager(activity));
        if (MyApplication.isPad)
            adapter = new MyAdapter(R.layout.item_trajectory_list, dataList);
        else
            adapter = new MyAdapter(R.layout.item_trajectory_list_m, dataList);
        listView.setAdapter(adapter);

        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, so a bundle without "type" loads all tracks.
        int type = bundle.getInt("type");
        //初始化轨迹列表
        List<TrackInfo> result;
        switch (type) {
            case TYPE_ALL:
                result = ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack();
                break;
            case TYPE_TODAY:
                result = ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getDayStart(), DateTool.getDayEnd());
                break;
            case TYPE_THIS_WEEK:
                result = ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getWeekStart(), DateTool.getWeekEnd());
                break;
            case TYPE_THIS_MONTH:
                result = ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getMonthStart(), DateTool.getMonthEnd());
                break;
            default:
                result = ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getMonthStart(), DateTool.getMonthEnd());
                break;
        }
        loadQueryResult(result);
    }

    /**
     * Clears before filling so reloading never duplicates rows. Length and duration are formatted
     * into display strings once here, each row starts unchosen, and visibility comes from the
     * stored track flag.
     */
    private void loadQueryResult(List<TrackInfo> result) {
        dataList.clear();
        for (TrackInfo info :
                result) {
            dataList.add(new TrackBean(info.id, info.name, info.geometry, StringTool.getDistanceString(info.length),
                    DateTool.getTimeInterval(info.start_time, info.stop_time), false, info.visible));
        }
        adapter.notifyDataSetChanged();
    }

    private void setOnTrackManageListener(OnTrackManageListener onTrackManageListener) {
        this.onTrackManageListener = onTrackManageListener;
    }

    public interface OnTrackManageListenerHolder {
        OnTrackManageListener getOnTrackManagerListener();
    }

    /**
     * Click handlers capture the bound bean rather than a position, so they still act on the right
     * track after rows are removed or the list is filtered.
     */
    class MyAdapter extends BaseQuickAdapter<TrackBean, BaseViewHolder> {

        MyAdapter(int layoutResId, List<TrackBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrackBean bean) {
            helper.setText(R.id.name_text, bean.name);
            // Shown as duration, then a slash, then distance, both already formatted by
            // loadQueryResult.
            helper.setText(R.id.time_distance_text, bean.time + "/" + bean.length);
            CheckBox checkBox = helper.getView(R.id.choose_cb);
            checkBox.setChecked(bean.isChoose);
            if (bean.isChoose) {
                helper.itemView.setBackgroundColor(Color.parseColor("#CCE2F5FD"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            }
            helper.setChecked(R.id.visibility_cb, bean.isVisible);

            View chooseBtn = helper.getView(R.id.choose_btn);
            // Toggles the choice, reports it, then redraws all rows so the checkbox and background
            // colour follow the new state.
            chooseBtn.setOnClickListener(v -> {
                bean.setChoose(!bean.isChoose());
                if (onTrackManageListener != null) {
                    onTrackManageListener.onTrackCheckChanged(bean.id, bean.isChoose);
                }
                adapter.notifyDataSetChanged();
            });

            View visibilityBtn = helper.getView(R.id.visibility_btn);
            // The flag flips first, so the listener, the map and the stored "visible" value (1 or
            // 0) all see the new state; the database write keeps it across reloads.
            visibilityBtn.setOnClickListener(v -> {
                bean.isVisible = !bean.isVisible;
                if (onTrackManageListener != null) {
                    onTrackManageListener.onTrackVisibleChanged(bean.id, bean.isVisible);
                }
                ContentValues values = new ContentValues();
                if (bean.isVisible) {
                    MapControl.getInstance().getTrackTool().show(bean.id);
                    values.put("visible", 1);
                } else {
                    MapControl.getInstance().getTrackTool().hide(bean.id);
                    values.put("visible", 0);
                }
                ProjectManager.getCurrentProject().getTrackDatabase().updateTrack(bean.id, values);
                adapter.notifyDataSetChanged();
            });

            View scaleBtn = helper.getView(R.id.scale_btn);
            scaleBtn.setOnClickListener(v -> {
                // A stored scale_lock of -1 (also the default when unset) means no fixed scale, so
                // the view fits the whole track geometry with 1700 padding. Otherwise it centres
                // on the track extent at the saved scale.
                if (SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).
                        getIntSP("scale_lock",-1) == -1) {
                    MapControl.getInstance().getMapView().setViewpointGeometryAsync(bean.geometry, 1700);
                } else {
                    MapControl.getInstance().getMapView().setViewpointCenterAsync(bean.geometry.getExtent().getCenter(),
                            SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).
                                    getFloatSP("scale_lock_scale"));
                }
            });

            View delBtn = helper.getView(R.id.del_btn);
            delBtn.setOnClickListener(v -> {
                DialogUtils instance = DialogUtils.getInstance();
                instance.createTwoBtnDialog(activity, "提醒", "确认删除该轨迹吗？", "确认", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        instance.dismiss();
                        ProjectManager.getCurrentProject().getTrackDatabase().deleteTrack(bean.id);
                        MapControl.getInstance().getTrackTool().remove(bean.id);
                        // The position is looked up in the adapter's current data, which may be
                        // searchList after a search, so notifyItemRemoved targets the row actually
                        // on screen.
                        int position = MyAdapter.this.getData().indexOf(bean);
                        // Removed from both lists so neither clearing the search nor running a new
                        // one brings the deleted row back.
                        dataList.remove(bean);
                        searchList.remove(bean);
                        if (onTrackManageListener != null) {
                            onTrackManageListener.onTrackDelete(bean.id);
                        }
                        MyAdapter.this.notifyItemRemoved(position);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            });
        }
    }

    /*
    for controlling listen
     */
    public interface OnTrackManageListener {
        /**
         * Sent after the user flips a row's choice; id is the track's database id.
         */
        void onTrackCheckChanged(long id, boolean isCheck);

        void onTrackVisibleChanged(long id, boolean isVisible);

        void onTrackDelete(long id);
    }

    /*
    全选或全不选
     */
    @OnClick(R.id.choose_btn)
    public void chooseAll() {
        // Starts true and becomes false if any row is unchosen, so an empty list counts as all
        // chosen. Example: 3 rows with 2 chosen chooses all 3, and pressing again clears all 3.
        // Unlike the row toggle, no listener call is made here.
        boolean flag = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isChoose) {
                flag = false;
            }
        }
        if (flag) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChoose(false);
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChoose(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Host-side sync: updates only the first row with this id and does not call the listener, so
     * the change cannot echo back; an unknown id does nothing.
     */
    public void changeCheck(long id, boolean isCheck) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == id) {
                dataList.get(i).setChoose(isCheck);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /*
    呈现和隐藏所有轨迹
     */
    @OnClick(R.id.visibility_btn)
    public void changeAllVisible() {
        // Same all-or-none rule as chooseAll, but each row also goes through the listener, the map
        // track tool and a database update, one database write per row.
        boolean flag = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isVisible) {
                flag = false;
            }
        }
        if (flag) {
            for (int i = 0; i < dataList.size(); i++) {
                TrackBean bean = dataList.get(i);
                bean.isVisible = false;
                if (onTrackManageListener != null) {
                    onTrackManageListener.onTrackVisibleChanged(bean.id, false);
                }
                ContentValues values = new ContentValues();
                // isVisible was just set to false, so this takes the hide branch and stores 0.
                if (bean.isVisible) {
                    MapControl.getInstance().getTrackTool().show(bean.id);
                    values.put("visible", 1);
                } else {
                    MapControl.getInstance().getTrackTool().hide(bean.id);
                    values.put("visible", 0);
                }
                ProjectManager.getCurrentProject().getTrackDatabase().updateTrack(bean.id, values);
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                TrackBean bean = dataList.get(i);
                bean.isVisible = true;
                if (onTrackManageListener != null) {
                    onTrackManageListener.onTrackVisibleChanged(bean.id, true);
                }
                ContentValues values = new ContentValues();
                // isVisible was just set to true, so this takes the show branch and stores 1.
                if (bean.isVisible) {
                    MapControl.getInstance().getTrackTool().show(bean.id);
                    values.put("visible", 1);
                } else {
                    MapControl.getInstance().getTrackTool().hide(bean.id);
                    values.put("visible", 0);
                }
                ProjectManager.getCurrentProject().getTrackDatabase().updateTrack(bean.id, values);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes only the row; the map and the database are left to the caller.
     */
    public void changeVisible(long id, boolean isVisible) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == id) {
                dataList.get(i).isVisible = isVisible;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Drops the row from dataList only; the database, the map and searchList are not touched.
     */
    public void remove(long id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == id) {
                dataList.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Gathers the ids of chosen rows in list order as strings. With nothing chosen it shows a
     * toast and returns before any file is created; otherwise the file path is made up front and
     * shown in the dialog, and the export runs only on confirm.
     */
    public void export() {
        int count = 0;
        List<String> ids = new ArrayList<>();
        for (TrackBean bean :
                dataList) {
            if (bean.isChoose()) {
                count++;
                ids.add(String.valueOf(bean.id));
            }
        }
        // Sized to the id count so toArray fills this array instead of allocating a new one.
        String[] idArray = new String[ids.size()];
        if (count == 0) {
            Toast.makeText(activity, "未选择选择导出轨迹", Toast.LENGTH_SHORT).show();
            return;
        }
        final String trackPath = FolderManager.createNewTrackFile();
        new TrackExportDialog(activity, new TrackExportDialog.OnDialogListener() {
            @Override
            public void onSureClick() {
                if (ShpFile.exportTrackToFile(trackPath, ids.toArray(idArray),
                        ProjectManager.getCurrentProject().getSpatialReference())) {
                    Toast.makeText(activity, "导出成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "导出失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCloseClick() {

            }
        }).show(StringTool.getDisplayPath(trackPath));
    }

    /**
     * Row model: length and time hold preformatted text, geometry is used for zooming, and
     * isChoose and isVisible are the mutable states the row controls show.
     */
    class TrackBean {
        /**
         * Track database id, used as the key for the map track tool, the database and the listener
         * calls.
         */
        long id;
        private String name;
        private Geometry geometry;
        private String length;
        private String time;
        private boolean isChoose;
        private boolean isVisible;

        TrackBean(long id, String name, Geometry geometry, String length, String time, boolean isChoose, boolean isVisible) {
            this.id = id;
            this.name = name;
            this.geometry = geometry;
            this.length = length;
            this.time = time;
            this.isChoose = isChoose;
            this.isVisible = isVisible;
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

    /**
     * Null or empty text restores the full dataList. Otherwise it matches the search text as a
     * case-sensitive substring of the name, so "Road" matches "Road 1" but not "road 2".
     * setNewData swaps the list the adapter reads from.
     */
    public void searchText(String text) {
        if (TextUtils.isEmpty(text)) {
            adapter.setNewData(dataList);
        } else {
            searchList.clear();
            for (TrackBean bean :
                    dataList) {
                if (bean.name.contains(text)) {
                    searchList.add(bean);
                }
            }
            adapter.setNewData(searchList);
        }
    }
}
