/*
 * Robolectric tests of RecView, HFRecAdapter and HfItemDecoration, run inside a real Activity that
 * setUp builds for each test. Most tests build an adapter of string items with adapter() and wrap
 * it with recView(), which sets the manager, decoration, adapter and the shared pull listener.
 * recView() then makes the RecView the content view and drains the main looper, so layout has run
 * before anything is asserted. The listener records "refresh" and "more" in pulls in call order,
 * and drag() feeds synthetic touch gestures whose effects are read back from pulls and from the
 * visibility of the refresh layout's indicators.
 */
package com.alteto.android.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.android.common.App;
import com.alteto.android.recview.AbsRecyclerView;
import com.alteto.android.recview.LRefreshLayout;
import com.alteto.android.recview.RecView;
import com.alteto.android.recview.VRefreshLayout;
import com.alteto.android.recview.adapter.HFRecAdapter;
import com.alteto.android.recview.decoration.HfItemDecoration;
import com.alteto.android.recview.holder.AbsViewHolder;
import com.alteto.android.recview.listener.OnPullDownListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RecViewTest {

    /**
     * Every item is a 40x40 TextView that shows its string, so assertions recognise items by their
     * text and headers by their RelativeLayout class.
     */
    static class Adapter extends HFRecAdapter<String> {
        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getItemType(int position) {
            // Items all report type 1, and the adapter is expected to pass this through for item
            // positions, while header and footer types come out negative.
            return 1;
        }

        @Override
        public View createView(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A small fixed size keeps the short lists fully laid out, so child counts equal
            // header, item and footer counts.
            view.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
            return view;
        }

        @Override
        public AbsViewHolder onCreateViewHolder(View view, int viewType) {
            return new AbsViewHolder(view);
        }

        @Override
        public void onBind(AbsViewHolder holder, String item, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    private Activity activity;
    /**
     * Shared by every RecView built through recView(), so tests clear it by hand between phases
     * that expect a fresh sequence.
     */
    private final List<String> pulls = new ArrayList<>();
    private final OnPullDownListener listener = new OnPullDownListener() {
        @Override
        public void onRefresh() {
            pulls.add("refresh");
        }

        @Override
        public void onLoadMore() {
            pulls.add("more");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views given to
        // setContentView are attached and can be measured.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A 30x30 RelativeLayout, whose class is what tells headers apart from item TextViews in child
     * checks.
     */
    private RelativeLayout header() {
        RelativeLayout header = new RelativeLayout(activity);
        header.setLayoutParams(new RecyclerView.LayoutParams(30, 30));
        return header;
    }

    private Adapter adapter(int items) {
        Adapter adapter = new Adapter(activity);
        for (int i = 0; i < items; i++) {
            adapter.add("item" + i);
        }
        return adapter;
    }

    private RecView recView(RecyclerView.LayoutManager manager, Adapter adapter) {
        // The default decoration used by most tests, with spacing 10 and the flag true; the tests
        // expect 10-pixel offsets on items and 0 on headers and footers.
        return recView(manager, adapter, new HfItemDecoration(10, true, adapter));
    }

    private RecView recView(RecyclerView.LayoutManager manager, Adapter adapter, HfItemDecoration decoration) {
        RecView recView = new RecView(activity);
        recView.setLayoutManager(manager);
        recView.addItemDecoration(decoration);
        // The adapter goes in after the manager and decoration here; another test uses the
        // opposite order to check that RecView copes with either.
        recView.setAdapter(adapter);
        recView.setOnPullDownListener(listener);
        activity.setContentView(recView);
        // Runs the layout that setContentView posted, so children exist when the caller asserts.
        idle();
        return recView;
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, including posted layouts and
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN at the view's centre, then five MOVEs 10 ms apart, each a fifth further along,
     * then UP at the full offset at 60 ms. For example, dy = 400 moves y by 80, 160, 240, 320 and
     * 400. The events go to the RecView itself so its own touch handling sees the whole gesture,
     * and idle lets any posted work finish.
     */
    private static void drag(View view, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void verticalRecViewShowsHeadersItemsAndFooter() {
        Adapter adapter = adapter(5);
        adapter.addHeaderView(header());
        adapter.addHeaderViewToTop(header());
        TextView footer = new TextView(activity);
        adapter.addFooterView(footer);
        RecView recView = recView(new LinearLayoutManager(activity), adapter);

        // With a vertical LinearLayoutManager the first child of RecView is a VRefreshLayout, and
        // the list inside it is an AbsRecyclerView.
        assertTrue(recView.getChildAt(0) instanceof VRefreshLayout);
        RecyclerView list = recView.getRecyclerView();
        assertTrue(list instanceof AbsRecyclerView);
        // 8 children are 2 headers, 5 items and the footer; the header added with
        // addHeaderViewToTop comes first, but both are RelativeLayouts, so only their class is
        // checked.
        assertEquals(8, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof RelativeLayout);
        assertTrue(list.getChildAt(1) instanceof RelativeLayout);
        for (int i = 2; i <= 6; i++) {
            assertEquals("item" + (i - 2), ((TextView) list.getChildAt(i)).getText().toString());
        }
        assertSame(footer, list.getChildAt(7));
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // The expected offsets are 0 on a header and 10 above the first item only. Every item gets
        // 10 below and 10 on the left, and the footer gets 0 below.
        assertEquals(0, manager.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(10, manager.getTopDecorationHeight(list.getChildAt(2)));
        assertEquals(0, manager.getTopDecorationHeight(list.getChildAt(3)));
        assertEquals(10, manager.getBottomDecorationHeight(list.getChildAt(3)));
        assertEquals(10, manager.getLeftDecorationWidth(list.getChildAt(3)));
        assertEquals(0, manager.getBottomDecorationHeight(list.getChildAt(7)));

        recView.setLayoutManager(new GridLayoutManager(activity, 2)); // the stored adapter and decoration move over
        idle();
        list = recView.getRecyclerView();
        // After the swap to a two-column grid, the same 8 children come back and the first item
        // still gets its top offset, so the decoration was applied again.
        assertEquals(8, list.getChildCount());
        assertSame(footer, list.getChildAt(7));
        assertEquals(10, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(2)));
    }

    @Test
    public void headerAddedToTopOfAShownListComesFirst() {
        Adapter adapter = adapter(3);
        RelativeLayout second = header();
        adapter.addHeaderView(second);
        RecView recView = recView(new LinearLayoutManager(activity), adapter);
        RelativeLayout first = header();
        // The header is added while the list is already shown; after idle it must be laid out
        // ahead of the earlier header, giving 5 children: 2 headers and 3 items.
        adapter.addHeaderViewToTop(first);
        idle();
        RecyclerView list = recView.getRecyclerView();
        assertEquals(5, list.getChildCount());
        assertSame(first, list.getChildAt(0));
        assertSame(second, list.getChildAt(1));
        assertEquals("item0", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void verticalPullRefreshesAndLoadsMore() {
        RecView recView = recView(new LinearLayoutManager(activity), adapter(3));
        // The refresh layout is expected to hold the refresh header at index 0 and the load-more
        // dots at index 1.
        ViewGroup layout = (ViewGroup) recView.getChildAt(0);
        View header = layout.getChildAt(0);
        View dots = layout.getChildAt(1);
        recView.startAutoRefresh();
        // isShown is true only when the view and all its ancestors are visible, so the header
        // really appeared.
        assertTrue(header.isShown());
        recView.startAutoLoadMore(); // ignored while refreshing
        recView.refreshComplete();
        assertEquals(View.GONE, header.getVisibility());
        // A 400-pixel pull down on a 3-item list that sits at its top starts a refresh.
        drag(recView, 0, 400);
        assertTrue(header.isShown());
        // handlerComplete ends whichever action is running, refresh here and load more below.
        recView.handlerComplete();
        recView.startAutoLoadMore();
        assertTrue(dots.isShown());
        recView.loadMoreComplete();
        assertEquals(View.GONE, dots.getVisibility());
        // A 400-pixel pull up on a list already showing its end starts load more.
        drag(recView, 0, -400);
        assertTrue(dots.isShown());
        recView.handlerComplete();
        drag(recView, 0, 20); // too short a pull
        // The four entries are auto refresh, pulled refresh, auto load more and pulled load more.
        // The load more ignored during the refresh and the 20-pixel pull add nothing.
        assertEquals(Arrays.asList("refresh", "refresh", "more", "more"), pulls);

        pulls.clear();
        // With refresh off, neither the auto refresh nor the pull down fires. With load more off,
        // the pull up does not fire either. After enableRefreshLoad(true), only the last pull down
        // adds an entry.
        recView.setEnableRefresh(false);
        recView.startAutoRefresh();
        drag(recView, 0, 400);
        recView.setEnableLoadMore(false);
        drag(recView, 0, -400);
        recView.enableRefreshLoad(true);
        drag(recView, 0, 400);
        assertEquals(Arrays.asList("refresh"), pulls);

        pulls.clear();
        // This builds a new content view of 40 items of 40 pixels with the same listener;
        // scrolling 600 pixels leaves the list away from both ends.
        RecView longList = recView(new LinearLayoutManager(activity), adapter(40));
        longList.scrollBy(0, 600);
        drag(longList, 0, -400); // away from the end the list scrolls
        assertEquals(Arrays.asList(), pulls);
    }

    @Test
    public void verticalAutoLoadMoreAtTheEnd() {
        RecView recView = recView(new LinearLayoutManager(activity), adapter(40));
        recView.setAutoLoadMore(true);
        // A 100-pixel scroll into 40 items is far from the end, so nothing loads yet.
        recView.scrollBy(0, 100);
        assertEquals(Arrays.asList(), pulls);
        // scrollBy stops at the end of the content. idle then runs the posted scroll callbacks,
        // and exactly one load more must follow.
        recView.scrollBy(0, 10000);
        idle();
        assertEquals(Arrays.asList("more"), pulls);
    }

    @Test
    public void landscapeRecViewPullsAtEachEdge() {
        RecView recView = recView(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), adapter(3));
        // Setting a horizontal manager a second time must still leave an LRefreshLayout in place.
        recView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        idle();
        ViewGroup layout = (ViewGroup) recView.getChildAt(0);
        assertTrue(layout instanceof LRefreshLayout);
        // The left indicator is expected at index 0 for refresh, and the right one at index 1 for
        // load more.
        View left = layout.getChildAt(0);
        View right = layout.getChildAt(1);
        List<Integer> pulled = new ArrayList<>();
        // Collects each pull distance RecView reports during drags.
        recView.setRefreshScrollListener((dx, dy, pull) -> pulled.add(pull));
        recView.startAutoRefresh();
        assertTrue(left.isShown());
        recView.refreshComplete();
        assertEquals(View.GONE, left.getVisibility());
        recView.startAutoLoadMore();
        assertTrue(right.isShown());
        recView.loadMoreComplete();
        // A drag to the right pulls from the left edge and refreshes; the drag to the left then
        // loads more.
        drag(recView, 400, 0);
        assertTrue(left.isShown());
        recView.handlerComplete();
        drag(recView, -400, 0);
        assertTrue(right.isShown());
        recView.handlerComplete();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(Arrays.asList("refresh", "more", "refresh", "more"), pulls);
        // Checked with contains, because the listener hears the pull at several steps of one drag.
        assertTrue(pulled.contains(100)); // half the drag, at most twice the 50dp header

        pulls.clear();
        // Refresh disabled: the right drag adds nothing. Load more disabled: the auto load more is
        // ignored. So pulls stays empty.
        recView.setEnableRefresh(false);
        drag(recView, 400, 0);
        recView.setEnableLoadMore(false);
        recView.startAutoLoadMore();
        assertEquals(Arrays.asList(), pulls);
    }

    @Test
    public void landscapeAutoLoadMoreThroughRecViewsScrollListener() {
        RecView recView = recView(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), adapter(40));
        recView.setAutoLoadMore(true);
        // Scrolling 10,000 pixels to the right reaches the end of 40 items, and one load more must
        // come through RecView's own scroll listener.
        recView.scrollBy(10000, 0);
        idle();
        assertEquals(Arrays.asList("more"), pulls);
    }

    @Test
    public void adapterMapsPositionsAndTypes() {
        Adapter adapter = adapter(3);
        RelativeLayout first = header();
        adapter.addHeaderView(first);
        adapter.addHeaderView(header());
        View footer = new View(activity);
        adapter.addFooterView(footer);
        // 6 positions are 2 headers, 3 items and 1 footer.
        assertEquals(6, adapter.getItemCount());
        // getRealPosition turns an adapter position into an item index by subtracting the 2
        // headers, so position 2 becomes 0. Header and footer positions give the HEADER_TYPE and
        // FOOTER_TYPE constants instead of an index.
        assertEquals(HFRecAdapter.HEADER_TYPE, adapter.getRealPosition(1));
        assertEquals(0, adapter.getRealPosition(2));
        assertEquals(HFRecAdapter.FOOTER_TYPE, adapter.getRealPosition(5));
        // Header types are negative and differ per header, -1 for the first and -3 for the second,
        // and the footer is -10. Creating a holder for such a type returns the very view that was
        // added, even with a null parent.
        assertEquals(-1, adapter.getItemViewType(0));
        assertEquals(-3, adapter.getItemViewType(1));
        assertSame(first, adapter.onCreateViewHolder(null, -1).itemView);
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(-10, adapter.getItemViewType(5));
        assertSame(footer, adapter.onCreateViewHolder(null, -10).itemView);

        List<String> notified = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                notified.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notified.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notified.add("removed " + start + "+" + count);
            }
        });
        // The notify helpers take item indices and shift them by the 2 headers. notifyChanged(0)
        // gives 2+1, notifyAllChanged covers only the 3 items as 2+3, insert (1, 2) gives 3+2 and
        // remove 2 gives 4+1. The footer after 2 headers and 3 items sits at position 5.
        adapter.notifyChanged(0);
        adapter.notifyAllChanged();
        adapter.notifyRangeInserted(1, 2);
        adapter.notifyRemoved(2);
        adapter.notifyFooterViewChanged(footer);
        assertEquals(Arrays.asList("changed 2+1", "changed 2+3", "inserted 3+2", "removed 4+1", "changed 5+1"), notified);

        adapter.removeHeaderView(first);
        adapter.removeFooterView(footer);
        assertEquals(1, adapter.getHeaderViewNum());
        assertEquals(0, adapter.getFooterViewNum());
        adapter.removeAllHeaderView();
        // With all headers and the footer gone, the count is the 3 items alone.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void gridAndStaggeredGiveHeadersAndFootersFullWidth() {
        Adapter adapter = adapter(3);
        adapter.addHeaderView(header());
        adapter.addFooterView(new View(activity));
        RecView grid = new RecView(activity); // decoration and adapter before the manager
        grid.addItemDecoration(new HfItemDecoration(10, true, adapter));
        grid.setAdapter(adapter);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(grid);
        idle();
        // 5 children are the header, 3 items and the footer.
        assertEquals(5, grid.getRecyclerView().getChildCount());
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The span lookup must give the header at position 0 and the footer at position 4 both
        // columns, and an item 1.
        assertEquals(2, lookup.getSpanSize(0));
        assertEquals(1, lookup.getSpanSize(1));
        assertEquals(2, lookup.getSpanSize(4));

        adapter = adapter(3);
        adapter.addHeaderView(header());
        RecView staggered = recView(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), adapter);
        RecyclerView list = staggered.getRecyclerView();
        // In a staggered grid the header gets full-span layout params and the first item does not.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) list.getChildAt(0).getLayoutParams()).isFullSpan());
        assertTrue(!((StaggeredGridLayoutManager.LayoutParams) list.getChildAt(1).getLayoutParams()).isFullSpan());
    }

    /** left, top, right, bottom offsets of the list's child i */
    private static List<Integer> offsets(RecView recView, int i) {
        RecyclerView list = recView.getRecyclerView();
        View child = list.getChildAt(i);
        RecyclerView.LayoutManager m = list.getLayoutManager();
        return Arrays.asList(m.getLeftDecorationWidth(child), m.getTopDecorationHeight(child),
                m.getRightDecorationWidth(child), m.getBottomDecorationHeight(child));
    }

    @Test
    public void decorationOffsetsForEachLayout() {
        Adapter adapter = adapter(4);
        RecView grid = recView(new GridLayoutManager(activity, 2), adapter);
        // With spacing 10 in two columns, the outer sides get 10 and the shared side 5 each. The
        // first row gets 10 on top and the second row 0, and every item gets 10 below.
        assertEquals(Arrays.asList(10, 10, 5, 10), offsets(grid, 0));
        assertEquals(Arrays.asList(5, 10, 10, 10), offsets(grid, 1));
        assertEquals(Arrays.asList(10, 0, 5, 10), offsets(grid, 2));

        adapter = adapter(4);
        RecView staggered = recView(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
                adapter, new HfItemDecoration(10, adapter, false));
        // With the (10, adapter, false) constructor, only inner sides get space: 5 on each side of
        // the column split and 10 above the second row, with none at the outer edges.
        assertEquals(Arrays.asList(0, 0, 5, 0), offsets(staggered, 0));
        assertEquals(Arrays.asList(5, 0, 0, 0), offsets(staggered, 1));
        assertEquals(Arrays.asList(0, 10, 5, 0), offsets(staggered, 2));

        adapter = adapter(2);
        RecView horizontal = recView(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false),
                adapter, new HfItemDecoration(10, adapter, true));
        // Horizontal, flag true: the first item gets 10 on both sides, later items 10 on the right
        // only, and none above or below.
        assertEquals(Arrays.asList(10, 0, 10, 0), offsets(horizontal, 0));
        assertEquals(Arrays.asList(0, 0, 10, 0), offsets(horizontal, 1));

        adapter = adapter(2);
        RecView vertical = recView(new LinearLayoutManager(activity), adapter, new HfItemDecoration(10, adapter, false));
        // Vertical, flag false: the only offset on the first item is 10 below.
        assertEquals(Arrays.asList(0, 0, 0, 10), offsets(vertical, 0));
    }

    @Test
    public void absRecAdapterKeepsItsList() {
        Adapter adapter = adapter(0);
        adapter.setList(Arrays.asList("a", "b"));
        // add(null) must leave the list unchanged, since the final list holds no null.
        adapter.add(null);
        adapter.add(0, "z");
        adapter.addAll(Arrays.asList("c"));
        adapter.addAll(1, Arrays.asList("y"));
        // Traced: [a, b], then z at 0 gives [z, a, b], appending c gives [z, a, b, c], and y at 1
        // gives [z, y, a, b, c].
        assertEquals(Arrays.asList("z", "y", "a", "b", "c"), adapter.getList());
        adapter.remove(0);
        adapter.remove("b");
        // remove(0) removes by index, giving [y, a, b, c]. remove("b") removes by value, giving
        // [y, a, c]. remove(10) is out of range and changes nothing.
        adapter.remove(10);
        assertEquals(Arrays.asList("y", "a", "c"), adapter.getList());
        assertEquals("a", adapter.getItem(1));
        // getItem out of range returns null rather than throwing, at both ends.
        assertNull(adapter.getItem(3));
        assertNull(adapter.getItem(-1));
        List<String> own = adapter.getList();
        own.add("d");
        // Handing the adapter the list it returned must neither duplicate nor drop items.
        adapter.setList(own);
        assertEquals(Arrays.asList("y", "a", "c", "d"), adapter.getList());
        adapter.clean();
        assertEquals(0, adapter.getCount());
    }
}
