/*
 * Read-only pair of a String code and an int point, with getters only.
 */
package com.telbetro.UserInterface.bean;

public class InviteInfoBean {
    private String code;
    private int point;

    public String getCode() {
        return code;
    }

    public int getPoint() {
        return point;
    }
}
