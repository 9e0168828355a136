/*
 * Carries one request for RetrofitUtil.getObservable: a service tag that picks the endpoint, a
 * request object that is cast to whatever that endpoint takes, and an optional map of extras such
 * as the upload file part. The extras map is created on the first setInfo call, and until then
 * every getter returns null.
 */
package com.telbetro.network;

import java.util.HashMap;

public class Task {
    private String serviceTag;
    private Object requestObject;
    private HashMap<String, Object> infos;

    public String getServiceTag() {
        return serviceTag;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }

    public Object getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
    }

    public String getStringInfo(String key) {
        if (infos == null) {
            return null;
        }
        return (String) infos.get(key);
    }

    public Long getLongInfo(String key) {
        if (infos == null) {
            return null;
        }
        return (Long) infos.get(key);
    }

    public Object getInfo(String key) {
        if (infos == null) {
            return null;
        }
        return infos.get(key);
    }

    public void setInfo(String key, Object info) {
        if (infos == null) {
            infos = new HashMap<>();
        }
        infos.put(key, info);
    }
}
