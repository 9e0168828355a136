/*
 * Read-only record of a phone string, an invite date kept as a String rather than a date type, and
 * an int state.
 */
package com.telbetro.UserInterface.bean;

public class InvitePersonBean {
    private String phone;
    private String inviteDate;
    private int state;

    public String getPhone() {
        return phone;
    }

    public String getInviteDate() {
        return inviteDate;
    }

    public int getState() {
        return state;
    }
}
