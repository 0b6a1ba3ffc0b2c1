/*
 * Defines the book-list MVP roles. The model returns an OkHttp Call for one page, which the
 * presenter enqueues. The view has separate callbacks for first-page and load-more results and
 * errors. VipZonePresenter is the abstract base, typed to both.
 */
package com.ixneren.vipzone.mvp.contract;

import com.ixneren.vipzone.entity.VipZoneBookPageInfo;
import com.iwanvi.common.base.BaseModel;
import com.iwanvi.common.base.BasePresenter;
import com.iwanvi.common.base.BaseView;

import okhttp3.Call;

public interface BookListContract {

    public interface BookListModel extends BaseModel {

        /**
         * 获取图书列表
         * @param pageNo 页码
         * @param pageSize 分页的大小
         */
        Call fetchBookList(int pageNo, int pageSize);
    }

    public interface BookListView extends BaseView {

        void showBookPage(VipZoneBookPageInfo pageInfo);

        void showMoreBookPage(VipZoneBookPageInfo pageInfo);

        void showError(String message);

        void showMoreError(String message);
    }

    /**
     * Concrete presenters extend this base, which supplies the view and model fields.
     */
    abstract class VipZonePresenter extends BasePresenter<BookListView, BookListModel> {
    }
}
