/*
 * Tests the VIP zone list shown in MainActivity. An EasyRecyclerView wraps the RecyclerView whose
 * adapter holds, on the first page, a banner row, 20 books and a load-more footer. The tests page
 * through the test server by scrolling, refresh through the pull listener, and switch the server
 * off to reach the error states. They call the fragment's and the presenter's methods directly for
 * empty and invalid pages. Loading is asynchronous, so row counts are awaited with waitForRows
 * before any row is read.
 */
package com.ixneren.vipzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.TestSupport;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.reader.ui.MainActivity;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.vipzone.entity.VipZoneBookPageInfo;
import com.ixneren.vipzone.fragment.VipZoneFragment;
import com.ixneren.vipzone.mvp.contract.BookListContract;
import com.ixneren.vipzone.mvp.presenter.BookListPresenterImpl;
import com.kanshuba.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipZoneTest extends TestSupport {
    private MainActivity home;
    private RecyclerView list;
    private EasyRecyclerView easy;

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        easy = home.findViewById(R.id.erv_vip_zone);
        // The RecyclerView is found among the wrapper's children; if there are several, the last
        // one wins, and if there is none, list stays null.
        for (int i = 0; i < easy.getChildCount(); i++) {
            if (easy.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) easy.getChildAt(i);
            }
        }
    }

    /** The loading layout's state view; the layout carries the fragment's id. */
    private ViewGroup state() {
        return (ViewGroup) ((ViewGroup) home.findViewById(R.id.frag_vip_zone)).getChildAt(1);
    }

    private void waitForRows(int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /**
     * A position gets a view holder only once it is laid out on screen, so the list is scrolled
     * there and the holder is awaited.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void scrollToEnd() {
        // The last row is the footer; bringing it into view and scrolling a further 10000 pixels
        // makes the list ask for the next page.
        row(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10000);
    }

    /** Header + 20 books + load-more footer. */
    private static final int FIRST_PAGE = 22;

    @Test
    public void listOpensOnFirstPageUnderTheBanner() {
        openHome();
        waitForRows(FIRST_PAGE);
        View first = row(1);
        assertEquals("星河远航", text(first, R.id.tv_item_book_list_name));
        assertEquals("林远", text(first, R.id.tv_item_book_list_author));
        assertTrue(text(first, R.id.tv_item_book_list_des).contains("玄幻"));
        TextView tag = first.findViewById(R.id.tv_item_book_list_type);
        assertEquals("玄幻", tag.getText().toString());
        // Type tags are colored per row: light blue on row 1 and pink on row 2.
        assertEquals(home.getResources().getColor(R.color.light_blue_9CBDFF), tag.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.pink_FF9AB8), ((TextView) row(2).findViewById(R.id.tv_item_book_list_type)).getCurrentTextColor());
        assertNotNull(((ImageView) first.findViewById(R.id.iv_item_book_list_cover)).getDrawable());
        // Row 0 is the banner, a plain TextView.
        assertEquals("开通包月VIP，专区好书畅读", ((TextView) row(0)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheLastPageThenStops() {
        openHome();
        waitForRows(FIRST_PAGE);
        scrollToEnd();
        // Row 25 holds a book name, so the 26 rows are the banner and 25 books with no footer,
        // which matches load-more being disabled after the last page.
        waitForRows(26);
        assertEquals("春山可望", text(row(25), R.id.tv_item_book_list_name));
        assertFalse(easy.isLoadMoreEnabled());
    }

    @Test
    public void pullToRefreshReloadsThePageWithoutDuplicates() {
        openHome();
        waitForRows(FIRST_PAGE);
        scrollToEnd();
        waitForRows(26);
        // The refresh listener is read from the wrapper's private mListener field and called
        // directly instead of through a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(easy, "mListener");
        pull.onRefresh();
        // Page 1 again replaces the list: header + 20 + footer, no row twice.
        waitForRows(FIRST_PAGE);
        assertTrue(easy.isLoadMoreEnabled());
    }

    @Test
    public void serverDownShowsTheErrorStateAndATapRetries() {
        // The server is down before the first load, so the whole list fails: the state view shows
        // the network message, the same text is toasted and the list is hidden.
        serverDown(true);
        openHome();
        ViewGroup state = state();
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("请检查网络", ((TextView) state.getChildAt(1)).getText().toString());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, easy.getVisibility());
        serverDown(false);
        // Tapping the state view retries; with the server back, the first page loads and the state
        // view is hidden.
        state.performClick();
        waitForRows(FIRST_PAGE);
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void failedSecondPageTurnsTheFooterToRetry() {
        openHome();
        waitForRows(FIRST_PAGE);
        // Going down only after the first page makes just the second page fail, which turns footer
        // row 21 into a retry prompt that reloads when tapped.
        serverDown(true);
        scrollToEnd();
        waitFor(() -> "加载失败，点击重试".equals(((TextView) row(21)).getText().toString()));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        serverDown(false);
        row(21).performClick();
        waitForRows(26);
    }

    @Test
    public void tappingABookOrTheBannerOpensItsPage() {
        openHome();
        waitForRows(FIRST_PAGE);
        row(3).performClick();
        // A book row opens the detail page for its bookId and the banner opens the VIP page; both
        // URLs carry the same from value.
        assertEquals(server() + "book?bookId=10003&from=3811", openedPage(home, BookDetailActivity.class));
        row(0).performClick();
        assertEquals(server() + "vip?from=3811", openedPage(home, MyVipActivity.class));
    }

    @Test
    public void pagingRules() {
        openHome();
        waitForRows(FIRST_PAGE);
        // The fragment comes from the framework fragment manager under the id of its layout.
        VipZoneFragment fragment = (VipZoneFragment) home.getFragmentManager().findFragmentById(R.id.frag_vip_zone);
        ViewGroup state = state();
        Gson gson = new Gson();
        // An empty page shows the empty state; a null one also stops paging.
        fragment.showBookPage(gson.fromJson("{\"pageNo\":1,\"pages\":1,\"dataList\":[]}", VipZoneBookPageInfo.class));
        // An empty dataList puts the under-construction text into the state view.
        assertEquals("内容正在建设中...", ((TextView) state.getChildAt(1)).getText().toString());
        fragment.showBookPage(null);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertFalse(easy.isLoadMoreEnabled());

        // Through the server: past the last page the result is null; a bad request's retInfo is shown.
        List<Object> seen = new ArrayList<>();
        // Each callback appends to seen, and each call below waits for its result before the next
        // one starts, so the order in seen is fixed; showBookPage appends nothing, so a call to it
        // would not advance any wait.
        BookListPresenterImpl presenter = new BookListPresenterImpl(new BookListContract.BookListView() {
            public void showBookPage(VipZoneBookPageInfo p) { }
            public void showMoreBookPage(VipZoneBookPageInfo p) { seen.add("more:" + p); }
            public void showError(String m) { seen.add("error:" + m); }
            public void showMoreError(String m) { seen.add("moreError:" + m); }
        });
        // Page 3 with size 20 lies past the last page; page size 0 and page 0 are the bad
        // requests, one on each loading path.
        presenter.loadMoreBooks(3, 20);
        waitFor(() -> seen.size() == 1);
        presenter.loadBookPage(1, 0);
        waitFor(() -> seen.size() == 2);
        presenter.loadMoreBooks(0, 20);
        waitFor(() -> seen.size() == 3);
        assertEquals("[more:null, error:参数错误, moreError:参数错误]", seen.toString());
    }
}
