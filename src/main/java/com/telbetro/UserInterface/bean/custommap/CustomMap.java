/*
 * Serializable map entry whose id is fixed at construction, while its name and address have
 * setters. An entry can therefore be renamed or given a new address and still keep the same id.
 */
package com.telbetro.UserInterface.bean.custommap;

import java.io.Serializable;

/**
 * 自定义地图（瓦片地址），以 Gson 列表保存在 SPUtils "maps" 中
 */
public class CustomMap implements Serializable {
    /**
     * Set only by the constructor and never reassigned, so it stays fixed for the object's life.
     */
    private String mapId;
    private String mapName;
    private String mapAddress;

    public CustomMap(String mapId, String mapName, String mapAddress) {
        this.mapId = mapId;
        this.mapName = mapName;
        this.mapAddress = mapAddress;
    }

    public String getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }
}
