// Stand-in for the AMap place data (not served): a small local place list (GCJ-02) that the POI search and the
// location client's address lookup read.
package com.amap.api.services.core;

import android.location.Location;

public final class LocalPlaces {
    /** name, address, province, city, district, district adcode, latitude, longitude */
    private static final String[][] PLACES = {
            {"天安门广场", "东长安街", "北京市", "北京市", "东城区", "110101", "39.9031", "116.3975"},
            {"颐和园", "新建宫门路19号", "北京市", "北京市", "海淀区", "110108", "39.9999", "116.2755"},
            {"北京西站", "莲花池东路118号", "北京市", "北京市", "丰台区", "110106", "39.8946", "116.3215"},
            {"外滩", "中山东一路", "上海市", "上海市", "黄浦区", "310101", "31.2400", "121.4900"},
            {"上海虹桥站", "申贵路1500号", "上海市", "上海市", "闵行区", "310112", "31.1945", "121.3205"},
            {"西湖", "龙井路1号", "浙江省", "杭州市", "西湖区", "330106", "30.2460", "120.1500"},
            {"杭州东站", "天城路1号", "浙江省", "杭州市", "上城区", "330102", "30.2910", "120.2130"},
            {"天一阁", "天一街10号", "浙江省", "宁波市", "海曙区", "330203", "29.8730", "121.5440"},
            {"广州塔", "阅江西路222号", "广东省", "广州市", "海珠区", "440105", "23.1066", "113.3245"},
            {"深圳北站", "致远中路28号", "广东省", "深圳市", "龙华区", "440309", "22.6100", "114.0290"},
            {"天府广场", "人民南路一段", "四川省", "成都市", "青羊区", "510105", "30.6570", "104.0660"},
            {"杜甫草堂", "青华路37号", "四川省", "成都市", "青羊区", "510105", "30.6600", "104.0280"},
            {"武侯祠", "武侯祠大街231号", "四川省", "成都市", "武侯区", "510107", "30.6460", "104.0480"},
            {"成都东站", "邛崃山路333号", "四川省", "成都市", "成华区", "510108", "30.6290", "104.1410"},
            {"绵阳站", "临园路东段", "四川省", "绵阳市", "涪城区", "510703", "31.4770", "104.7510"},
    };

    private LocalPlaces() {
    }

    public static int count() {
        return PLACES.length;
    }

    /** 0 name, 1 address, 2 province, 3 city, 4 district, 5 adcode, 6 latitude, 7 longitude */
    public static String field(int place, int field) {
        return PLACES[place][field];
    }

    public static PoiItem item(int place) {
        String[] p = PLACES[place];
        return new PoiItem(String.valueOf(place), new LatLonPoint(Double.parseDouble(p[6]), Double.parseDouble(p[7])), p[0], p[1], p[3], p[4]);
    }

    /** Metres between two latitude/longitude points. */
    public static int distance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return Math.round(result[0]);
    }

    /** The place nearest to the point within maxMetres, or -1. */
    public static int nearest(double lat, double lon, int maxMetres) {
        int best = -1;
        int bestDistance = maxMetres;
        for (int i = 0; i < PLACES.length; i++) {
            int d = distance(lat, lon, Double.parseDouble(PLACES[i][6]), Double.parseDouble(PLACES[i][7]));
            if (d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }
}
