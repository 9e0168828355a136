/*
 * Glide-based image loader for the picture selector library. One shared instance from
 * createGlideEngine serves plain, folder-cover and grid loads, and the folder and grid loads use
 * centerCrop. The preview overload decodes to a Bitmap, drives the library's loading callback, and
 * places the result either in the normal ImageView or in a subsampling view for tall images.
 */
package com.telbetro.UserInterface.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的 Glide 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created on the first createGlideEngine call and reused afterwards. The engine holds no
     * per-request state, so one instance serves every caller.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so it is cancelled
        // when the context goes away.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图，长图交给 longImageView 显示
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // asBitmap is needed because the long-image check below reads pixel width and height from
        // the decoded bitmap.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The callback may be null; loading simply proceeds without progress UI.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Hides the loader on failure too and leaves both views untouched.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Long-image mode needs both a long view and a size that MediaUtils.isLongImg
                // accepts. Without a long view, every image goes to imageView.
                boolean isLongImg = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                // The visibilities are swapped so that exactly one of the two views is shown for a
                // given image.
                if (isLongImg) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // Hands over the already decoded bitmap, so the subsampling view does not
                    // decode the source a second time.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // Null-checked because callers may pass no long view.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            // Left empty, so the views keep their last bitmap when Glide clears this target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // centerCrop fills the ImageView bounds and crops the edges that overflow.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Same request as loadFolderImage; the two methods stay separate because the interface
        // declares both.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
