/*
 * One page of the reply, with its page number, the total page count and the books on it; dataList
 * is null if the reply has none.
 */
package com.ixneren.vipzone.entity;

import java.util.List;

public class VipZoneBookPageInfo {
    private int pages;
    private int pageNo;
    private List<VipZoneBookInfo> dataList;

    public int getPages() {
        return pages;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<VipZoneBookInfo> getDataList() {
        return dataList;
    }
}
