/*
 * Callbacks that supply the current map name, map type and area name.
 */
package com.telbetro.UserInterface.view.Interface;

public interface OnNameChangeListener {

    //获取地图名称
    String onGetMapName();

    //获取地图类型
    int onGetMapType();

    //获取地区名称
    String onGetAreaName();
}
