/*
 * Keeps one shared store of copied attributes for the whole process: each entry maps a feature id
 * to a map of long keys to string values, and a later setAttrib replaces the earlier entry for
 * that id.
 */
package com.telbetro.Map;

import java.util.HashMap;
import java.util.Map;

// 属性剪贴板单例
public class AttribClipBoard {
    static AttribClipBoard instance = null;
    Map<Long, Map<Long, String>> attribMap = new HashMap<>();

    AttribClipBoard() {
    }

    public static AttribClipBoard getInstance() {
        if (instance == null) {
            instance = new AttribClipBoard();
        }

        return instance;
    }

    public void clear() {
        attribMap.clear();
    }

    public void setAttrib(long fid, Map<Long, String> attrib) {
        attribMap.put(fid, attrib);
    }

    /**
     * Returns null when nothing was stored for fid.
     */
    public Map<Long, String> getAttrib(long fid) {
        if (attribMap.containsKey(fid)) {
            return attribMap.get(fid);
        }
        return null;
    }
}
