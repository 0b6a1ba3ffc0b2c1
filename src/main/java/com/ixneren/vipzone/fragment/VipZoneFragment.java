/*
 * Shows the paged VIP zone book list with a banner header, pull-to-refresh, load-more and a
 * loading/empty/error overlay. setupList creates the adapter over the shared bookList, wires the
 * listeners and asks the presenter for page 1. Refresh reloads page 1, while load-more and footer
 * retry request the page index held by the recycler view. The presenter answers through
 * showBookPage, which replaces the list, showMoreBookPage, which appends, or the two error
 * methods. Analytics events are tracked on open, banner click and book click.
 */
package com.ixneren.vipzone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.reader.ui.ActivityStarter;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.vipzone.adapter.VipZoneBookAdapter;
import com.ixneren.vipzone.mvp.contract.BookListContract;
import com.ixneren.vipzone.mvp.presenter.BookListPresenterImpl;
import com.ixneren.vipzone.entity.VipZoneBookInfo;
import com.ixneren.vipzone.entity.VipZoneBookPageInfo;
import com.iwanvi.common.base.BaseFragment;
import com.iwanvi.common.utils.ToastUtils;
import com.iwanvi.common.view.CommonLoadingLayout;
import com.iwanvi.common.voice.EventTracker;
import com.kanshuba.book.R;

import java.util.ArrayList;
import java.util.List;

// 包月专区列表页
public class VipZoneFragment extends BaseFragment implements
        BaseEasyAdapter.OnItemClickListener, BaseEasyAdapter.OnFooterClickListener, BaseEasyAdapter.OnHeaderClickListener,
        EasyRecyclerView.OnRecyclerRefreshListener, BookListContract.BookListView {

    @Bind(R.id.erv_vip_zone)
    EasyRecyclerView ervVipZone;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    private VipZoneBookAdapter bookAdapter;

    /**
     * pageSize is sent with every request. firstPageNo is used for the initial load, overlay retry
     * and refresh.
     */
    private final int pageSize = 20;
    private final int firstPageNo = 1;

    /**
     * This is the same list object handed to the adapter in setupList. showBookPage clears and
     * refills it, and showMoreBookPage appends to it.
     */
    private List<VipZoneBookInfo> bookList;

    @Override
    protected BookListPresenterImpl createPresenter() {
        return new BookListPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_vip_zone_layout;
    }

    @Override
    protected void initViews() {
        setupList();
        EventTracker.track(110, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setupList() {
        bookList = new ArrayList<>();
        bookAdapter = new VipZoneBookAdapter(getActivity(), bookList);
        ervVipZone.setAdapter(bookAdapter);
        ervVipZone.setOnRecyclerRefreshListener(this);
        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setOnFooterClickListener(this);
        bookAdapter.setOnHeaderClickListener(this);
        // Tapping the overlay in its empty or error state shows the spinner and requests page 1
        // again.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((BookListPresenterImpl) presenter).loadBookPage(firstPageNo, pageSize);
            }
        });
        // The overlay is set to loading before the first request, so the list is hidden until a
        // page or an error arrives.
        loadingLayout.showLoading();
        ((BookListPresenterImpl) presenter).loadBookPage(firstPageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新，重新加载第一页
        ervVipZone.resetPageIndex();
        // The page index and load-more state are reset before the request, so the later load-more
        // calls continue from page 1.
        ervVipZone.resetLoadMore();
        ((BookListPresenterImpl) presenter).loadBookPage(firstPageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // 用户继续手指上拉，进行更多的图书内容加载
        ervVipZone.prepareLoadMore();
        // Skipped while the adapter is already loading more, so repeated pulls do not request the
        // same page twice.
        if (!bookAdapter.isLoadingMore()) {
            // The page index is kept as a String and parsed here; a non-numeric value would throw
            // NumberFormatException.
            String nextPage = ervVipZone.getPageIndex();
            ((BookListPresenterImpl) presenter).loadMoreBooks(Integer.parseInt(nextPage), pageSize);
        }
    }

    @Override
    public void showBookPage(VipZoneBookPageInfo pageInfo) {
        if (pageInfo == null) {
            ervVipZone.disableLoadMore();
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "内容正在建设中...");
        } else if (pageInfo.getDataList() == null || pageInfo.getDataList().size() == 0) {
            // An empty first page shows the empty state but, unlike a null page, leaves the
            // load-more setting as it was.
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "内容正在建设中...");
        } else {
            loadingLayout.showContent();
            // Stores the total and current page. For example, with pages 3 and pageNo 3 the check
            // below disables load-more, and the adapter is then told there is no more.
            ervVipZone.setPageInfo(String.valueOf(pageInfo.getPages()),
                    String.valueOf(pageInfo.getPageNo()));
            if (pageInfo.getPageNo() == pageInfo.getPages()) {
                ervVipZone.disableLoadMore();
            }
            // Clearing before addAll makes a refresh replace the old rows instead of adding to
            // them.
            bookList.clear();
            bookList.addAll(pageInfo.getDataList());
            bookAdapter.updateData(bookList, ervVipZone.isLoadMoreEnabled());
            ervVipZone.finishLoading();
        }
    }

    @Override
    public void showMoreBookPage(VipZoneBookPageInfo pageInfo) {
        if (pageInfo == null) {
            // 没有更多图书内容
            bookAdapter.updateData(null, false);
            // A null load-more page ends loading and turns load-more off, which counts as having
            // reached the end.
            ervVipZone.finishLoading();
            ervVipZone.disableLoadMore();
        } else {
            ervVipZone.setPageInfo(String.valueOf(pageInfo.getPages()),
                    String.valueOf(pageInfo.getPageNo()));
            if (pageInfo.getPageNo() == pageInfo.getPages()) {
                ervVipZone.disableLoadMore();
            }
            // The new page is appended to bookList, while updateData receives only that page's
            // items.
            bookList.addAll(pageInfo.getDataList());
            bookAdapter.updateData(pageInfo.getDataList(), ervVipZone.isLoadMoreEnabled());
            ervVipZone.finishLoading();
        }
    }

    @Override
    public void showError(String message) {
        // The null check covers a reply arriving after onDestroyView, whose unbind has set the
        // view fields to null.
        if (loadingLayout != null) {
            loadingLayout.showError(R.drawable.common_state_no_net, "请检查网络");
        }
        ToastUtils.show(message);
    }

    @Override
    public void showMoreError(String message) {
        // Puts the footer into its failed state; tapping it then calls onFooterClick to retry.
        bookAdapter.setFooterState(BaseEasyAdapter.FooterState.LOADING_LOSER);
        bookAdapter.notifyDataSetChanged();
        ToastUtils.show(message);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Subtracts the banner header so the position maps to the right book.
        int index = position;
        if (bookAdapter.hasHeader()) {
            index--;
        }
        VipZoneBookInfo bookInfo = bookAdapter.getItem(index);
        // 携带额外的业务编号，标识是包月专区的点击进入到书籍详情页面
        ActivityStarter.start(getActivity(),
                BookDetailActivity.newIntent(getActivity(), bookInfo.getBookId(), "3811"));
        EventTracker.track(112, bookInfo.getBookId());
    }

    @Override
    public void onFooterClick(View view, int position) {
        // 点击重试按钮，请求更多
        String nextPage = ervVipZone.getPageIndex();
        ((BookListPresenterImpl) presenter).loadMoreBooks(Integer.parseInt(nextPage), pageSize);
        // The footer is switched to loading right after the retry request is queued.
        bookAdapter.setFooterLoading();
    }

    @Override
    public void onHeaderClick(View view, int position) {
        // 跳转到包月页面，携带来源业务编号
        ActivityStarter.start(getActivity(),
                MyVipActivity.newIntent(getActivity(), 0, "3811"));
        EventTracker.track(111, "");
    }
}
