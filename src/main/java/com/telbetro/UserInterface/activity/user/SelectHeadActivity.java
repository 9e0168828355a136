/*
 * Loads the image named by the file_path extra at a reduced sample size, crops its centred square
 * and previews it. On confirmation the square is scaled to HEAD_SIZE, written as head.jpg in the
 * app's external files directory and uploaded as the multipart part file. A successful upload
 * stores the returned url as the user's avatar and returns RESULT_OK, while failures only show a
 * toast. The bitmap field carries the cropped image from setup to save.
 */
package com.telbetro.UserInterface.activity.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 头像裁剪：取所选图片中间的正方形，缩放后上传为头像，并把服务器返回的头像地址记录到用户信息
 */
public class SelectHeadActivity extends BaseActivity {

    /**
     * Side in pixels of the uploaded avatar, and also the target size for sampling.
     */
    private static final int HEAD_SIZE = 300;

    private Bitmap bitmap;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_head);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.sure_text).setOnClickListener(v -> save());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("file_path");
        BitmapFactory.decodeFile(path, options);
        // 按头像尺寸取样，避免大图占用过多内存
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / HEAD_SIZE);
        // For example, a 4000×3000 image gives 3000/300 = 10, while any image whose short side is
        // under 600 gives 1.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            ToastMessage("无法读取图片");
            finish();
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre crop: a 400×300 bitmap gives size 300 with x offset 50 and y offset 0.
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.head_img)).setImageBitmap(bitmap);
    }

    private void save() {
        // The fixed name means each save overwrites the previous file.
        File file = new File(getExternalFilesDir(null), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createScaledBitmap(bitmap, HEAD_SIZE, HEAD_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastMessage("保存失败");
            return;
        }
        Task task = new Task();
        task.setServiceTag("POST_UPLOAD_HEAD");
        task.setRequestObject(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg"))));
        sendRequest(task);
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if ("POST_UPLOAD_HEAD".equals(task.getServiceTag())) {
            // For this tag the result is read as a map, and its url entry becomes the avatar.
            User.getInstance().setAvatar(((Map<String, String>) result).get("url"));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable error) {
        super.onNetworkError(task, error);
        ToastMessage(error.getMessage());
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}
