/*
 * Describes one child table by id and name, travels between Android components as a Parcelable,
 * and loads a brief list of its fields from the current project's database on demand. Only id and
 * name go into the parcel, so fieldInfos is null after unparceling until refresh runs.
 */
package com.telbetro.Struct.childField;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbetro.DataEngine.ProjectManager;

import java.util.ArrayList;

public class ChildFieldTable implements Parcelable {

    private long id;
    private String name;//子表名称
    private ArrayList<ChildFieldTableBriefFieldInfo> fieldInfos;

    public ChildFieldTable() {
    }

    /**
     * Reads id then name, the same order writeToParcel writes them; changing one side alone
     * scrambles the values.
     */
    protected ChildFieldTable(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<ChildFieldTable> CREATOR = new Creator<ChildFieldTable>() {
        @Override
        public ChildFieldTable createFromParcel(Parcel in) {
            return new ChildFieldTable(in);
        }

        @Override
        public ChildFieldTable[] newArray(int size) {
            return new ChildFieldTable[size];
        }
    };

    /**
     * Builds an entry with id -1 named for the main table rather than any child table.
     */
    public static ChildFieldTable getDefault() {
        ChildFieldTable childFieldTable = new ChildFieldTable();
        childFieldTable.setId(-1);
        childFieldTable.setName("主表");
        return childFieldTable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ChildFieldTableBriefFieldInfo> getFieldInfos() {
        return fieldInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    /**
     * The first call adopts the list returned by the database. Later calls clear and refill that
     * same list, so references taken from getFieldInfos see the new contents.
     */
    public void refresh(long projectId) {
        if (fieldInfos == null) {
            fieldInfos = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(projectId).getChildFieldTableBriefFieldInfos(id);
        } else {
            fieldInfos.clear();
            fieldInfos.addAll(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(projectId).getChildFieldTableBriefFieldInfos(id));
        }
    }
}
