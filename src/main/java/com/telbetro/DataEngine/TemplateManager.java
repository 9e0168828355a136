/*
 * Manages templates, each a name plus a fields text, in the template table of template.db in the
 * system folder. getInstance lazily builds the single instance and opens that file, which
 * SystemManager.init copies from the assets when missing. init creates the table if it is absent.
 * getTemplateList lists templates, addTemplate adds one and returns its row id, and deleteTemplate
 * removes one by that id.
 */
package com.telbetro.DataEngine;

import android.content.ContentValues;
import android.database.Cursor;

import com.telbetro.Struct.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/*
  模块，明细模板管理
  */
public class TemplateManager extends Database {

    private static TemplateManager templateManager = null;

    //*********************************************************************************************
    //
    // 构造实体函数
    //
    //*********************************************************************************************
    private TemplateManager() {
    }

    //*********************************************************************************************
    //
    // 初始化
    //
    //*********************************************************************************************
    protected void init() {
        // 创建模板表
        String sql = "create table if not exists template(id integer primary key autoincrement, name varchar(256) not null, fields text not null);";
        // Both name and fields are not null, so a template missing either cannot be stored.
        db.execSQL(sql);
    }

    //*********************************************************************************************
    //
    // 获取单例
    //
    //*********************************************************************************************
    public static TemplateManager getInstance() {
        if (templateManager == null) {
            templateManager = new TemplateManager();
            // The path comes from SystemManager, so that folder must exist for the file to be
            // opened there.
            templateManager.open(SystemManager.getSystemPath() + "template.db");
        }
        return templateManager;
    }

    //*********************************************************************************************
    //
    // 获取所有模板
    //
    //*********************************************************************************************
    public List<TemplateInfo> getTemplateList() {
        List<TemplateInfo> list = new ArrayList<>();
        try {
            // Any exception ends the loop early and returns the templates read so far, or an empty
            // list.
            Cursor cursor = db.rawQuery("select * from template", null);

            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("id"));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.fieldInfo = cursor.getString(cursor.getColumnIndex("fields"));

                list.add(info);
            }
            cursor.close();
        } catch (Exception e) {
        }

        return list;
    }

    //*********************************************************************************************
    //
    // 删除模板
    //
    //*********************************************************************************************
    public boolean deleteTemplate(long id) {
        // Returns true only when a row with that id existed and was removed.
        if (db.delete("template", "id=?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        } else {
            return false;
        }
    }

    //*********************************************************************************************
    //
    // 增加模板
    //
    //*********************************************************************************************
    public long addTemplate(TemplateInfo templateInfo) {
        ContentValues values = new ContentValues();
        values.put("name", templateInfo.name);
        values.put("fields", templateInfo.fieldInfo);

        // insert returns the new row id, or -1 on failure, such as a null name or fieldInfo
        // breaking the not null columns.
        return db.insert("template", null, values);
    }
}
