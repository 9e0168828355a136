/*
 * Mutable coupon record with the same id, name, type, value and discount fields as CouponBean,
 * plus a list of coupon id strings. Every field has a plain setter that performs no checks.
 */
package com.telbetro.UserInterface.bean;

import java.util.List;

public class UserCouponDataBean {
    private int id;
    private String name;
    private int type;
    private int value;
    private double discount;
    /**
     * These ids are Strings, while CouponBean's id is an int. setCouponIds stores the given list
     * reference itself, so later changes to that list show through getCouponIds, and a null list
     * is stored as null.
     */
    private List<String> couponIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public List<String> getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(List<String> couponIds) {
        this.couponIds = couponIds;
    }
}
