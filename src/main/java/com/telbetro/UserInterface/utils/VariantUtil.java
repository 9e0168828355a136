/*
 * Exposes a fixed release-channel code: channel starts as CHANNEL_ONLINE and nothing here changes
 * it, so getChannel returns 1.
 */
package com.telbetro.UserInterface.utils;

public final class VariantUtil {


    /**
     * 上线渠道
     */
    public static final int CHANNEL_ONLINE = 1;

    /**
     * 离线渠道
     */
    public static final int CHANNEL_OFFLINE = 2;

    /**
     * 试用渠道
     */
    public static final int CHANNEL_TRIAL = 3;

    private static int channel = CHANNEL_ONLINE;

    public static int getChannel() {
        return channel;
    }
}
