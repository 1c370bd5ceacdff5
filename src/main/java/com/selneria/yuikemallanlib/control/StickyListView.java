package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView in sections: rows with the same ItemViewAdapter.getItemIdAt form one section, the
 * first row of each carries the section header from getItemView, and the header of the top
 * section stays pinned at the top until the next one pushes it away. Header taps go to the
 * StickyItemListener.
 */
public class StickyListView extends ListView {

	private ItemViewAdapter itemAdapter;
	private StickyItemListener headerListener;
	private Drawable divider;
	private int dividerHeight;

	private View stickyHeader;
	private long stickyId = -1;
	private int stickyPosition = -1;
	private int stickyTop;
	/**
	 * -1 means no press on the pinned header is in progress; otherwise it holds the y of that
	 * press's ACTION_DOWN.
	 */
	private float headerDownY = -1;

	public StickyListView(Context context) {
		super(context);
		init();
	}

	public StickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The rows draw the divider themselves, above each row that has no header.
		divider = getDivider();
		dividerHeight = getDividerHeight();
		super.setDivider(null);
		super.setDividerHeight(0);
	}

	public void setOnHeaderClickListener(StickyItemListener listener) {
		headerListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cached header came from the old adapter, so it is dropped and rebuilt on the next
		// draw.
		stickyHeader = null;
		stickyPosition = -1;
		if (adapter instanceof ItemViewAdapter) {
			itemAdapter = (ItemViewAdapter) adapter;
			super.setAdapter(new SectionAdapter(itemAdapter));
		} else {
			itemAdapter = null;
			super.setAdapter(adapter);
		}
	}

	/**
	 * True when position starts a section (or is the first row).
	 */
	boolean startsSection(int position) {
		// Precondition: itemAdapter is set and position is in 0..getCount()-1. For example, ids 5,
		// 5, 7 give true, false, true.
		return position == 0 || itemAdapter.getItemIdAt(position) != itemAdapter.getItemIdAt(position - 1);
	}

	private void notifyHeader(View header, int position, boolean sticky) {
		if (headerListener != null) {
			headerListener.onStickyItemEvent(this, header, position, itemAdapter.getItemIdAt(position), sticky);
		}
	}

	/**
	 * Picks the header of the first visible row's section and where it sits: at the top, or
	 * above the next section's header once that one comes up under it.
	 */
	private void updateStickyHeader() {
		// Adapter position of the top row. ListView header views come before adapter rows, so a
		// negative value means a header view is on top.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (itemAdapter == null || getChildCount() == 0 || first < 0 || first >= itemAdapter.getCount()) {
			stickyHeader = null;
			return;
		}
		View firstChild = getChildAt(0);
		if (first == 0 && firstChild.getTop() >= 0) {
			// the first row's own header is fully visible
			stickyHeader = null;
			return;
		}
		long id = itemAdapter.getItemIdAt(first);
		// Rebuilt only when the section changes; the old header is passed back to getItemView for
		// reuse.
		if (stickyHeader == null || id != stickyId) {
			stickyHeader = itemAdapter.getItemView(first, stickyHeader, this);
			stickyId = id;
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			ViewGroup.LayoutParams lp = stickyHeader.getLayoutParams();
			// Without a fixed positive height, the header is measured at its natural height.
			int heightSpec = (lp != null && lp.height > 0) ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			stickyHeader.measure(widthSpec, heightSpec);
			// Laid out at y 0; dispatchDraw moves it to stickyTop with a translate.
			stickyHeader.layout(getPaddingLeft(), 0, getPaddingLeft() + stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
		}
		stickyPosition = first;
		stickyTop = 0;
		int height = stickyHeader.getMeasuredHeight();
		// Starts at child 1 to find the next section's header. For example, a header 40 high and
		// the next header at top 25 give stickyTop -15, so the pinned header slides up by 15.
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof StickyItemContainer && ((StickyItemContainer) child).hasHeader()) {
				if (child.getTop() < height) {
					stickyTop = child.getTop() - height;
				}
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first so the pinned header covers them.
		super.dispatchDraw(canvas);
		// Recomputed on every draw so the header follows scrolling.
		updateStickyHeader();
		if (stickyHeader != null) {
			int saved = canvas.save();
			// The clip keeps a header that is pushed up from drawing above the list's top edge.
			canvas.clipRect(0, 0, getWidth(), stickyTop + stickyHeader.getMeasuredHeight());
			canvas.translate(getPaddingLeft(), stickyTop);
			stickyHeader.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A down inside the pinned header is consumed, so the list starts no press or scroll of
		// its own.
		if (action == MotionEvent.ACTION_DOWN && stickyHeader != null
				&& ev.getY() <= stickyTop + stickyHeader.getMeasuredHeight()) {
			headerDownY = ev.getY();
			stickyHeader.setPressed(true);
			invalidate();
			return true;
		}
		if (headerDownY >= 0) {
			// A move past the touch slop ends the header press, and the event then goes to the
			// list.
			boolean still = Math.abs(ev.getY() - headerDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (still && action == MotionEvent.ACTION_MOVE) {
				return true;
			}
			headerDownY = -1;
			if (stickyHeader != null) {
				stickyHeader.setPressed(false);
				invalidate();
				// Only a release within the slop counts as a tap. sticky=true tells the listener
				// that the pinned copy was tapped.
				if (still && action == MotionEvent.ACTION_UP) {
					notifyHeader(stickyHeader, stickyPosition, true);
					return true;
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Wraps each row of the ItemViewAdapter in a StickyItemContainer (CheckableItemView for a
	 * Checkable row), with the section header on a section's first row and the divider on the
	 * others.
	 */
	private class SectionAdapter implements ListAdapter {
		private final ItemViewAdapter delegate;

		SectionAdapter(ItemViewAdapter delegate) {
			this.delegate = delegate;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The cast relies on convertView being a container that this adapter returned earlier.
			StickyItemContainer container = convertView == null ? new StickyItemContainer(getContext()) : (StickyItemContainer) convertView;
			// The container's previous row and header are passed as convert views so the delegate
			// can reuse them.
			View item = delegate.getView(position, container.content, container);
			View header = null;
			if (startsSection(position)) {
				header = delegate.getItemView(position, container.header, container);
				// clickable, so a tap on a header is not taken for a row click
				header.setClickable(true);
				// Set on every bind so the listener gets this row's current position, not the one
				// the header was first made for.
				header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyHeader(v, position, false);
					}
				});
			}
			boolean checkable = item instanceof Checkable;
			// A recycled container of the wrong kind is replaced. A header reused from it is
			// removed first, because a view can have only one parent.
			if (checkable != (container instanceof CheckableItemView)) {
				if (header != null && container.header == header) {
					container.removeView(header);
				}
				container = checkable ? new CheckableItemView(getContext()) : new StickyItemContainer(getContext());
			}
			// Row 0 gets no divider, since nothing is above it.
			container.setItems(item, header, position == 0 ? null : divider, dividerHeight);
			return container;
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
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			delegate.unregisterDataSetObserver(observer);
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
	}
}
