package com.torravex.kml;

public class KMLReader {

    private ConvertListener listener = null;

    public KMLReader(ConvertListener listener) {
        this.listener = listener;
    }

    public interface ConvertListener {
        // 获取运行状态，是否中途停止
        boolean isRunning();

        // 进度回调
        void progress(int percent);

        // 转化完成
        void finished(boolean success, boolean hasData, boolean modified);
    }

    /**
     * The conversion runs in native code, which reports back through the private callback methods
     * below.
     */
    public void convertToDatabase(String filePath, String database, String tableName, String encoding) {
        convertToDB(filePath, database, tableName, encoding);
    }

    //*****************************************************************
    // 供Native回调，不可混淆
    //*****************************************************************
    private boolean isRunning() {
        // The listener must be non-null; every callback is forwarded to it directly.
        return listener.isRunning();
    }

    private void updateProgress(int percent) {
        listener.progress(percent);
    }

    private void convertFinished(boolean success, boolean hasData, boolean modified) {
        listener.finished(success, hasData, modified);
    }

    private native void convertToDB(String filePath, String database, String tableName, String encoding);

    static {
        // If this library fails to load, the class cannot be initialized.
        System.loadLibrary("superman");
    }
}
