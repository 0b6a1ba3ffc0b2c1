/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager in a SwipeRefreshLayout, and sends both
 * pull to refresh and reaching the last row to one listener. The load-more call is held back while
 * loading is set, while load more is disabled and while a refresh runs. Callers set loading with
 * prepareLoadMore and clear it with finishLoading, which also stops the refresh spinner. The page
 * counter only changes through resetPageIndex and setPageInfo.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView with pull to refresh and load more. It keeps the pages the list has loaded:
 * getPageIndex() is the next page to ask for.
 */
public class EasyRecyclerView extends SwipeRefreshLayout {

    public interface OnRecyclerRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private OnRecyclerRefreshListener listener;
    private boolean loadMoreEnabled = true;
    /**
     * Only prepareLoadMore sets this and only finishLoading clears it; until it is set, each
     * scroll event at the end calls onLoadMore again.
     */
    private boolean loading;
    /**
     * The last page the server reported; zero before any page has loaded.
     */
    private int pageNo;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The end of the list asks for the next page, once until finishLoading.
                if (listener != null && loadMoreEnabled && !loading && !isRefreshing()
                        && layoutManager.findLastVisibleItemPosition() >= view.getAdapter().getItemCount() - 1) {
                    // Reaching the last adapter position counts, footer included, so an adapter
                    // with a load-more footer triggers when the footer comes into view.
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void resetPageIndex() {
        pageNo = 0;
    }

    public void resetLoadMore() {
        loadMoreEnabled = true;
    }

    public void prepareLoadMore() {
        loading = true;
    }

    /**
     * One past the stored page: 0 gives "1", and after setPageInfo with "3" it gives "4".
     */
    public String getPageIndex() {
        return String.valueOf(pageNo + 1);
    }

    public void setPageInfo(String pages, String pageNo) {
        // Only the page number is kept; text that is not a number makes parseInt throw
        // NumberFormatException.
        this.pageNo = Integer.parseInt(pageNo);
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void finishLoading() {
        loading = false;
        setRefreshing(false);
    }
}
