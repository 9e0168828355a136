/*
 * Holds result_data as a plain String, not as a parsed object.
 */
package com.telbetro.UserInterface.bean.baidu;

public class TableResult {
    private String result_data;

    public String getResult_data() {
        return result_data;
    }
}
