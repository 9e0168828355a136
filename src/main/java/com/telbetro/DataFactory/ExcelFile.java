/*
 * Writes and reads Excel .xls workbooks through jxl: two writers for a generic table and for a
 * coordinate list, a reader for four-column coordinate sheets, and an export of a layer's features
 * driven by a caller's SQL query. Both writers delete the target file first and return false on
 * any exception. The export reports through ExcelFileExportListener and can replace coded field
 * values with names found by a recursive dictionary search in getValueName.
 */
package com.telbetro.DataFactory;

import android.database.Cursor;

import com.telbetro.Algorithm.FileTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.CoordinateInfo;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.bean.DictionaryItem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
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

public class ExcelFile {

    /// <summary>
    /// 将表格数据写到Excel文件中
    /// </summary>
    /// <param name="pathname">xls文件路径及名称</param>
    /// <param name="sheetName">工作表名称</param>
    /// <param name="columnNames">列名</param>
    /// <param name="data">行数据</param>
    /// <returns>是否写入成功</returns>
    public static boolean writeExcel(String pathname, String sheetName, List<String> columnNames, List<List<String>> data) {
        // Stays false unless write and close both succeed; any exception, including one from
        // deleting or opening the file, yields false.
        boolean flag = false;
        try {
            // 以w打开一个xls文件
            FileTool.deleteFile(pathname);
            WritableWorkbook book = Workbook.createWorkbook(new FileOutputStream(pathname));
            WritableSheet sheet = book.createSheet(sheetName, 0);
            // 为标题定制格式样式
            WritableFont fontTitle = new WritableFont(WritableFont.ARIAL, 14,
                    WritableFont.BOLD);
            fontTitle.setColour(Colour.LIGHT_BLUE);
            WritableCellFormat cellTitleFormat = new WritableCellFormat(fontTitle);
            cellTitleFormat.setAlignment(Alignment.CENTRE);
            cellTitleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellTitleFormat.setBackground(Colour.VERY_LIGHT_YELLOW);
            // 为表头定制格式样式
            WritableFont fontHead = new WritableFont(WritableFont.ARIAL, 10,
                    WritableFont.BOLD);
            WritableCellFormat cellHeadFormat = new WritableCellFormat(fontHead);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellHeadFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellHeadFormat.setBackground(Colour.GRAY_25);
            // 为普通内容定制格式样式
            WritableFont fontCell = new WritableFont(WritableFont.ARIAL, 10);
            WritableCellFormat cellCellFormat = new WritableCellFormat(fontCell);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            // 写标题
            sheet.addCell(new Label(0, 0, "", cellTitleFormat));
            // Column i gets header columnNames.get(i) in row 0 and width 15; data rows are written
            // independently, so a record may have more or fewer cells than there are headers.
            for (int i = 0; i < columnNames.size(); i++) {
                // 写标题行
                sheet.addCell(new Label(i, 0, columnNames.get(i), cellHeadFormat));
                // 设置列宽
                sheet.setColumnView(i, 15);
            }
            // 设置表头行高
            sheet.setRowView(0, 350);
            // row counts records written; record k goes to sheet row k+1 below the header, e.g.
            // the third record (k = 2) lands in row 3, and that row's height is set after row is
            // incremented to 3. Content cells carry no format.
            int row = 0;
            for (List<String> record : data) {
                for (int j = 0; j < record.size(); j++) {
                    // 写内容行
                    sheet.addCell(new Label(j, row + 1, record.get(j)));
                }
                // 设置内容行高
                row++;
                sheet.setRowView(row, 350);
            }
            book.write();
            book.close();
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Writes four fixed header columns in row 0, then number, x, y and index per entry, the same
     * four-column layout readCoordExcel reads back.
     */
    public static boolean writeExcel(String pathname, List<CoordinateInfo> data) {
        boolean flag = false;
        try {
            // 以w打开一个xls文件
            FileTool.deleteFile(pathname);
            WritableWorkbook book = Workbook.createWorkbook(new FileOutputStream(pathname));
            WritableSheet sheet = book.createSheet("导航坐标", 0);
            // 为标题定制格式样式
            WritableFont fontTitle = new WritableFont(WritableFont.ARIAL, 14,
                    WritableFont.BOLD);
            fontTitle.setColour(Colour.LIGHT_BLUE);
            WritableCellFormat cellTitleFormat = new WritableCellFormat(fontTitle);
            cellTitleFormat.setAlignment(Alignment.CENTRE);
            cellTitleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellTitleFormat.setBackground(Colour.VERY_LIGHT_YELLOW);
            // 为表头定制格式样式
            WritableFont fontHead = new WritableFont(WritableFont.ARIAL, 10,
                    WritableFont.BOLD);
            WritableCellFormat cellHeadFormat = new WritableCellFormat(fontHead);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellHeadFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellHeadFormat.setBackground(Colour.GRAY_25);
            // 为普通内容定制格式样式
            WritableFont fontCell = new WritableFont(WritableFont.ARIAL, 10);
            WritableCellFormat cellCellFormat = new WritableCellFormat(fontCell);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            // 写标题
            sheet.addCell(new Label(0, 0, "测试", cellTitleFormat));
            sheet.addCell(new Label(0, 0, "编号", cellHeadFormat));
            sheet.setColumnView(0, 15);
            sheet.addCell(new Label(1, 0, "X坐标", cellHeadFormat));
            sheet.setColumnView(1, 15);
            sheet.addCell(new Label(2, 0, "Y坐标", cellHeadFormat));
            sheet.setColumnView(2, 15);
            sheet.addCell(new Label(3, 0, "节点序号", cellHeadFormat));
            sheet.setColumnView(3, 15);
            sheet.setRowView(0, 350);
            // ++row before the first cell puts entry i in row i+1, leaving row 0 for the headers.
            int row = 0;
            for (int i=0;i<data.size();i++)
            {
                CoordinateInfo coordinateInfo= data.get(i);
                sheet.addCell(new Label(0, ++row, String.valueOf(coordinateInfo.number)));
                sheet.addCell(new Label(1, row, String.valueOf(coordinateInfo.x)));
                // 写内容行
                sheet.addCell(new Label(2, row, String.valueOf(coordinateInfo.y)));
                // 写内容行
                sheet.addCell(new Label(3, row, String.valueOf(coordinateInfo.index)));
                // 设置内容行高
                sheet.setRowView(row, 350);
            }
            book.write();
            book.close();
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Reads the first sheet into CoordinateInfo objects. Returns null if the workbook cannot be
     * opened, and an empty list when there is no sheet or the first sheet does not have exactly
     * four columns.
     */
    public static List<CoordinateInfo> readCoordExcel(String path) {
        Workbook book = null;
        try {
            book = Workbook.getWorkbook(new FileInputStream(path));
        } catch (Exception e) {
            return null;
        }
        List<CoordinateInfo> coordinate = new ArrayList<>();
        if (book.getNumberOfSheets() > 0) {
            Sheet sheet = book.getSheet(0);
            int rows = sheet.getRows();
            if (sheet.getColumns() == 4) {
                for (int i = 0; i < rows; i++) {
                    // Rows whose column 0 converts to -1, the fallback passed here, are skipped,
                    // so a literal -1 in that column is dropped along with rows that yield the
                    // fallback.
                    int number=StringTool.convertToInt(sheet.getCell(0, i).getContents(),-1);
                    if(number==-1)
                        continue;
                    CoordinateInfo coordinateInfo=new CoordinateInfo();
                    coordinateInfo.number=number;
                    // The second arguments are the fallbacks for x, y and index; unlike the
                    // number, none of them causes the row to be skipped.
                    coordinateInfo.x=StringTool.convertToDouble(sheet.getCell(1, i).getContents(),0.0);
                    coordinateInfo.y=StringTool.convertToDouble(sheet.getCell(2, i).getContents(),0.0);
                    coordinateInfo.index=StringTool.convertToInt(sheet.getCell(3, i).getContents(),0);
                    coordinate.add(coordinateInfo);
                }
            }
        }
        book.close();
        return coordinate;
    }


    /**
     * Exports the rows of sql, run on the layer's database, to a sheet named after the layer, one
     * column per main field in the order getMainFieldInfoList returns. When getValueNameByCode is
     * 1, a value of a field with a dictionary is replaced by the name whose code matches it. The
     * listener gets onExportStart first, then either onExportError with a message or
     * onExportFinished(false) once the file is written.
     */
    public static void exportToFile(int getValueNameByCode, long layer_id, String dataFile, String sql, ExcelFileExportListener listener) {
        listener.onExportStart();
        FeatureLayerConfig featureLayerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getFeatureLayerConfig();
        // A layer without a config ends the export with an error before any file is created.
        if (featureLayerConfig == null) {
            listener.onExportError("无法获取图层信息");
            return;
        }
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getFeatureCount();
        List<MainFieldInfo> fieldInfoList = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getMainFieldInfoList();
        try {
            WritableWorkbook book = Workbook.createWorkbook(new FileOutputStream(dataFile));
            WritableSheet sheet = book.createSheet(featureLayerConfig.name, 0);
            // 为表头定制格式样式
            WritableFont fontHead = new WritableFont(WritableFont.ARIAL, 10,
                    WritableFont.BOLD);
            WritableCellFormat cellHeadFormat = new WritableCellFormat(fontHead);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellHeadFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            cellHeadFormat.setBackground(Colour.GRAY_25);
            // 为普通内容定制格式样式
            WritableFont fontCell = new WritableFont(WritableFont.ARIAL, 10);
            WritableCellFormat cellCellFormat = new WritableCellFormat(fontCell);
            cellHeadFormat.setAlignment(Alignment.CENTRE);
            cellCellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            List<Long> primaryList = new ArrayList<>();
            List<Item> itemList = new ArrayList<>();
            int i = 0;
            // Header column i holds field i and itemList keeps the same order, so the data loop
            // writes each field's value under its own header.
            for (MainFieldInfo fieldInfo : fieldInfoList) {
                sheet.addCell(new Label(i, 0, fieldInfo.field_name, cellHeadFormat));
                sheet.setColumnView(i, 15);
                primaryList.add(fieldInfo.id);
                Item item = new Item();
                item.id = fieldInfo.id;
                item.dictionarys = DictionaryItem.parseDictionaryJson(fieldInfo.dictionary);
                itemList.add(item);
                i++;
            }
            sheet.setRowView(0, 350);
            int record = 0;
            // The query must return a column named makeFieldName(id) for every field, since values
            // are looked up by that name rather than by position.
            Cursor cursor = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer_id).getSQLiteDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    int j = 0;
                    for (Item item : itemList) {
                        String value = cursor.getString(cursor.getColumnIndex(ST1Database.makeFieldName(item.id)));
                        // NULL values are written as empty strings.
                        if (value == null)
                            value = "";
                        // Only the first dictionary entry of a field is searched; if no code
                        // matches, the stored value is kept.
                        if (getValueNameByCode == 1 && item.dictionarys.size() != 0) {
                            DictionaryItem dictionaryItem = item.dictionarys.get(0);
                            String valueName = getValueName(dictionaryItem, value);
                            if (valueName != null)
                                value = valueName;
                        }
                        // Record k goes to row k+1 below the header row.
                        sheet.addCell(new Label(j, record + 1, value));
                        j++;
                    }
                    record++;
                    // 设置内容行高
                    sheet.setRowView(record, 350);
                }
            } finally {
                cursor.close();
            }
            book.write();
            book.close();
        } catch (Exception e) {
            listener.onExportError(e.getMessage());
            return;
        }
        listener.onExportFinished(false);
    }

    /**
     * Pairs a field id with its parsed dictionary so the export loop can read the column and
     * translate its codes together.
     */
    static class Item {
        long id;
        List<DictionaryItem> dictionarys;
    }

    /**
     * Depth-first search below dictionaryItem: each child's code is compared with value, and if it
     * differs that child's subtree is searched before the next sibling. Returns the first matching
     * name, or null when nothing matches or there are no sub items. Example: children A (code "1")
     * with child A1 (code "11"), then B (code "11"); for "11", A fails, A's subtree yields A1's
     * name, and B is never checked.
     */
    private static String getValueName(DictionaryItem dictionaryItem, String value) {
        List<DictionaryItem> dictionaryItemList = dictionaryItem.getSubItems();
        if (dictionaryItemList == null || dictionaryItemList.size() == 0)
            return null;

        for (DictionaryItem item : dictionaryItemList) {
            if (item.dictionaryInfo.code.equals(value))
                return item.dictionaryInfo.name;
            String s = getValueName(item, value);
            if (s != null)
                return s;
        }
        return null;
    }

    /**
     * Callbacks for exportToFile, which calls onExportStart, onExportError and onExportFinished,
     * passing false to the latter.
     */
    public interface ExcelFileExportListener {
        void onExportStart();

        void onExportProgress(int progress);

        void onExportFinished(boolean cancel);

        boolean isRunning();

        void onExportError(String error);
    }

}
