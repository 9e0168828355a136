/*
 * Pairs a String id with a nested CouponBean that holds the coupon's details.
 */
package com.telbetro.UserInterface.bean;

public class UserCouponBean {
    private String id;
    private CouponBean coupon;

    public String getId() {
        return id;
    }

    public CouponBean getCoupon() {
        return coupon;
    }
}
