/*
 * Top-level response shape: an Integer error_code, an error_msg string and a TableResult. Because
 * the code is boxed, an absent value stays null rather than 0.
 */
package com.telbetro.UserInterface.bean.baidu;

public class ResponseObject {
    private Integer error_code;
    private String error_msg;
    private TableResult result;

    public Integer getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public TableResult getResult() {
        return result;
    }
}
