/*
 * Read-only holder for the user fields a server response carries. It has no setters and no
 * constructor arguments, so its fields can only be filled by reflection. Its fields line up with
 * the parameters of User.set, except that the codes arrive as androidAuthorities and roleInfo has
 * no counterpart in User.
 */
package com.telbetro.authority.user;

import com.telbetro.UserInterface.bean.CityBean;

import java.util.List;

/**
 * 登录、注册、权限刷新接口返回的用户信息；roleInfo 为服务器签名的授权信息
 */
public class ResponseUserInfo {
    private String id;
    private String userSig;
    private String phone;
    private String nickName;
    private String token;
    /**
     * An int, so it reads 0 when never set, which Authority.getAuthorities treats as a non-member.
     */
    private int roleId;
    private String fileDatabaseAddress;
    private String avatar;
    private String area;
    private String unitName;
    private CityBean territory;
    private List<String> androidAuthorities;
    private String roleInfo;

    public String getId() {
        return id;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getFileDatabaseAddress() {
        return fileDatabaseAddress;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getArea() {
        return area;
    }

    public String getUnitName() {
        return unitName;
    }

    public CityBean getTerritory() {
        return territory;
    }

    public List<String> getAndroidAuthorities() {
        return androidAuthorities;
    }

    public String getRoleInfo() {
        return roleInfo;
    }
}
