/*
 * Models one shapefile feature: a record number, an integer shape type, the decoded geometry and
 * the attribute fields. Nothing here ties shapeType to the geometry's own type, so callers set
 * each one separately.
 */
package com.torravex.shapefile.model;

import com.torravex.dbf.model.DBFField;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 * 对应ESRI中feature的概念
 *
 */
public class Entity {
    //在shapefile文件中的索引
    private int recordNum;
    //类型
    private int shapeType;
    //几何对象
    private Geometry geometry;
    //属性信息
    private List<DBFField> data = new ArrayList();

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this entity. setData
     * replaces the list and accepts null.
     */
    public List<DBFField> getData() {
        return data;
    }

    public void setData(List<DBFField> data) {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "ENTITY: " + recordNum + " | " + geometry + " | " + data;
    }
}
