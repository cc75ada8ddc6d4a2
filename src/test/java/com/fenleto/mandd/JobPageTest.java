/*
 * Robolectric tests for JobPageActivity's paging. Before the screen opens, the service is seeded
 * with 25 India-type rows. Each test lets the screen's load delay pass on the paused main looper,
 * then waits until a different adapter is attached. The checks rely on a new page attaching a new
 * adapter, so adapter identity shows when a page has arrived. Rows are read through
 * TestSupport.rows at a given list height, and the height decides how many rows get laid out and
 * read.
 */
package com.fenleto.mandd;

import static com.fenleto.mandd.TestSupport.dialogMessage;
import static com.fenleto.mandd.TestSupport.rows;
import static com.fenleto.mandd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenleto.mandd.Utility.BaseViewHolder;
import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.adapter.JobListAdapterPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ListingService;

/** JobPageActivity pages the India jobs, five rows a page, up to its fourth page. */
@RunWith(RobolectricTestRunner.class)
public class JobPageTest {
    /**
     * The rule runs the listing service around each test, and service is taken from it when the
     * test object is built.
     */
    @Rule
    public final TestSupport.RunningService running = new TestSupport.RunningService();
    private final ListingService service = running.service;
    private JobPageActivity activity;
    private RecyclerView list;

    @Before
    public void openFirstPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Only India 1 gets the one-digit number "1", which aRecycledRowShowsItsOwnFirstNumber
            // relies on. The others get ten digits; India 2, for example, gets 9800000012.
            service.addListing(2, "India " + i, i == 1 ? "1" : "98000000" + (10 + i), "", "", "", "Indore");
        }
        activity = Robolectric.buildActivity(JobPageActivity.class).setup().get();
        list = activity.findViewById(R.id.RvJobList);
        loaded(null);
    }

    /** Lets the screen's 1.5 second delay pass and waits for the page's adapter. */
    private void loaded(RecyclerView.Adapter<?> before) {
        // idleFor advances the paused main looper's clock, so the delayed load runs without a real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Passing null on the first load accepts any adapter. Later calls require a different one,
        // so a missing page fails by timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
    }

    /** Scrolls to the bottom of a short screen and waits for the page that asks for. */
    private void scrollToBottom() {
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Reading at height 600 lays the list out as a short screen. Scrolling to the last
        // position then makes that row the last visible item, which is what the pagination
        // listener checks.
        rows(list, 600);
        list.scrollToPosition(before.getItemCount() - 1);
        // The list is laid out again so the new scroll position takes effect before waiting for
        // the next page.
        rows(list, 600);
        loaded(before);
    }

    /** India 1 to India n, then the loading placeholder's empty row when more pages are to come. */
    private static List<String> expected(int n, boolean placeholder) {
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            rows.add("India " + i);
        }
        if (placeholder) {
            // The loading placeholder row has no title, so it reads as an empty string.
            rows.add("");
        }
        return rows;
    }

    @Test
    public void firstPageShowsItsRows() {
        assertEquals(expected(5, true), rows(list, 100000));
    }

    @Test
    public void scrollingToTheBottomAddsTheNextPageAndKeepsTheEarlierRows() {
        scrollToBottom();
        // Height 600 * 20 is tall enough for all ten rows and the placeholder to be laid out.
        assertEquals(expected(10, true), rows(list, 600 * 20));
    }

    @Test
    public void afterTheLastPageNoMoreIsAsked() {
        // Three scrolls bring pages two to four, 20 rows in all. The screen stops at the fourth
        // page although the service holds 25 rows, so no placeholder follows.
        scrollToBottom();
        scrollToBottom();
        scrollToBottom();
        assertEquals(expected(20, false), rows(list, 100000));
        // Showing the last row and idling three seconds would let another page request run; the
        // rows must stay at 20.
        list.scrollToPosition(19);
        rows(list, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> true);
        assertEquals(expected(20, false), rows(list, 100000));
    }

    @Test
    public void aRecycledRowShowsItsOwnFirstNumber() {
        JobListAdapterPager adapter = (JobListAdapterPager) list.getAdapter();
        // The holder is created directly so the same one can be bound twice, as a recycled holder
        // would be.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // India 1's number is too short to show; the same holder bound again to India 2 shows India 2's.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvMobileF).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvMobileF).getVisibility());
        // The first call button follows the number's visibility.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btnCall1).getVisibility());
    }

    @Test
    public void refreshShowsTheFirstPageAgain() {
        scrollToBottom();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // onRefresh is called directly, as the swipe gesture would call it. After two pages, the
        // list must go back to the first five rows plus the placeholder.
        activity.onRefresh();
        loaded(before);
        assertEquals(expected(5, true), rows(list, 100000));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipeRefresh);
        service.failWith(500, "down");
        // The spinner is turned on by hand so the failure path of onRefresh can be seen clearing
        // it.
        swipeRefresh.setRefreshing(true);
        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A 500 from the service makes this screen show "Something Going To Wrong".
        waitFor(() -> "Something Going To Wrong".equals(dialogMessage()));
        assertFalse(swipeRefresh.isRefreshing());
    }

    @Test
    public void leavingBeforeTheDelayEndsLoadsNothing() {
        // Loading sets a new dialog on Constant.progressBar. assertSame therefore shows that the
        // delayed load never ran once back was pressed.
        ProgressDialog shown = Constant.progressBar;
        JobPageActivity leaving = Robolectric.buildActivity(JobPageActivity.class).setup().get();
        leaving.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertSame(shown, Constant.progressBar);
    }
}
