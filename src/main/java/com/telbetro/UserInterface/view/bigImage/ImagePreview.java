/*
 * Hands a list of local image paths and a start page to ImagePreviewActivity through one shared
 * instance: callers chain setContext, setIndex and setImageList, then call start. Only the index
 * travels in the Intent. The activity reads pathList and isProjectList straight from this
 * instance, so both lists must be filled before start and must stay unchanged while the preview is
 * open.
 */
package com.telbetro.UserInterface.view.bigImage;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览的入口，链式设置后 start 打开 ImagePreviewActivity。
 * 以 start(requestCode) 打开时，预览页以 2002（导航）或 2003（定位）返回，并带上 position
 */
public class ImagePreview {

    /**
     * Created eagerly and never replaced, so each call to setImageList overwrites the lists of any
     * earlier preview.
     */
    private static final ImagePreview instance = new ImagePreview();

    private Activity context;
    private int index;
    final List<String> pathList = new ArrayList<>();
    final List<Boolean> isProjectList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Activity context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * @param isProject 与图片一一对应，是否为项目照片（否则为小班照片）
     */
    public ImagePreview setImageList(List<? extends MyImage> imageList, List<Boolean> isProject) {
        pathList.clear();
        for (MyImage image : imageList) {
            pathList.add(image.getFilePath());
        }
        isProjectList.clear();
        isProjectList.addAll(isProject);
        return this;
    }

    /**
     * 预览的都是本地文件，不提供下载按钮
     */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public void start(int requestCode) {
        context.startActivityForResult(new Intent(context, ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, index), requestCode);
    }
}
