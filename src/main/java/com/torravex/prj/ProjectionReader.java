/*
 * Holds a WKT projection text obtained from a stream through ShxWriter.readText with the platform
 * default charset; closing releases nothing.
 */
package com.torravex.prj;

import com.torravex.shx.ShxWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class ProjectionReader implements Closeable
{
    /**
     * Null until load returns normally.
     */
    private String wkt;
    
    /**
     * 读取数据
     * @param stream 数据流
     * @throws IOException 当读取投影信息失败时抛出该异常
     */
    public void load(InputStream stream) throws IOException {
    	// A null stream raises IllegalArgumentException, not IOException.
    	if (stream == null) {
    		throw new IllegalArgumentException("The InputStream is null");
    	}
        wkt = ShxWriter.readText(stream,Charset.defaultCharset());
    }
    
    /**
     * 获取Wkt表达式
     * @return Wkt表达式。如果加载数据失败，则返回null
     */
    public String getWkt(){
        return wkt;
    }
    
    // 关闭阅读器
    @Override
    public void close() {
        // nothing to close
    }
}
