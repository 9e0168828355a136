/*
 * Exports a feature layer's attributes to an Excel sheet using JXL. create must be called first:
 * it opens the workbook and writes a bold grey title row, one column per main field of the layer.
 * It also records each column's field id and parsed dictionary in itemList, in title order.
 * appendData then writes one feature per row below the title, optionally replacing stored codes
 * with dictionary names. close writes the workbook to the file and closes it.
 */
package com.telbetro.DataFactory;

import com.esri.arcgisruntime.data.Feature;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.bean.DictionaryItem;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 写Excel文件
 */

public class WriteExcelFile {
    WritableWorkbook writableWorkbook = null;
    WritableSheet writableSheet = null;
    List<Long> idList = new ArrayList<Long>();
    List<Item> itemList = new ArrayList<Item>();
    /**
     * Number of data rows written; since row 0 holds the titles, the next row index is counter2+1.
     */
    int counter2 = 0;


    class Item {
        long id;
        List<DictionaryItem> dictionarys;
    }

    public  WriteExcelFile() {

    }

    /**
     * Searches depth first below the given item for a sub-item whose code equals value and returns
     * its name, comparing each child before descending into it; the given item's own code is never
     * compared. For example, with child A (code "1") holding A1 (code "11"), value "11" misses A,
     * recurses into A and returns A1's name. Returns null when nothing matches.
     */
    private static String getValueName(DictionaryItem dictionaryItem, String value) {
        List<DictionaryItem> dictionaryItems = dictionaryItem.getSubItems();
        if (dictionaryItems == null || dictionaryItems.size() == 0) {
            return null;
        }

        for (DictionaryItem dictionaryItem1: dictionaryItems) {
            if (dictionaryItem1.dictionaryInfo.code.equals(value)) {
                return dictionaryItem1.dictionaryInfo.name;
            } else {
                String valueName = getValueName(dictionaryItem1, value);
                if (valueName != null) {
                    return valueName;
                }
            }
        }

        return null;
    }

    /**
     * Columns follow itemList, which create built in the same order as the title row. A missing
     * or null attribute gives an empty cell.
     */
    public boolean appendData(int type, Feature feature) {
        Map<String, Object> attributes = feature.getAttributes();
        try {
            int columnIndex = 0;
            for (Item item: itemList) {
                String columnName = ST1Database.makeFieldName(item.id);
                String value = "";
                if (attributes.containsKey(columnName)) {
                    Object o = attributes.get(columnName);
                    value = o == null ? "" : o instanceof GregorianCalendar
                            ? DateTool.convertGreCalToStr((GregorianCalendar) o) : o.toString();
                }

                //type为1时按字典导出值名称
                if (type == 1) {
                    // Only the first parsed dictionary entry is used as the search root, and the
                    // raw value is kept when no name matches.
                    if (item.dictionarys.size() > 0) {
                        String valueName = getValueName(item.dictionarys.get(0), value);
                        if (valueName != null) {
                            value = valueName;
                        }
                    }
                }

                // Data starts at row 1 because create wrote the titles in row 0.
                Label label = new Label(columnIndex, counter2+1, value);
                writableSheet.addCell(label);

                columnIndex++;
            }

            //设置行高
            writableSheet.setRowView(counter2+1,350);
            counter2++;

            return true;
        } catch (Exception e) {

        }

        // Any failure returns false without advancing counter2, so the next call writes to the
        // same row again.
        return false;
    }

    public void close() {
        // The workbook exists only after create reached createWorkbook; write must come before
        // close or the file gets no content.
        if (writableWorkbook != null)  {
            try {
                writableWorkbook.write();
                writableWorkbook.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean create(String fileName, long featureLayerId) {
        ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerId);
        FeatureLayerConfig featureLayerConfig = database.getFeatureLayerConfig();
        // A missing layer config returns false before any file is created.
        if (featureLayerConfig == null) {
            return false;
        }

        List<MainFieldInfo> mainFieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(featureLayerId).getMainFieldInfoList();
        try{
            // FileOutputStream creates the file or truncates an existing one.
            writableWorkbook = Workbook.createWorkbook(new FileOutputStream(fileName));
            writableSheet = writableWorkbook.createSheet(featureLayerConfig.name, 0);

            //写入标题行
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
            titleFormat.setAlignment(Alignment.CENTRE);//设置对齐方式
            titleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);//边框
            titleFormat.setBackground(Colour.GRAY_25);//设置背景色

            //表格内容
            WritableFont mainFont = new WritableFont(WritableFont.ARIAL, 10);
            WritableCellFormat mainFormat = new WritableCellFormat(mainFont);
            titleFormat.setAlignment(Alignment.CENTRE);
            mainFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

            int columnIndex = 0;
            // Title columns and itemList are built in the same loop, so column i in appendData
            // always uses the field titled in column i.
            for (MainFieldInfo mainFieldInfo: mainFieldInfoList) {
                Label label = new Label(columnIndex, 0, mainFieldInfo.field_name, titleFormat);
                writableSheet.addCell(label);
                writableSheet.setColumnView(columnIndex, 15);

                idList.add(mainFieldInfo.id);

                //字典信息
                Item item = new Item();
                item.id = mainFieldInfo.id;
                // appendData calls size() on this list, so it needs parseDictionaryJson to return
                // a list even for fields without a dictionary.
                item.dictionarys = DictionaryItem.parseDictionaryJson(mainFieldInfo.dictionary);
                itemList.add(item);

                columnIndex++;
            }

            //设置标题行高
            writableSheet.setRowView(0,350);

            // Any exception returns false; the workbook may already have been created, and close
            // will still write whatever was added.
            return true;
        } catch (Exception e) {

        }

        return false;
    }
}
