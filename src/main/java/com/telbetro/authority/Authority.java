/*
 * Maps a role id to its offline feature codes: member roles get the full list and every other id
 * gets an empty one.
 */
package com.telbetro.authority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 离线授权：角色对应的功能权限
 */
public class Authority {

    private static final List<String> MEMBER_AUTHORITIES = Arrays.asList(
            "AMLRMUTIPLE", "AMMCUSTOMNAME", "AMLFLOADDICTIONARY", "AMLLABEL", "AMLEINTERPRET", "AMTEXPORTPOINT",
            "AMLCCREATE", "AMLCHILDTABLE", "AMTDUPLICATEPOLYGON", "AMLWDOWNLOAD", "APUPLOADPROJECT",
            "APDOWNLOADPROJECT", "AFUDATA", "AFUTRACK", "AFUMEDIA", "AFDOWNLOAD", "AAUNBINDDEVICE");

    /**
     * 会员角色（1、2、6、7）拥有全部功能，其他角色（如免费用户 4）没有
     */
    public static List<String> getAuthorities(int roleId) {
        if (roleId == 1 || roleId == 2 || roleId == 6 || roleId == 7) {
            // Builds a fresh ArrayList on each call, so a caller may add or remove codes without
            // touching the fixed-size constant list.
            return new ArrayList<>(MEMBER_AUTHORITIES);
        }
        return new ArrayList<>();
    }
}
