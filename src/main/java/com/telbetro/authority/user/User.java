/*
 * Keeps the signed-in user's profile, token and feature codes in one lazily created instance,
 * serialized with Gson to a single SharedPreferences string. Every setter and login method changes
 * its fields and then rewrites the whole record, and getInstance restores that record on first use
 * after a restart. set and logout also call RetrofitUtil.initUploadServer after saving, and logout
 * swaps in a fresh empty instance. Authority checks go through hasAuthority, whose Activity
 * overloads show AuthDialog when the code is missing.
 */
package com.telbetro.authority.user;

import android.app.Activity;

import com.google.gson.Gson;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.CityBean;
import com.telbetro.UserInterface.dialog.AuthDialog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.network.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户（单例），状态保存在 SharedPreferences 中，重启后恢复
 */
public class User {

    /**
     * Preferences key under which the whole serialized record is stored.
     */
    private static final String USER_KEY = "stmr_user";

    private static User instance;

    private boolean login;
    private String id;
    private String userSig;
    private String phone;
    private String nickName;
    private String token;
    private int roleId;
    private String fileDatabaseAddress;
    private String avatar;
    private String areaInfo;
    private String unitName;
    private CityBean territory;
    private List<String> authorities = new ArrayList<>();

    private User() {
    }

    /**
     * Synchronized so that two threads on first use cannot both build an instance; an empty stored
     * string yields a logged-out user with no codes.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            String json = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringSP(USER_KEY);
            // Gson sets fields from the saved JSON; any field absent from it keeps its default,
            // such as the empty authorities list.
            instance = json.isEmpty() ? new User() : new Gson().fromJson(json, User.class);
        }
        return instance;
    }

    private void save() {
        // Serializes every field, login included, so the stored string always holds the full
        // current state.
        SharedPreferencesUtil.getInstance(MyApplication.getInstance()).putStringSP(USER_KEY, new Gson().toJson(this));
    }

    public void set(boolean login, String id, String userSig, String phone, String nickName, String token, int roleId,
                    String fileDatabaseAddress, String avatar, String area, String unitName, CityBean territory,
                    List<String> authorities) {
        this.login = login;
        this.id = id;
        this.userSig = userSig;
        this.phone = phone;
        this.nickName = nickName;
        this.token = token;
        this.roleId = roleId;
        this.fileDatabaseAddress = fileDatabaseAddress;
        this.avatar = avatar;
        this.areaInfo = area;
        this.unitName = unitName;
        this.territory = territory;
        // A null list becomes empty so that hasAuthority and later saves always see a list; a
        // non-null list is kept as passed, not copied.
        this.authorities = authorities == null ? new ArrayList<>() : authorities;
        save();
        RetrofitUtil.initUploadServer();
    }

    /**
     * 离线授权登录
     */
    public void login(int roleId, List<String> authorities) {
        // Only the login flag, role and codes change here; the profile fields and token keep their
        // earlier values.
        this.login = true;
        this.roleId = roleId;
        this.authorities = authorities == null ? new ArrayList<>() : authorities;
        save();
    }

    public void logout() {
        // Replaces the instance instead of clearing its fields, so a reference fetched earlier
        // keeps the old values; callers must call getInstance again to see the logged-out user.
        instance = new User();
        instance.save();
        RetrofitUtil.initUploadServer();
    }

    public boolean isLogin() {
        return login;
    }

    public void clearAuthorities() {
        authorities = new ArrayList<>();
        save();
    }

    public boolean hasAuthority(String code) {
        // Exact, case-sensitive match against the stored codes.
        return authorities != null && authorities.contains(code);
    }

    public boolean hasAnyAuthority(String... codes) {
        // Returns true at the first code held; an empty argument list returns false.
        for (String code : codes) {
            if (hasAuthority(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 无权限时弹出升级提示
     */
    public boolean hasAuthority(Activity activity, String code) {
        return hasAuthority(activity, code, null, null);
    }

    public boolean hasAuthority(Activity activity, String code, String title, String content) {
        if (hasAuthority(code)) {
            return true;
        }
        // A null title and content from the two-argument overload are passed to AuthDialog
        // unchanged.
        new AuthDialog(activity, title, content).show();
        return false;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        save();
    }

    public int getRole() {
        return roleId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        save();
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
        save();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        save();
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
        save();
    }

    public CityBean getTerritory() {
        return territory;
    }

    public void setTerritory(CityBean territory) {
        this.territory = territory;
        save();
    }

    public String getFileDatabaseAddress() {
        return fileDatabaseAddress;
    }
}
