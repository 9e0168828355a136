/*
 * Mutable holder pairing a province and a city name with an int code. Each field has a plain
 * getter and setter with no validation, so null names and any code are stored as given.
 */
package com.telbetro.UserInterface.bean;

public class CityBean {
    private String province;
    private String city;
    private int code;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
