/*
 * Read-only banner record: a name, start and end time strings, a head image string, a URL string
 * and an int state. It has getters only, so its fields hold Java defaults unless assigned from
 * outside this class.
 */
package com.telbetro.UserInterface.bean;

public class BannerBean {
    private String name;
    private String startTime;
    private String endTime;
    private String activityHeadImg;
    private String activityUrl;
    /**
     * Kept as a raw int; nothing here limits its range.
     */
    private int state;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActivityHeadImg() {
        return activityHeadImg;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getState() {
        return state;
    }
}
