/*
 * Draws a row of inactive circles, one for each item of the attached flow's adapter, and one
 * active circle whose x offset is the flow's scroll offset scaled from flow width to dot spacing.
 * The flow pushes state in. setViewFlow links it and reads the flow width, onFlowScrolled stores
 * the wrapped scroll offset and redraws, and onItemLongClick asks for a new layout because the
 * count may have changed. When fadeOutTime is positive, each scroll shows the view again and
 * starts or resets the FadeOutTask, and onAnimationEnd hides it with GONE.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.selneria.yuikemallanlib.R;

/**
 * One dot per item of the YkViewFlow it is attached to; the active dot follows the flow's scroll.
 * With fadeOutTime > 0 it fades out once the flow has rested that many ticks (5 ms each).
 */
public class YkCircleFlowIndicator extends View implements ViewFlowListener, AnimationListener {
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	/**
	 * Dot radius in pixels; it is also the default gap between dots when no dotgap is given.
	 */
	private float radius = 4;
	private float dotGap;
	private boolean centered = false;
	/**
	 * Zero or less turns the fade timer off in resetTimer.
	 */
	int fadeOutTime = 0;
	private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private YkViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;
	private FadeOutTask timer;
	Animation animation;
	AnimationListener animationListener = this;

	public YkCircleFlowIndicator(Context context) {
		super(context);
		dotGap = radius;
		initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	public YkCircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius_, 4.0f);
		dotGap = a.getDimension(R.styleable.CircleFlowIndicator_dotgap, radius);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOutTime, 0);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered_, false);
		a.recycle();
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		paintInactive.setStyle(inactiveType == STYLE_FILL ? Style.FILL : Style.STROKE);
		paintInactive.setColor(inactiveColor);
		paintActive.setStyle(activeType == STYLE_STROKE ? Style.STROKE : Style.FILL);
		paintActive.setColor(activeColor);
	}

	/**
	 * The count is zero until a flow with an adapter is set, so onDraw then draws no dots and
	 * onMeasure sizes the view to its padding alone.
	 */
	private int getCount() {
		return (viewFlow != null && viewFlow.adapter != null) ? viewFlow.adapter.getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Distance between dot centres is one diameter plus the gap; with radius 4 and gap 4 it is
		// 12.
		float separation = 2 * radius + dotGap;
		float offset = getPaddingLeft();
		if (centered) {
			// Centres the whole row. Three dots at separation 12 with gap 4 span 36 - 4 = 32
			// pixels, so in a 100-pixel view the row starts at (100 - 32) / 2 = 34.
			offset = (getWidth() - (count * separation - dotGap)) / 2;
		}
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(offset + radius + i * separation, getPaddingTop() + radius, radius, paintInactive);
		}
		if (count == 0)
			return;
		float cx = 0;
		if (flowWidth != 0) {
			// Maps the flow's scroll into dot space, so one flow width of scroll moves the active
			// dot by one separation. For example, scroll 720 in a 360-wide flow with separation 12
			// puts it 24 to the right, on the third dot.
			cx = (currentScroll * separation) / flowWidth;
		}
		canvas.drawCircle(offset + radius + cx, getPaddingTop() + radius, radius, paintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Fits count diameters plus count - 1 gaps plus padding; the +1 covers what the cast to
		// int cuts off the float sum.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * dotGap + 1);
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		// resolveSize lets an exact or at-most spec from the parent override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(YkViewFlow view) {
		resetTimer();
		viewFlow = view;
		// The width may still be 0 if the flow has not been laid out yet, so onFlowScrolled reads
		// it again on every scroll.
		flowWidth = viewFlow.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onFlowScrolled(int l, int t, int oldl, int oldt) {
		setVisibility(View.VISIBLE);
		resetTimer();
		flowWidth = viewFlow.getWidth();
		int count = getCount();
		// Wraps the offset into one lap of count widths; the check avoids a modulo by zero before
		// layout or with an empty adapter.
		currentScroll = (count * flowWidth != 0) ? l % (count * flowWidth) : l;
		invalidate();
	}

	/**
	 * The flow switched to the view at position.
	 */
	@Override
	public void onItemLongClick(View sender, int seq) {
		requestLayout();
		invalidate();
	}

	private void resetTimer() {
		if (fadeOutTime > 0) {
			// A new task is started when there is none or the last one has stopped running; a
			// running task is only reset.
			if (timer == null || !timer.running) {
				timer = new FadeOutTask(this);
				timer.execute();
			} else {
				timer.reset();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
