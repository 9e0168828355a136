/*
 * Bottom dialog that summarises a finished track (start and end time, distance, duration) and
 * saves it under a user-given name. show(...) must run first: it fills the texts, proposes a name
 * from the stop time and stores the geometry and dates that clickSave reads. clickSave writes one
 * row to the current project's track database and, when the returned id is positive, adds the
 * geometry to the map's track tool and dismisses.
 */
package com.telbetro.UserInterface.view;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainSaveNewTrajectoryDialogView extends Dialog {

    @BindView(R.id.btn_close)
    RelativeLayout btnClose;

    @BindView(R.id.tv_start_date)
    TextView tvStartDate;

    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    @BindView(R.id.tv_mileage)
    TextView tvMileage;

    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Filled by show(...) and read by clickSave.
     */
    long trackId;
    Geometry geometry;

    Date startTime;
    Date stopTime;
    int useTime;

    MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener;

    @BindView(R.id.et_name)
    GISEditView nameEdit;

    @BindView(R.id.et__des)
    GISEditView desEdit;

    public MainSaveNewTrajectoryDialogView(Context context, MainChooseProjectDialogView.MainChooseProjectDialogViewListener mainChooseProjectDialogViewListener) {
        super(context);
        this.mainChooseProjectDialogViewListener = mainChooseProjectDialogViewListener;
        initUI(context);
    }

    private void initUI(Context context) {

        // Has to precede setContentView, as in the recording dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MyApplication.isPad?R.layout.view_main_save_new_trajectory_dialog:R.layout.view_main_save_new_trajectory_dialog_m);

        ButterKnife.bind(this);
        //获取当前Dialog所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.AlertChooserAnimationBottom);

        // Full width, content height, anchored to the bottom, over a transparent background.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);

        // With the close button hidden and outside touches ignored, the dialog dismisses itself
        // only after a successful save.
        btnClose.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_save)
    public void clickSave() {
        // Names that are blank after trimming are rejected; the stored name at "name" is the
        // untrimmed text.
        if (nameEdit.getText().trim().isEmpty()) {
            Toast.makeText(getContext(), "请输入轨迹名称",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Same geodesic length as shown in show(); the cast requires the geometry to be a
        // Polyline.
        double length = GeometryEngine.lengthGeodetic((Polyline) GeometryEngine.project((Polyline) geometry, SpatialReferences.getWebMercator()), null, GeodeticCurveType.GEODESIC);

        ContentValues values = new ContentValues();
        values.put("name", nameEdit.getText());
        values.put("start_time", DateTool.ConverDateTimeToString(startTime));
        values.put("stop_time", DateTool.ConverDateTimeToString(stopTime));
        values.put("length", length);
        values.put("geometry", geometry.toJson());
        values.put("description", desEdit.getText());
        // New tracks are stored as not deleted and visible.
        values.put("is_delete", 0);
        values.put("visible", 1);

        // An id above 0 means the row was created; otherwise the dialog stays open so the user can
        // retry.
        long addResultTrackId = ProjectManager.getCurrentProject().getTrackDatabase().createTrack(values);

        if (addResultTrackId > 0) {
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();

            // Adds the line to the map under the new database id.
            MapControl.getInstance().getTrackTool().add(addResultTrackId, geometry);

            this.dismiss();
        } else {
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void show(long trackId, Geometry geometry, Date startTime, Date stopTime, int useTime) {
        super.show();
        // Year, month and day with Chinese unit characters, then a 24-hour time with seconds.
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        tvStartDate.setText(startDateFormat.format(startTime));
        tvEndDate.setText(startDateFormat.format(stopTime));

        double mileage = GeometryEngine.lengthGeodetic((Polyline) GeometryEngine.project((Polyline) geometry, SpatialReferences.getWebMercator()), null, GeodeticCurveType.GEODESIC);

        tvMileage.setText(StringTool.getDistanceString(mileage));

        DecimalFormat hourFormat = new DecimalFormat("00");
        // 3725 s gives "01:02:05"; past 99 hours the hour field grows, so 360000 s gives
        // "100:00:00".
        String hString = hourFormat.format(useTime / 3600);
        DecimalFormat minFormat = new DecimalFormat("00");
        String mString = minFormat.format((useTime / 60) % 60);
        DecimalFormat secondFormat = new DecimalFormat("00");
        String sString = secondFormat.format(useTime % 60);

        tvTime.setText(hString + ":" + mString + ":" + sString);

        SimpleDateFormat nameTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Default name is eight date digits, an underscore and six time digits taken from the stop
        // time.
        nameEdit.setEtText(nameTimeFormat.format(stopTime));

        // Stored after the texts are filled; clickSave reads geometry, startTime and stopTime from
        // these fields.
        this.trackId = trackId;
        this.geometry = geometry;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.useTime = useTime;
    }
}
