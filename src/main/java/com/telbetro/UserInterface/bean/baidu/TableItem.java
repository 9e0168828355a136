/*
 * One word string together with two lists of Integer named column and row, all read-only.
 */
package com.telbetro.UserInterface.bean.baidu;

import java.util.List;

public class TableItem {
    private List<Integer> column;
    private List<Integer> row;
    private String word;

    public List<Integer> getColumn() {
        return column;
    }

    public List<Integer> getRow() {
        return row;
    }

    public String getWord() {
        return word;
    }
}
