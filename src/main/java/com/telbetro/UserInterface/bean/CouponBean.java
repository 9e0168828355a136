/*
 * Read-only coupon details: an int id, a name, an int type, an int value and a double discount.
 * UserCouponBean nests it, and it has no setters.
 */
package com.telbetro.UserInterface.bean;

public class CouponBean {
    private int id;
    private String name;
    private int type;
    private int value;
    private double discount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public double getDiscount() {
        return discount;
    }
}
