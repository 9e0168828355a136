/*
 * Read-only record of a bound device, holding its manufacturer, model and update time as text,
 * with no setters.
 */
package com.telbetro.authority.user;

public class UserBindDeviceInfo {
    private String manufacturer;
    private String model;
    private String updateTime;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
