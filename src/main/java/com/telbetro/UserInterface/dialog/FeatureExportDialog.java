/*
 * Lets the user export one feature of a layer as a shapefile, as an attribute spreadsheet, or as a
 * spreadsheet of its vertex coordinates, with a translation flag for the first two. show stores
 * the layer and feature and resets the choice to shapefile export. The type buttons change
 * exportType and the save path; the coordinate choice also collects vertices with getNodeData and
 * draws them through the map's point export tool. On confirm, shapefile and attribute exports run
 * on a new thread and report progress, completion and errors to handler as messages 1, 2 and 3,
 * while coordinate export writes at once and reports 2 or 3. The handler closes the progress
 * dialog, shows a toast and clears any drawn points.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.dialog.pop.ItemListPopupWindow;
import com.telbetro.authority.user.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureExportDialog extends Dialog {
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rel_save_path)
  LinearLayout     relSavePath;
  @BindView(R.id.tv_save_path)
  TextView         tvSavePath;
  @BindView(R.id.type_shp)
  TextView         tvTypeShp;
  @BindView(R.id.type_excel)
  TextView         tvTypeExcel;
  @BindView(R.id.type_coordinate)
  TextView         tvTypeCoordinate;
  @BindView(R.id.type_no)
  TextView         tvTypeTransN0;
  @BindView(R.id.type_yes)
  TextView         tvTypeTransYes;
  @BindView(R.id.img_ok)
  RelativeLayout   imgOk;
  @BindView(R.id.img_close)
  RelativeLayout   imgClose;
  ProgressDialog   progressDialog;
  ItemListPopupWindow itemListPopupWindow;
  int exportType  = 0;  //导出文件类型(0:SHP;1:Excel;2:坐标)
  int isTranslate = 0;//是否翻译
  long layerId;       //要素所属图层ID
  long featureId;     //要素ID
  String fileSavePath;        //保存文件路径
  String layerName;       //图层名称
  Feature feature;    //要素
  Thread thread;
  /**
   * Indexed by exportType, so only types 0 and 1 have an entry; coordinate export builds its own
   * ".xls" path.
   */
  private String[] suffix = {".shp", ".xls"};
  /**
   * Filled by getNodeData and written by the coordinate export; it is cleared at the start of each
   * fill, so repeated selections do not append.
   */
  List<CoordinateInfo> coordList = new ArrayList<>();
  /**
   * Assigned after initView, which works because it is read only in click methods; those methods
   * cast it to WorkActivity, so the dialog needs a WorkActivity context.
   */
  private Context mContext;

  public FeatureExportDialog(Context context) {
    super(context);
    initView(context);
    mContext=context;
  }

  private void initView(Context context) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView((MyApplication.isPad)? R.layout.dia_export_layer:R.layout.dia_export_layer_m);
    ButterKnife.bind(this);
    Window window = getWindow();
    window.setWindowAnimations(R.style.AlertChooserAnimationBottom);
    WindowManager.LayoutParams params = window.getAttributes();
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setBackgroundDrawable(new ColorDrawable());
    this.setCanceledOnTouchOutside(false);
    tvTitle.setText("导出");

    // Created once and reused for every background export; the confirm handler checks isShowing
    // before it starts another thread.
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setTitle("导出进度");
    progressDialog.setCancelable(false);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);


    // Starts with shapefile and no translation selected, matching exportType 0 and isTranslate 0.
    tvTypeShp.setSelected(true);
    tvTypeTransN0.setSelected(true);
    exportType = 0;


    imgClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Points are drawn on the map only for coordinate export, so closing clears them in that
        // case alone.
        if (exportType == 2) {
          MapControl.getInstance().getPointExportTool().clearPoints();
        }
        dismiss();
      }
    });

    imgOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (exportType == 2) {
          // Runs on the click's thread without the progress dialog; the boolean result becomes
          // message 2 on success and 3 on failure.
          boolean flag = ExcelFile.writeExcel(fileSavePath,
                  coordList);
          handler.sendEmptyMessage((flag)?2:3);
        } else {
          // A second tap while an export is running returns here, so only one export thread starts
          // at a time.
          if (progressDialog.isShowing()) {
            return;
          }
          progressDialog.show();
          new Thread() {
            @Override
            public void run() {
              if(exportType==1) {
                // Selects the single row whose fid matches the feature; for example, table roads
                // and featureId 42 give "select * from roads where fid = 42".
                String sql  ="select * from "+ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName()+" where fid = "+featureId;
                //导出数据
                ExcelFile.exportToFile(isTranslate, layerId, fileSavePath,sql,
                        new ExcelFile.ExcelFileExportListener() {
                          @Override
                          public void onExportStart() {
                          }
                          @Override
                          public boolean isRunning() {
                            return false;
                          }
                          @Override
                          public void onExportProgress(int progress) {
                            // Progress goes out as arg1 of message 1, so the progress dialog is
                            // updated on the handler's thread rather than this worker thread.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                          }

                          @Override
                          public void onExportFinished(boolean result) {
                            // Message 2 is sent for either value of result.
                            handler.sendEmptyMessage(2);
                          }

                          @Override
                          public void onExportError(String message) {
                            // The error text travels in the message's Bundle under the key
                            // "Message", which case 3 of handler reads back.
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle b = new Bundle();
                            b.putString("Message", message);
                            msg.setData(b);
                            handler.sendMessage(msg);
                          }
                        });
              }else if(exportType==0){
                String sql  ="select * from "+ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName()+" where fid = "+featureId;
                // Uses the same single-row query as the attribute export and also passes the
                // project's spatial reference.
                ShpFile.exportToFile(isTranslate, layerId, fileSavePath, sql,ProjectManager.getCurrentProject().getSpatialReference(),
                        new ShpFile.ShpFileExportListener() {
                          @Override
                          public void onExportStart() {
                          }

                          @Override
                          public void onExportProgress(int progress) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                          }


                          @Override
                          public void onExportFinished(boolean result) {
                            handler.sendEmptyMessage(2);
                          }

                          @Override
                          public void onExportError(String message) {
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle b = new Bundle();
                            b.putString("Message", message);
                            msg.setData(b);
                            handler.sendMessage(msg);
                          }
                        });
              }else if(exportType==2){

              }
            }
          }.start();
        }
      }
    });
  }

  /**
   * Created with no Looper argument, so it is tied to the thread that constructs the dialog, and
   * handleMessage runs there; worker threads only post messages to it.
   */
  Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case 1://更新进度
          int progress = msg.arg1;
          progressDialog.setProgress(progress);
          break;
        // Closes both dialogs, then clears the drawn coordinate points if that mode was active.
        case 2://导出完成
          progressDialog.dismiss();
          dismiss();
          if (exportType==2) {
            MapControl.getInstance().getPointExportTool().clearPoints();
          }
          Toast.makeText(getContext(), "导出成功", Toast.LENGTH_SHORT).show();
          break;
        // Only the progress dialog closes here; the export dialog stays open with its current
        // choices.
        case 3://导出错误
          progressDialog.dismiss();
          if(exportType==2){
            MapControl.getInstance().getPointExportTool().clearPoints();
          }
          Bundle b = msg.getData();
          String info = b.getString("Message");
          Toast.makeText(getContext(), "导出失败: " + info, Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };

  /**
   * Projects the feature's geometry into the project's spatial reference, draws it on the map and
   * rebuilds coordList from its vertices. index is zero-based and number is index plus one, and
   * both keep counting across parts: a polygon whose parts have 4 and 3 points yields indices 0 to
   * 6 and numbers 1 to 7. Geometry types other than point, polyline and polygon leave the list
   * empty.
   */
  private void getNodeData() {
    coordList.clear();
    Geometry geometry = GeometryEngine.project(feature.getGeometry(),ProjectManager.getCurrentProject().getSpatialReference());
    MapControl.getInstance().getPointExportTool().show(geometry);
    if (geometry.getGeometryType() == GeometryType.POINT) {
      Point point = (Point) geometry;
      CoordinateInfo info = new CoordinateInfo();
      info.index = 0;
      // A lone point gets index 0 and number 1.
      info.number = 1;
      info.x = point.getX();
      info.y = point.getY();
      coordList.add(info);
    } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
      Polyline polyline = (Polyline) geometry;
      int index = 0;
      ImmutablePartCollection partCollection = polyline.getParts();
      Iterator<ImmutablePart> itrPart = partCollection.iterator();
      while (itrPart.hasNext()) {
        ImmutablePart part = itrPart.next();
        PointCollection pointCollection1 = part.getPoints();
        Iterator itrPoint = pointCollection1.iterator();
        while (itrPoint.hasNext()) {
          Point point = (Point) itrPoint.next();
          CoordinateInfo info = new CoordinateInfo();
          // The post-increment stores the old index, so the next line gives number a value one
          // higher.
          info.index = index++;
          info.number = index;
          info.x = point.getX();
          info.y = point.getY();
          coordList.add(info);
        }
      }
    } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
      Polygon polygon = (Polygon) geometry;
      int index = 0;
      ImmutablePartCollection partCollection = polygon.getParts();
      Iterator<ImmutablePart> itrPart = partCollection.iterator();
      while (itrPart.hasNext()) {
        ImmutablePart part = itrPart.next();
        PointCollection pointCollection1 = part.getPoints();
        Iterator itrPoint = pointCollection1.iterator();
        while (itrPoint.hasNext()) {
          Point point = (Point) itrPoint.next();
          CoordinateInfo info = new CoordinateInfo();
          info.index = index++;
          info.number = index;
          info.x = point.getX();
          info.y = point.getY();
          coordList.add(info);
        }
      }
    }
  }

  /**
   * Selecting shapefile also resets translation to no and clears any drawn coordinate points.
   */
  @OnClick(R.id.type_shp)
  public void clickShp() {
    tvTypeShp.setSelected(true);
    tvTypeExcel.setSelected(false);
    tvTypeCoordinate.setSelected(false);
    exportType = 0;
    // For example, layer name roads and featureId 42 pass "roads_42" together with ".shp".
    fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName + "_" + featureId, suffix[exportType]);
    tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
    MapControl.getInstance().getPointExportTool().clearPoints();
    isTranslate = 0;
    tvTypeTransYes.setSelected(false);
    tvTypeTransN0.setSelected(true);
  }

  /**
   * Unlike clickShp, this leaves the translation choice as it was.
   */
  @OnClick(R.id.type_excel)
  public void clickExcel() {
    tvTypeShp.setSelected(false);
    tvTypeExcel.setSelected(true);
    tvTypeCoordinate.setSelected(false);
    exportType = 1;
    fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName + "_" + featureId, suffix[exportType]);
    tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
    MapControl.getInstance().getPointExportTool().clearPoints();
  }

  @OnClick(R.id.type_coordinate)
  public void clickCoordinate() {
    // Without the AMTEXPORTPOINT authority nothing changes, and the previous type stays selected.
    if (!User.getInstance().hasAuthority((WorkActivity) mContext, "AMTEXPORTPOINT")) {
      return;
    }
    tvTypeShp.setSelected(false);
    tvTypeExcel.setSelected(false);
    tvTypeCoordinate.setSelected(true);
    exportType = 2;
    getNodeData();
    // For example, layerId 3 and featureId 42 append "3_42.xls" to the statistics files path.
    fileSavePath = ProjectManager.getCurrentProject().getStatisticsFilesPath() + layerId + "_" + featureId + ".xls";
    tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
    // Translation is forced off because coordinate export does not pass the flag anywhere.
    isTranslate = 0;
    tvTypeTransYes.setSelected(false);
    tvTypeTransN0.setSelected(true);
  }

  @OnClick(R.id.type_yes)
  public void clickTranslateYes() {
    // This check runs before the authority check, so coordinate mode refuses translation without
    // consulting User.
    if (exportType == 2) {
      Toast.makeText(getContext(), "仅当选择SHP与属性表时支持翻译", Toast.LENGTH_SHORT).show();
      return;
    }
    // Without the AMLEINTERPRET authority, isTranslate keeps its current value.
    if (!User.getInstance().hasAuthority((WorkActivity) mContext, "AMLEINTERPRET")) {
      return;
    }
    isTranslate = 1;
    tvTypeTransYes.setSelected(true);
    tvTypeTransN0.setSelected(false);
  }

  @OnClick(R.id.type_no)
  public void clickTranslateNo() {
    isTranslate = 0;
    tvTypeTransYes.setSelected(false);
    tvTypeTransN0.setSelected(true);
  }

  /**
   * Resets exportType, the type buttons and the path. The translation buttons and isTranslate keep
   * their current state.
   */
  public void initParam() {
    exportType = 0;
    tvTypeShp.setSelected(true);
    tvTypeExcel.setSelected(false);
    tvTypeCoordinate.setSelected(false);
    // Uses the same path formula as clickShp, so the path matches the shapefile selection.
    fileSavePath = ProjectManager.getCurrentProject().createNewExportFile(layerName + "_" + featureId, suffix[exportType]);
    tvSavePath.setText(StringTool.getDisplayPath(fileSavePath));
  }

  public void show(String layerName, long layerId, long featureId, Feature feature) {
    this.layerName = layerName;
    this.layerId = layerId;
    this.featureId = featureId;
    this.feature = feature;
    // initParam builds the path from layerName and featureId, so both must be stored before it
    // runs.
    initParam();
    super.show();
  }
}
