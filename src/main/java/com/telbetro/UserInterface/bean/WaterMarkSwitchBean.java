/*
 * Pairs a watermark option name with whether that option is on.
 */
package com.telbetro.UserInterface.bean;

public class WaterMarkSwitchBean {

    public String name;

    public boolean isOpen;


    public WaterMarkSwitchBean(String name, boolean isOpen) {
        this.name = name;
        this.isOpen = isOpen;
    }

}
