/*
 * Gives ImagePreview the local file path that it copies into its path list.
 */
package com.telbetro.UserInterface.view.bigImage;

/**
 * 可在大图预览中显示的图片
 */
public interface MyImage {
    String getFilePath();
}
