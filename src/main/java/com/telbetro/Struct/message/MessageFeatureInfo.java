/*
 * Holds a geometry string and its list of field entries.
 */
package com.telbetro.Struct.message;

import java.util.List;

public class MessageFeatureInfo {

    public String geometry;

    public List<MessageFieldInfo> messageFieldInfos;
}
