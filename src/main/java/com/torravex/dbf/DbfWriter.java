/*
 * Writes a dBASE file with GBK-encoded text. writeHeader lays down the 32-byte main header plus
 * one 32-byte descriptor per field, and writeRecord appends one fixed-length row per call.
 * setRecordCount then patches in the record count, which the header holds as 0, and closes the
 * file. Only the File constructor creates writer, so these calls need it and must run in that
 * order, with setRecordCount last.
 */
package com.torravex.dbf;

import com.torravex.dbf.model.FieldDefn;
import com.torravex.utils.LittleEndianDataWriter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbfWriter {

   private RandomAccessFile file;
   private LittleEndianDataWriter writer; 
   private List<FieldDefn> fieldDefns; 
   public DbfWriter(File file) throws Exception {
       
           this.file = new RandomAccessFile(file, "rw");
           this.file.setLength(0L);
           writer = new LittleEndianDataWriter(this.file);
           writer.setByteOrder(ByteOrder.LITTLE_ENDIAN);
   }

   public DbfWriter() {
   }

   public final void writeHeader(List<FieldDefn> fieldDefns){
       this.fieldDefns = fieldDefns;

       writer.writeByte((byte) 0x03);

       //最后更新日期
       Calendar now = Calendar.getInstance();
       // The year is stored as its last two digits, and Calendar's 0-based month is shifted to
       // 1-based.
       byte []data = { (byte) (now.get(Calendar.YEAR) % 100),(byte) (now.get(Calendar.MONTH) + 1),(byte) now.get(Calendar.DAY_OF_MONTH)};
       writer.writeBytes(data);

       //Record count
       writer.writeInt(0);

       //Header length
       writer.writeShort((short) ((fieldDefns.size() << 5) + 33));

       //Record length
       short len = 1;
       Iterator<FieldDefn> iter = fieldDefns.iterator();
       while (iter.hasNext()) {
           len += iter.next().getWidth();
       }
       // Record length is 1 for the leading flag byte plus the field widths, so widths 10 and 8
       // give 19. The header length above is 32 per field plus 33, so 3 fields give 129.
       writer.writeShort(len);

       //两个保留字节
       writer.writeShort((short) 0);

       //数据填充为\000
       writer.writeByte((byte) 0);
       writer.writeByte((byte) 0);
       data = new byte[12];
       writer.writeBytes(data);
       writer.writeByte((byte) 0);

       // This lands at byte 29, which DbfHeaderParser reads as GBK because it is non-zero.
       writer.writeByte((byte) 0x4D);
       writer.writeShort((short) 0);

       iter = fieldDefns.iterator();
       while (iter.hasNext()) {
           FieldDefn fd = iter.next();
       //Field names
           //这里需要将字符串转化为gbk编码的
			byte[] byteName = new byte[11];
			try {
			    byte[] gbks = fd.getName().getBytes("GBK");
				int gbksLength = gbks.length;
				// Names longer than 11 GBK bytes are cut to 11; shorter names are followed by zero
				// bytes.
				if (gbksLength>11){
					gbksLength = 11;
				}
				System.arraycopy(gbks,0,byteName,0,gbksLength);
			}catch (Exception ex){
			    String text = ex.getMessage();
			}
			// Each descriptor is 11 name bytes, 1 type byte, 4 zero bytes, width, precision and 14
			// further bytes, 32 in all.
			writer.writeBytes(byteName);
           //Field type
           data = new byte[1];

           byte fieldDesc = fd.getDataType().value();

           data[0] = fieldDesc;
           writer.writeByte(data[0]);

           //预留4位
           data = new byte[4];
           writer.writeBytes(data);

           //Field width
           byte fieldLen = (byte) fd.getWidth();
           // Width and precision get one byte each, so only their low 8 bits are stored.
           data[0] = fieldLen;

           writer.writeByte(data[0]);

           //Field precision
           byte fieldPre = (byte) fd.getPrecision();
           data[0] = fieldPre;

           writer.writeByte(data[0]);
           
           //保留2位，0x0000
           data = new byte[2];
           writer.writeBytes(data);
           data = new byte[1];
           data[0] = 0;
           writer.writeByte(data[0]);
           
           //保留10位，0x0000
           data = new byte[10];
           writer.writeBytes(data);
           
           data = new byte[1];
           data[0] = 0;
           writer.writeByte(data[0]);
       }

       //header字段结束标记 0x0D
       byte[] data1 = new byte[1];
       data1[0] = 13;
       writer.writeByte(data1[0]);

   }

   /**
    * The map is keyed by field index: entries 0 to data.size() - 1 are written in field order, and
    * the fields after them are padded.
    */
   public final boolean writeRecord(Map<Integer, String> data){

       //record头: 0x20
       byte[] data0 = new byte[1];
       data0[0] = 32;
       writer.writeByte(data0[0]);

       //字段记录内容
       int i = 0;
       for (int size = data.size(); i < size; i++) {
           FieldDefn fd = fieldDefns.get(i);
           if (fd.getWidth() > 0) {
			   String value = data.get(i);
			   byte[] gbk = new byte[fd.getWidth()];
			   Arrays.fill(gbk,(byte) 0x20);//数据字段使用空格填充
			   try{
				   // A key missing from that range gives a null value, so getBytes throws and the
				   // method returns false after writing part of the row.
				   byte[] gbks = value.getBytes("GBK");
				   int gbksLength = gbks.length;
				   // Values longer than the width are cut to it, and shorter ones keep the
				   // trailing space padding.
				   if (gbksLength>fd.getWidth()){
				   		gbksLength = fd.getWidth();
				   }
				   System.arraycopy(gbks,0,gbk,0,gbksLength);
			   }catch (Exception ex){
				   return false;
			   }
			   writer.writeBytes(gbk);
           }

       }
       // Fields without a value are space-padded so the record still matches the record length.
       for (int size = fieldDefns.size(); i < size; i++) {
           byte[] pad = new byte[fieldDefns.get(i).getWidth()];
           Arrays.fill(pad,(byte) 0x20);
           writer.writeBytes(pad);
       }
       return true;
   }

   public final void setRecordCount(int n){
       try {
           // Offset 4 is where writeHeader wrote the record count as 0. The file is closed here,
           // so nothing more can be written afterwards.
           file.seek(4L);
           writer.writeInt(n);
           file.close();
       } catch (Exception ex) {
       }
   }
}
