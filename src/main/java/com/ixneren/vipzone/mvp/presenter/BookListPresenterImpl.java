/*
 * Runs each page request asynchronously and routes the parsed reply to the view. loadBookPage
 * reports through showBookPage or showError. loadMoreBooks reports through showMoreBookPage or
 * showMoreError, so a failed load-more only affects the footer. A reply is accepted only when its
 * retCode is "0000"; any other code passes retInfo to the view as the message, and a transport
 * failure gives a fixed network hint.
 */
package com.ixneren.vipzone.mvp.presenter;

import com.ixneren.vipzone.mvp.contract.BookListContract;
import com.ixneren.vipzone.mvp.model.BookListRemoteModel;
import com.ixneren.vipzone.entity.BaseVipZoneBookInfo;
import com.ixneren.vipzone.entity.VipZoneBookPageInfo;
import com.iwanvi.common.http.JsonCallback;

public class BookListPresenterImpl extends BookListContract.VipZonePresenter {

    public BookListPresenterImpl(BookListContract.BookListView bookListView) {
        // Fills the view and model fields inherited from the presenter base. Every callback checks
        // view for null before using it.
        view = bookListView;
        model = new BookListRemoteModel();
    }

    public void loadBookPage(int pageNo, int pageSize) {
        model.fetchBookList(pageNo, pageSize).enqueue(new JsonCallback<BaseVipZoneBookInfo>() {

            @Override
            protected void onFail(String failStr) {
                if (view != null) {
                    view.showError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVipZoneBookInfo value) {
                if (view != null) {
                    switch (value.getRetCode()) {
                        // A successful reply may still carry a null result, which the view then
                        // treats as the empty state.
                        case "0000":
                            VipZoneBookPageInfo pageInfo = value.getResult();
                            view.showBookPage(pageInfo);
                            break;
                        default:
                            view.showError(value.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVipZoneBookInfo> getDataClass() {
                return BaseVipZoneBookInfo.class;
            }
        });
    }

    /**
     * Sends the same request as loadBookPage, but replies are routed to the load-more callbacks so
     * existing rows are kept.
     */
    public void loadMoreBooks(int pageNo, int pageSize) {
        model.fetchBookList(pageNo, pageSize).enqueue(new JsonCallback<BaseVipZoneBookInfo>() {

            @Override
            protected void onFail(String failStr) {
                if (view != null) {
                    view.showMoreError("请检查网络");
                }
            }

            @Override
            protected void onSuccess(BaseVipZoneBookInfo value) {
                if (view != null) {
                    switch (value.getRetCode()) {
                        case "0000":
                            VipZoneBookPageInfo pageInfo = value.getResult();
                            view.showMoreBookPage(pageInfo);
                            break;
                        default:
                            view.showMoreError(value.getRetInfo());
                            break;
                    }
                }
            }

            @Override
            protected Class<BaseVipZoneBookInfo> getDataClass() {
                return BaseVipZoneBookInfo.class;
            }
        });
    }
}
