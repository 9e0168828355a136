/*
 * Empty type for replies whose body the caller ignores.
 */
package com.telbetro.network;

/**
 * 无响应数据类
 */
public class NoBodyEntity {
    public NoBodyEntity() {
    }
}
