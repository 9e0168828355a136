/*
 * Read-only product entry: an int id, a name, activity and original prices held as Integer, and a
 * list of Integer coupon ids.
 */
package com.telbetro.UserInterface.bean.order;

import java.util.List;

public class Merchant {
    private int id;
    private String name;
    /**
     * Boxed Integer, so a missing price stays null. Unboxing it into int arithmetic would throw a
     * NullPointerException.
     */
    private Integer activityPrice;
    private Integer originalPrice;
    private List<Integer> couponIds;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getActivityPrice() {
        return activityPrice;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public List<Integer> getCouponIds() {
        return couponIds;
    }
}
