/*
 * Groups table rows into footer, header and body lists of TableItem. No list is created here, so
 * each getter returns null until its setter runs.
 */
package com.telbetro.UserInterface.bean.baidu;

import java.util.List;

public class Form {
    private List<TableItem> footer;
    private List<TableItem> header;
    private List<TableItem> body;

    public List<TableItem> getFooter() {
        return footer;
    }

    public void setFooter(List<TableItem> footer) {
        this.footer = footer;
    }

    public List<TableItem> getHeader() {
        return header;
    }

    public void setHeader(List<TableItem> header) {
        this.header = header;
    }

    public List<TableItem> getBody() {
        return body;
    }

    public void setBody(List<TableItem> body) {
        this.body = body;
    }
}
