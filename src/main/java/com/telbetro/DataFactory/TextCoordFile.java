/*
 * Reads a UTF-8 text file of comma-separated coordinate records into a list of CoordinateInfo. The
 * first line is skipped as a header and reading stops at the first empty line. Every later line,
 * after trimming, must split into exactly four fields: an integer number, x, y and an integer
 * layer index. Lines with another field count or values that fail to parse are skipped, and an
 * error while opening or reading returns whatever was collected so far, which is empty if the file
 * cannot be opened.
 */
package com.telbetro.DataFactory;

import com.telbetro.Struct.CoordinateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本坐标文件操作类
 */

public class TextCoordFile {
    public static List<CoordinateInfo> readCoordExcel(String fileName) {
        List<CoordinateInfo> coordinateInfoList=new ArrayList<CoordinateInfo>();
        File file=new File(fileName);

        String encoding="UTF-8";
        try {
            InputStreamReader read = new InputStreamReader(
                    new FileInputStream(file),encoding);//考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTXT = null;
            int recordIndex = 0;
            while ((lineTXT = bufferedReader.readLine()) != null) {
                // An empty line ends the whole read, so records after it are ignored; a line of
                // spaces is not empty here, and after trimming it splits into one field and is
                // skipped.
                if (lineTXT.isEmpty()) {
                    break;
                }
                // Record 0 is the header line.
                if (recordIndex != 0) {
                    lineTXT = lineTXT.trim();
                    // For example "7,120.5,30.25,2" gives number 7, x 120.5, y 30.25 and index 2;
                    // with "7, 120.5, 30.25, 2" the doubles still parse, but " 2" fails
                    // Integer.parseInt and the line is dropped.
                    String[] indexs = lineTXT.split(",");
                    if (indexs.length == 4) {
                        try {
                            int pointNumber = Integer.parseInt(indexs[0]);
                            double x = Double.parseDouble(indexs[1]);
                            double y = Double.parseDouble(indexs[2]);
                            int layerIndex = Integer.parseInt(indexs[3]);

                            System.out.println(pointNumber + "," + x + "," + y + "," + layerIndex);
                            CoordinateInfo coordinateInfo = new CoordinateInfo();
                            coordinateInfo.number = pointNumber;
                            coordinateInfo.index = layerIndex;
                            coordinateInfo.x = x;
                            coordinateInfo.y = y;
                            coordinateInfoList.add(coordinateInfo);
                        } catch (Exception e) {

                        }
                    }
                }
                recordIndex++;
            }
            bufferedReader.close();
        } catch (Exception e) {

        }

        return coordinateInfoList;
    }
}
