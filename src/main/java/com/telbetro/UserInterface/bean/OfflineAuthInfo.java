/*
 * Read-only pair of an androidId string and an int roleId, with getters only.
 */
package com.telbetro.UserInterface.bean;

public class OfflineAuthInfo {
    private String androidId;
    private int roleId;

    public String getAndroidId() {
        return androidId;
    }

    public int getRoleId() {
        return roleId;
    }
}
