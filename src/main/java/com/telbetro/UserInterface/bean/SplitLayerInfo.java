/*
 * Tracks one layer's name, count, id and file through the split states, starting chosen and in
 * STATE_UNCOMPLETED.
 */
package com.telbetro.UserInterface.bean;

public class SplitLayerInfo {

    public String name;
    public int count;
    public boolean choose = true;
    public long id;
    public String filePath;
    public static final int STATE_UNCOMPLETED = 0;
    public static final int STATE_SPLITTING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;
    public int state = STATE_UNCOMPLETED;

}
