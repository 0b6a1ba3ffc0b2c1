/*
 * The reply wrapper Gson fills from a page request, holding a return code, its text and the page
 * itself.
 */
package com.ixneren.vipzone.entity;

/**
 * The server's reply to a page request.
 */
public class BaseVipZoneBookInfo {
    private String retCode;
    private String retInfo;
    private VipZoneBookPageInfo result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public VipZoneBookPageInfo getResult() {
        return result;
    }
}
