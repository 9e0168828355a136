/*
 * Checked exception that carries only a message.
 */
package com.telbetro.exception;

/**
 * 多媒体组异常
 *
 * */
public class MultimediaGroupException extends Exception {

    public MultimediaGroupException(String message) {
        super(message);
    }
}
