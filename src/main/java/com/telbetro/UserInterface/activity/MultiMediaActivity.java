/*
 * Shows the photos, videos, audio recordings and sketches attached either to one feature of a
 * layer (when layerId > 0) or to the project as a whole, as four tab pages. Each bottom button
 * checks a permission, then the layer's grouping settings, and only then starts a capture: the
 * watermark camera, the system video recorder, an in-activity recording dialog or the draw screen.
 * Results come back through onActivityResult, keyed by request code; it writes database rows
 * through the current project's media database and refreshes the matching tab's list. The four
 * fragments and the activity share layerId, featureId and layerConfig. The static lastVideoPath
 * carries a video's file path from the launch to its result.
 */
package com.telbetro.UserInterface.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.ImageTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.Struct.FeatureSketchInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.camera.TestWaterMarkCameraActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.SaveNewAudioDialog;
import com.telbetro.UserInterface.dialog.SaveNewPhotoDialog;
import com.telbetro.UserInterface.dialog.SaveNewVideoDialog;
import com.telbetro.UserInterface.dialog.ShowChooseImageWatermarkItemDialog;
import com.telbetro.UserInterface.dialog.ShowRecordingAudioDialog;
import com.telbetro.UserInterface.fragment.multiMedia.MultiMediaForAudioFragment;
import com.telbetro.UserInterface.fragment.multiMedia.MultiMediaForDraftFragment;
import com.telbetro.UserInterface.fragment.multiMedia.MultiMediaForPhotoFragment;
import com.telbetro.UserInterface.fragment.multiMedia.MultiMediaForVideoFragment;
import com.telbetro.UserInterface.utils.PermissionLauncher;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.view.ChooseMultimediaGroupDialog;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目多媒体界面 _ 实景照相
 */

public class MultiMediaActivity extends BaseActivity implements ChooseMultimediaGroupDialog.OnDialogListener {


    /**
     * TAKE_SKETCH has the same value as TAKE_AUDIO (5). The draw screen is started with
     * TAKE_SKETCH, and onActivityResult handles its sketch result in the TAKE_SKETCH branch, which
     * a TAKE_AUDIO result also reaches, so changing either value moves that branch.
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * Request code for the system video recorder; onActivityResult reads the recorded file from
     * lastVideoPath rather than from the returned intent.
     */
    public static final int TAKE_VIDEO = 4;
    public static final int TAKE_AUDIO = 5;
    public static final int TAKE_SKETCH = 5;

    /**
     * Static, so the path set by the static launchers is still there when onActivityResult runs on
     * this activity.
     */
    private static String lastPhotoPath;
    private static String lastVideoPath;


    public static final int CROP_PHOTO = 2;
    public static final int CHOOSE_PHOTO = 3;

    /**
     * Result codes RESULT_NAVI and RESULT_LOCATION are matched by the REQUEST_MULTIMEDIA,
     * REQUEST_BIG_PHOTO and REQUEST_BIG_DRAFT branches of onActivityResult.
     */
    public static final int REQUEST_MULTIMEDIA = 2001;
    public static final int RESULT_NAVI = 2002;
    public static final int RESULT_LOCATION = 2003;

    public static final int REQUEST_BIG_PHOTO = 2030;
    public static final int REQUEST_BIG_PHOTO_PRJ = 2031;
    public static final int REQUEST_BIG_DRAFT = 2033;

    /**
     * Any return from the settings screen reloads layerConfig from the database, whatever the
     * result code.
     */
    public static final int REQUEST_SETTING = 2044;

    /**
     * The watermark camera's result only triggers a photo list refresh.
     */
    public static final int REQUEST_WATER_CAMERA = 2008;


    @BindView(R.id.btn_back)
    FrameLayout btnBack;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;


    /**
     * Used to switch tabs after a save; page index 0 is photo, 1 video, 2 audio, 3 sketch.
     */
    IndicatorViewPager indicatorViewPager;


    /**
     * Each fragment is created once in setContentView and is the same object the pager shows, so
     * calls such as updateList act on the visible page.
     */
    MultiMediaForPhotoFragment multiMediaForPhotoFragment;
    MultiMediaForVideoFragment multiMediaForVideoFragment;
    MultiMediaForAudioFragment multiMediaForAudioFragment;
    MultiMediaForDraftFragment multiMediaForDraftFragment;


    LayoutInflater inflate;

    SaveNewPhotoDialog saveNewPhotoDialog;
    SaveNewVideoDialog saveNewVideoDialog;

    SaveNewAudioDialog saveNewAudioDialog;


    ShowChooseImageWatermarkItemDialog showChooseImageWatermarkItemDialog;

    ShowRecordingAudioDialog showRecordingAudioDialog;


    /**
     * Both lists must stay the same length and in the same order, because the adapter takes the
     * tab title and the page from the same position.
     */
    List<String> tabNameList = new ArrayList<>();
    List<Fragment> listFrg = new ArrayList<>();


    /**
     * -1 means no layer was passed. Every layer-specific branch tests layerId > 0, and layerConfig
     * is loaded whenever layerId is not -1, so a positive layerId always has a loaded config.
     */
    long layerId = -1l;
    long featureId = -1l;

    /**
     * Shared with the fragments at construction and changed in place by the "don't set" dialog
     * choice and by onSureClick.
     */
    private FeatureLayerConfig layerConfig = null;

    /**
     * Binds views, reads the layer and feature ids from the intent, builds the four tab fragments
     * and wires the indicator and pager so the bottom buttons hide while the current page's
     * fragment is in mode 1.
     */
    @Override
    protected void setContentView() {

        setContentView(R.layout.aty_multi_media_m);

        ButterKnife.bind(this);
        // Back button: the first fragment found in mode 1, checked in the order photo, audio,
        // draft, video, is sent clickCancel and the activity stays open; only when none is in mode
        // 1 does the activity finish.
        btnBack.setOnClickListener((v) -> {
            if (multiMediaForPhotoFragment.getMode() == 1) {
                multiMediaForPhotoFragment.clickCancel();
            } else if (multiMediaForAudioFragment.getMode() == 1) {
                multiMediaForAudioFragment.clickCancel();
            } else if (multiMediaForDraftFragment.getMode() == 1) {
                multiMediaForDraftFragment.clickCancel();
            } else if (multiMediaForVideoFragment.getMode() == 1) {
                multiMediaForVideoFragment.clickCancel();
            } else {
                finish();
            }
        });

        layerId = getIntent().getLongExtra("LayerId", -1l);
        featureId = getIntent().getLongExtra("FeatureId", -1l);
        // The layer config is needed before the fragments are built, since they receive it in
        // their constructors.
        if (layerId != -1) {
            layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
        }

        // Titles in page order; positions 0 to 3 here are the indices used by setCurrentItem and
        // by the visibility checks below.
        tabNameList.add("照片");
        tabNameList.add("视频");
        tabNameList.add("录音");
        tabNameList.add("绘图");

        // Reassigning layerConfig later, as the REQUEST_SETTING branch does, does not change the
        // reference these constructors received.
        multiMediaForPhotoFragment = new MultiMediaForPhotoFragment(layerId, featureId, layerConfig);
        multiMediaForVideoFragment = new MultiMediaForVideoFragment(layerId, featureId, layerConfig);
        multiMediaForAudioFragment = new MultiMediaForAudioFragment(layerId, featureId, layerConfig);
        multiMediaForDraftFragment = new MultiMediaForDraftFragment(layerId, featureId, layerConfig);

        listFrg.add(multiMediaForPhotoFragment);
        listFrg.add(multiMediaForVideoFragment);
        listFrg.add(multiMediaForAudioFragment);
        listFrg.add(multiMediaForDraftFragment);


        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_viewPager);


        Indicator indicator = (Indicator) findViewById(R.id.tab_indicator);


        // Tab text is 14, or 16 on a pad, for both states, so only the colour marks the selected
        // tab.
        float size = 14;

        if (MyApplication.isPad) {
            size = 16;
        }

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#367AFF"), Color.parseColor("#858585")).setSize(size, size));
        // With four pages there are at most three off screen, so a limit of 4 keeps every fragment
        // alive while swiping.
        viewPager.setOffscreenPageLimit(4);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        inflate = LayoutInflater.from(getApplicationContext());

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());

        indicatorViewPager.setAdapter(adapter);


        // On a tab tap, the bottom bar is hidden if the tapped page's fragment is in mode 1 and
        // shown otherwise; onPageSelected applies the same rule when the page changes by swiping.
        indicator.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                if (position == 0 && multiMediaForPhotoFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (position == 1 && multiMediaForVideoFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (position == 2 && multiMediaForAudioFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (position == 3 && multiMediaForDraftFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: swiping to page 2 while the audio fragment reports mode 1 hides the
                // bottom bar; swiping to page 0 with the photo fragment in any other mode shows
                // it.
                if (i == 0 && multiMediaForPhotoFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (i == 1 && multiMediaForVideoFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (i == 2 && multiMediaForAudioFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (i == 3 && multiMediaForDraftFragment.getMode() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Lets a fragment set the bar with its own mode value: 1 hides the bottom layout, any other
     * value shows it.
     */
    public void setBottomLayoutVisible(int visi) {
        if (visi == 1) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adapter over tabNameList and listFrg; it creates no fragments itself, it only hands out the
     * prebuilt ones by position.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        @Override
        public int getCount() {

            return tabNameList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused; only its text is replaced.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }


            // The cast relies on R.layout.tab_top having a TextView as its root.
            TextView textView = (TextView) convertView;

            textView.setText(tabNameList.get(position));

            return textView;
        }



        @Override
        public Fragment getFragmentForPage(int position) {


            return listFrg.get(position);
        }

    }


    /**
     * The back key uses the same cancel-or-finish cascade as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (multiMediaForPhotoFragment.getMode() == 1) {
                multiMediaForPhotoFragment.clickCancel();
            } else if (multiMediaForAudioFragment.getMode() == 1) {
                multiMediaForAudioFragment.clickCancel();
            } else if (multiMediaForDraftFragment.getMode() == 1) {
                multiMediaForDraftFragment.clickCancel();
            } else if (multiMediaForVideoFragment.getMode() == 1) {
                multiMediaForVideoFragment.clickCancel();
            } else {
                finish();
            }

        }
        // Returns true for every key code, so no key event reaches the superclass handler from
        // here.
        return true;
    }

    /**
     * Starts the system camera with request code TAKE_PHOTO, so the result arrives in the calling
     * activity's onActivityResult, and records the target path in lastPhotoPath.
     */
    public static void JumpToCameraActivity(Context context, String localName) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        Activity activity = (Activity) context;


        // Up to Android M a plain file Uri is passed. Later versions get a content Uri from the
        // FileProvider with this authority, which needs the file to exist, so it is created first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localName)));
        } else {
            File photoFile_Env = new File(localName);
            try {
                photoFile_Env.createNewFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context,
                                "com.telbetro.UserInterface.FileProvider",
                                photoFile_Env));
            } catch (IOException e) {
                // If createNewFile throws, no EXTRA_OUTPUT is set, and the camera is still
                // started.
                e.printStackTrace();
            }
        }


        activity.startActivityForResult(intent, TAKE_PHOTO);

        lastPhotoPath = localName;
    }


    /**
     * Starts the system video recorder with request code TAKE_VIDEO and stores fileName in
     * lastVideoPath, where the TAKE_VIDEO branch of onActivityResult reads it.
     */
    public static void JumpToCameraVideoActivity(Context context, String fileName) {

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for high quality, and the duration limit is in seconds, so recording
        // stops after 30 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);


        Activity activity = (Activity) context;

        ContentResolver contentResolver = context.getContentResolver();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        } else {
            // After Android M the output goes through a MediaStore video row whose DATA column
            // holds the target path; the content Uri returned by insert is what the recorder
            // writes to.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Video.Media.DATA, fileName);
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        activity.startActivityForResult(intent, TAKE_VIDEO);
        lastVideoPath = fileName;
    }

    /**
     * Starts the system sound recorder with request code TAKE_AUDIO and a file Uri for localName,
     * without storing the path anywhere.
     */
    public static void JumpToRecordSoundActivity(Context context, String localName) {

        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);


        Activity activity = (Activity) context;


        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localName)));


        activity.startActivityForResult(intent, TAKE_AUDIO);

    }


    /**
     * Runs takePhoto at once if the camera permission is held; otherwise it asks through
     * PermissionLauncher with an explanation and runs takePhoto only on grant.
     */
    @OnClick(R.id.lin_photo)
    public void onLinPhotoClick() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            takePhoto();
        } else {
            new PermissionLauncher().with(this)
                    .granted(() -> {
                        takePhoto();
                    })
                    .denied(permissions -> {
                        Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show();
                    })
                    .request(new String[]{Manifest.permission.CAMERA}, new String[]{"相机权限授权提示"}, new String[]{"为正常使用拍照功能，需要申请相机权限。如果拒绝，该功能不能正常使用"});
        }
    }

    /**
     * With a layer, the photo flow needs a grouping decision and then a group. If the
     * folder-divide flag is still -1, a dialog asks first, and neither button goes on to the
     * camera in this click. A flag set but no group opens the group chooser. Without a layer the
     * watermark camera opens directly.
     */
    private void takePhoto() {
        if (layerId > 0) {
            if (layerConfig.is_multimedia_folder_divide == -1) {
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(MultiMediaActivity.this, "当前图层未设置多媒体分组，" +
                        "是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(MultiMediaActivity.this, MultimediaSettingActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING);
                        dialogUtils.dismiss();
                    }

                    // Choosing not to set writes 0 to the database and to the shared config
                    // object, so the next click skips this dialog.
                    @Override
                    public void onCancel() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_multimedia_folder_divide", 0);
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
                        layerConfig.is_multimedia_folder_divide = 0;
                        dialogUtils.dismiss();
                    }
                }).show();
            } else {
                // Only a non-empty group lets the capture start; otherwise the user picks a group
                // and must press the button again.
                boolean b = checkMultimediaGroup();
                if (b) {
                    try {
                        Intent intent = new Intent(MultiMediaActivity.this, TestWaterMarkCameraActivity.class);
                        intent.putExtra("LayerId", layerId);
                        intent.putExtra("FeatureId", featureId);

                        // Any exception while building or starting the intent is shown as a short
                        // toast instead of ending the flow.
                        startActivityForResult(intent, REQUEST_WATER_CAMERA);
                    } catch (Exception e) {
                        ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                    }
                } else {
                    showChooseMultimediaGroupDialog();
                }
            }
        } else {
            Intent intent = new Intent(MultiMediaActivity.this, TestWaterMarkCameraActivity.class);
            intent.putExtra("LayerId", layerId);
            intent.putExtra("FeatureId", featureId);
            startActivityForResult(intent, REQUEST_WATER_CAMERA);
        }
    }

    /**
     * Same permission flow as the photo button, using the camera permission for video.
     */
    @OnClick(R.id.lin_video)
    public void onLinVideoClick() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            catchVideo();
        } else {
            new PermissionLauncher().with(this)
                    .granted(() -> {
                        catchVideo();
                    })
                    .denied(permissions -> {
                        Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show();
                    })
                    .request(new String[]{Manifest.permission.CAMERA}, new String[]{"相机权限授权提示"}, new String[]{"为正常使用录制功能，需要申请相机权限。如果拒绝，该功能不能正常使用"});
        }
    }

    /**
     * Same grouping checks as takePhoto. Here the video file name is created by the project, for
     * the feature or for the project, and passed to the system recorder.
     */
    private void catchVideo() {
        if (layerId > 0) {
            if (layerConfig.is_multimedia_folder_divide == -1) {
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(MultiMediaActivity.this, "当前图层未设置多媒体分组，" +
                        "是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(MultiMediaActivity.this, MultimediaSettingActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING);
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_multimedia_folder_divide", 0);
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
                        layerConfig.is_multimedia_folder_divide = 0;
                        dialogUtils.dismiss();
                    }
                }).show();
            } else {
                boolean b = checkMultimediaGroup();
                if (b) {
                    try {
                        // Creating the name can throw; the message is shown as a toast and no
                        // recording starts.
                        String fileName = ProjectManager.getCurrentProject().createFeatureVideoName(layerId, layerConfig, featureId);
                        JumpToCameraVideoActivity(MultiMediaActivity.this, fileName);
                    } catch (Exception e) {
                        ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                    }
                } else {
                    showChooseMultimediaGroupDialog();
                }
            }
        } else {
            String fileName = ProjectManager.getCurrentProject().createProjectVideoName();
            JumpToCameraVideoActivity(MultiMediaActivity.this, fileName);
        }
    }


    /**
     * Asks for the microphone permission rather than the camera permission before recording.
     */
    @OnClick(R.id.lin_audio)
    public void onLinAudioClick() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            toRecordSound();
        } else {
            new PermissionLauncher().with(this)
                    .granted(() -> {
                        toRecordSound();
                    })
                    .denied(permissions -> {
                        Toast.makeText(getActivity(), "已拒绝权限", Toast.LENGTH_SHORT).show();
                    })
                    .request(new String[]{Manifest.permission.RECORD_AUDIO}, new String[]{"麦克风权限授权提示"}, new String[]{"为正常使用录音功能，需要申请麦克风权限。如果拒绝，该功能不能正常使用"});
        }
    }

    /**
     * Same grouping checks as takePhoto, then records into a file name created for the feature or
     * the project.
     */
    private void toRecordSound() {
        if (layerId > 0) {
            if (layerConfig.is_multimedia_folder_divide == -1) {
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(MultiMediaActivity.this, "当前图层未设置多媒体分组，" +
                        "是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(MultiMediaActivity.this, MultimediaSettingActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING);
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_multimedia_folder_divide", 0);
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
                        layerConfig.is_multimedia_folder_divide = 0;
                        dialogUtils.dismiss();
                    }
                }).show();
            } else {
                boolean b = checkMultimediaGroup();
                if (b) {
                    try {
                        String fileName = ProjectManager.getCurrentProject().createFeatureAudioName(layerId, layerConfig, featureId);
                        recordSound(fileName);
                    } catch (Exception e) {
                        ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                    }
                } else {
                    showChooseMultimediaGroupDialog();
                }
            }

        } else {
            String fileName = ProjectManager.getCurrentProject().createProjectAudioName();
            recordSound(fileName);
        }
    }

    /**
     * Records with an in-activity dialog instead of an external app. Both dialogs are created once
     * and reused, so the listener set on first use serves every later recording. Each call only
     * passes the new file name.
     */
    private void recordSound(String fileName) {
        if (showRecordingAudioDialog == null) {
            showRecordingAudioDialog = new ShowRecordingAudioDialog(MultiMediaActivity.this, new ShowRecordingAudioDialog.ShowRecordingAudioDialogListener() {
                @Override
                public void onRecordAudioFinish(String audioName) {
                    if (saveNewAudioDialog == null) {
                        saveNewAudioDialog = new SaveNewAudioDialog(MultiMediaActivity.this);
                        saveNewAudioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Runs on every dismissal: it refreshes the audio list and, if the
                                // user chose to record again, restarts the whole audio flow,
                                // including the permission and group checks, before jumping to the
                                // audio tab.
                                multiMediaForAudioFragment.updateList();

                                if (saveNewAudioDialog.goOnAudio()) {
                                    onLinAudioClick();
                                }
                                indicatorViewPager.setCurrentItem(2, false);
                            }
                        });
                    }
                    saveNewAudioDialog.show(layerId, featureId, audioName);
                }
            });
        }
        showRecordingAudioDialog.show(fileName);
    }

    /**
     * Request codes 11, 12 and 13 rerun the photo, video and audio flows when the first permission
     * in the result was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        } else if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                catchVideo();
            }
        } else if (requestCode == 13) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toRecordSound();
            }
        }
    }

    /**
     * The sketch button needs no permission. It uses the same grouping checks as the other
     * buttons, then opens the draw screen with a sketch path created for the feature or the
     * project.
     */
    @OnClick(R.id.lin_draft)
    public void onLinDraftClick() {
        if (layerId > 0) {
            if (layerConfig.is_multimedia_folder_divide == -1) {
                DialogUtils dialogUtils = DialogUtils.getInstance();
                dialogUtils.createTwoBtnDialog(MultiMediaActivity.this, "当前图层未设置多媒体分组，" +
                        "是否需要设置多媒体分组，以方便多媒体文件的管理", null, "去设置", "不设置", new DialogUtils.OnTwoBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(MultiMediaActivity.this, MultimediaSettingActivity.class);
                        startActivityForResult(intent, REQUEST_SETTING);
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ContentValues cv = new ContentValues();
                        cv.put("is_multimedia_folder_divide", 0);
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(cv);
                        layerConfig.is_multimedia_folder_divide = 0;
                        dialogUtils.dismiss();
                    }
                }).show();
            } else {
                boolean b = checkMultimediaGroup();
                if (b) {
                    try {
                        String filePath = ProjectManager.getCurrentProject().createFeatureSketchName(layerId, layerConfig, featureId);
                        gotoDrawActivity(filePath);
                    } catch (Exception e) {
                        // A failure while creating the sketch path only prints the stack trace; no
                        // toast is shown here.
                        e.printStackTrace();
                    }
                } else {
                    showChooseMultimediaGroupDialog();
                }
            }
        } else {
            String filePath = ProjectManager.getCurrentProject().createProjectSketchName();
            gotoDrawActivity(filePath);
        }
    }

    /**
     * Started with TAKE_SKETCH, so the result is handled by the sketch branch of
     * onActivityResult.
     */
    private void gotoDrawActivity(String filePath) {
        Intent intent = new Intent();
        intent.setClass(MultiMediaActivity.this, DraftDrawActivity.class);
        intent.putExtra("filePath", filePath);
        startActivityForResult(intent, TAKE_SKETCH);
    }

    /**
     * Opens the multimedia settings; on return, the REQUEST_SETTING branch reloads layerConfig.
     */
    @OnClick(R.id.tv_setting)
    public void onTvSettingClick() {
        Intent intent = new Intent(MultiMediaActivity.this, MultimediaSettingActivity.class);
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // gotoDrawActivity starts the draw screen with TAKE_SKETCH. An "isEdit" of 0
        // means a new sketch was drawn and gets a database row. Any other value means an existing
        // one was edited, so only the list is refreshed.
        if (requestCode == TAKE_SKETCH) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int type = data.getIntExtra("isEdit", 0);
                    if (type == 0) {
                        String fileName = data.getStringExtra("fileName");
                        // Stays -1 unless an insert returns an id; only a positive id counts as a
                        // saved sketch.
                        long saveSuccess = -1l;
                        if (layerId > 0l) {
                            FeatureSketchInfo info = new FeatureSketchInfo();
                            info.layerId = layerId;
                            info.featureId = featureId;
                            info.create_time = DateTool.getCurrentDateTime();
                            info.update_time = DateTool.getCurrentDateTime();
                            info.file_name = "";
                            info.file_alias = "";
                            info.file_path = fileName;
                            info.file_description = "";
                            info.description = "";

                            // New sketch rows take their GPS fields from makeGPSInfo, and
                            // file_name stays empty while file_path holds the path returned by the
                            // draw screen.
                            info.makeGPSInfo();

                            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertFeatureSketch(info);

                        } else {
                            ProjectSketchInfo info = new ProjectSketchInfo();
                            info.create_time = DateTool.getCurrentDateTime();
                            info.update_time = DateTool.getCurrentDateTime();
                            info.file_name = "";
                            info.file_alias = "";
                            info.file_path = fileName;
                            info.file_description = "";
                            info.description = "";

                            info.makeGPSInfo();

                            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectSketch(info);
                        }
                        // On success the sketch list is refreshed and page 3 (sketches) is shown
                        // without animation.
                        if (saveSuccess > 0) {
                            multiMediaForDraftFragment.updateList();
                            indicatorViewPager.setCurrentItem(3, false);
                        } else {
                            Toast.makeText(this, "保存文件失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        multiMediaForDraftFragment.refreshDraft();
                    }
                }
            }
        } else if (requestCode == TAKE_VIDEO) {
            // The returned intent must be non-null for this branch to run, but the file used is
            // the one stored in lastVideoPath at launch.
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    String filePath = lastVideoPath;

                    media.setDataSource(filePath);
                    Bitmap bitmap = media.getFrameAtTime();
                    // The thumbnail sits beside the video, with "_thumb.jpg" appended to the full
                    // name: "/m/v.mp4" becomes "/m/v.mp4_thumb.jpg".
                    String imgFile = filePath + "_thumb.jpg";
                    ImageTool.saveBitmap(bitmap, imgFile);

                    if (saveNewVideoDialog == null) {
                        saveNewVideoDialog = new SaveNewVideoDialog(this);
                        saveNewVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                multiMediaForVideoFragment.updateList();

                                // Recording again here skips the permission and group checks and
                                // starts the recorder directly with a new file name.
                                if (saveNewVideoDialog.goOnVideo()) {
                                    if (layerId > 0) {
                                        try {
                                            String fileName = ProjectManager.getCurrentProject().createFeatureVideoName(layerId, layerConfig, featureId);
                                            JumpToCameraVideoActivity(MultiMediaActivity.this, fileName);
                                        } catch (Exception e) {
                                            ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                                        }
                                    } else {
                                        String fileName = ProjectManager.getCurrentProject().createProjectVideoName();
                                        JumpToCameraVideoActivity(MultiMediaActivity.this, fileName);
                                    }
                                }
                                // The video tab (page 1) is shown after every dismissal, whether
                                // or not another recording was started.
                                indicatorViewPager.setCurrentItem(1, false);
                            }
                        });
                    }
                    // The save dialog is shown with lastVideoPath, the same path the thumbnail was
                    // taken from.
                    saveNewVideoDialog.show(layerId, featureId, lastVideoPath);
                }
            }
        } else if (requestCode == MultiMediaForPhotoFragment.PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Each picked photo is copied into the feature's or the project's photo folder
                    // and given a database row by savePhoto. A failure on one item is shown as a
                    // toast and the loop goes on to the next.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia iteam :
                            selectList) {
                        if (layerId > 0) {
                            try {
                                // The trailing "/" is needed because savePhoto joins folder and
                                // name by plain concatenation.
                                String filePath = ProjectManager.getCurrentProject().getFeaturePhotoPath(layerId, layerConfig, featureId) + "/";
                                String fileName = StringTool.getFileName(iteam.getRealPath());
                                savePhoto(iteam.getRealPath(), filePath, fileName);
                            } catch (Exception e) {
                                ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                            }
                        } else {
                            String filePath = ProjectManager.getCurrentProject().getProjectPhotoPath() + "/";
                            String fileName = StringTool.getFileName(iteam.getRealPath());
                            savePhoto(iteam.getRealPath(), filePath, fileName);
                        }
                    }
                    // Refreshed once after all items, whatever savePhoto returned for each.
                    multiMediaForPhotoFragment.updateList();
                }
            }
        } else if (requestCode == MultiMediaForDraftFragment.PICK_DRAFT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia iteam :
                            selectList) {
                        if (layerId > 0) {
                            try {
                                String filePath = ProjectManager.getCurrentProject().getFeatureSketchPath(layerId, layerConfig, featureId) + "/";
                                String fileName = StringTool.getFileName(iteam.getRealPath());
                                saveDraft(iteam.getRealPath(), filePath, fileName);
                            } catch (Exception e) {
                                ToastUtil.getInstance()._short(MultiMediaActivity.this, e.getMessage());
                            }
                        } else {
                            String filePath = ProjectManager.getCurrentProject().getProjectSketchPath() + "/";
                            String fileName = StringTool.getFileName(iteam.getRealPath());
                            saveDraft(iteam.getRealPath(), filePath, fileName);
                        }

                    }
                    multiMediaForDraftFragment.updateList();
                }
            }
        } else if (requestCode == REQUEST_BIG_PHOTO) {
            // position defaults to -1 when the extra is missing, and is passed unchanged to the
            // photo fragment.
            if (resultCode == RESULT_NAVI) {
                //导航
                int position = data.getIntExtra("position", -1);

                multiMediaForPhotoFragment.navi(position);
            } else if (resultCode == RESULT_LOCATION) {
                int position = data.getIntExtra("position", -1);

                multiMediaForPhotoFragment.location(position);
            }
        } else if (requestCode == REQUEST_BIG_DRAFT) {
            if (resultCode == RESULT_NAVI) {
                //导航
                int position = data.getIntExtra("position", -1);
                multiMediaForDraftFragment.navi(position);
            } else if (resultCode == RESULT_LOCATION) {
                int position = data.getIntExtra("position", -1);
                multiMediaForDraftFragment.location(position);
            }
        } else if (requestCode == REQUEST_SETTING) {
            // Reloads the config after the settings screen, so a grouping choice made there is
            // seen by the next button press.
            if (layerId != -1l) {
                layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
            }
        } else if (requestCode == REQUEST_MULTIMEDIA) {
            // Forwards the coordinates it received to this activity's caller under the same result
            // code, then closes; both default to 0 when absent.
            if (resultCode == RESULT_NAVI) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                setResult(RESULT_NAVI, intent);
                finish();
            } else if (resultCode == RESULT_LOCATION) {
                // Closes without setting a result of its own.
                finish();
            }
        } else if (requestCode == REQUEST_WATER_CAMERA) {
            // Runs for every result code, including a cancelled capture.
            multiMediaForPhotoFragment.updateList();
        }
    }

    /**
     * A group counts as set when the stored text is non-null and not the empty list "[]".
     */
    private boolean checkMultimediaGroup() {
        if (layerConfig.multimedia_group != null && !"[]".equals(layerConfig.multimedia_group)) {
            return true;
        }
        return false;
    }

    /**
     * Lists the layer's main fields for the user to choose a group from; the choice comes back
     * through onSureClick.
     */
    private void showChooseMultimediaGroupDialog() {
        List<MainFieldInfo> list = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getMainFieldInfoList();
        ChooseMultimediaGroupDialog chooseMultimediaGroup = new ChooseMultimediaGroupDialog(MultiMediaActivity.this, layerId, list);
        chooseMultimediaGroup.setOnDialogListener(MultiMediaActivity.this);
        chooseMultimediaGroup.show();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }

    /**
     * Stores the chosen group only in the in-memory config, which is enough for
     * checkMultimediaGroup to pass on the next button press.
     */
    @Override
    public void onSureClick(String multimedia_group) {
        layerConfig.multimedia_group = multimedia_group;
    }

    /**
     * Copies the file at full_path into folder path under a name that is not taken yet, then
     * inserts a feature or project photo row. Returns true only when the insert returns a positive
     * id. A failed copy returns false before any row is written.
     */
    private boolean savePhoto(String full_path, String path, String file_name) {
        String fileName;
        String houzhui;

        // Splits at the first '.', so the name must contain one: "a.b.jpg" gives base "a" and
        // suffix ".b.jpg".
        fileName = file_name.substring(0, file_name.indexOf('.'));
        houzhui = file_name.substring(file_name.indexOf('.'));

        // 目标目录中已有同名文件时追加序号
        File f = new File(path + fileName + houzhui);
        // Numbering starts at 2. If "p.jpg" and "p-2.jpg" exist, the loop stops at "p-3.jpg" and
        // order is 3.
        int order = 1;
        while (f.exists()) {
            order++;
            f = new File(path + fileName + "-" + order + houzhui);
        }

        if (order == 1) {
            file_name = fileName + houzhui;
        } else {
            file_name = fileName + "-" + order + houzhui;
        }

        // Only logs the source image's metadata; any failure is ignored and the save goes on.
        try {
            printImageTags(new File(full_path));
        } catch (Exception e) {
            e.printStackTrace();
        }

        long saveSuccess = -1;

        if (layerId > 0) {
            FeaturePhotoInfo info = new FeaturePhotoInfo();
            info.layerId = layerId;
            info.featureId = featureId;
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = file_name;
            info.file_alias = file_name;
            info.file_path = path + file_name;
            info.latitude = "";
            info.longitude = "";

            // The file is copied before the row is inserted, so a row is only written for a file
            // that was copied.
            try {
                FileUtils.copyFile(full_path, path + file_name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertFeaturePhoto(info);

        } else {
            ProjectPhotoInfo info = new ProjectPhotoInfo();
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = file_name;
            info.file_alias = file_name;
            info.file_path = path + file_name;
            info.latitude = "";
            info.longitude = "";
            info.file_map_album_flag = 2;

            try {
                FileUtils.copyFile(full_path, path + file_name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(info);
        }
        // Equivalent to returning saveSuccess > 0.
        if (saveSuccess > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Reads every metadata directory of the image and prints the height, width, original date and
     * GPS values it finds. The GPS values are also logged in decimal form through pointToLatlong.
     * Its output is log text only.
     */
    private static void printImageTags(File imageFile) throws ImageProcessingException, Exception {
        // 获取 metadata 所有的 Directory
        Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
        for (Directory directory : metadata.getDirectories()) {
            //遍历图像文件提取到的所有tag
            for (Tag tag : directory.getTags()) {
                String tagName = tag.getTagName();
                String desc = tag.getDescription();
                // Tags are matched by their exact display names, so any other tag is skipped.
                if (tagName.equals("Image Height")) {
                    System.out.println("图片高度: " + desc);
                } else if (tagName.equals("Image Width")) {
                    System.out.println("图片宽度: " + desc);
                } else if (tagName.equals("Date/Time Original")) {
                    System.out.println("拍摄时间: " + desc);
                } else if (tagName.equals("GPS Latitude")) {
                    System.err.println("纬度 : " + desc);
                    Log.d("ceshi", "纬度: " + desc + "----" + pointToLatlong(desc));
                } else if (tagName.equals("GPS Longitude")) {
                    System.err.println("经度: " + desc + "----" + pointToLatlong(desc));
                    Log.d("ceshi", "经度: " + desc + pointToLatlong(desc));
                }
            }
        }

    }

    /**
     * Converts degree-minute-second text into decimal degrees. The input needs the °, ' and "
     * marks in that order, or substring or parseDouble throws. Example: 30° 15' 36" gives 30 +
     * 15/60 + 36/3600 = 30.26.
     */
    public static String pointToLatlong(String point) {
        Double du = Double.parseDouble(point.substring(0, point.indexOf("°")).trim());

        Double fen = Double.parseDouble(point.substring(point.indexOf("°") + 1, point.indexOf("'")).trim());

        Double miao = Double.parseDouble(point.substring(point.indexOf("'") + 1, point.indexOf("\"")).trim());

        Double duStr = du + fen / 60 + miao / 60 / 60;

        return duStr.toString();
    }


    /**
     * Copies a picked sketch into folder path under its own name, without the renaming savePhoto
     * does, then inserts a feature or project sketch row. Returns true only when the insert
     * returns a positive id.
     */
    private boolean saveDraft(String full_path, String path, String file_name) {
        long saveSuccess = -1;

        if (layerId > 0) {
            FeatureSketchInfo info = new FeatureSketchInfo();
            info.layerId = layerId;
            info.featureId = featureId;
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            info.file_name = file_name;
            info.file_alias = "";
            info.file_path = path + file_name;
            info.file_description = "";
            info.description = "";
            // Feature sketch rows from the picker get empty coordinates rather than makeGPSInfo.
            info.latitude = "";
            info.longitude = "";

            try {
                FileUtils.copyFile(full_path, path + file_name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertFeatureSketch(info);

        } else {
            ProjectSketchInfo info = new ProjectSketchInfo();
            info.create_time = DateTool.getCurrentDateTime();
            info.update_time = DateTool.getCurrentDateTime();
            // Project sketch rows keep file_name empty and take their coordinates from
            // makeGPSInfo, matching sketches saved from the draw screen.
            info.file_name = "";
            info.file_alias = "";
            info.file_path = path + file_name;
            info.file_description = "";
            info.description = "";

            info.makeGPSInfo();

            try {
                FileUtils.copyFile(full_path, path + file_name);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            saveSuccess = ProjectManager.getCurrentProject().getMediaDatabase().insertProjectSketch(info);
        }
        if (saveSuccess > 0) {
            return true;
        } else {
            return false;
        }
    }
}
