/*
 * Shows the custom map sources kept as a JSON list under the "maps" key of SPUtils preferences,
 * and lets the user add, scan, import, delete and share them. The list is decoded from that key in
 * setContentView and onResume. Each add or delete here re-serialises the whole list with Gson,
 * stores it back and hands it to the adapter. Scanned QR codes come back through onActivityResult
 * and chosen JSON files through the picker listener. Exports go either to a QR JPEG in the project
 * photo path or to a .json file in the statistics path.
 */
package com.telbetro.UserInterface.activity.custommap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.qr.CaptureActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.custommap.CustomMap;
import com.telbetro.UserInterface.dialog.MyFilePickerDialog;
import com.telbetro.UserInterface.utils.FileUtil;
import com.telbetro.UserInterface.utils.PermissionLauncher;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.VariantUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class CustomListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * This is the same list object the adapter shows after construction or setNewData, so edits to
     * it change the rows. It is replaced, not mutated, whenever the stored JSON is read again.
     */
    private List<CustomMap> maps = new ArrayList<>();

    private int requestCode = 101;

    /**
     * Both paths are read from the current project when the activity object is built, so
     * ProjectManager must already have a current project then, and a project changed later is not
     * seen by this instance.
     */
    private String QRImgPath = ProjectManager.getCurrentProject().getProjectPhotoPath();
    private String txtPath = ProjectManager.getCurrentProject().getStatisticsFilesPath();

    BaseQuickAdapter<CustomMap, BaseViewHolder> adapter;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_custom_map_list_layout);
        ButterKnife.bind(this);

        // When nothing is stored yet, one default entry is created and saved at once, so later
        // reads find a non-empty string; the scan and import paths add an entry only when that
        // string is non-empty.
        String mapsS = SPUtils.getInstance().getString("maps");
        if (!TextUtils.isEmpty(mapsS)) {
            maps = new Gson().fromJson(mapsS, new TypeToken<List<CustomMap>>(){}.getType());
        }else {
            maps.add(new CustomMap(UUID.randomUUID().toString(), "谷歌地图20240328","https://wayback.maptiles.arcgis.com/arcgis/rest/services/World_Imagery/WMTS/1.0.0/mapserver/tile/{level}/{row}/{col}"));
            String json = new Gson().toJson(maps);
            SPUtils.getInstance().put("maps", json);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the map name and gets its own share and delete listeners, which capture
        // that row's item.
        adapter = new BaseQuickAdapter<CustomMap, BaseViewHolder>(R.layout.custom_map_list_item_layout, maps) {
            @Override
            protected void convert(BaseViewHolder helper, CustomMap item) {

                ImageView shareView = helper.getView(R.id.share_view);
                ImageView deleteImg = helper.getView(R.id.delete_img);
                helper.setText(R.id.map_name, item.getMapName());
                shareView.setOnClickListener(v -> {
                    // Channel 2 stops before any QR image is made; for other channels the toast
                    // chosen depends on whether createQRImage returned a file path or null.
                    int channel = VariantUtil.getChannel();
                    if (channel == 2) {
                        ToastMessage("离线版不可聊天分享");
                        return;
                    }
                    String qrjpg = createQRImage(new Gson().toJson(item));
                    if (qrjpg != null) {
                        ToastMessage("无法分享");
                    }else {
                        ToastMessage("二维码生成失败，请重试");
                    }
                });

                deleteImg.setOnClickListener(v -> {
                    // Removes the item from the list the adapter holds, then rewrites the stored
                    // JSON so onResume and later imports see the deletion before the rows refresh.
                    maps.remove(item);

                    String json = new Gson().toJson(maps);
                    SPUtils.getInstance().put("maps", json);
                    adapter.notifyDataSetChanged();
                });

            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so entries stored under the key while another screen was on
        // top show up; this relies on setContentView having built the adapter before the first
        // onResume.
        String mapsS = SPUtils.getInstance().getString("maps");
        if (!TextUtils.isEmpty(mapsS)) {
            maps = new Gson().fromJson(mapsS, new TypeToken<List<CustomMap>>(){}.getType());
            adapter.setNewData(maps);
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that do not come from a scan started by
        // IntentIntegrator, and those results take the else branch.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            if(intentResult.getContents() == null) {
                ToastUtils.showShort("无效二维码");
            } else {
                String result = intentResult.getContents();
                // Only text containing "mapName" is treated as map JSON. A malformed payload is
                // caught as JsonParseException, and the new entry is appended to a fresh decode of
                // the stored list, not to the current field.
                if (result.contains("mapName")) {
                    CustomMap customMap;
                    try {
                        customMap = new Gson().fromJson(result, CustomMap.class);
                    } catch (JsonParseException e) {
                        ToastUtils.showShort("无效二维码");
                        return;
                    }
                    String mapsS = SPUtils.getInstance().getString("maps");
                    if (!TextUtils.isEmpty(mapsS)) {
                        maps = new Gson().fromJson(mapsS, new TypeToken<List<CustomMap>>(){}.getType());
                        maps.add(customMap);
                        adapter.setNewData(maps);

                        String json = new Gson().toJson(maps);
                        SPUtils.getInstance().put("maps", json);
                        ToastUtils.showShort("地图已添加");
                    }
                } else {
                    ToastUtils.showShort("无效二维码");
                }

            }
        } else {
            ToastUtils.showShort("intentResult空");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 11 is the only one handled here, and the scan starts only when the first
        // permission in the result was granted.
        if(requestCode==11){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivity.class);
                integrator.initiateScan();
            }

        }
    }


    @OnClick(R.id.add_text)
    public void addCustom() {
        ActivityUtils.startActivity(AddCustomMapActivity.class);
    }

    @OnClick(R.id.scan_add_text)
    public void scanAddCustom() {
        // If the camera permission is already held, the scanner opens directly. Otherwise
        // PermissionLauncher asks with a rationale title and message, and its granted callback
        // runs the same scanner setup.
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setBeepEnabled(true);
            integrator.setCaptureActivity(CaptureActivity.class);
            integrator.initiateScan();

        } else {
            new PermissionLauncher().with(this)
                    .granted(() -> {
                        IntentIntegrator integrator = new IntentIntegrator(this);
                        integrator.setBeepEnabled(true);
                        integrator.setCaptureActivity(CaptureActivity.class);
                        integrator.initiateScan();

                    })
                    .denied((permissions) -> {
                        Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show();
                    })
                    .request(new String[]{Manifest.permission.CAMERA}, new String[]{"相机权限授权提示"}, new String[]{"为正常使用扫描功能，需要申请相机权限。如果拒绝，该功能不能正常使用"});
        }

    }

    @OnClick(R.id.import_text)
    public void importCustom() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        // The root, the error fallback and the starting directory are all the app's external files
        // directory, and the picker lists only .json files.
        properties.root = MyApplication.getInstance().getExternalFilesDir(null);
        properties.error_dir = MyApplication.getInstance().getExternalFilesDir(null);
        properties.offset = MyApplication.getInstance().getExternalFilesDir(null);
        properties.extensions = new String[]{".json"};

        MyFilePickerDialog dialog = new MyFilePickerDialog(this, properties);
        dialog.setTitle("请选择需要导入的文件");
        dialog.setPositiveBtnName("确定");
        dialog.setNegativeBtnName("取消");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {

                if (files != null) {
                    if (files.length > 0) {
                        // Only the first selected path is used, which matches SINGLE_MODE.
                        String url = files[0];

                        try {
                            String fileString = FileUtil.readFileAsString(url);
                            // Any exception in this block, whether a read failure or a Gson error,
                            // ends in the same invalid-file toast, and nothing is added when the
                            // stored list string is empty.
                            if (fileString.contains("mapName")) {
                                CustomMap customMap = new Gson().fromJson(fileString, CustomMap.class);
                                String mapsS = SPUtils.getInstance().getString("maps");
                                if (!TextUtils.isEmpty(mapsS)) {
                                    maps = new Gson().fromJson(mapsS, new TypeToken<List<CustomMap>>(){}.getType());
                                    maps.add(customMap);
                                    adapter.setNewData(maps);

                                    String json = new Gson().toJson(maps);
                                    SPUtils.getInstance().put("maps", json);
                                    ToastUtils.showShort("导入成功");
                                }
                            } else {
                                ToastUtils.showShort("无效的文件");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("无效的文件");
                        }

                    }
                }

            }
        });
        dialog.show();
    }


    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }



    private void exportDialog(CustomMap customMap) {
        // Index 0 writes a QR image and index 1 writes a .json file, each built from the map's
        // Gson JSON.
        String[] items = {"导出二维码", "导出文件(.json)"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            createQRImage(new Gson().toJson(customMap));
                            dialog.dismiss();
                        } else if (which == 1) {
                            writeFile(new Gson().toJson(customMap));
                            dialog.dismiss();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 生成二维码的方法
     *
     * @param text 二维码的值
     */
    public String createQRImage(String text) {
        // The file name is a random UUID, so every call targets a new file; a null or empty text
        // returns null before anything is encoded or written.
        String path = QRImgPath + "/" + UUID.randomUUID().toString() + ".jpg";
        try {
            //判断文本是否为空
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // A margin of 1 keeps a thin quiet zone around the code, and encoding straight at
            // 300x300 lets the writer size the modules itself.
            hst.put(EncodeHintType.MARGIN, 1);
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hst);
            int width = 300;
            int height = 300;
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            try {
                // If the write fails, path becomes null so callers can tell by the return value;
                // the saved-image toast below is shown in both cases.
                FileOutputStream fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
            ToastUtils.showShort("图片已保存至工程照片目录下");
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }


    private void writeFile(String str) {
        // A random UUID name makes each export a new file. If createNewFile fails, the error is
        // only logged, and FileWriter then tries to create the file itself.
        File file = new File(txtPath + "/" + UUID.randomUUID().toString() + ".json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileWriter writer = new FileWriter(file);
            writer.write(str);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ToastUtils.showShort("文件已保存至数据导出目录下");
    }

}
