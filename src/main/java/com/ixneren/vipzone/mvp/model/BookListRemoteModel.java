/*
 * Builds the request for one page of the VIP zone list, sending pageNo and pageSize as string
 * query parameters to the VIP zone URL. It returns the Call for the caller to enqueue.
 */
package com.ixneren.vipzone.mvp.model;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.vipzone.mvp.contract.BookListContract;
import com.iwanvi.common.http.HttpManager;
import com.iwanvi.common.http.QueryParams;
import com.iwanvi.common.http.RequestFactory;

import okhttp3.Call;

public class BookListRemoteModel implements BookListContract.BookListModel {

    @Override
    public Call fetchBookList(int pageNo, int pageSize) {
        QueryParams params = new QueryParams();
        // Numbers are sent as decimal strings, for example page 2 becomes "2".
        params.add("pageNo", String.valueOf(pageNo));
        params.add("pageSize", String.valueOf(pageSize));
        return HttpManager.newCall(RequestFactory.create(UrlManager.getVipZoneBookList(), params));
    }
}
