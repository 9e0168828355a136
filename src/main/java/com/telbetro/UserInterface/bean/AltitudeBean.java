/*
 * Wraps one list of Double values, readable through getData and with no setter.
 */
package com.telbetro.UserInterface.bean;

import java.util.List;

public class AltitudeBean {
    private List<Double> data;

    public List<Double> getData() {
        return data;
    }
}
