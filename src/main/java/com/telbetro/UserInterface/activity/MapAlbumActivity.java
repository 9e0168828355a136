/*
 * Shows the current project's geotagged photos as a four-column grid, newest first, and lets the
 * user preview, select, delete, export to a spreadsheet, or import photos whose EXIF data holds
 * GPS coordinates. updateList rebuilds the shared lists contentListGen, dataListGen and
 * mapIsProjectListGen from the project's media database, and GenAdapter renders dataListGen. The
 * mode field switches between viewing and choosing: a long press enters choose mode, and back or
 * cancel leaves it. Imports run savePhoto on a background thread, and savePhoto copies only files
 * whose GPS tags parse. It stores each one as a project photo flagged for this album, so the next
 * updateList shows it.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.utils.ExtensionFilter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ChooseMultiMediaMapNavDialog;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.ExportExcelDialog;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.bigImage.ImagePreview;
import com.telbetro.UserInterface.view.bigImage.MyImage;
import com.yalantis.ucrop.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapAlbumActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.lin_all_choose)
    LinearLayout linAllChoose;
    @BindView(R.id.lin_del)
    LinearLayout linDel;
    @BindView(R.id.lin_export)
    LinearLayout linExport;
    @BindView(R.id.lin_import)
    LinearLayout linImport;
    @BindView(R.id.list_view1)
    RecyclerView recyclerView;
    @BindView(R.id.choose_all_text)
    TextView chooseAllText;
    GenAdapter adapterGen;
    private static final int MOD_VIEW = 0;
    private static final int MOD_CHOOSE = 1;
    /**
     * Either MOD_VIEW or MOD_CHOOSE. Set only through changeMode. It decides whether the bottom
     * buttons and check overlays show, and what a tap on a thumbnail does.
     */
    private int mode = MOD_VIEW;
    private FeatureLayerConfig layerInfo;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Beans for the photos on screen, newest first. Selection state lives on these beans, so every
     * rebuild in updateList drops any selection.
     */
    List<ContentBean> contentListGen = new ArrayList<>();
    /**
     * The adapter's data. updateList fills it with the same beans in the same order as
     * contentListGen, so an adapter position is also an index into contentListGen.
     */
    List<BaseBean> dataListGen = new ArrayList<>();
    /**
     * Kept parallel to contentListGen, one entry per photo, and passed to the image preview
     * together with it.
     */
    List<Boolean> mapIsProjectListGen = new ArrayList<>();
    ChooseMultiMediaMapNavDialog chooseMultiMediaMapNavDialog;
    /**
     * Request code for the picture selector. onActivityResult saves every picked file through
     * savePhoto.
     */
    public static final int PICK_PHOTO = 4000;
    /**
     * Request code used when the adapter opens the full-size preview. The preview answers with
     * RESULT_NAVI or RESULT_LOCATION and a "position" extra.
     */
    public static final int REQUEST_BIG_PHOTO_TWO = 2031;
    /**
     * Result codes that this activity also sets on itself when it finishes after navi or location,
     * so its caller can tell the two outcomes apart.
     */
    public static final int RESULT_NAVI = 2002;
    public static final int RESULT_LOCATION = 2003;


    @Override
    protected void setContentView() {
        // ButterKnife.bind must run after the layout is inflated; otherwise the @BindView fields
        // below stay null and the click handlers are not wired.
        setContentView(R.layout.map_album_layout);
        ButterKnife.bind(this);
        // Back in choose mode only leaves choose mode. The activity closes only from view mode.
        btnBack.setOnClickListener((View v) -> {
            if (mode == MOD_CHOOSE) {
                clickCancel();
            } else {
                finish();
            }
        });
        GridLayoutManager gridLayoutManagerGen = new GridLayoutManager(this.getActivity(), 4, RecyclerView.VERTICAL, false);
        adapterGen = new GenAdapter(dataListGen);
        recyclerView.setAdapter(adapterGen);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 4, RecyclerView.VERTICAL, false);
        // Header items fill all four columns of a row and each photo takes one cell, so a date
        // header would always start a new row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterGen.getItemViewType(position) == ITEM_TYPE_HEADER ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and layout manager must exist before this call, because updateList ends by
        // handing the new data to adapterGen.
        updateList();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == MOD_CHOOSE) {
                clickCancel();
            } else {
                finish();
            }
        }
        // Returns true for every key, not only back, so the activity consumes all key events it
        // receives here.
        return true;
    }

    /**
     * 获取项目中的地图图片
     */
    public void updateList() {
        // All three lists are cleared and refilled together so that their indexes stay aligned.
        contentListGen.clear();
        dataListGen.clear();
        mapIsProjectListGen.clear();
        List<ProjectPhotoInfo> projectPhotoList = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        for (ProjectPhotoInfo projectPhotoInfo : projectPhotoList) {
            // Only records with file_map_album_flag == 1 belong to this album. savePhoto sets that
            // flag only when both coordinates were found.
            if (projectPhotoInfo.file_map_album_flag == 1) {
                contentListGen.add(new ContentBean(true, projectPhotoInfo.file_path, projectPhotoInfo.id, projectPhotoInfo.create_time, false, true));
            }
        }

        // Sorts descending by create_time using plain string comparison. This matches time order
        // only while every stamp has the same fixed-width format, such as the one
        // DateTool.getCurrentDateTime writes in savePhoto.
        Collections.sort(contentListGen, (o1, o2) -> {
            return o2.time.compareTo(o1.time);
        });

        for (ContentBean info : contentListGen) {
            dataListGen.add(info);
            mapIsProjectListGen.add(info.isProjectPhoto);
        }
        // Gives the adapter the freshly filled list. No date headers are added here, so each item
        // is a photo cell.
        adapterGen.setNewData(dataListGen);
    }


    @OnClick(R.id.lin_all_choose)
    public void onLinAllChooseClick() {
        // The button label is the toggle state. While it reads "全选" the tap selects everything and
        // the label flips to "全不选"; otherwise the tap clears everything and the label flips back.
        boolean flag = "全选".equals(chooseAllText.getText().toString());
        for (ContentBean content : contentListGen) {
            content.setChoose(flag);
        }
        adapterGen.notifyDataSetChanged();
        if (flag) {
            chooseAllText.setText("全不选");
        } else {
            chooseAllText.setText("全选");
        }
    }

    /**
     * Counts chosen beans by scanning contentListGen. Delete and export both refuse to run when
     * the count is zero.
     */
    private int getSelectedCount() {
        int count = 0;
        for (ContentBean content : contentListGen) {
            if (content.isChoose) {
                ++count;
            }
        }
        return count;
    }

    @OnClick(R.id.lin_del)
    public void onLinDelClick() {
        if (getSelectedCount() <= 0) {
            DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.createOneBtnDialog(this, "提示", "请先选择删除项", "确定", new DialogUtils.OnOneBtnClickListener() {
                @Override
                public void onSure() {
                    dialogUtils.dismiss();
                }

            }).show();
        } else {
            DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.createTwoBtnDialog(this, "提示", "是否要删除选中项？", "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                @Override
                public void onSure() {
                    // For each chosen photo, removes the database row by its id and then the image
                    // file at its path. The boolean returned by File.delete is not checked.
                    for (ContentBean contentBean : contentListGen) {
                        if (contentBean.isChoose) {
                            long id = contentBean.id;
                            ProjectManager.getCurrentProject().getMediaDatabase().deleteProjectPhoto(id);
                            File file = new File(contentBean.url);
                            file.delete();
                        }
                    }
                    // Rebuilds the lists from the database, so deleted rows disappear and all
                    // remaining items come back unselected.
                    updateList();
                    dialogUtils.dismiss();
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }

    }

    @OnClick(R.id.lin_import)
    public void CLickOutImport() {
        DialogProperties properties = new DialogProperties();
        // Picker settings: multi-select (mode 1) of files and directories (type 2), rooted at the
        // app's external files directory, and filtered by image extension.
        properties.selection_mode = 1;
        properties.selection_type = 2;
        properties.root = MyApplication.getInstance().getExternalFilesDir(null);
        properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
        properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
        properties.extensions = new String[]{".jpg", ".jepg", ".png"};
        // The same filter is reused below when a chosen directory is expanded, so only files with
        // the listed extensions are imported from it.
        final ExtensionFilter filter = new ExtensionFilter(properties);
        MyFilePickerDialog dialog = new MyFilePickerDialog(this, properties, true);
        dialog.setTitle("请选择需要导入的文件");
        dialog.setPositiveBtnName("确定");
        dialog.setNegativeBtnName("取消");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // 每次导入单独统计成功和失败的数量
                SUCCESS_COUNT = 0;
                // The counters are fields written by savePhoto on the io thread and read on the
                // main thread in onNext, so they must be reset before the Observable starts.
                FAIL_COUNT = 0;
                openLoadingUi();
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        // Each chosen path may be a file or a directory. A directory is scanned
                        // one level deep only, and subdirectories are not walked.
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; ++i) {
                                String path = files[i];
                                File file1 = new File(path);
                                if (file1.isFile()) {
                                    // Every file is saved into the project photo folder under its
                                    // own name. savePhoto renames it if that name is already
                                    // taken.
                                    savePhoto(path, ProjectManager.getCurrentProject().getProjectPhotoPath() + "/", StringTool.getFileName(path));
                                } else if (file1.isDirectory()) {
                                    File[] files2 = file1.listFiles(filter);
                                    if (files2.length > 0) {
                                        File[] childFiles = files2;
                                        int childCount = files2.length;
                                        for (int j = 0; j < childCount; ++j) {
                                            File childFile = childFiles[j];
                                            if (childFile.canRead() && childFile.isFile()) {
                                                savePhoto(childFile.getAbsolutePath(), ProjectManager.getCurrentProject().getProjectPhotoPath() + "/", StringTool.getFileName(childFile.getAbsolutePath()));
                                            }
                                        }
                                    }
                                }
                            }
                            // One value is emitted after all files have been handled, whatever
                            // their individual outcome. The counters carry the per-file results.
                            e.onNext(true);
                        } else {
                            // An empty or null selection ends in onError, which shows this message
                            // and closes the loading UI without touching the list.
                            e.onError(new Exception("未选择图片文件"));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        // Reports both counts. Files rejected by savePhoto are attributed to a
                        // missing location.
                        MapAlbumActivity.this.ToastMessage("导入成功" + SUCCESS_COUNT + "张,失败" + FAIL_COUNT + "张(图片无位置信息)");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingUi();
                                // Refreshes the grid so that newly inserted album photos appear,
                                // sorted into place by create time.
                                updateList();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        MapAlbumActivity.this.ToastMessage("导入失败，" + e.getMessage());
                        closeLoadingUi();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
        dialog.show();
    }


    @OnClick(R.id.lin_export)
    public void onLinExportClick() {
        // Export needs at least one chosen photo; otherwise a one-button notice is shown instead.
        if (getSelectedCount() <= 0) {
            DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.createOneBtnDialog(this, "提示", "请先选择导出项", "确定", new DialogUtils.OnOneBtnClickListener() {
                @Override
                public void onSure() {
                    dialogUtils.dismiss();
                }

            }).show();
        } else {
            // Each row follows the column order of LocationRecordInfo.nameList: file name, create
            // time, then the location fields and the description. Only chosen photos are exported.
            List<List<String>> itemList = new ArrayList<>();
            for (ContentBean contentBean : contentListGen) {
                if (!contentBean.isChoose) {
                    continue;
                }
                LocationRecordInfo locationRecordInfo;
                List<String> content = new ArrayList<>();
                // Both branches read the full record from the media database by the bean's id.
                // Both record types are used through their LocationRecordInfo view for the shared
                // location columns.
                if (contentBean.isProjectPhoto) {
                    ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoInfo(contentBean.id);
                    locationRecordInfo = projectPhotoInfo;
                    content.add(projectPhotoInfo.file_name);
                    content.add(projectPhotoInfo.create_time);
                } else {
                    FeaturePhotoInfo featurePhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getFeaturePhotoInfo(contentBean.id);
                    locationRecordInfo = featurePhotoInfo;
                    content.add(featurePhotoInfo.file_name);
                    content.add(featurePhotoInfo.create_time);
                }
                // Longitude and latitude share one cell, joined by a comma with longitude first.
                content.add(locationRecordInfo.longitude + "," + locationRecordInfo.latitude);
                content.add(locationRecordInfo.elevation);
                content.add("");
                content.add(locationRecordInfo.azimuth);
                content.add("");
                // The photographer column comes from the "photoPerson" preference, so every row
                // gets the same value.
                content.add(SPUtils.getInstance().getString("photoPerson"));
                content.add(locationRecordInfo.description);
                itemList.add(content);
            }
            // The file name is built once here, stamped with the current date and time. The dialog
            // shows this path before anything is written.
            String savePathTmp = ProjectManager.getCurrentProject().getStatisticsFilesPath() + "多媒体照片_" + DateTool.getCurrentDateTime() + ".xls";
            ExportExcelDialog exportExcelDialog = new ExportExcelDialog(this, new ExportExcelDialog.ExportExcelDialogListener() {
                @Override
                public void onExport() {
                    // The rows are collected before the dialog opens, so the export reflects the
                    // selection at the moment the button was pressed. The sheet name and the
                    // header row come from LocationRecordInfo.nameList.
                    boolean bRet = ExcelFile.writeExcel(savePathTmp, "多媒体照片", Arrays.asList(LocationRecordInfo.nameList), itemList);
                    String temp = bRet ? "导出成功" : "导出失败";
                    Toast.makeText(MapAlbumActivity.this, temp, Toast.LENGTH_SHORT).show();
                }
            });
            exportExcelDialog.show(savePathTmp);
        }

    }

    /**
     * Clears every selection and then returns to view mode. changeMode refreshes the adapter only
     * when the mode actually changes.
     */
    public void clickCancel() {
        for (ContentBean bean : contentListGen) {
            bean.setChoose(false);
        }
        changeMode(MOD_VIEW);
    }

    /**
     * Puts the select-all label in line with the current selection: "全选" as soon as one photo is
     * unchosen, and "全不选" when all are chosen, including when the list is empty.
     */
    void checkChooseAll() {
        for (ContentBean bean : contentListGen) {
            if (!bean.isChoose) {
                chooseAllText.setText("全选");
                return;
            }
        }
        chooseAllText.setText("全不选");
    }

    private void changeMode(int mode) {
        // Returns early when the mode is unchanged, so the button visibility is not reset and the
        // grid is not redrawn needlessly.
        if (this.mode == mode) {
            return;
        } else {
            this.mode = mode;
        }
        if (this.mode == MOD_VIEW) {
            // View mode shows only the import button. Choose mode also shows select-all, delete
            // and export. INVISIBLE keeps the hidden buttons' space in the layout.
            linAllChoose.setVisibility(View.INVISIBLE);
            linDel.setVisibility(View.INVISIBLE);
            linExport.setVisibility(View.INVISIBLE);
            linImport.setVisibility(View.VISIBLE);
        } else {
            linAllChoose.setVisibility(View.VISIBLE);
            linDel.setVisibility(View.VISIBLE);
            linExport.setVisibility(View.VISIBLE);
            linImport.setVisibility(View.VISIBLE);
        }

        // Redraws every cell so that the check overlays appear or disappear to match the new mode.
        adapterGen.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                // Each picked file goes through savePhoto using its real path. The import counters
                // are not reset here, and no count is shown.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); ++i) {
                    savePhoto(selectList.get(i).getRealPath(), ProjectManager.getCurrentProject().getProjectPhotoPath() + "/", StringTool.getFileName(selectList.get(i).getRealPath()));
                }
                updateList();
            }
        } else if (requestCode == REQUEST_BIG_PHOTO_TWO) {
            if (resultCode == RESULT_NAVI) {
                // The preview returns the index it was opened with, which is an index into
                // contentListGen. Both branches expect data to be non-null and the position to be
                // valid, since get(-1) would throw.
                int bundle = data.getIntExtra("position", -1);
                ContentBean contentBean = contentListGen.get(bundle);
                navi(contentBean);
            } else if (resultCode == RESULT_LOCATION) {
                int bundle = data.getIntExtra("position", -1);
                location(bundle);
            }
        }
    }


    /**
     * Loads the photo's stored coordinates and returns them to the caller as doubles with
     * RESULT_NAVI, then closes. An empty latitude, or text that Double.valueOf cannot parse, shows
     * a toast instead and keeps the activity open.
     */
    public void navi(ContentBean contentBean) {
        ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoInfo(contentBean.id);
        String latitude = projectPhotoInfo.latitude;
        String longitude = projectPhotoInfo.longitude;
        if (latitude != null && !"".equals(latitude)) {
            try {
                Intent intent = new Intent();
                intent.putExtra("latitude", Double.valueOf(latitude));
                intent.putExtra("longitude", Double.valueOf(longitude));
                setResult(RESULT_NAVI, intent);
                finish();
            } catch (Exception e) {
                ToastMessage("未找到该照片导航信息，无法导航");
            }
        } else {
            ToastMessage("未找到该照片导航信息，无法导航");
        }
    }

    /**
     * Centres the shared map view on the photo's WGS84 point and then finishes with
     * RESULT_LOCATION. The coordinates must parse as doubles, which holds for photos saved by
     * savePhoto because it stores the output of pointToLatlong.
     */
    public void location(int position) {
        ContentBean contentBean = contentListGen.get(position);
        ProjectPhotoInfo projectPhotoInfo = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoInfo(contentBean.id);
        Point point = new Point(Double.parseDouble(projectPhotoInfo.longitude), Double.parseDouble(projectPhotoInfo.latitude), SpatialReferences.getWgs84());
        int isScaleLock = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getIntSP("scale_lock", -1);
        // A "scale_lock" value of -1 means no lock is saved, so the default scale of 1700 is used.
        // Any other value makes the map use the saved "scale_lock_scale" instead.
        if (isScaleLock == -1) {
            MapControl.getInstance().getMapView().setViewpointCenterAsync(point, 1700);
        } else {
            float lockScale = SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).getFloatSP("scale_lock_scale");
            MapControl.getInstance().getMapView().setViewpointCenterAsync(point, lockScale);
        }
        setResult(RESULT_LOCATION, new Intent());
        finish();
    }

    /**
     * Per-import tallies that savePhoto updates and the import's onNext reports. They are reset at
     * the start of each picker import only.
     */
    private int SUCCESS_COUNT = 0;
    private int FAIL_COUNT = 0;

    /**
     * Copies one image into dstDir under a name that is not yet taken, reads its GPS tags, and
     * records it as a map-album project photo. It returns true only when the copy succeeds and the
     * insert yields a positive id.
     */
    private boolean savePhoto(String srcPath, String dstDir, String dstFileName) {
        // Splits the name at its first '.' (char code 46), so dstFileName is expected to contain
        // one. For example, "a.b.jpg" splits into "a" and ".b.jpg".
        int index = dstFileName.indexOf(46);
        String dstFileName1 = dstFileName.substring(0, index);
        String dstFileName3 = dstFileName.substring(dstFileName.indexOf(46));
        File dstFile = new File(dstDir + dstFileName1 + dstFileName3);

        int flag;
        // Starts at flag 1 and, while the candidate exists, tries suffixes -2, -3, and so on. For
        // example, if "photo.jpg" exists and "photo-2.jpg" does not, the loop stops with flag 2
        // and the name becomes "photo-2.jpg".
        for (flag = 1; dstFile.exists(); dstFile = new File(dstDir + dstFileName1 + "-" + flag + dstFileName3)) {
            ++flag;
        }
        dstFileName1 = dstFileName1 + (flag == 1 ? "" : "-" + flag) + dstFileName3;
        Map<String, String> stringStringMap = new HashMap<>();
        try {
            // Any metadata read or parse failure leaves the map empty, so the photo then counts as
            // a failure below instead of aborting the import.
            stringStringMap = printImageTags(new File(srcPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProjectPhotoInfo projectPhotoInfo = new ProjectPhotoInfo();
        projectPhotoInfo.create_time = DateTool.getCurrentDateTime();
        projectPhotoInfo.update_time = DateTool.getCurrentDateTime();
        projectPhotoInfo.file_name = dstFileName1;
        projectPhotoInfo.file_alias = dstFileName1;
        projectPhotoInfo.file_path = dstDir + dstFileName1;
        projectPhotoInfo.latitude = stringStringMap.get("latitude");
        projectPhotoInfo.longitude = stringStringMap.get("longitude");
        // Both coordinates must be non-empty. The success count is raised before the copy, so a
        // copy that throws IOException is still counted as a success even though false is
        // returned.
        if (!TextUtils.isEmpty(projectPhotoInfo.latitude) && !TextUtils.isEmpty(projectPhotoInfo.longitude)) {
            projectPhotoInfo.file_map_album_flag = 1;
            SUCCESS_COUNT += 1;
            try {
                FileUtils.copyFile(srcPath, dstDir + dstFileName1);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The row is inserted only after the file exists at file_path, so the album never
            // lists a record without its image.
            long id = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(projectPhotoInfo);
            return id > 0L;
        } else {
            FAIL_COUNT += 1;
            return false;
        }
    }

    /**
     * Walks every metadata directory and tag of the file. Only "GPS Latitude" and "GPS Longitude"
     * are stored, under the keys "latitude" and "longitude", after conversion by pointToLatlong.
     * The size and capture-time tags are only printed.
     */
    private static Map<String, String> printImageTags(
            File file) throws ImageProcessingException, Exception {
        Map<String, String> stringStringMap = new HashMap<>();
        Metadata metadata = ImageMetadataReader.readMetadata(file);
        for (Directory directory : metadata.getDirectories()) {
            for (Tag tag : directory.getTags()) {
                String tagName = tag.getTagName();
                String desc = tag.getDescription();
                if (tagName.equals("Image Height")) {
                    System.out.println("图片高度: " + desc);
                } else if (tagName.equals("Image Width")) {
                    System.out.println("图片宽度: " + desc);
                } else if (tagName.equals("Date/Time Original")) {
                    System.out.println("拍摄时间: " + desc);
                } else if (tagName.equals("GPS Latitude")) {
                    System.err.println("纬度 : " + desc);
                    Log.d("ceshi", "纬度: " + desc + "----" + pointToLatlong(desc));
                    stringStringMap.put("latitude", pointToLatlong(desc));
                } else if (tagName.equals("GPS Longitude")) {
                    System.err.println("经度: " + desc + "----" + pointToLatlong(desc));
                    Log.d("ceshi", "经度: " + desc + pointToLatlong(desc));
                    stringStringMap.put("longitude", pointToLatlong(desc));
                }
            }
        }
        return stringStringMap;
    }

    /**
     * Parses a degrees-minutes-seconds description such as 30° 15' 36" into decimal degrees: 30 +
     * 15/60 + 36/3600 = 30.26. The text must contain °, ' and " in that order, or substring or
     * parseDouble throws.
     */
    public static String pointToLatlong(String point) {
        Double du = Double.parseDouble(point.substring(0, point.indexOf("°")).trim());
        Double fen = Double.parseDouble(point.substring(point.indexOf("°") + 1, point.indexOf("'")).trim());
        Double miao = Double.parseDouble(point.substring(point.indexOf("'") + 1, point.indexOf("\"")).trim());
        Double duStr = du + fen / 60 + miao / 60 / 60;
        return duStr.toString();  //度分秒转换为十进制度
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    /**
     * The common element type of the adapter's list. getItemType chooses the header or photo
     * layout, and getTime carries the item's time string.
     */
    interface BaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * A date header that groups photo beans through subItems. Its item type makes the grid give it
     * a full row.
     */
    private class HeadBean implements BaseBean {
        String time;
        List<ContentBean> subItems = new ArrayList<>();

        HeadBean() {

        }

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(ContentBean bean) {
            return subItems.add(bean);
        }

        boolean removeItem(ContentBean bean) {
            return subItems.remove(bean);
        }

        /**
         * Replaces the hyphens in the time with 年 and appends 日. Time strings without a hyphen are
         * shown as they are.
         */
        String getDisplayDate() {
            if (time.contains("-")) {
                String display = time.replace("-", "年");
                display = display.replace("-", "月") + "日";
                return display;
            } else {
                return time;
            }
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_HEADER;
        }
    }

    /**
     * One photo cell. id is the media-database row id used for delete, export, navi and location,
     * and url is the image file path. isChoose holds the selection that the adapter draws and that
     * getSelectedCount reads.
     */
    class ContentBean implements BaseBean, MyImage {
        private boolean isChoose;
        private boolean isProjectPhoto;
        private boolean isMapPhoto;
        private String url;
        private long id;
        private String time;
        private HeadBean headBean;

        public ContentBean(boolean isProjectPhoto, String url, long id, String time, boolean isChoose) {
            this.isProjectPhoto = isProjectPhoto;
            this.url = url;
            this.id = id;
            this.time = time;
            this.isChoose = isChoose;
        }

        public ContentBean(boolean isProjectPhoto, String url, long id, String time, boolean isChoose, boolean mapPhoto) {
            this.isProjectPhoto = isProjectPhoto;
            this.url = url;
            this.id = id;
            this.time = time;
            this.isChoose = isChoose;
            this.isMapPhoto = mapPhoto;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        @Override
        public String getTime() {
            return time;
        }

        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
        }

        /**
         * Gives the image preview the same file path that the grid loads.
         */
        @Override
        public String getFilePath() {
            return url;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE_CONTENT;
        }
    }

    class GenAdapter extends BaseMultiItemQuickAdapter<BaseBean, BaseViewHolder> {

        GenAdapter(List<BaseBean> data) {
            super(data);
            addItemType(ITEM_TYPE_HEADER, R.layout.item_header_multimedia_date);
            // Photo cells use a tablet or a phone layout depending on MyApplication.isPad.
            addItemType(ITEM_TYPE_CONTENT, MyApplication.isPad ? R.layout.item_multi_media_for_photo : R.layout.item_multi_media_for_photo_m);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BaseBean baseBean) {
            // Dispatches on the view type registered in the constructor, so each cast matches the
            // bean type that getItemType reported.
            switch (baseViewHolder.getItemViewType()) {
                case ITEM_TYPE_HEADER:
                    HeadBean headBean = (HeadBean) baseBean;
                    baseViewHolder.setText(R.id.date_text, headBean.getDisplayDate());
                    break;
                case ITEM_TYPE_CONTENT:
                    ContentBean contentBean = (ContentBean) baseBean;
                    ImageView imageView = baseViewHolder.getView(R.id.img_icon);
                    Glide.with(MapAlbumActivity.this).load(contentBean.getUrl()).into(imageView);
                    FrameLayout frameLayout = baseViewHolder.getView(R.id.check_layout);
                    // The check overlay is shown only in choose mode, and its icon follows
                    // isChoose. Cells are rebound on every notifyDataSetChanged, which is why mode
                    // and selection changes call it.
                    if (MapAlbumActivity.this.mode == MapAlbumActivity.MOD_CHOOSE) {
                        frameLayout.setVisibility(View.VISIBLE);
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                    ImageView img_check = baseViewHolder.getView(R.id.check_img);
                    if (contentBean.isChoose) {
                        img_check.setImageResource(R.mipmap.icon_checkbox_login_ed);
                    } else {
                        img_check.setImageResource(R.mipmap.icon_checkbox_login_un);
                    }
                    // In view mode a tap opens the preview at this bean's index in contentListGen,
                    // which onActivityResult later uses to find it again. In choose mode the tap
                    // toggles the selection, redraws the grid and updates the select-all label.
                    baseViewHolder.getView(R.id.img_icon).setOnClickListener((View v) -> {
                        if (MapAlbumActivity.this.mode == MOD_VIEW) {
                            ImagePreview.getInstance()
                                    .setContext(MapAlbumActivity.this.getActivity())
                                    .setIndex(MapAlbumActivity.this.contentListGen.indexOf(contentBean))
                                    .setImageList(MapAlbumActivity.this.contentListGen, MapAlbumActivity.this.mapIsProjectListGen)
                                    .setShowDownButton(false)
                                    .start(REQUEST_BIG_PHOTO_TWO);
                        } else {
                            contentBean.setChoose(!contentBean.isChoose());
                            adapterGen.notifyDataSetChanged();
                            checkChooseAll();
                        }
                    });
                    // A long press selects this photo and switches to choose mode. Returning true
                    // consumes the event, so no click follows it.
                    baseViewHolder.getView(R.id.img_icon).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            contentBean.setChoose(true);
                            changeMode(MOD_CHOOSE);
                            return true;
                        }
                    });
                    break;
            }
        }

    }
}
