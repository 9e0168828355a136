package com.torravex.shp;

import java.util.ArrayList;
import java.util.List;

public class SHPReader {
    //转换时的回调接口
    private ConvertListener listener;
    //属性字段的描述信息
    private List<FieldInfo> fieldList;
    //从shp文件中读取到的几何对象的类型
    private int geometryType;

    public SHPReader(ConvertListener listener)
    {
        this.listener = listener;

        fieldList = new ArrayList<>();

        geometryType = 0;
    }

    public void convertToDatabase(String shpPath, String dbPath, String newDatabase, boolean append)
    {
        //描述信息置为空
        fieldList.clear();

        //开始转换到数据库的工作
        convertToDB(shpPath,dbPath,newDatabase,append);
    }

    private boolean isRunning()
    {
        return listener.isRunning();
    }

    /**
     * 在jni中调用，将当前的进度传给java中
     *
     * @param index 当前正在处理第几个记录
     */
    private void updateProgress(int index)
    {
        listener.progress(index);
    }

    private void convertFinished(boolean success,int size)
    {
        listener.finished(success,fieldList,size);
    }

    /**
     * 在jni中调用，用于设置属性字段的描述信息
     *
     * @param name 属性字段的名称
     * @param type 属性字段的类型
     * @param width 属性字段的宽度
     * @param precision 浮点类型的精度
     */
    private void addFieldInfo(String name, int type, int width, int precision)
    {
        FieldInfo info = new FieldInfo();
        info.name = name;
        info.type = type;
        info.length = width;
        info.precision = precision;

        //增加一个属性字段的描述信息
        fieldList.add(info);

    }

    /**
     * 为属性字段生成新的名称
     *
     * @param index 字段索引
     * @return 新的字段名称
     */
    private String getNewFieldName(int index)
    {
        index = Math.abs(index);

        StringBuilder builder = new StringBuilder();
        do
        {
            //每次取最低位
            char myChar = (char)(index % 10 + 'a');
            //删除最低位
            index = index / 10;
            //插入数位的前部
            builder.insert(0,myChar);

        } while(index > 0);

        return builder.toString();
    }

    /**
     * 获取该shp文件中几何对象的类型
     * @return 几何对象的类型
     */
    public  int getGeometryType(){return geometryType;}

    /**
     * 回调接口，监听格式转换的过程
     */
    public interface ConvertListener
    {
        //检查任务是否处于运行状态
        boolean isRunning();
        //更新任务进度
        void progress(int index);
        //转换结束
        void finished(boolean finished,List<FieldInfo> fieldList, int geometryType);
    }

    /**
     * 属性字段的描述信息
     */
    public class FieldInfo
    {
        //字段名称
        public String name;
        //字段类型
        public int type;
        //字段长度
        public int length;
        //数字类型的精度
        public int precision;
    }

    //调用动态库中的函数
    //转换数据到数据库中
    private native void convertToDB(String shpPath, String dbPath, String newDatabase, boolean append);

    //读取.shp文件的动态库.so
    static {
        System.loadLibrary("superman");
    }
}
