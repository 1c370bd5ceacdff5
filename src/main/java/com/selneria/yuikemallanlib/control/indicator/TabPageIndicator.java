/*
 * Shows one tab per adapter page in a horizontally scrolling row and keeps it in step with a
 * ViewPager. setViewPager registers the indicator as the pager's page-change listener and builds
 * the tabs. Page selections flow through onPageSelected into setCurrentItem, which marks the
 * matching tab and scrolls it to the centre, while a tab click moves the pager. Page events are
 * relayed to the listener given by setOnPageChangeListener. setViewPager must run before anything
 * that selects a tab, since that code uses viewPager.
 */
package com.selneria.yuikemallanlib.control.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one TabTextView per page titled by PagerAdapter.getPageTitle. It follows the
 * bound ViewPager, and a tapped tab moves the pager to its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageChangeListener {
	private static final CharSequence EMPTY_TITLE = "";

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private Runnable tabSelector;
	/**
	 * Per-tab width cap from the last measure, or -1 for none; package-private so code in this
	 * package can read it.
	 */
	int maxTabWidth;
	private int selectedTabIndex;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only moves the pager; the tab highlight follows when the pager reports the new page
			// to onPageSelected.
			viewPager.setCurrentItem(((TabTextView) view).getIndex());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width the row is stretched to fill the view, so the weight-1 tabs share
		// that width evenly.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		// A tab is at most 40% of the width with more than two tabs, half of it with two.
		final int childCount = tabLayout.getChildCount();
		// E.g. an exact width of 1000 px gives a cap of 400 px for five tabs and 500 px for two,
		// while one tab or an unspecified width gives -1.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();
		if (lockedExpanded && oldWidth != newWidth) {
			// re-center the selected tab at the new size
			setCurrentItem(selectedTabIndex);
		}
	}

	/**
	 * The scroll is posted so it reads the tab's position after layout, and a pending one is
	 * cancelled so only the latest target scrolls.
	 */
	private void animateToTab(final int position) {
		final View tabView = tabLayout.getChildAt(position);
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			@Override
			public void run() {
				// Puts the tab's centre at the view's centre: a tab at left 600 and 200 wide in a
				// 1000-wide view gives 600 - 400 = 200.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				tabSelector = null;
			}
		};
		post(tabSelector);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending scroll so it does not run on a detached view.
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
	}

	private void addTab(int index, CharSequence text) {
		final TabTextView tabView = new TabTextView(this, getContext());
		tabView.index = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setText(text);
		tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing; otherwise the old pager stops reporting here
		// before the new one is checked and hooked up.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Rebuilds every tab from the adapter, and a null page title shows as empty text.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? EMPTY_TITLE : title);
		}
		if (selectedTabIndex > count) {
			selectedTabIndex = count - 1;
		}
		setCurrentItem(selectedTabIndex);
		// Asks for a new measure so maxTabWidth follows the new tab count.
		requestLayout();
	}

	private void setCurrentItem(int item) {
		selectedTabIndex = item;
		viewPager.setCurrentItem(item);
		final int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabLayout.getChildAt(i);
			// Only the tab at item is selected and scrolled to; an item outside 0 to count-1
			// leaves no tab selected.
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}
}
