/*
 * A ListView that turns drags past its top and bottom into pull-to-refresh and load-more gestures.
 * onTouchEvent measures each move's raw Y delta, damps it by OFFSET_RADIO, and grows either the
 * header's visible height or the footer's bottom margin. On release it starts a refresh or a load
 * through LoadMoreListener2 if the pull passed its threshold, then animates back with the
 * Scroller, which computeScroll applies frame by frame according to scrollMode. The list registers
 * itself as its own scroll listener to record totalItemCount and forwards those events to the
 * caller's listener. Callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no previous touch Y; onTouchEvent seeds it from the next event and resets it on any
     * action other than down or move.
     */
    private float lastTouchY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private LoadMoreListener2 listener;

    private YkListViewHeader headerView;
    private TextView refreshTimeView;
    RelativeLayout headerContent;
    /**
     * Height of the header content, measured after the first layout; it stays 0 until then, so
     * before layout any positive visible height counts as past the refresh threshold.
     */
    int headerHeight;

    private YkListViewFooter footerView;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean pullLoading;
    private boolean refreshing = false;
    private int totalItemCount;
    private boolean footerAdded = false;

    /**
     * Tells computeScroll which view receives the Scroller's current Y: the header's visible
     * height or the footer's bottom margin.
     */
    private int scrollMode;

    public YkPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public YkPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YkPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super so the list delivers its scroll events here; the overridden
        // setOnScrollListener only stores the caller's listener for forwarding.
        super.setOnScrollListener(this);

        // init header view
        headerView = new YkListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.ykswing_listview_header_content);
        refreshTimeView = (TextView) headerView.findViewById(R.id.ykswing_listview_header_time);

        addHeaderView(headerView);

        // init footer view
        footerView = new YkListViewFooter(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getHeight is 0 before layout, so the height is read on the first global layout;
                // the listener then removes itself so the value is measured once.
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // add the footer view only once.
        if (!footerAdded) {
            // The flag is set before addFooterView, so later setAdapter calls never add a second
            // footer.
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!pullRefreshEnabled) {
            // INVISIBLE hides the header content but keeps its space in layout, so headerHeight
            // stays valid if pulling is enabled again.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enabled) {
        pullLoadEnabled = enabled;
        if (!pullLoadEnabled) {
            // With the click listener removed and pullLoadEnabled false, neither a click nor a
            // pull can start a load.
            footerView.collapse();
            footerView.setOnClickListener(null);
        } else {
            // Clears any load in progress; state 0 puts the footer back to its idle display.
            pullLoading = false;
            footerView.expand();
            footerView.setState(0);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // With refreshing already false, resetHeaderHeight animates the header down to 0.
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(0);
        }
    }

    /**
     * set last refresh time
     */
    public void setRefreshTime(String time) {
        refreshTimeView.setText(time);
    }
    
    private void notifyScrollChanged () {
    	// Only listeners that are ListScrollListener get onItemVisible; plain scroll listeners
    	// receive nothing here.
    	if (scrollListener instanceof ListScrollListener) {
    		((ListScrollListener)scrollListener).onItemVisible(this);
    	}
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped delta to the current visible height; a negative delta from an upward
        // move shrinks it.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());

        // update the arrow
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the list pinned to its first position while the header grows.
        setSelection(0); // scroll to top each time
    }

    /**
     * reset header view's height.
     */
    private void resetHeaderHeight() {
        // Example: refreshing with headerHeight 100 and visible height 160 scrolls from 160 by -60
        // to 100 over 400 ms; when not refreshing it scrolls from 160 to 0.
        int height = headerView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = SCROLL_MODE_HEADER;
        // startScroll only records the animation; invalidate leads to computeScroll, which applies
        // it.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin grows with an upward pull; for example margin 30 plus a delta of 25 gives 55,
        // above 50, so the footer shows state 1.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !pullLoading) {
            // The same 50 threshold decides on release in onTouchEvent whether a load starts.
            if (height > 50) { // height enough to invoke load more.
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollMode = SCROLL_MODE_FOOTER;
            // Animates the margin from its current value back to 0 over 400 ms.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * Shared by the footer click and the release in onTouchEvent; pullLoading stops
     * updateFooterHeight from changing the footer state until stopLoadMore.
     */
    final void startLoadMore() {
        pullLoading = true;
        footerView.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reference when no earlier event has set it, so the first move does not compute
        // its delta from -1.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so the delta is not affected by the list's own
                // scrolling.
                float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // The header branch wins while the first item shows and either the header is open
                // or the finger moves down; an 18 px downward move grows the header by 10 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Covers up, cancel and every other action.
            default:
                lastTouchY = -1; // reset
                // Chooses header or footer by visible position, not by which view was pulled.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
                        // refreshing is set before resetHeaderHeight, so the header settles at its
                        // full height instead of collapsing.
                        refreshing = true;
                        headerView.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches ListView, so normal list scrolling continues alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, so nothing is applied after that.
        if (scroller.computeScrollOffset()) {
        	if (scrollMode == SCROLL_MODE_HEADER)
        		headerView.setVisiableHeight(scroller.getCurrY());
        	else
        		footerView.setBottomMargin(scroller.getCurrY());
            // Schedules another frame so the animation continues until the Scroller finishes.
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super; the stored listener receives events forwarded from
        // onScrollStateChanged and onScroll.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Caches totalItemCount, which includes the header and footer, so onTouchEvent can tell when
     * the last position is visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // send to user's listener
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Receives onRefresh on a released pull-down and onLoadMore on a released pull-up or a footer
     * click.
     */
    public void setXListViewListener(LoadMoreListener2 l) {
        listener = l;
    }

    /**
     * Values for scrollMode.
     */
    private static final int SCROLL_MODE_HEADER = 0;
    private static final int SCROLL_MODE_FOOTER = 1;

    // damping applied to the finger movement while pulling
    private static final float OFFSET_RADIO = 1.8f;

}
