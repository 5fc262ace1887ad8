/*
 * Extends ListView with three features that share one touch stream and one Scroller: a pull-down
 * refresh header at list position 0, a load-more footer at the end, and a pinned section header
 * drawn over the top rows. onTouchEvent grows the header or pads the footer while the finger
 * moves, and on release decides whether to call the IXListViewListener. The caller then ends that
 * state with stopRefresh or stopLoadMore, and computeScroll animates both back. Rows come through
 * WrapperAdapter, which puts the adapter's header above each row whose header id differs from the
 * row before.
 */
package com.cn.altanor.bean;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * The ride list: a ListView that shows the adapter's header above the first row of each day,
 * keeps the current day's header at the top while scrolling, and has a pull-to-refresh header
 * and a load-more footer.
 */
public class StickyListHeadersListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // Drag resistance: the header grows by the finger's move divided by this.
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Both the header and the footer take 400 ms to settle after release.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * mScrollBack holds one of these two values, telling computeScroll whether the running
     * animation drives the header height or the footer padding.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private IXListViewListener mListViewListener;
    private StickyListHeadersAdapter mAdapter;
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * -1 means there is no reference point yet. onTouchEvent seeds it from the first event it
     * sees, so a move whose down event went elsewhere starts with a zero delta.
     */
    private float mLastY = -1;

    // Pull-to-refresh header: mHeaderView's height follows the finger; past mHeaderViewHeight a
    // release refreshes.
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * 60 dp; at density 2 this is 120 px, so the header must be opened past 120 px before a
     * release refreshes.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // Load-more footer: a tap, or a pull up past mPullLoadDelta at the end, loads more; only
    // below rows.
    private TextView mFooterHint;
    private int mFooterPull;
    /**
     * 50 dp, or 100 px at density 2. The footer's bottom padding has to exceed this on release to
     * start a load.
     */
    private int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    // The header pinned at the top, and the header id it shows.
    private View mStickyHeader;
    /**
     * Compared with each top row's header id, so the pinned view is rebuilt only when the id
     * changes. null forces a rebuild.
     */
    private String mStickyId;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (60 * density);
        mPullLoadDelta = (int) (50 * density);

        // The ListView takes a zero item height for "wrap content", so its item wraps mHeaderView,
        // whose height changes.
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = new LinearLayout(context);
        // Bottom gravity keeps the fixed-height content against the bottom edge, so the hint text
        // appears first as the header opens.
        mHeaderView.setGravity(Gravity.BOTTOM);
        // mHeaderView starts at height 0, which hides the header. updateHeaderHeight changes this
        // layout height, and getVisibleHeight reads it back.
        header.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderTime = new TextView(context);
        mHeaderTime.setGravity(Gravity.CENTER);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The content keeps its full height; only its parent's height changes, which clips the
        // content from the top.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // Added as non-selectable, so taps on it are not reported as item clicks. It occupies
        // position 0, which is why the touch code checks getFirstVisiblePosition() == 0.
        addHeaderView(header, null, false);
        showHeaderHint();

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setMinHeight(mHeaderViewHeight);
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts off: the footer hint stays GONE until setPullLoadEnable(true) is
        // called.
        setPullLoadEnable(false);
    }

    /**
     * Shows the adapter's rows, each day's first row under its header.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // Clearing the pinned id makes dispatchDraw fetch a fresh header from the new adapter
        // instead of reusing the old one.
        mStickyId = null;
        // ListView gets the wrapper, while mAdapter keeps the original adapter for header ids and
        // counts.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /** Hands the list's scroll events on to the listener. */
    public void setMyScrollListener(OnScrollListener l) {
        setOnScrollListener(l);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the content keeps its size. onTouchEvent also stops
        // growing the header while pull-refresh is disabled.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Enabling or disabling also drops any load in progress, so stopLoadMore is not needed
        // after this call.
        mPullLoading = false;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterHint.setText("Load more");
    }

    /** Ends a refresh: the header goes back up. */
    public void stopRefresh() {
        // Only a refresh in progress animates back; the hint text is reset either way.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        showHeaderHint();
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("Load more");
        }
    }

    /** Sets the text shown under the hint in the refresh header. */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private int getVisibleHeight() {
        // Returns the height last set through setVisibleHeight, not the measured height, so the
        // value is current even before the next layout pass.
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so an upward drag or an overshooting animation cannot produce a negative
        // height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void showHeaderHint() {
        if (mPullRefreshing) {
            mHeaderHint.setText("Refreshing...");
        } else if (getVisibleHeight() > mHeaderViewHeight) {
            mHeaderHint.setText("Release to refresh");
        } else {
            mHeaderHint.setText("Pull down to refresh");
        }
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) delta + getVisibleHeight());
        showHeaderHint();
        // Keeps the list scrolled to the header row while the header grows, so the growth is
        // visible instead of the rows scrolling.
        setSelection(0);
    }

    /** Scrolls the header back: to its full height while refreshing, else out of sight. */
    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // Nothing to do when the header is hidden, or when refreshing and not pulled past full
        // height. For example, refreshing at 150 px with a 120 px full height scrolls back by -30
        // px; when not refreshing, the header scrolls all 150 px away.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller only computes values; computeScroll applies them on each frame after this
        // invalidate.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void setFooterPull(int pull) {
        mFooterPull = Math.max(0, pull);
        // The pull shows as bottom padding under the hint, so the footer row stretches as the
        // finger moves up.
        mFooterHint.setPadding(0, 0, 0, mFooterPull);
    }

    private void resetFooterHeight() {
        if (mFooterPull > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, mFooterPull, 0, -mFooterPull, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        showHeaderHint();
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // This also guards the footer tap: a tap loads only when loading is enabled, nothing is
        // loading and the last row is in view.
        if (!mEnablePullLoad || mPullLoading || !atEnd()) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("Loading...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean atEnd() {
        // getCount includes the pull header and footer rows, so this is true only when the footer
        // row itself is visible.
        return mAdapter != null && !mAdapter.isEmpty() && getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. After dividing by OFFSET_RADIO, a 90 px
                // move down adds 50 px of header.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Refresh is checked first. The header grows while the list is at its top and the
                // header is either already open or being pulled down, so an open header also
                // follows upward moves until it closes.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && atEnd() && (mFooterPull > 0 || deltaY < 0)) {
                    setFooterPull(mFooterPull + (int) (-deltaY / OFFSET_RADIO));
                }
                break;
            default:
                // Finger up or cancelled.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // startRefresh runs before resetHeaderHeight, so the header settles at full
                    // height instead of closing.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (atEnd()) {
                    // A load starts only when the footer was pulled past mPullLoadDelta; the
                    // padding animates back to 0 either way.
                    if (mFooterPull > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks run alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // One Scroller serves both animations, and mScrollBack picks which value the current
            // run drives.
            if (mScrollBack == SCROLLBACK_HEADER) {
                setVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterPull(mScroller.getCurrY());
            }
            // Asks for another frame, so the animation continues until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Draws the header of the top row's day over the top once that row has scrolled past it; the
     * next day's header pushes it up.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Converts the child index to an adapter position by subtracting the header views
            // count. The pull header and the footer fall outside 0..count-1 and are skipped, as
            // are rows already scrolled fully above the top.
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            View child = getChildAt(i);
            if (position < 0 || position >= mAdapter.getCount() || child.getBottom() <= 0) {
                continue;
            }
            // This is the first data row still showing. If it starts at or below the top, its own
            // header is already in place and nothing is pinned.
            if (child.getTop() >= 0) {
                return;
            }
            String id = mAdapter.getHeaderId(position);
            // Passes the previous pinned view back as convertView and re-measures only when the
            // header id changes. The width is exact and the height is whatever the view asks for.
            if (mStickyHeader == null || !id.equals(mStickyId)) {
                mStickyHeader = mAdapter.getHeaderView(position, mStickyHeader, this);
                mStickyId = id;
                mStickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mStickyHeader.layout(0, 0, getWidth(), mStickyHeader.getMeasuredHeight());
            }
            int offset = 0;
            View next = getChildAt(i + 1);
            // If the next row starts a new group and its visible header has risen into the pinned
            // header's space, the pinned header shifts up by the overlap. For example, a 40 px
            // header with the next row at 25 px gives an offset of -15.
            if (next instanceof WrapperView && ((WrapperView) next).header != null
                    && ((WrapperView) next).header.getVisibility() == View.VISIBLE
                    && next.getTop() < mStickyHeader.getHeight()) {
                offset = next.getTop() - mStickyHeader.getHeight();
            }
            canvas.save();
            canvas.translate(0, offset);
            mStickyHeader.draw(canvas);
            canvas.restore();
            // Only the first partly hidden data row is considered.
            return;
        }
    }

    /**
     * One row: the day's header (shown on the day's first row only) above the adapter's item.
     */
    private static class WrapperView extends LinearLayout {
        View header;
        View item;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    /**
     * Wraps each row of the adapter in a WrapperView with its header where a new day starts.
     */
    private class WrapperAdapter implements ListAdapter {
        private final StickyListHeadersAdapter delegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row. The delegate gets the row's previous item as its convertView
            // and may return that view or a new one.
            WrapperView row = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = delegate.getView(position, row.item, row);
            // A new view replaces the old one in the row, so a row never holds two items.
            if (item != row.item) {
                if (row.item != null) {
                    row.removeView(row.item);
                }
                row.item = item;
                row.addView(item);
            }
            // A row starts a group when it is the first row or its header id differs from the
            // previous row's. The ids are compared with equals, so they must not be null.
            boolean first = position == 0 || !delegate.getHeaderId(position).equals(delegate.getHeaderId(position - 1));
            if (first) {
                View header = delegate.getHeaderView(position, row.header, row);
                if (header != row.header) {
                    if (row.header != null) {
                        row.removeView(row.header);
                    }
                    row.header = header;
                    // Index 0 puts the header above the item.
                    row.addView(header, 0);
                }
                header.setVisibility(View.VISIBLE);
            } else if (row.header != null) {
                // The header is kept but set to GONE, so a recycled row can show it again without
                // rebuilding it.
                row.header.setVisibility(View.GONE);
            }
            return row;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass straight through, so ListView recycles rows only between positions
            // the delegate gives the same type.
            return delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Forwarded so that the delegate's notifyDataSetChanged refreshes this list.
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }
    }
}
