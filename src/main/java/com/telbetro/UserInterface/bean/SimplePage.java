/*
 * Generic wrapper around a single List of T, exposed through getData.
 */
package com.telbetro.UserInterface.bean;

import java.util.List;

public class SimplePage<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
