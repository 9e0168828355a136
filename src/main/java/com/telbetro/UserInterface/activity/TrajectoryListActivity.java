/*
 * Lists the current project's recorded tracks so the user can filter them by time range, tick
 * some, and then preview, show or export them. setContentView builds the list and fills the two
 * date labels. The four range tabs and the query button each run a track-database query and pass
 * the resulting TrackInfo rows to loadQueryResult, which rebuilds dataList, the list the adapter
 * reads. Rows keep their tick state in UploadBean.isChoose, and the show and export actions read
 * those ticks back from dataList. Tapping a row previews that single track on the map after a
 * confirm dialog, then closes the screen.
 */
package com.telbetro.UserInterface.activity;

import android.content.ContentValues;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.TrackExportDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every query, the show action and the export go through ProjectManager.getCurrentProject(), so a
 * current project with a track database must exist while this screen is open.
 */
public class TrajectoryListActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    RelativeLayout btnClose;
    @BindView(R.id.tv_export)
    TextView tvExport;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.lin_start_time)
    LinearLayout linStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.lin_end_time)
    LinearLayout linEndTime;
    @BindView(R.id.tv_query)
    TextView tvQuery;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Created in setContentView over dataList; the row click listener in MyAdapter calls
     * notifyDataSetChanged on this field.
     */
    MyAdapter adapter;

    @Override
    protected void setContentView() {
        // ButterKnife.bind has to follow setContentView so the views exist when they are looked
        // up; the pad and phone layouts must both contain every bound id, because each lookup is
        // required.
        setContentView(MyApplication.isPad ? R.layout.aty_trajectory_list : R.layout.aty_trajectory_list_m);
        ButterKnife.bind(this);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen opens with the All tab highlighted, but no query runs here, so the list stays
        // empty until a tab or the query button is tapped.
        tvAll.setTextColor(Color.parseColor("#009fe7"));
        tvAll.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);

        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The header is inflated against listView with attachToRoot false, so it gets list layout
        // params without being attached; the adapter then adds it as a header.
        View head_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_head_nor_15, listView, false);
        // The adapter holds this same dataList instance, so loadQueryResult must change the list
        // in place rather than assign a new one.
        adapter = new MyAdapter(MyApplication.isPad ? R.layout.item_trajectory_list : R.layout.item_trajectory_list_m, dataList);
        adapter.addHeaderView(head_view);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtils instance = DialogUtils.getInstance();
                instance.createTwoBtnDialog(TrajectoryListActivity.this, "提示", "是否要预览？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        instance.dismiss();
                        // position is used directly as an index into dataList; the track is shown
                        // by id, and the map moves to its geometry with 1700 as the padding before
                        // the screen closes.
                        UploadBean bean = dataList.get(position);
                        MapControl.getInstance().getTrackTool().show(bean.id);
                        MapControl.getInstance().getMapView().setViewpointGeometryAsync(bean.geometry, 1700);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });

        // The labels start on the current day: getDayStart and getDayEnd, formatted by
        // ConverToString.
        String start_time = DateTool.ConverToString(DateTool.getDayStart());
        String end_time = DateTool.ConverToString(DateTool.getDayEnd());
        tvStartTime.setText(start_time);
        tvEndTime.setText(end_time);
    }

    @OnClick(R.id.tv_all)
    public void onAllBtnClick() {
        // Each tab handler highlights its own tab and resets the other three to black text and the
        // normal background, so one tab looks selected at a time; a new tab would have to be added
        // to all four handlers.
        tvAll.setTextColor(Color.parseColor("#009fe7"));
        tvAll.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);

        tvDay.setTextColor(Color.parseColor("#000000"));
        tvDay.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvWeek.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvMonth.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        // No time filter: the rows come from queryAllTrack.
        loadQueryResult(ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack());
    }

    @OnClick(R.id.tv_day)
    public void onDayBtnClick() {
        tvDay.setTextColor(Color.parseColor("#009fe7"));
        tvDay.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);

        tvAll.setTextColor(Color.parseColor("#000000"));
        tvAll.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvWeek.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvMonth.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        // The range comes from DateTool's day bounds, not from the date labels, which the tabs
        // leave unchanged.
        loadQueryResult(ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getDayStart(), DateTool.getDayEnd()));
    }

    @OnClick(R.id.tv_week)
    public void onWeekBtnClick() {
        tvWeek.setTextColor(Color.parseColor("#009fe7"));
        tvWeek.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);

        tvAll.setTextColor(Color.parseColor("#000000"));
        tvAll.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvDay.setTextColor(Color.parseColor("#000000"));
        tvDay.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvMonth.setTextColor(Color.parseColor("#000000"));
        tvMonth.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        // Same pattern with DateTool's week bounds.
        loadQueryResult(ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getWeekStart(), DateTool.getWeekEnd()));
    }

    @OnClick(R.id.tv_month)
    public void onMonthBtnClick() {
        tvMonth.setTextColor(Color.parseColor("#009fe7"));
        tvMonth.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_select);

        tvAll.setTextColor(Color.parseColor("#000000"));
        tvAll.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvDay.setTextColor(Color.parseColor("#000000"));
        tvDay.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        tvWeek.setTextColor(Color.parseColor("#000000"));
        tvWeek.setBackgroundResource(R.drawable.shape_time_choose_btn_bg_nor);

        // Same pattern with DateTool's month bounds.
        loadQueryResult(ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(DateTool.getMonthStart(), DateTool.getMonthEnd()));
    }

    @OnClick(R.id.lin_start_time)
    public void onLinStartTimeClick() {
        // 时间选择器
        TimePickerView pvTime = new TimePickerBuilder(TrajectoryListActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.e("Test", "选择的时间是:" + getTime(date));
                tvStartTime.setText(getTime(date));
            }
        }).build();
        //重新设置当前时间，这样滚轮就可以定位到当前时间
        try {
            // If the label does not parse as yyyy-MM-dd, the exception is swallowed and the picker
            // opens on its own default date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //将字符串转换成Date
            Date date = sdf.parse(tvStartTime.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);//这里的setTime()参数一定要是Date类型
            pvTime.setDate(calendar);
        } catch (Exception e) {

        }
        pvTime.show();
    }

    @OnClick(R.id.lin_end_time)
    public void onLinEndTimeClick() {
        // 时间选择器
        TimePickerView pvTime = new TimePickerBuilder(TrajectoryListActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.e("Test", "选择的时间是:" + getTime(date));
                tvEndTime.setText(getTime(date));
            }
        }).build();
        //重新设置当前时间，这样滚轮就可以定位到当前时间
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //将字符串转换成Date
            Date date = sdf.parse(tvEndTime.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);//这里的setTime()参数一定要是Date类型
            pvTime.setDate(calendar);
        } catch (Exception e) {

        }
        pvTime.show();
    }

    /**
     * Shared with the adapter, so its order matches row positions. Field initialisers run at
     * construction, so the list already exists when setContentView hands it to MyAdapter.
     */
    List<UploadBean> dataList = new ArrayList<>();

    /**
     * Binds one UploadBean per row: the name, "length/time" and "start~end" texts, plus the tick
     * box.
     */
    class MyAdapter extends BaseQuickAdapter<UploadBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<UploadBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final UploadBean item) {
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_value, item.length + "/" + item.time);
            holder.setText(R.id.tv_time, item.start + "~" + item.end);


            CheckBox cd_choose = holder.getView(R.id.cd_choose);
            cd_choose.setChecked(item.isChoose);
            // Both branches are needed because row views are reused, so a recycled row must lose a
            // highlight it had before.
            if (item.isChoose) {
                holder.itemView.setBackgroundColor(Color.parseColor("#E2F5FD"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            FrameLayout linAllChoose = holder.getView(R.id.lin_all_choose);
            // Tapping the frame flips the bean's flag and redraws the whole list; convert then
            // runs again and sets both the box and the background from the bean.
            linAllChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setChoose(!item.isChoose);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Replaces the rows in place. Every tick is cleared, because each new bean starts with
     * isChoose false. Length and duration are turned into display strings once here. An empty
     * result still clears the list and then shows a toast saying nothing matched.
     */
    private void loadQueryResult(List<TrackInfo> trackInfoList) {
        dataList.clear();
        for (TrackInfo trackInfo : trackInfoList) {
            dataList.add(new UploadBean(trackInfo.id, trackInfo.name, trackInfo.geometry, trackInfo.start_time,
                    trackInfo.stop_time, StringTool.getDistanceString(trackInfo.length),
                    DateTool.getTimeInterval(trackInfo.start_time, trackInfo.stop_time), false));
        }
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "没有符合条件的记录", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_query)
    public void onQueryBtnClick() {
        String start_time = tvStartTime.getText().toString();
        String end_time = tvEndTime.getText().toString();
        // Both labels are read back through DateTool.ConverToDate, so they must be in a form it
        // accepts.
        Date start_date = DateTool.ConverToDate(start_time);
        // The end label names the last day wanted, so the range runs to the start of the next day.
        Calendar end = Calendar.getInstance();
        end.setTime(DateTool.ConverToDate(end_time));
        // Example: an end label for day D gives an end of midnight at the start of day D+1, so
        // tracks recorded at any hour of D fall inside the range.
        end.add(Calendar.DATE, 1);
        Date end_date = end.getTime();
        loadQueryResult(ProjectManager.getCurrentProject().getTrackDatabase().queryTrackByTime(start_date, end_date));
    }

    @OnClick(R.id.tv_show)
    public void onShowBtnClick() {
        // The ticked tracks are shown on the map and saved as visible.
        ContentValues values = new ContentValues();
        // A single ContentValues with visible=1 is reused for every ticked track.
        values.put("visible", 1);
        for (UploadBean uploadBean : dataList) {
            if (uploadBean.isChoose) {
                MapControl.getInstance().getTrackTool().show(uploadBean.id);
                ProjectManager.getCurrentProject().getTrackDatabase().updateTrack(uploadBean.id, values);
            }
        }
        // The screen closes even when nothing is ticked; in that case nothing is shown or updated.
        finish();
    }

    @OnClick(R.id.tv_export)
    public void onExportBtnClick() {
        // Collects the ids of the ticked rows. With none ticked, the user is told to choose a
        // track.
        List<String> ids = new ArrayList<>();
        for (UploadBean uploadBean : dataList) {
            if (uploadBean.isChoose) {
                ids.add(String.valueOf(uploadBean.id));
            }
        }
        if (ids.isEmpty()) {
            Toast.makeText(getApplicationContext(), "未选择选择导出轨迹", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exported as TrackManageFragment#export does: to a new track file, on confirm.
        final String trackPath = FolderManager.createNewTrackFile();
        // The dialog is shown with the display form of trackPath; closing it writes nothing.
        new TrackExportDialog(this, new TrackExportDialog.OnDialogListener() {
            @Override
            public void onSureClick() {
                // ids is read only when the user confirms. ShpFile writes those tracks to
                // trackPath in the project's spatial reference, and the toast reports the flag it
                // returns.
                boolean ok = ShpFile.exportTrackToFile(trackPath, ids.toArray(new String[0]),
                        ProjectManager.getCurrentProject().getSpatialReference());
                Toast.makeText(getApplicationContext(), ok ? "导出成功" : "导出失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCloseClick() {

            }
        }).show(StringTool.getDisplayPath(trackPath));
    }

    @Override
    protected boolean isNeedCheckAuth() {
        // Returns true to BaseActivity for its authorisation check.
        return true;
    }

    /**
     * Row model: the display strings computed in loadQueryResult, plus the track id and geometry
     * used by preview, show and export.
     */
    class UploadBean {
        private long id;//轨迹id
        private String name;//轨迹名称
        private Geometry geometry;//轨迹
        private String start;//开始时间
        private String end;//结束时间
        private String length;//轨迹长度
        private String time;//用时
        /**
         * The only field the user changes; convert, onShowBtnClick and onExportBtnClick read it.
         */
        private boolean isChoose;//是否选中上传

        public UploadBean(long id, String name, Geometry geometry, String start, String end, String length, String time, boolean isChoose) {
            this.id = id;
            this.name = name;
            this.geometry = geometry;
            this.start = start;
            this.end = end;
            this.length = length;
            this.time = time;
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

    /**
     * Uses the same yyyy-MM-dd pattern the pickers parse the labels with, so a picked label
     * becomes the picker's starting date the next time it opens.
     */
    private String getTime(Date date) {
        //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
