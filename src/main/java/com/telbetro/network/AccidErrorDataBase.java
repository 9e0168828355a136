/*
 * Holds the message text of an error response, read through getMessage.
 */
package com.telbetro.network;

public class AccidErrorDataBase {
    private String message;

    public String getMessage() {
        return message;
    }
}
