/*
 * Lets the user pick one of the stored projects from a grid, then either imports an incoming
 * shared file into it or hands off to photo picking. The intent extra "type" chooses the mode.
 * With 0, the tapped project is opened and, when the activity was started with ACTION_VIEW, the
 * shared file is resolved to a path, imported by its suffix and WorkActivity is launched. Any
 * other value opens the project and starts ChooseProjectPhotoActivity, whose "photo" list
 * onActivityResult passes back to the caller. The static helpers at the end copy content URIs into
 * the project folder and turn EXIF GPS descriptions into decimal degrees for savePhoto.
 */
package com.telbetro.UserInterface.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.FolderTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.LayerControl;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.ProjectInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.ShowImportVectorsDialog;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.utils.jdbf.core.DbfRecord;
import com.telbetro.UserInterface.utils.jdbf.reader.DbfReader;
import com.telbetro.authority.user.User;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseProjectActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    OnChooseProjectDialogListener onChooseProjectDialogListener;
    List<ProjectInfo> projectInfos;
    MyAdapter adapter;
    /**
     * Mode read from the launching intent in setContentView; 0 means import into the chosen
     * project, any other value means pick photos from it.
     */
    int type = 0;

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }

    public interface OnChooseProjectDialogListener {
        void onChooseProject(ProjectInfo info);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choose_project_layout);
        // Binding must come before init, because init uses recyclerView, which ButterKnife fills
        // in here.
        ButterKnife.bind(this);

        projectInfos = new ArrayList<>();
        // Defaults to 0 when the caller passes no extra, which selects the import flow.
        type = getIntent().getIntExtra("type", 0);

        init();
    }

    private void init() {
        List<ProjectInfo> projects = ProjectManager.getProjectInfoList();
        // Sorted by ProjectInfo's natural ordering, then copied into projectInfos, the list the
        // adapter displays.
        Collections.sort(projects);
        projectInfos.addAll(projects);

        // Four columns on tablets, three on phones.
        recyclerView.setLayoutManager(new GridLayoutManager(this, MyApplication.isPad ? 4 : 3));
        adapter = new MyAdapter(projectInfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4000 is the request code used when starting ChooseProjectPhotoActivity below; a
        // cancelled or empty result leaves this screen open.
        if (requestCode == 4000 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("photo");
            Intent path = new Intent();
            path.putExtra("photo", paths);
            // Forwards the selected photo paths unchanged to whoever started this activity, under
            // the same "photo" key.
            setResult(RESULT_OK, path);

            finish();
        }
    }

    class MyAdapter extends BaseQuickAdapter<ProjectInfo, BaseViewHolder> {

        public MyAdapter(@Nullable List<ProjectInfo> data) {
            super(R.layout.choose_project_list_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProjectInfo item) {
            helper.setText(R.id.tv_project_name, item.title);
            helper.setText(R.id.tv_project_user, item.user);

            // The file's last-modified time is the cache signature and disk caching is off, so a
            // rewritten thumbnail at the same path is reloaded instead of served from the memory
            // cache.
            Glide.with(ChooseProjectActivity.this).load(item.thumbFilePath)
                    .signature(
                            new ObjectKey(String.valueOf(new File(item.thumbFilePath).lastModified())))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                    .into((ImageView) helper.getView(R.id.img_project));

            helper.itemView.setOnClickListener(v -> {
                if (type == 0) {
                    // Folder of the tapped project; imported files are copied under its vector
                    // folder.
                    String projectPath = ProjectManager.rootPath + item.title + ".Project";

                    // If the project cannot be opened the tap is ignored and the screen stays
                    // open.
                    if (!ProjectManager.open(item.title)) {
                        return;
                    }

                    Intent intent = getIntent();
                    String action = intent.getAction();
                    // Only an ACTION_VIEW launch carries a file to import; otherwise the project
                    // is just opened and the activity closes.
                    if (Intent.ACTION_VIEW.equals(action)) {
                        /** 处理外部文件分享 **/
                        Uri uri = intent.getData();
                        // A file URI already holds the path; for other schemes path stays empty
                        // until the cursor supplies it.
                        String path = "file".equals(uri.getScheme()) ? uri.getPath() : "";
                        String displayName = "";
                        String fileName = "";
                        String cachePath = "";
                        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
                        // Asks the provider for a DATA column, which holds a real file path, and a
                        // display name.
                        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                if (columnIndex > -1) {
                                    // 直接获得文件路径
                                    path = cursor.getString(columnIndex);
                                } else {
                                    // 无文件路径时，将内容复制到工程的矢量数据目录
                                    int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                                    displayName = cursor.getString(displayNameIndex);
                                    // A display name ending in "..bin" loses that ending, e.g.
                                    // "roads.shp..bin" becomes "roads.shp", so the suffix test
                                    // below sees the real type.
                                    if (displayName.endsWith("..bin")) {
                                        fileName = displayName.replace("..bin", "");
                                    } else
                                        fileName = displayName;
                                    // Keeps only the last path segment, so the copy is always
                                    // written directly inside the project's vector folder.
                                    fileName = new File(fileName).getName();

                                    cachePath = projectPath + "/矢量数据/" + fileName;
                                    // Copies the stream to cachePath; path becomes null if the URI
                                    // has no authority or the copy throws.
                                    path = getPathFromInputStreamUri(ChooseProjectActivity.this, uri, fileName, cachePath);
                                }
                            }

                            cursor.close();
                        }

                        List<String> filePaths = new ArrayList<>();
                        // The suffix picks the import route; an unrecognised suffix leaves
                        // filePaths empty and ends in the failure toast below.
                        String suffix = StringTool.getFileSuffix(path);
                        boolean isSt1 = false;
                        if (suffix.equals("stj")) {
                            // The whole stj file is read as text and handed to WorkActivity as
                            // "geometries" with task_id 1; no layer is registered and no dialog is
                            // shown.
                            String geometries = FileUtil.readStringFromFile(path);
                            Intent intent2 = new Intent(ChooseProjectActivity.this, WorkActivity.class);
                            intent2.putExtra("task_id", 1);
                            intent2.putExtra("geometries", geometries);
                            startActivity(intent2);
                            finish();
                            return;
                        } else if (suffix.equals("st1")) {
                            isSt1 = true;
                            // Fallbacks used when the file cannot be opened as an ST1 database:
                            // the cache path and the file name.
                            String st1Path = cachePath;
                            String layerName = fileName;
                            ST1Database database = new ST1Database();
                            if (database.open(path)) {
                                layerName = database.getFeatureLayerConfig().name;
                                // When it opens, the copy is named after the layer it holds, e.g.
                                // layer "roads" goes to roads.st1 in the project's vector folder.
                                st1Path = projectPath + "/矢量数据/" + layerName + ".st1";
                                database.close();
                            }
                            // 判断文件路径是否相同的话无法复制，报错
                            if (!st1Path.equalsIgnoreCase(path)) {
                                // A failed copy closes the activity without opening WorkActivity.
                                if (!FileTool.hardCopyFile(path, st1Path)) {
                                    finish();
                                    return;
                                }
                            }
                            // A layer already registered under the same name is not inserted a
                            // second time.
                            boolean existLayer = false;
                            Iterator<FeatureLayerInfo> iterator = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().iterator();
                            while (iterator.hasNext()) {
                                FeatureLayerInfo info = iterator.next();
                                //判断图层是否存在
                                if (info.name.equals(layerName)) {
                                    existLayer = true;
                                    break;
                                }
                            }
                            if (!existLayer) {
                                ST1Database importDatabase = new ST1Database();
                                // Registration happens only if the copy opens and its geometry
                                // type can be initialised; otherwise nothing is inserted, but the
                                // flow still counts as an st1 import.
                                if (importDatabase.open(st1Path) && importDatabase.initGeometryType()) {
                                    FeatureLayerConfig config = importDatabase.getFeatureLayerConfig();
                                    // One folder per media kind (audio, photo, sketch, video),
                                    // each named by concatenating config.name and
                                    // config.create_time.
                                    FolderTool.createFolder(projectPath + "/多媒体文件/音频", config.name + config.create_time);
                                    FolderTool.createFolder(projectPath + "/多媒体文件/照片", config.name + config.create_time);
                                    FolderTool.createFolder(projectPath + "/多媒体文件/草图", config.name + config.create_time);
                                    FolderTool.createFolder(projectPath + "/多媒体文件/视频", config.name + config.create_time);
                                    ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(layerName, importDatabase);
                                }
                            }
                        } else if (suffix.equals("shp")) {
                            // 外部传入shp文件时先判断是否有创作权限
                            if (!User.getInstance().hasAuthority("AMLCCREATE")) {
                                String dbfFile = path.replace("shp", "dbf");
                                try (FileInputStream fis = new FileInputStream(dbfFile);
                                     DbfReader reader = new DbfReader(fis)) {
                                    DbfRecord record;
                                    while ((record = reader.read()) != null) {
                                        record.getRecordNumber();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The shp path is queued for the import dialog whatever the authority
                            // check found.
                            filePaths.add(path);
                        } else if (suffix.equals("kml") || suffix.equals("dxf") || suffix.equals("dwg")) {
                            filePaths.add(path);
                        }

                        // An empty list means either the st1 import already ran above or nothing
                        // importable was found.
                        if (filePaths.isEmpty()) {
                            if (!isSt1) {
                                ToastUtils.showShort("图层导入失败");
                                // Stores the project's user under "photoPerson" and touches the
                                // project folder's modified time before opening WorkActivity;
                                // every exit path that opens WorkActivity does the same.
                                SPUtils.getInstance().put("photoPerson", item.user);
                                File file = new File(ProjectManager.rootPath + item.title + ".Project");
                                file.setLastModified(System.currentTimeMillis());
                                Intent intent2 = new Intent(ChooseProjectActivity.this, WorkActivity.class);
                                startActivity(intent2);
                                finish();
                            } else {
                                Toast.makeText(ChooseProjectActivity.this, "加载工程" + item.title, Toast.LENGTH_SHORT).show();
                                SPUtils.getInstance().put("photoPerson", item.user);
                                File file = new File(ProjectManager.rootPath + item.title + ".Project");
                                file.setLastModified(System.currentTimeMillis());
                                Intent intent1 = new Intent(ChooseProjectActivity.this, WorkActivity.class);
                                startActivity(intent1);
                                finish();

                                // An existing map reloads its layers so the newly registered layer
                                // appears; the listener does nothing after the reload.
                                if (MapControl.getInstance() != null)
                                    MapControl.getInstance().getLayerControl().reloadLayer(new LayerControl.OnReloadDownListener() {
                                        @Override
                                        public void OnReloadDown() {
                                        }
                                    });

                                // Success is reported even when an existing layer of the same name
                                // was kept.
                                ToastUtils.showShort("图层导入成功");
                            }
                        } else {
                            // kml, dxf, dwg and shp files go through ShowImportVectorsDialog;
                            // WorkActivity opens only once the dialog is dismissed.
                            ShowImportVectorsDialog importVectorsDialog = new ShowImportVectorsDialog(ChooseProjectActivity.this);
                            importVectorsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    Toast.makeText(ChooseProjectActivity.this, "加载工程" + item.title, Toast.LENGTH_SHORT).show();
                                    SPUtils.getInstance().put("photoPerson", item.user);
                                    File file = new File(ProjectManager.rootPath + item.title + ".Project");
                                    file.setLastModified(System.currentTimeMillis());
                                    Intent intent1 = new Intent(ChooseProjectActivity.this, WorkActivity.class);
                                    startActivity(intent1);
                                    finish();

                                }
                            });
                            importVectorsDialog.setFileName(filePaths.toArray(new String[filePaths.size()]));
                            importVectorsDialog.show();
                        }
                    } else {
                        // Launched without ACTION_VIEW: the project is already open, so closing
                        // this screen is enough.
                        finish();
                    }
                } else if (ProjectManager.open(item.title)) {
                    Intent intent = new Intent(ChooseProjectActivity.this, ChooseProjectPhotoActivity.class);
                    startActivityForResult(intent, 4000);
                }

            });
        }
    }

    /**
     * Copies the image at path1 into projectPhotoFilePath under a free name and records it in the
     * project's media database, returning true only when the new row id is positive. Name
     * collisions get a counter: if "a.jpg" exists, the next names tried are "a-2.jpg", "a-3.jpg"
     * and so on. The name splits at the first dot, so "a.b.jpg" keeps ".b.jpg" as its suffix, and
     * a name with no dot throws StringIndexOutOfBoundsException.
     */
    private boolean savePhoto(String path1, String projectPhotoFilePath, String fileName) {
        int suffixIndex = fileName.indexOf('.');
        String nameNoSuffix = fileName.substring(0, suffixIndex);
        String suffix = fileName.substring(fileName.indexOf('.'));

        File file = new File(projectPhotoFilePath + nameNoSuffix + suffix);
        int i = 1;
        while (file.exists()) {
            i++;
            file = new File(projectPhotoFilePath + nameNoSuffix + "-" + i + suffix);
        }
        String newFileName = nameNoSuffix + (i == 1 ? "" : "-" + i) + suffix;

        Map<String, String> map = new HashMap<>();
        // Metadata read errors are swallowed and leave map empty, which makes the method return
        // false below.
        try {
            map = printImageTags(new File(path1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProjectPhotoInfo projectPhotoInfo = new ProjectPhotoInfo();
        projectPhotoInfo.create_time = DateTool.getCurrentDateTime();
        projectPhotoInfo.update_time = DateTool.getCurrentDateTime();
        projectPhotoInfo.file_name = newFileName;
        projectPhotoInfo.file_alias = newFileName;
        projectPhotoInfo.file_path = projectPhotoFilePath + newFileName;
        projectPhotoInfo.latitude = map.get("latitude");
        projectPhotoInfo.longitude = map.get("longitude");

        // Photos lacking either GPS coordinate are rejected before anything is copied.
        if (TextUtils.isEmpty(projectPhotoInfo.latitude) || TextUtils.isEmpty(projectPhotoInfo.longitude)) {
            return false;
        }
        projectPhotoInfo.file_map_album_flag = 1;
        try {
            FileUtils.copyFile(path1, projectPhotoFilePath + newFileName);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        long id = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(projectPhotoInfo);
        // This toast shows before the insert result is checked, so it also appears when id is not
        // positive.
        ToastUtils.showShort("生成成功");
        if (id > 0) {
            return true;
        }
        return false;
    }

    /**
     * Walks every metadata directory and tag, printing size and capture time. It stores the GPS
     * latitude and longitude, converted by pointToLatlong, under "latitude" and "longitude".
     * Missing GPS tags leave those keys absent, and if several directories carry the same tag the
     * last one wins. Parse errors from pointToLatlong propagate to the caller.
     */
    private static Map<String, String> printImageTags(File file) throws ImageProcessingException, Exception {
        Map<String, String> map = new HashMap<>();
        Metadata metadata;
        metadata = ImageMetadataReader.readMetadata(file);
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
                    map.put("latitude", pointToLatlong(desc));

                } else if (tagName.equals("GPS Longitude")) {
                    System.err.println("经度: " + desc + "----" + pointToLatlong(desc));
                    Log.d("ceshi", "经度: " + desc + pointToLatlong(desc));
                    map.put("longitude", pointToLatlong(desc));
                }
            }
        }
        return map;
    }

    // 将“度° 分' 秒"”格式转换为十进制度数
    public static String pointToLatlong(String point) {
        // All three markers (degree sign, apostrophe, double quote) must be present and in order,
        // or substring throws.
        Double degrees = Double.parseDouble(point.substring(0, point.indexOf("°")).trim());
        Double minutes = Double.parseDouble(point.substring(point.indexOf("°") + 1, point.indexOf("'")).trim());
        Double seconds = Double.parseDouble(point.substring(point.indexOf("'") + 1, point.indexOf("\"")).trim());
        // Example: 30° 15' 36" gives 30 + 15/60 + 36/3600 = 30.26.
        Double decimal = degrees + minutes / 60.0 + seconds / 60.0 / 60.0;
        return decimal.toString();
    }

    /**
     * Copies a content URI's bytes to the file at cache and returns that path. Returns null when
     * the URI has no authority or opening or copying throws, since those exceptions are swallowed.
     * sourceName is passed through, but only cache decides the target.
     */
    private static String getPathFromInputStreamUri(Context context, Uri uri, String sourceName, String cache) {
        InputStream inputStream = null;
        String filePath = null;
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File file = createTemporalFileFrom(context, inputStream, sourceName, cache);
                filePath = file.getPath();
            } catch (Exception e) {
                // 复制失败时返回已有结果
            } finally {
                // The input stream is closed in every case, including after a failed copy.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        // 忽略关闭异常
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Returns null when no stream was opened; otherwise the file at cache holds the whole stream,
     * copied in 8 KB chunks. Read and write errors propagate to the caller.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String sourceName, String cache) throws IOException {
        File targetFile;
        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];
            targetFile = new File(cache);
            // Removing an earlier file first means a repeated import of the same name starts from
            // an empty file.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            OutputStream outputStream = new FileOutputStream(targetFile);
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            targetFile = null;
        }

        return targetFile;
    }
}
