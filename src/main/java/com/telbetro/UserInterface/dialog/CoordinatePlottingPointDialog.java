/*
 * Shows a full-screen dialog that collects coordinate rows in one shared list, lets the user tick
 * some of them and, on confirm, turns the ticked rows into map points in the current project's
 * spatial reference. Rows arrive through a manual-entry dialog, through picked .xls or .txt files
 * appended to the list, or through setPoints, which replaces the list. All three paths mutate
 * coordList in place and then refresh MyAdapter, which renders the same list instance. On confirm
 * the points are added as edit points, handed to the listener for point layers, or both, and the
 * map view is moved to frame them before the dialog closes.
 */
package com.telbetro.UserInterface.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.DataFactory.TextCoordFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.OnlineMap;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.TableRecognizeActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.PermissionLauncher;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.utils.UseRecordUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入Excel后选择部分点进行绘制
 * 输入后进行确认
 */
public class CoordinatePlottingPointDialog extends Dialog {
    /**
     * Request and result codes for the table recognition screen; the camera button starts it from
     * the host activity with REQUEST_RECOGNIZE_FORM, so its result reaches that activity's
     * onActivityResult rather than this dialog.
     */
    public static final int REQUEST_RECOGNIZE_FORM = 1603;
    public static final int REQUEST_RECOGNIZE_GENERAL = 1604;
    public static final int RESULT_RECOGNIZE_FORM = 1605;
    public static final int RESULT_RECOGNIZE_GENERAL = 1606;
    @BindView(R.id.img_close)
    FrameLayout imgClose;
    @BindView(R.id.img_ok)
    FrameLayout imgOk;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.rel_input_coordinate)
    LinearLayout relInputCoordinate;
    @BindView(R.id.rel_import_coordinate)
    LinearLayout relImportCoordinate;
    @BindView(R.id.cd_choose)
    CheckBox cdAllChoose;
    @BindView(R.id.lin_all_choose)
    FrameLayout linAllChoose;

    MyAdapter myAdapter;
    /**
     * The single list behind the adapter; code only clears or appends to it and never reassigns
     * it, because the adapter keeps this same reference.
     */
    List<CoordinateInfo> coordList = new ArrayList<>();
    ShowEnterLocationDialog showEnterLocationDialog;
    OnCoordinateDialogListener onCoordinateDialogListener;
    /**
     * Only the BaseActivity constructor sets this; the other constructors leave it false, so
     * confirmed points then always go to the edit layer.
     */
    boolean isPointLayer;
    /**
     * Set by the BaseActivity constructor, and by the other constructors when their context is a
     * BaseActivity. Otherwise it stays null and the camera button does nothing.
     */
    private BaseActivity activity;

    public CoordinatePlottingPointDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof BaseActivity) activity = (BaseActivity) context;
        initView(context);
    }

    protected CoordinatePlottingPointDialog(@NonNull Context context, boolean cancelable, @NonNull OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (context instanceof BaseActivity) activity = (BaseActivity) context;
        initView(context);
    }

    public CoordinatePlottingPointDialog(@NonNull BaseActivity context, boolean isPointLayer) {
        super(context);
        activity = context;
        this.isPointLayer = isPointLayer;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tablet flag picks the layout here and the row layout at the adapter below, so both
        // layout pairs must share the same view ids.
        setContentView(MyApplication.isPad ? R.layout.dia_coordinate_plotting_point : R.layout.dia_coordinate_plotting_point_m);
        ButterKnife.bind(this);
        Window dialog = getWindow();
        dialog.setWindowAnimations(R.style.AlertChooserAnimationBottom);
        WindowManager.LayoutParams lp = dialog.getAttributes();
        // -1 is MATCH_PARENT, so the dialog fills the window; the zero padding and empty
        // ColorDrawable strip the default inset and background.
        lp.height = -1; //设置Dialog高度
        lp.width = -1; //设置Dialog宽度
        lp.gravity = Gravity.CENTER;
        dialog.setAttributes(lp);
        dialog.getDecorView().setPadding(0, 0, 0, 0);
        dialog.setBackgroundDrawable(new ColorDrawable());
        this.setCanceledOnTouchOutside(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is checked in order: an empty list and a list with no ticked row each
                // show a toast and return without dismissing, so the user can keep editing.
                if (coordList.isEmpty()) {
                    Toast.makeText(getContext(), "没有坐标节点，请添加", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean haveChooseNode = false;
                for (CoordinateInfo coordinateInfo : coordList) {
                    if (coordinateInfo.checked) {
                        haveChooseNode = true;
                        break;
                    }
                }
                if (!haveChooseNode) {
                    Toast.makeText(getContext(), "没有选择任何节点", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Each coordinate's x and y are used as-is in the current project's spatial
                    // reference; no conversion is done here.
                    PointCollection points = new PointCollection(ProjectManager.getCurrentProject().getSpatialReference());
                    for (CoordinateInfo coordinateInfo : coordList) {
                        if (coordinateInfo.checked) {
                            Point pt = new Point(coordinateInfo.x, coordinateInfo.y, ProjectManager.getCurrentProject().getSpatialReference());
                            points.add(pt);
                            // With isPointLayer false every ticked point becomes an edit point;
                            // with it true and a listener set, points go both to the edit layer
                            // and to onPointsImport; with it true and no listener, they go to
                            // neither, and only the viewpoint changes.
                            if (!isPointLayer || onCoordinateDialogListener != null)
                                MapControl.getInstance().addEditPoint(pt);
                        }
                    }
                    if (isPointLayer && onCoordinateDialogListener != null) {
                        onCoordinateDialogListener.onPointsImport(points);
                    }
                    // A single point is centred at a fixed scale, while several points are framed
                    // by their extent; an empty collection cannot occur here because of the
                    // ticked-row check above.
                    if (points.size() == 1) {
                        // A stored scale_lock of -1, meaning none saved, selects the default entry
                        // 18 of OnlineMap.SCALES; any other value makes the saved scale_lock_scale
                        // override it.
                        if (SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock", -1) == -1) {
                            MapControl.getInstance().getMapView().setViewpointCenterAsync(points.get(0), OnlineMap.SCALES[18]);
                        } else {
                            MapControl.getInstance().getMapView().setViewpointCenterAsync(points.get(0), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));
                        }
                    } else if (points.size() > 1) {
                        // Without a scale lock the map zooms to the points' bounding envelope with
                        // 1700 as the padding argument; with a lock it only re-centres on that
                        // envelope's centre at the locked scale.
                        Envelope envelope = new Multipoint(points).getExtent();
                        if (SharedPreferencesUtil.getInstance(context).getIntSP("scale_lock", -1) == -1) {
                            MapControl.getInstance().getMapView().setViewpointGeometryAsync(envelope, 1700);
                        } else {
                            MapControl.getInstance().getMapView().setViewpointCenterAsync(envelope.getCenter(), SharedPreferencesUtil.getInstance(context).getFloatSP("scale_lock_scale"));

                        }
                    }
                } catch (Exception e) {
                    // Any failure while building points or moving the view only shows a toast;
                    // edit points added before the failure stay on the map.
                    ToastUtil.getInstance()._short(getContext(), "坐标点有误，请重试");
                }
                // Reached after success and after a caught failure, so the dialog closes either
                // way once validation has passed.
                dismiss();
            }
        });
        linAllChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header checkbox is flipped first and its new state is then copied to every
                // row, so one tap selects or clears all rows.
                cdAllChoose.setChecked(!cdAllChoose.isChecked());
                boolean allChangeChecked = cdAllChoose.isChecked();
                for (CoordinateInfo coordinateInfo : myAdapter.getData()) {
                    coordinateInfo.checked = allChangeChecked;
                }
                myAdapter.notifyDataSetChanged();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter = new MyAdapter(MyApplication.isPad ? R.layout.item_coordinate_plotting_point : R.layout.item_coordinate_plotting_point_m, coordList);
        listView.setAdapter(myAdapter);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty_img, listView, false);
        // Shown by the adapter while coordList is empty.
        myAdapter.setEmptyView(emptyView);
        showEnterLocationDialog = new ShowEnterLocationDialog(context);
        // The entry dialog's result is read only when it closes in the confirmed state and gives a
        // non-null point; a cancelled entry adds nothing.
        showEnterLocationDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (showEnterLocationDialog.isOk()) {
                    Point enterPoint = showEnterLocationDialog.getCoordinate();
                    if (enterPoint != null) {
                        coordList.add(new CoordinateInfo(enterPoint));
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        relInputCoordinate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseRecordUtils.getInstance().editLocationImport();
                showEnterLocationDialog.show();
            }
        });
        relImportCoordinate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseRecordUtils.getInstance().editLocationExport();
                DialogProperties properties = new DialogProperties();
                // Several files can be picked at once, starting in the app's external files
                // directory and filtered to .xls and .txt.
                properties.selection_mode = DialogConfigs.MULTI_MODE;
                properties.selection_type = DialogConfigs.FILE_SELECT;
                properties.root = MyApplication.getInstance().getExternalFilesDir(null);
                properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
                properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
                properties.extensions = new String[]{".xls", ".txt"};
                MyFilePickerDialog dialog = new MyFilePickerDialog(context, properties);
                dialog.setTitle("请选择需要导入的文件");
                dialog.setPositiveBtnName("确定");
                dialog.setNegativeBtnName("取消");

                dialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        if (files != null && files.length > 0) {
                            for (String xlsFile : files) {
                                // The suffix is lower-cased, so "A.XLS" is read as Excel; files
                                // with any other suffix are skipped without a message.
                                String suffix = StringTool.getFileSuffix(xlsFile).toLowerCase();
                                if (suffix.equals("xls")) {
                                    List<CoordinateInfo> tempList = ExcelFile.readCoordExcel(xlsFile);
                                    // Rows from each file are appended, so importing the same file
                                    // twice lists its points twice.
                                    coordList.addAll(tempList);
                                } else if (suffix.equals("txt")) {
                                    List<CoordinateInfo> tempList = TextCoordFile.readCoordExcel(xlsFile);
                                    coordList.addAll(tempList);
                                }
                            }
                            // One refresh after all picked files are read rather than one per
                            // file.
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @OnClick(R.id.take_photo_layout)
    public void clickTakePhoto() {
        // Without a BaseActivity there is nowhere to start the recognition screen for a result, so
        // the tap is ignored.
        if (activity == null) return;
        new PermissionLauncher().with(activity).
                granted(() -> {
                    UseRecordUtils.getInstance().editPhoto();
                    Intent intent = new Intent(activity, TableRecognizeActivity.class);
                    activity.startActivityForResult(intent, REQUEST_RECOGNIZE_FORM);
                }).
                denied(deniedList -> Toast.makeText(activity, "已拒绝权限", Toast.LENGTH_SHORT).show()).
                request(
                        new String[]{Manifest.permission.CAMERA},
                        new String[]{"相机权限授权提示"},
                        new String[]{"为正常使用图片识别功能，需要申请摄像头权限。如果拒绝，该功能可能无法正在使用"}
                );
    }

    /**
     * Replaces the whole list; null just leaves it empty.
     */
    public void setPoints(List<CoordinateInfo> points) {
        coordList.clear();
        if (points != null)
            coordList.addAll(points);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnCoordinateDialogListener(OnCoordinateDialogListener onCoordinateDialogListener) {
        this.onCoordinateDialogListener = onCoordinateDialogListener;
    }

    /**
     * Callback for handing imported points to a point layer; confirm calls onPointsImport only
     * when isPointLayer is true.
     */
    public interface OnCoordinateDialogListener {
        void onPointImport(Point point);

        void onPointsImport(List<Point> points);
    }

    class MyAdapter extends BaseQuickAdapter<CoordinateInfo, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<CoordinateInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoordinateInfo item) {
            CheckBox cdChoose = helper.getView(R.id.cd_choose);
            TextView tv_number = helper.getView(R.id.tv_number);
            TextView tv_coordx = helper.getView(R.id.tv_coordx);
            TextView tv_coordy = helper.getView(R.id.tv_coordy);
            FrameLayout lin_all_choose = helper.getView(R.id.lin_all_choose);

            LinearLayout content_layout = helper.getView(R.id.content_layout);
            // Ticked rows get a tinted background and unticked ones white, and the checkbox
            // mirrors item.checked, so both change together on each bind.
            if (item.checked) {
                content_layout.setBackgroundColor(Color.parseColor("#e1e8f6"));
            } else {
                content_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            cdChoose.setChecked(item.checked);
            tv_number.setText(String.valueOf(item.index));
            tv_coordx.setText(String.valueOf(item.x));
            tv_coordy.setText(String.valueOf(item.y));
            // Tapping a row flips only that row and redraws the whole list; the header select-all
            // checkbox is not updated to match.
            lin_all_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.checked = !item.checked;
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
