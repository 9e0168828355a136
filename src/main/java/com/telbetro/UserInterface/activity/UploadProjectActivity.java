/*
 * Lets the user pick which of the current project's vectors, tracks, photos, videos, audio
 * recordings and sketches to upload, then records them as an upload mission and starts the upload
 * service. setContentView fills the per-category bean lists from the project databases, limited by
 * the user's authorities. It shows one expandable header per category, each with a single child
 * row that hosts a nested RecyclerView driven by its own adapter. Every tap on an item flips that
 * bean's isChoose flag and calls notifyDataSetChanged on the outer adapter, whose rebind
 * reattaches the nested adapter and so redraws it. uploadData reads the same bean lists, writes
 * one file row per selected file under a mission id, and opens a progress dialog that the
 * broadcast receiver moves along from incoming state broadcasts.
 */
package com.telbetro.UserInterface.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.Struct.FeatureAudioInfo;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.FeatureSketchInfo;
import com.telbetro.Struct.FeatureVideoInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.Struct.ProjectAudioInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.Struct.ProjectVideoInfo;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.service.UploadFileService;
import com.telbetro.authority.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadProjectActivity extends BaseActivity {

    /**
     * Category codes stored in ParentChooseBean.type and ChildChooseBean.type; MyAdapter switches
     * on them to pick header titles and to decide which bean list and nested adapter a content row
     * shows. They are only compared with each other and are not written to the upload rows, which
     * use their own type codes 1 to 6.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_AUDIO = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_DRAFT = 3;
    private static final int TYPE_VECTOR = 4;
    private static final int TYPE_TRACK = 5;

    /**
     * View types of the outer adapter. ParentChooseBean.getItemType yields 0 or 1, matching
     * HEADER1 and HEADER2, and ChildChooseBean carries CONTENT1 (vertical list) or CONTENT2
     * (grid), so these values must stay equal to what those beans return.
     */
    private static final int ITEM_TYPE_HEADER1 = 0;
    private static final int ITEM_TYPE_HEADER2 = 1;
    private static final int ITEM_TYPE_CONTENT1 = 2;
    private static final int ITEM_TYPE_CONTENT2 = 3;

    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.tv_do_upload)
    TextView tvDoUpload;
    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Selection state shared by the init methods, the nested adapters and uploadData; every bean
     * is created with isChoose true, so all data starts selected until the user unticks it. The
     * vector and track lists keep a select-all header row at index 0.
     */
    List<VectorBean> vectorBeans = new ArrayList<>();
    List<TrackBean> trackBeans = new ArrayList<>();
    /**
     * Mixed list of day headers and photo entries shown by PhotoAdapter; it stays null until
     * initPhotos runs, which the content binding checks for.
     */
    List<PhotoBaseBean> photoBeans;
    List<VideoBean> videoBeans = new ArrayList<>();
    List<AudioBean> audioBeans = new ArrayList<>();
    List<DraftBean> draftBeans = new ArrayList<>();

    /**
     * Flat, time-sorted list of the same photo entries without headers; uploadData reads the
     * selection from here, and because it holds the same bean objects as photoBeans, a tap in the
     * grid is seen by both lists.
     */
    List<PhotoContentBean> photoContentBeans = new ArrayList<>();

    /**
     * Outer adapter; each nested adapter calls its notifyDataSetChanged after a tap. The nested
     * adapters below are created lazily on the first bind of their content row and then reused.
     */
    MyAdapter adapter;
    VectorAdapter vectorAdapter;
    TrackAdapter trackAdapter;
    PhotoAdapter photoAdapter;
    VideoAdapter videoAdapter;
    AudioAdapter audioAdapter;
    DraftAdapter draftAdapter;

    /**
     * Receives upload progress broadcasts; registered in setContentView and unregistered in
     * onDestroy.
     */
    private UploadFileReceiver receiver;

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Besides inflating the pad or phone layout, wires the whole screen. ButterKnife.bind has to
     * follow setContentView so the bound views exist, and the category lists must be filled before
     * MyAdapter is built, because the nested adapters later take those list objects by reference.
     */
    @Override
    protected void setContentView() {
        if(MyApplication.isPad){
            setContentView(R.layout.aty_upload_project);
        }else{
            setContentView(R.layout.aty_upload_project_m);
        }
        ButterKnife.bind(this);

        initBroadcastReceiver();

        btnBack.setOnClickListener((v)->{
            finish();
        });

        // Change animations are turned off because every selection tap calls notifyDataSetChanged
        // on this list, which would otherwise animate each rebound row.
        SimpleItemAnimator animator = (SimpleItemAnimator) listView.getItemAnimator();
        animator.setSupportsChangeAnimations( false );

        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager( manager );

        // Top-level rows for the adapter: each visible category contributes one parent header
        // holding exactly one child content row. A category appears only when the user holds its
        // authority; a skipped category keeps its empty field list, so uploadData finds nothing to
        // send for it.
        List<MultiItemEntity> list = new ArrayList<>();

        if( User.getInstance().hasAuthority("AFUDATA") ) {
            initVectors();
            ParentChooseBean typeBean = new ParentChooseBean(TYPE_VECTOR);
            typeBean.addSubItem(new ChildChooseBean(TYPE_VECTOR, ITEM_TYPE_CONTENT1));
            list.add(typeBean);
        }
        if( User.getInstance().hasAuthority("AFUTRACK") ) {
            initTracks();
            ParentChooseBean typeBean = new ParentChooseBean(TYPE_TRACK);
            typeBean.addSubItem(new ChildChooseBean(TYPE_TRACK, ITEM_TYPE_CONTENT1));
            list.add(typeBean);
        }
        // One authority unlocks all four media categories, added in the order photo, video, audio,
        // sketch.
        if( User.getInstance().hasAuthority("AFUMEDIA") ) {
            initPhotos();
            ParentChooseBean typeBean1 = new ParentChooseBean(TYPE_PHOTO);
            typeBean1.addSubItem(new ChildChooseBean(TYPE_PHOTO, ITEM_TYPE_CONTENT2));
            list.add(typeBean1);

            initVideos();
            ParentChooseBean typeBean2 = new ParentChooseBean(TYPE_VIDEO);
            typeBean2.addSubItem(new ChildChooseBean(TYPE_VIDEO, ITEM_TYPE_CONTENT2));
            list.add(typeBean2);

            initAudios();
            ParentChooseBean typeBean3 = new ParentChooseBean(TYPE_AUDIO);
            typeBean3.addSubItem(new ChildChooseBean(TYPE_AUDIO, ITEM_TYPE_CONTENT2));
            list.add(typeBean3);

            initDrafts();
            ParentChooseBean typeBean4 = new ParentChooseBean(TYPE_DRAFT);
            typeBean4.addSubItem(new ChildChooseBean(TYPE_DRAFT, ITEM_TYPE_CONTENT2));
            list.add(typeBean4);
        }

        adapter = new MyAdapter(list);

        listView.setAdapter(adapter);

        tvDoUpload.setOnClickListener((v)->{
            uploadData();
        });
    }

    /**
     * Creates a mission row, checks that at least one item is chosen, adds one upload-file row per
     * chosen file tagged with the mission id, totals their sizes into the mission, starts the
     * service when needed and shows a non-cancelable progress dialog.
     */
    private void uploadData() {
        //创建一个上传任务
        ContentValues cv = new ContentValues();
        // The mission row is written first so its id can be stamped on every file row; a
        // non-positive id is treated as failure and nothing further happens.
        cv.put("project_name", ProjectManager.getCurrentProject().getProjectName());
        cv.put("user_id", User.getInstance().getId());
        cv.put("state", 1);
        cv.put("upload_time", DateTool.getCurrentDateTime());
        long mission_id = FileDownloadManager.getInstance().addUploadMission(cv);
        if( mission_id <= 0 ) {
            ToastMessage("上传失败，请重试");
            return;
        }

        // Scans the six selection lists in turn and stops at the first chosen bean. The vector and
        // track header beans are scanned too; their flag is reset to "all rows chosen" each time
        // the header is drawn.
        boolean isAnyChoose = false;
        for(VectorBean bean : vectorBeans) {
            if( bean.isChoose == true ) {
                isAnyChoose = true;
                break;
            }
        }
        if( isAnyChoose == false ) {
            for (TrackBean bean : trackBeans) {
                if (bean.isChoose == true) {
                    isAnyChoose = true;
                    break;
                }
            }
        }
        if( isAnyChoose == false ) {
            for (PhotoContentBean bean : photoContentBeans) {
                if (bean.isChoose == true) {
                    isAnyChoose = true;
                    break;
                }
            }
        }
        if( isAnyChoose == false ) {
            for (VideoBean bean : videoBeans) {
                if (bean.isChoose == true) {
                    isAnyChoose = true;
                    break;
                }
            }
        }
        if( isAnyChoose == false ) {
            for (AudioBean bean : audioBeans) {
                if (bean.isChoose == true) {
                    isAnyChoose = true;
                    break;
                }
            }
        }
        if( isAnyChoose == false ) {
            for (DraftBean bean : draftBeans) {
                if (bean.isChoose == true) {
                    isAnyChoose = true;
                    break;
                }
            }
        }
        if( isAnyChoose == false ) {
            ToastMessage("没有选择上传数据");
            return;
        }

        // Day in yyyyMMdd form appended to the project name to build each remote folder: for a
        // project named P the vector folder is P, then the eight date digits, then /矢量数据/.
        String currentDate = DateTool.getCurrentDateTime("yyyyMMdd");
        // Running byte total, increased only for rows the database accepted (id > 0). For example,
        // a 100-byte vector file and a 200-byte photo give 300, which is written to the mission at
        // the end.
        long size = 0;
        //处理选中的数据
        for(VectorBean bean : vectorBeans) {
            if( bean.isChoose == false ) continue;

            // The header row has id -1, so only real layers pass; the file path is derived from
            // the layer name. Upload type codes used below: 1 vector, 2 track, 3 photo, 4 video, 5
            // audio, 6 sketch.
            if( bean.id > 0 ) {
                ContentValues cv1 = new ContentValues();
                cv1.put("user_id", User.getInstance().getId());
                cv1.put("name", bean.name);
                cv1.put("type", 1);
                String filePath = ProjectManager.getCurrentProject().getProjectVectorPath(bean.name);
                cv1.put("file_path", filePath);
                cv1.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate +  "/" + "矢量数据" + "/");
                cv1.put("state", 1);
                // File.length returns 0 for a missing file, so such a row is still added but adds
                // nothing to the total.
                File file = new File(filePath);
                long file_size = file.length();
                cv1.put("size", file_size);
                cv1.put("mission_id", mission_id);
                long id = FileDownloadManager.getInstance().addUploadFile(cv1);
                if( id > 0 ) {
                    size += file_size;
                }
            }
        }

        for(TrackBean bean : trackBeans) {
            if( bean.isChoose == false ) continue;

            // Item type 1 excludes the header row, whose info is null. A track is not kept as a
            // file, so it is first exported as a shapefile named after the track in the survey
            // data folder; when the export reports failure the track gets no rows at all.
            if( bean.getItemType() == 1) {
                String fileName = ProjectManager.getCurrentProject().getSurveyDataPath() + bean.info.name;
                boolean success = ShpFile.exportTrackToFile(fileName + ".shp",
                        bean.info, ProjectManager.getCurrentProject().getSpatialReference());
                if( success == true ) {
                    ContentValues cv1 = new ContentValues();
                    cv1.put("user_id", User.getInstance().getId());
                    cv1.put("name", bean.info.name);
                    cv1.put("type", 2);
                    cv1.put("file_path", fileName + ".shp");
                    cv1.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" + "轨迹" + "/");
                    cv1.put("state", 1);
                    File file1 = new File(fileName + ".shp");
                    long file_size1 = file1.length();
                    cv1.put("size", file_size1);
                    cv1.put("mission_id", mission_id);
                    long id1 = FileDownloadManager.getInstance().addUploadFile(cv1);
                    if(id1 > 0) {
                        size += file_size1;
                    }


                    // The same ContentValues is reused for the .shx, .dbf and .prj companions.
                    // user_id, name, type and mission_id carry over and only file_path,
                    // upload_path, state and size are overwritten, so all four rows of one track
                    // share its name and mission.
                    cv1.put("file_path", fileName + ".shx");
                    cv1.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" + "轨迹" + "/");
                    cv1.put("state", 1);
                    File file2 = new File(fileName + ".shx");
                    long file_size2 = file2.length();
                    cv1.put("size", file_size2);
                    long id2 = FileDownloadManager.getInstance().addUploadFile(cv1);
                    if(id2 > 0) {
                        size += file_size2;
                    }

                    cv1.put("file_path", fileName + ".dbf");
                    cv1.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" + "轨迹" + "/");
                    cv1.put("state", 1);
                    File file3 = new File(fileName + ".dbf");
                    long file_size3 = file3.length();
                    cv1.put("size", file_size3);
                    long id3 = FileDownloadManager.getInstance().addUploadFile(cv1);
                    if(id3 > 0) {
                        size += file_size3;
                    }

                    cv1.put("file_path", fileName + ".prj");
                    cv1.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" + "轨迹" + "/");
                    cv1.put("state", 1);
                    File file4 = new File(fileName + ".prj");
                    long file_size4 = file4.length();
                    cv1.put("size", file_size4);
                    long id4 = FileDownloadManager.getInstance().addUploadFile(cv1);
                    if(id4 > 0) {
                        size += file_size4;
                    }
                }

            }
        }

        // Photo, video, audio and sketch rows take name and path from the bean; project and
        // feature media are handled alike because the bean getters branch on the record type.
        for(PhotoContentBean bean : photoContentBeans) {
            if( bean.isChoose ) {
                ContentValues cv2 = new ContentValues();
                cv2.put("user_id", User.getInstance().getId());
                cv2.put("name", bean.getName());
                cv2.put("type", 3);
                String filePath = bean.getFilePath();
                cv2.put("file_path", filePath);
                cv2.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" +"多媒体文件" + "/" + "照片" +"/");
                cv2.put("state", 1);
                File file5 = new File(filePath);
                long file_size5 = file5.length();
                cv2.put("size", file_size5);
                cv2.put("mission_id", mission_id);
                long id5 = FileDownloadManager.getInstance().addUploadFile(cv2);
                if( id5 > 0 ) {
                    size += file_size5;
                }
            }
        }
        for(VideoBean bean : videoBeans) {
            if( bean.isChoose == true ) {
                ContentValues cv3 = new ContentValues();
                cv3.put("user_id", User.getInstance().getId());
                cv3.put("name", bean.getName());
                cv3.put("type", 4);
                String filePath = bean.getFilePath();
                cv3.put("file_path", filePath);
                cv3.put("upload_path", ProjectManager.getCurrentProject().getProjectName() +currentDate + "/" + "多媒体文件" + "/" + "视频" + "/");
                cv3.put("state", 1);
                File file6 = new File(filePath);
                long file_size6 = file6.length();
                cv3.put("size", file_size6);
                cv3.put("mission_id", mission_id);
                long id6 = FileDownloadManager.getInstance().addUploadFile(cv3);
                if( id6 > 0 ) {
                    size += file_size6;
                }
            }
        }
        for(AudioBean bean : audioBeans) {
            if( bean.isChoose == true ) {
                ContentValues cv4 = new ContentValues();
                cv4.put("user_id", User.getInstance().getId());
                cv4.put("name", bean.getName());
                cv4.put("type", 5);
                String filePath1 = bean.getFilePath();
                cv4.put("file_path", filePath1);
                cv4.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" +"多媒体文件" + "/" + "音频" +"/");
                cv4.put("state", 1);
                File file7 = new File(filePath1);
                long file_size7 = file7.length();
                cv4.put("size", file_size7);
                cv4.put("mission_id", mission_id);
                long id7 = FileDownloadManager.getInstance().addUploadFile(cv4);
                if( id7 > 0 ) {
                    size += file_size7;
                }
            }
        }
        for(DraftBean bean : draftBeans) {
            if( bean.isChoose == true ) {
                ContentValues cv5 = new ContentValues();
                cv5.put("user_id", User.getInstance().getId());
                cv5.put("name", bean.getName());
                cv5.put("type", 6);
                String filePath2 = bean.getFilePath();
                cv5.put("file_path", filePath2);
                cv5.put("upload_path", ProjectManager.getCurrentProject().getProjectName() + currentDate + "/" +"多媒体文件" + "/" + "草图" +"/");
                cv5.put("state", 1);
                File file8 = new File(filePath2);
                long file_size8 = file8.length();
                cv5.put("size", file_size8);
                cv5.put("mission_id", mission_id);
                long id8 = FileDownloadManager.getInstance().addUploadFile(cv5);
                if( id8 > 0 ) {
                    size += file_size8;
                }
            }
        }
        // Only the size column is updated, after all file rows are in, so the mission's size
        // equals the sum of the accepted rows.
        ContentValues cv6 = new ContentValues();
        cv6.put("size", size);
        FileDownloadManager.getInstance().updateUploadMission(mission_id, cv6);

        // The service is started only when its static flag says no upload is running.
        if( UploadFileService.isUploading == false ) {
            Intent intent = new Intent(this, UploadFileService.class);
            startService(intent);
        }

        // The dialog ignores the back key and outside touches; the receiver dismisses it on a
        // finished or failed state.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);//点击屏幕或按返回键时，ProgressDialog不会消失
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//水平进度条

        // Cancel sends a broadcast with state 1 on the action string built here, which differs
        // from the action this activity's own receiver is registered for.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra ("state", 1);
                intent.setAction("com.telbetro.UserInterface.service.UploadFileServiceReceiver");
                //发送广播
                sendBroadcast (intent);
            }

        });

        progressDialog.setProgress(0);
        progressDialog.setMessage("正在上传");
        progressDialog.show();
    }

    /**
     * Rebuilds vectorBeans from the project's feature layers: a header row (id -1, item type 0)
     * followed by one row per layer with its feature count and the project's spatial reference.
     * With no layers it returns false and leaves the list empty, so the content row shows its
     * empty view instead of a lone header.
     */
    private boolean initVectors() {
        vectorBeans = new ArrayList<>();
        List<FeatureLayerInfo> layerList = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList();
        if( layerList.size() == 0 ) return false;

        vectorBeans.add(new VectorBean(-1, null, true, 0, null, 0));
        for(FeatureLayerInfo info : layerList) {
            // The feature count is a long, narrowed to int for display.
            long count = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureCount();
            vectorBeans.add(new VectorBean(info.id, info.name, true, (int)count, ProjectManager.getCurrentProject().getProjectConfigInfo().spatialReference, 1));
        }
        return true;
    }

    /**
     * Same shape as initVectors: a header with null info first, then one row per stored track;
     * with no tracks the list stays empty.
     */
    private boolean initTracks() {
        trackBeans = new ArrayList<>();
        List<TrackInfo> trackInfos = ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack();
        if( trackInfos.size() == 0 ) return false;

        trackBeans.add(new TrackBean(null, true, 0));
        for(TrackInfo info : trackInfos) {
            trackBeans.add(new TrackBean(info, true, 1));
        }
        return trackBeans.size() > 0;
    }

    /**
     * Merges project photos and feature photos into photoContentBeans, sorts them newest first,
     * then builds photoBeans by inserting a day header before each run of photos from the same
     * day.
     */
    private boolean initPhotos() {
        photoBeans = new ArrayList<>();

        List<ProjectPhotoInfo> infos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        for(ProjectPhotoInfo info : infos) {
            photoContentBeans.add(new PhotoContentBean(info.file_name, true, info.file_path,info.id, info.create_time, true));
        }
        List<FeaturePhotoInfo> infos1 = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList();
        for(FeaturePhotoInfo info : infos1) {
            photoContentBeans.add(new PhotoContentBean(info.file_name, false, info.file_path, info.id, info.create_time, true));
        }


        // The comparator compares o2 with o1, which gives descending order of the time strings;
        // string order matches time order only while the times share one fixed-width,
        // most-significant-first format.
        Collections.sort(photoContentBeans, (o1, o2) -> {
            String s1 = o2.time;
            String s2 = o1.time;
            return s1.compareTo(s2);
        });

        // Sorting makes same-day photos contiguous, so one pass is enough: a new header starts
        // whenever the first ten characters differ from the current header's day. Two photos from
        // day A followed by one from day B yield header A, photo, photo, header B, photo, five
        // entries in all.
        PhotoDateBean dateBean = null;
        for(PhotoContentBean contentBean : photoContentBeans) {
            // substring(0, 10) requires every time string to have at least ten characters.
            String date = contentBean.getTime().substring(0, 10);
            if( dateBean == null || dateBean.getTime() == null || dateBean.getTime().equals(date) == false ) {
                dateBean = new PhotoDateBean();
                dateBean.setTime(date);
                photoBeans.add(dateBean);
            }
            // Each photo is linked both ways with its header and is added to photoBeans right
            // after it.
            dateBean.addSubItem(contentBean);
            contentBean.setHeadBean(dateBean);
            photoBeans.add(contentBean);
        }
        return photoBeans.size() > 0;
    }

    /**
     * Project videos and feature videos go into one list, all preselected; the bean keeps the raw
     * record and resolves path and name by its runtime type.
     */
    private boolean initVideos() {
        videoBeans = new ArrayList<>();

        List<ProjectVideoInfo> infos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectVideoList();
        for(ProjectVideoInfo info : infos) {
            videoBeans.add(new VideoBean(info, true));
        }
        List<FeatureVideoInfo> videoInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureVideoList();
        for(FeatureVideoInfo info : videoInfoList) {
            videoBeans.add(new VideoBean(info, true));
        }

        return videoBeans.size() > 0;
    }

    /**
     * Same merge as initVideos, applied to project and feature audio records.
     */
    private boolean initAudios() {
        audioBeans = new ArrayList<>();

        List<ProjectAudioInfo> infos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectAudioList();
        for(ProjectAudioInfo info : infos) {
            audioBeans.add(new AudioBean(info, true));
        }
        List<FeatureAudioInfo> audioInfo = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureAudioList();
        for(FeatureAudioInfo info : audioInfo) {
            audioBeans.add(new AudioBean(info, true));
        }
        return audioBeans.size() > 0;
    }

    /**
     * Same merge as initVideos, applied to project and feature sketches.
     */
    private boolean initDrafts() {
        draftBeans = new ArrayList<>();

        List<ProjectSketchInfo> infos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchList();
        for(ProjectSketchInfo info : infos) {
            draftBeans.add(new DraftBean( info, true));
        }
        List<FeatureSketchInfo> sketchInfoList = ProjectManager.getCurrentProject().getMediaDatabase().getAllFeatureSketchList();
        for(FeatureSketchInfo info : sketchInfoList) {
            draftBeans.add(new DraftBean(info, true));
        }

        return draftBeans.size() > 0;
    }

    /**
     * Row of the vector list; id -1 with itemType 0 marks the select-all header, and other rows
     * hold a layer id, name, feature count and coordinate system text.
     */
    public class VectorBean implements MultiItemEntity {
        public long id;
        private String name;
        public boolean isChoose;
        private int num;
        private String cordinateSystem;
        private int itemType;

        VectorBean(long id, String name, boolean isChoose, int num, String cordinateSystem, int itemType) {
            this.id = id;
            this.name = name;
            this.isChoose = isChoose;
            this.num = num;
            this.cordinateSystem = cordinateSystem;
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return this.itemType;
        }
    }

    /**
     * Row of the track list; itemType 0 with null info is the select-all header, and itemType 1
     * wraps a stored track.
     */
    public class TrackBean implements MultiItemEntity {
        public boolean isChoose;
        private int itemType;
        public TrackInfo info;

        TrackBean(TrackInfo info, boolean isChoose, int itemType) {
            this.info = info;
            this.isChoose = isChoose;
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return this.itemType;
        }
    }

    /**
     * Photo grid entry, item type 1. url holds the local file path that getFilePath returns,
     * isProjectPhoto separates project photos from feature photos, and photoDateBean points back
     * to the day header that lists it.
     */
    public class PhotoContentBean implements PhotoBaseBean {
        private String url;
        private long id;
        private boolean isChoose;
        private String time;
        private PhotoDateBean photoDateBean;

        private String name;
        private boolean isProjectPhoto;

        public PhotoContentBean(String name, boolean isProjectPhoto, String url,long id, String time, boolean isChoose) {
            this.name = name;
            this.isProjectPhoto = isProjectPhoto;
            this.url = url;
            this.id = id;
            this.time = time;
            this.isChoose = isChoose;
        }

        public String getName() {
            return name;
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

        public void setChoose(boolean isChoose) {
            this.isChoose = isChoose;
        }

        @Override
        public String getTime() {
            return time;
        }

        public void setHeadBean(PhotoDateBean photoDateBean) {
            this.photoDateBean = photoDateBean;
        }

        public String getFilePath() {
            return this.url;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Common type of the photo list, so PhotoAdapter can hold both day headers (type 0) and photos
     * (type 1).
     */
    interface PhotoBaseBean extends MultiItemEntity {
        String getTime();
    }

    /**
     * Day header in the photo grid; time holds the ten-character day and subItems the photos of
     * that day.
     */
    public class PhotoDateBean implements PhotoBaseBean {
        List<PhotoContentBean> subItems = new ArrayList<>();
        public String time;

        @Override
        public String getTime() {
            return time;
        }

        void setTime(String time) {
            this.time = time;
        }

        boolean addSubItem(PhotoContentBean bean) {
            return subItems.add(bean);
        }

        boolean removeItem(PhotoContentBean bean) {
            return subItems.remove(bean);
        }

        /**
         * Turns a yyyy-MM-dd day into yyyy年MM月dd日 by replacing the first two hyphens in order and
         * appending 日.
         */
        String getDisplayDate() {
            return time.replaceFirst("-", "年").replaceFirst("-","月") + "日";
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * Wraps a project or feature video record; the getters test for ProjectVideoInfo and otherwise
     * cast to FeatureVideoInfo, so only those two record types may be stored here.
     */
    public class VideoBean {
        public boolean isChoose;
        public LocationRecordInfo info;

        VideoBean(LocationRecordInfo info, boolean isChoose) {
            this.info = info;
            this.isChoose = isChoose;
        }

        public String getFilePath() {
            if( info instanceof ProjectVideoInfo ) {
                return ((ProjectVideoInfo)info).file_path;
            }else {
                return ((FeatureVideoInfo)info).file_path;
            }
        }

        public String getName() {
            if( info instanceof ProjectVideoInfo ) {
                return ((ProjectVideoInfo)info).file_name;
            }else {
                return ((FeatureVideoInfo)info).file_name;
            }
        }
    }

    /**
     * Wraps a project or feature audio record; the getters test for ProjectAudioInfo and otherwise
     * cast to FeatureAudioInfo.
     */
    public class AudioBean {
        public boolean isChoose;
        public LocationRecordInfo info;

        AudioBean(LocationRecordInfo info, boolean isChoose) {
            this.info = info;
            this.isChoose = isChoose;
        }

        public String getFilePath() {
            if( info instanceof ProjectAudioInfo ) {
                return ((ProjectAudioInfo)info).file_path;
            }else {
                return ((FeatureAudioInfo)info).file_path;
            }
        }

        public String getName() {
            if( info instanceof ProjectAudioInfo ) {
                return ((ProjectAudioInfo)info).file_name;
            }else {
                return ((FeatureAudioInfo)info).file_name;
            }
        }
    }

    /**
     * Wraps a project or feature sketch record; the getters test for ProjectSketchInfo and
     * otherwise cast to FeatureSketchInfo.
     */
    public class DraftBean {
        public boolean isChoose;
        public LocationRecordInfo info;

        DraftBean(LocationRecordInfo info, boolean isChoose) {
            this.info = info;
            this.isChoose = isChoose;
        }

        public String getFilePath() {
            if( info instanceof ProjectSketchInfo ) {
                return ((ProjectSketchInfo)info).file_path;
            }else {
                return ((FeatureSketchInfo)info).file_path;
            }
        }

        public String getName() {
            if( info instanceof ProjectSketchInfo ) {
                return ((ProjectSketchInfo)info).file_name;
            }else {
                return ((FeatureSketchInfo)info).file_name;
            }
        }
    }

    /**
     * Top-level header for one category. getItemType maps track and sketch to 1
     * (ITEM_TYPE_HEADER2, whose layout has an extra divider) and all others to 0
     * (ITEM_TYPE_HEADER1); getLevel 0 marks it as a root the library can expand.
     */
    class ParentChooseBean<T extends ChildChooseBean> extends AbstractExpandableItem<T> implements MultiItemEntity {

        int type;

        ParentChooseBean(int type) {
            this.type = type;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return type == TYPE_TRACK || type == TYPE_DRAFT ? 1 : 0;
        }
    }

    /**
     * Single child of a header; type names the category and itemType chooses the list (CONTENT1)
     * or grid (CONTENT2) layout.
     */
    class ChildChooseBean implements MultiItemEntity {
        private int type;
        private int itemType;

        ChildChooseBean(int type, int itemType) {
            this.type = type;
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Outer adapter over headers and content rows; it registers pad or phone layouts for the four
     * view types and binds each row by its view type.
     */
    class MyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdapter(List<MultiItemEntity> data) {
            super(data);
            if( MyApplication.isPad ) {
                addItemType(ITEM_TYPE_HEADER1, R.layout.item_upload_title1);
                addItemType(ITEM_TYPE_HEADER2, R.layout.item_upload_title2);
                addItemType(ITEM_TYPE_CONTENT1, R.layout.item_upload_content1);
                addItemType(ITEM_TYPE_CONTENT2, R.layout.item_upload_content2);
            }else{
                addItemType(ITEM_TYPE_HEADER1, R.layout.item_upload_title1_m);
                addItemType(ITEM_TYPE_HEADER2, R.layout.item_upload_title2_m);
                addItemType(ITEM_TYPE_CONTENT1, R.layout.item_upload_content1_m);
                addItemType(ITEM_TYPE_CONTENT2, R.layout.item_upload_content2_m);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {

            // This switch names only the categories that map to HEADER1; track and sketch headers
            // reach the HEADER2 branch instead.
            if( helper.getItemViewType() == ITEM_TYPE_HEADER1 ) {
                ParentChooseBean typeBean = (ParentChooseBean) item;
                TextView tvTitle = helper.getView(R.id.title_text);
                switch (typeBean.type) {
                case TYPE_PHOTO:
                    tvTitle.setText("照片");
                    break;
                case TYPE_AUDIO:
                    tvTitle.setText("录音");
                    break;
                case TYPE_VIDEO:
                    tvTitle.setText("视频");
                    break;
                case TYPE_VECTOR:
                    tvTitle.setText("矢量数据");
                    break;
                }

                // setGone(id, visible) shows the view when true, so an expanded header shows the
                // down arrow and hides the right arrow and divider, and a collapsed one does the
                // reverse.
                if( typeBean.isExpanded() ) {
                    helper.setGone(R.id.right_img, false);
                    helper.setGone(R.id.down_img, true);
                    helper.setGone(R.id.divide, false);

                }else {
                    helper.setGone(R.id.right_img, true);
                    helper.setGone(R.id.down_img, false);
                    helper.setGone(R.id.divide, true);
                }

                // The position is read at click time because expanding or collapsing other
                // sections shifts rows after binding; the false argument turns off the animation.
                helper.getView(R.id.title_layout).setOnClickListener((v)->{
                    int indexPosition = helper.getAdapterPosition();
                    if( ((ParentChooseBean)item).isExpanded() ) {
                        collapse(indexPosition, false);
                    }else {
                        expand(indexPosition, false);
                    }
                });
            }else if( helper.getItemViewType() == ITEM_TYPE_HEADER2) {
                ParentChooseBean typeBean = (ParentChooseBean) item;
                TextView tvTitle = helper.getView(R.id.title_text);
                switch (typeBean.type) {
                    case TYPE_DRAFT:
                        tvTitle.setText("绘图");
                        break;
                    case TYPE_TRACK:
                        tvTitle.setText("轨迹");
                        break;
                }

                if( typeBean.isExpanded() ) {
                    helper.setGone(R.id.right_img, false);
                    helper.setGone(R.id.down_img, true);
                    helper.setGone(R.id.divide, false);

                }else {
                    helper.setGone(R.id.right_img, true);
                    helper.setGone(R.id.down_img, false);
                    helper.setGone(R.id.divide, true);
                    // divide2 is set only while collapsed: shown under the sketch header and
                    // hidden under the track header.
                    if( typeBean.type == TYPE_DRAFT ) {
                        helper.setGone(R.id.divide2, false);
                    }else {
                        helper.setGone(R.id.divide2, true);
                    }
                }

                helper.getView(R.id.title_layout).setOnClickListener((v)->{
                    int indexPosition = helper.getAdapterPosition();
                    if( ((ParentChooseBean)item).isExpanded() ) {
                        collapse(indexPosition, false);
                    }else {
                        expand(indexPosition, false);
                    }
                });

            }else if( helper.getItemViewType() == ITEM_TYPE_CONTENT1 ) {
                // Each bind builds a fresh layout manager and reattaches the nested adapter;
                // reattaching is what makes the nested list rebind after the outer
                // notifyDataSetChanged, because the nested adapters are not notified themselves.
                ChildChooseBean childChooseBean = (ChildChooseBean) item;
                RecyclerView imageList = helper.getView(R.id.list_view);
                switch (childChooseBean.type) {
                case TYPE_VECTOR:
                    // A missing or empty list hides the nested list and shows the empty layout
                    // instead.
                    if( vectorBeans == null || vectorBeans.size() == 0 ) {
                        imageList.setVisibility(View.GONE);
                        helper.setGone(R.id.empty_layout, true);
                    }else {
                        imageList.setVisibility(View.VISIBLE);
                        helper.setGone(R.id.empty_layout, false);

                        if( vectorAdapter == null ) {
                            vectorAdapter = new VectorAdapter(vectorBeans);
                        }

                        LinearLayoutManager manager = new LinearLayoutManager(UploadProjectActivity.this);
                        imageList.setLayoutManager(manager);
                        imageList.setAdapter(vectorAdapter);
                    }
                    break;
                case TYPE_TRACK:
                    if( trackBeans == null || trackBeans.size() == 0 ) {
                        imageList.setVisibility(View.GONE);
                        helper.setGone(R.id.empty_layout, true);
                    }else {
                        imageList.setVisibility(View.VISIBLE);
                        helper.setGone(R.id.empty_layout, false);

                        if( trackAdapter == null ) {
                            trackAdapter = new TrackAdapter(trackBeans);
                        }

                        LinearLayoutManager manager = new LinearLayoutManager(UploadProjectActivity.this);
                        imageList.setLayoutManager(manager);
                        imageList.setAdapter(trackAdapter);
                    }
                    break;
                }
            }else if( helper.getItemViewType() == ITEM_TYPE_CONTENT2  ) {
                ChildChooseBean childChooseBean = (ChildChooseBean) item;
                RecyclerView imageList = helper.getView(R.id.list_view);

                switch (childChooseBean.type) {
                    case TYPE_PHOTO:
                        if( photoBeans == null || photoBeans.size() == 0 ) {
                            imageList.setVisibility(View.GONE);
                            helper.setGone(R.id.empty_layout, true);
                        }else {
                            imageList.setVisibility(View.VISIBLE);
                            helper.setGone(R.id.empty_layout, false);

                            if( photoAdapter == null ) {
                                photoAdapter = new PhotoAdapter(photoBeans);
                            }
                            // Grid of 5 columns on pad and 4 otherwise, orientation 1 being
                            // vertical. Day headers (view type 0) span a whole row and photos take
                            // one cell, so on a phone a day with 6 photos gives a header row, then
                            // a row of 4 and a row of 2.
                            GridLayoutManager manager = new GridLayoutManager(getActivity(), MyApplication.isPad ? 5 : 4, 1, false);
                            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return (photoAdapter.getItemViewType(position) == 0) ? (MyApplication.isPad ? 5 : 4) : 1;
                                }
                            });
                            imageList.setAdapter(photoAdapter);
                            imageList.setLayoutManager(manager);
                        }
                        break;
                    case TYPE_VIDEO:
                        if( videoBeans == null || videoBeans.size() == 0 ) {
                            imageList.setVisibility(View.GONE);
                            helper.setGone(R.id.empty_layout, true);
                        }else {
                            imageList.setVisibility(View.VISIBLE);
                            helper.setGone(R.id.empty_layout, false);

                            if( videoAdapter == null ) {
                                videoAdapter = new VideoAdapter(R.layout.item_upload_video, videoBeans);
                            }

                            // Video, audio and sketch grids use the same column count with no span
                            // lookup, since every cell is one item.
                            imageList.setLayoutManager(new GridLayoutManager(UploadProjectActivity.this, MyApplication.isPad ? 5 : 4));
                            imageList.setAdapter(videoAdapter);
                        }
                        break;
                    case TYPE_AUDIO:
                        if( audioBeans == null || audioBeans.size() == 0 ) {
                            imageList.setVisibility(View.GONE);
                            helper.setGone(R.id.empty_layout, true);
                        }else {
                            imageList.setVisibility(View.VISIBLE);
                            helper.setGone(R.id.empty_layout, false);

                            if( audioAdapter == null ) {
                                audioAdapter = new AudioAdapter(R.layout.item_upload_audio, audioBeans);
                            }

                            imageList.setLayoutManager(new GridLayoutManager(UploadProjectActivity.this, MyApplication.isPad ? 5 : 4));
                            imageList.setAdapter(audioAdapter);
                        }
                        break;
                    case TYPE_DRAFT:
                        if( draftBeans == null || draftBeans.size() == 0 ) {
                            imageList.setVisibility(View.GONE);
                            helper.setGone(R.id.empty_layout, true);
                        }else {
                            imageList.setVisibility(View.VISIBLE);
                            helper.setGone(R.id.empty_layout, false);

                            if( draftAdapter == null ) {
                                draftAdapter = new DraftAdapter(R.layout.item_upload_draft, draftBeans);
                            }

                            imageList.setLayoutManager(new GridLayoutManager(UploadProjectActivity.this, MyApplication.isPad ? 5 : 4));
                            imageList.setAdapter(draftAdapter);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Nested list of layers: a header row of type 0 with a select-all toggle, then layer rows of
     * type 1.
     */
    class VectorAdapter extends BaseMultiItemQuickAdapter<VectorBean, BaseViewHolder> {
        public VectorAdapter(@Nullable List<VectorBean> data) {
            super(data);
            if( MyApplication.isPad ) {
                addItemType(0, R.layout.item_upload_vector_header);
                addItemType(1, R.layout.item_upload_vector);
            }else{
                addItemType(0, R.layout.item_upload_vector_header_m);
                addItemType(1, R.layout.item_upload_vector_m);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, VectorBean item) {
            // The header's flag is recomputed from the rows on every bind, so it reads ticked only
            // while every layer is ticked; tapping it sets all rows, header included, to the
            // opposite of its current state.
            if( helper.getItemViewType() == 0 ) {
                item.isChoose = isAllVectorChoose();
                if( item.isChoose == true ) {
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_check_round);
                }else {
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_uncheck_round);
                }

                helper.getView(R.id.choose_layout).setOnClickListener(v -> {
                    chooseAllVector(!item.isChoose);
                    adapter.notifyDataSetChanged();
                });

            }else {
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvNum = helper.getView(R.id.tv_num);
                TextView tvCoordinate = helper.getView(R.id.tv_gps);

                // Chosen rows get a tinted background and hide their divider; unchosen rows get a
                // white background and show it.
                if( item.isChoose == true ) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#E1E8F6"));
                    helper.setGone(R.id.divide, false);
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_check_round);
                }else {
                    helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    helper.setGone(R.id.divide, true);
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_uncheck_round);
                }

                tvName.setText(item.name);
                tvNum.setText(""+item.num);
                tvCoordinate.setText(item.cordinateSystem);

                // Toggling one row rebinds the outer list, which also redraws the header with its
                // recomputed all-chosen state.
                helper.getView(R.id.choose_layout).setOnClickListener(v -> {
                    item.isChoose = !item.isChoose;
                    adapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Nested list of tracks, with the same header and row behaviour as VectorAdapter.
     */
    class TrackAdapter extends BaseMultiItemQuickAdapter<TrackBean, BaseViewHolder> {

        public TrackAdapter(@Nullable List<TrackBean> data) {
            super(data);
            if( MyApplication.isPad ){
                addItemType(0, R.layout.item_upload_track_header);
                addItemType(1, R.layout.item_upload_track);
            }else{
                addItemType(0, R.layout.item_upload_track_header_m);
                addItemType(1, R.layout.item_upload_track_m);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, TrackBean item) {
            if( helper.getItemViewType() == 0 ) {

                // Recomputed from the track rows on each bind, as for vectors.
                item.isChoose = isAllTrackChoose();
                if( item.isChoose == true ) {
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_check_round);
                }else {
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_uncheck_round);
                }

                helper.getView(R.id.choose_layout).setOnClickListener(v -> {
                    chooseAllTrack(!item.isChoose);
                    adapter.notifyDataSetChanged();
                });
            }else {
                if( item.isChoose == true ) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#E1E8F6"));
                    helper.setGone(R.id.divide, false);
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_check_round);
                }else {
                    helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    helper.setGone(R.id.divide, true);
                    helper.setImageResource(R.id.choose_img, R.mipmap.icon_uncheck_round);
                }

                helper.setText(R.id.tv_name, item.info.name);

                helper.getView(R.id.choose_layout).setOnClickListener(v -> {
                    item.isChoose = !item.isChoose;
                    adapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Photo grid; both view types use the same layouts on pad and phone.
     */
    class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoBaseBean, BaseViewHolder> {

        public PhotoAdapter(@Nullable List<PhotoBaseBean> data) {
            super(data);
            addItemType(0, R.layout.item_upload_photo_date);
            addItemType(1, MyApplication.isPad ? R.layout.item_upload_photo : R.layout.item_upload_photo);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoBaseBean item) {
            if( helper.getItemViewType() == 0 ) {
                // Day headers show the display form of their day rather than the raw string.
                helper.setText(R.id.date_text, ((PhotoDateBean)item).getDisplayDate());
            }else {
                PhotoContentBean bean = (PhotoContentBean) item;
                ImageView photoImg = helper.getView(R.id.photo_img);
                // Glide loads the photo file itself as the cell image.
                Glide.with(getActivity()).load(bean.getFilePath()).into(photoImg);
                ImageView imageView = helper.getView(R.id.check_img);
                if( bean.isChoose() ) {
                    imageView.setImageResource(R.mipmap.icon_check_circle);
                }else {
                    imageView.setImageResource(R.mipmap.icon_uncheck_circle);
                }

                // Tapping the image toggles selection; since the bean is shared with
                // photoContentBeans, uploadData sees the change.
                helper.getView(R.id.photo_img).setOnClickListener(v -> {
                    bean.setChoose(!bean.isChoose);
                    adapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Video grid; the cell image comes from a sibling file named by appending "_thumb.jpg" to the
     * video path.
     */
    class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public VideoAdapter(int layoutResId, @Nullable List<VideoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoBean item) {
            ImageView photoImg = helper.getView(R.id.video_img);
            Glide.with(getActivity()).load(item.getFilePath() + "_thumb.jpg").into(photoImg);
            ImageView imageView = helper.getView(R.id.check_img);
            if( item.isChoose) {
                imageView.setImageResource(R.mipmap.icon_check_circle);
            }else {
                imageView.setImageResource(R.mipmap.icon_uncheck_circle);
            }

            helper.getView(R.id.video_img).setOnClickListener(v -> {
                item.isChoose = !item.isChoose;
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Audio grid shows only the check state; tapping audio_img toggles it.
     */
    class AudioAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

        public AudioAdapter(int layoutResId, @Nullable List<AudioBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AudioBean item) {
            ImageView imageView = helper.getView(R.id.check_img);
            if( item.isChoose) {
                imageView.setImageResource(R.mipmap.icon_check_circle);
            }else {
                imageView.setImageResource(R.mipmap.icon_uncheck_circle);
            }

            helper.getView(R.id.audio_img).setOnClickListener(v -> {
                item.isChoose = !item.isChoose;
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Sketch grid loads the sketch file itself as the cell image.
     */
    class DraftAdapter extends BaseQuickAdapter<DraftBean, BaseViewHolder> {

        public DraftAdapter(int layoutResId, @Nullable List<DraftBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DraftBean item) {
            ImageView photoImg = helper.getView(R.id.draft_img);
            Glide.with(getActivity()).load(item.getFilePath()).into(photoImg);
            ImageView imageView = helper.getView(R.id.check_img);
            if( item.isChoose) {
                imageView.setImageResource(R.mipmap.icon_check_circle);
            }else {
                imageView.setImageResource(R.mipmap.icon_uncheck_circle);
            }

            helper.getView(R.id.draft_img).setOnClickListener(v -> {
                item.isChoose = !item.isChoose;
                adapter.notifyDataSetChanged();
            });
        }
    }


    /**
     * Starts at index 1 to skip the header row; returns true when every data row is chosen, and
     * also when there are none.
     */
    private boolean isAllVectorChoose() {
        for(int i = 1; i < vectorBeans.size(); i++) {
            VectorBean bean = vectorBeans.get(i);
            if( bean.isChoose == false ) return false;
        }
        return true;
    }

    /**
     * Also sets the header row at index 0, so it changes together with the rows.
     */
    private void chooseAllVector(boolean isChoose) {
        for(VectorBean bean : vectorBeans) {
            bean.isChoose = isChoose;
        }
    }

    /**
     * Same check as isAllVectorChoose, skipping the track header at index 0.
     */
    private boolean isAllTrackChoose() {
        for(int i = 1; i < trackBeans.size(); i++) {
            TrackBean bean = trackBeans.get(i);
            if( bean.isChoose == false ) return false;
        }
        return true;
    }

    /**
     * Sets every track row, header included, to the given state.
     */
    private void chooseAllTrack(boolean isChoose) {
        for(TrackBean bean : trackBeans) {
            bean.isChoose = isChoose;
        }
    }

    /**
     * Registers the receiver for its action string in setContentView, before any upload can be
     * started, so no progress broadcast for this screen is missed.
     */
    private void initBroadcastReceiver() {
        receiver = new UploadFileReceiver();

        //设置接收广播的类型
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telbetro.UserInterface.service.UploadFileReceiver");

        //动态注册：调用Context的registerReceiver（）方法
        registerReceiver(receiver, filter);
    }

    /**
     * Unregisters the receiver registered in setContentView; registration and removal happen once
     * each per activity instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    //自定义广播接收器
    class UploadFileReceiver extends BroadcastReceiver {
        /**
         * State 2 passes the "progress" extra to the dialog, whose default maximum is 100; state 3
         * (finished) and state 4 (failed) close the dialog and show a message; any other state is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("state", 0);
            String msg = intent.getStringExtra("name");
            if ( state == 2){
                progressDialog.setProgress(intent.getIntExtra("progress",0));
            }else {
                if ( state == 3){
                    progressDialog.dismiss();
                    ToastMessage("上传完成");
                }else if ( state == 4){
                    progressDialog.dismiss();
                    ToastMessage("上传失败");
                }
            }
        }
    }
}
