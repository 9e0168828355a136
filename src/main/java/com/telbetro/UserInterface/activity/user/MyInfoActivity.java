/*
 * Shows the signed-in user's avatar, nickname, phone, area and unit, all read from the User
 * singleton, and lets the user change them through other screens. Each editable row starts a child
 * activity for a result with its own request code. onActivityResult then reads the matching field
 * from User again rather than from the returned Intent, so a row only changes if User was updated
 * before the result arrives. Tapping the avatar needs camera permission: if it is granted, a
 * single-image gallery picker opens at once; otherwise the permission is requested and the same
 * picker opens from onRequestPermissionsResult. Either way the chosen file goes to
 * SelectHeadActivity.
 */
package com.telbetro.UserInterface.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.engine.GlideEngine;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.view.CornerImageView;
import com.telbetro.authority.user.User;

import java.util.List;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in setContentView, and null until then.
     */
    @BindView(R.id.head_img)
    CornerImageView headImg;
    @BindView(R.id.phone_text)
    TextView phoneText;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.area_text)
    TextView areaText;
    @BindView(R.id.unit_text)
    TextView unitText;

    /**
     * Activity results and permission results come back through separate callbacks, so code 11 can
     * serve both the area screen and the camera permission request without a clash.
     */
    private static final int REQUEST_UPDATE_UNIT = 12;
    private static final int REQUEST_UPDATE_AREA = 11;
    private static final int REQUEST_SELECT_HEAD = 1347;
    /**
     * ButterKnife.bind must run after the layout is set, because it looks up the views inside that
     * inflated layout. Glide shows the default head image when the avatar load fails.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        Glide.with(this).load(User.getInstance().getAvatar()).error(R.mipmap.icon_default_head).into(headImg);
        nameText.setText(User.getInstance().getNickName());
        phoneText.setText(User.getInstance().getPhone());
        areaText.setText(User.getInstance().getAreaInfo());
        unitText.setText(User.getInstance().getUnitName());
    }

    /**
     * Checked in order. The head, area and unit branches redraw whatever the resultCode is, so a
     * cancelled child just redraws the current value. Any other request code, such as 257 from the
     * name screen, refreshes the nickname only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4000) {
            // 选择
        } else if (requestCode == REQUEST_SELECT_HEAD) {
            // 更新头像
            Glide.with(this).load(User.getInstance().getAvatar()).error(R.mipmap.icon_default_head).into(headImg);
        } else if (requestCode == REQUEST_UPDATE_AREA) {
            // 更新地区
            areaText.setText(User.getInstance().getAreaInfo());
        } else if (requestCode == REQUEST_UPDATE_UNIT) {
            // 更新
            unitText.setText(User.getInstance().getUnitName());
        } else if (resultCode == RESULT_OK) {
            // 更新昵称
            nameText.setText(User.getInstance().getNickName());
        }
    }

    @OnClick(R.id.head_layout)
    public void clickHeadLayout() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            // Single selection with isSingleDirectReturn returns as soon as one image is tapped.
            // Images are compressed and shown five per row.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true).imageSpanCount(5).isCompress(true).forResult(new
                    OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // Guards against an empty result. Only the first item's real path is passed
                    // under the extra "file_path". The head screen's result comes back under
                    // REQUEST_SELECT_HEAD.
                    if (result.size() > 0) {
                        Intent intent = new Intent(MyInfoActivity.this, SelectHeadActivity.class);
                        intent.putExtra("file_path", result.get(0).getRealPath());
                        startActivityForResult(intent, REQUEST_SELECT_HEAD);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Uses code 11, which onRequestPermissionsResult matches on.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_UPDATE_AREA);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because a single permission was requested. A
        // denial, or an empty array from an interrupted request, does nothing.
        if (requestCode == REQUEST_UPDATE_AREA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the picker setup in clickHeadLayout, so a change to one must be made to
            // both.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true).imageSpanCount(5).isCompress(true).forResult(new
                    OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                Intent intent = new Intent(MyInfoActivity.this, SelectHeadActivity.class);
                                intent.putExtra("file_path", result.get(0).getRealPath());
                                startActivityForResult(intent, REQUEST_SELECT_HEAD);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    @OnClick(R.id.name_layout)
    public void clickNameLayout() {
        Intent intent = new Intent(this, ChangeNameActivity.class);
        // The literal 257 matches none of the named codes, so its result reaches the final
        // RESULT_OK branch of onActivityResult.
        startActivityForResult(intent, 257);
    }

    @OnClick(R.id.unit_layout)
    public void clickUnitLayout() {
        startActivityForResult(new Intent(this, ChangeUnitActivity.class), REQUEST_UPDATE_UNIT);
    }

    @OnClick(R.id.area_layout)
    public void clickAreaLayout() {
        startActivityForResult(new Intent(this, ChooseAreaActivity.class), REQUEST_UPDATE_AREA);
    }

    @OnClick(R.id.back_layout)
    public void clickBack() {
        finish();
    }
}
