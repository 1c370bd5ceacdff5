/*
 * A two-position toggle drawn from bitmaps: the off bitmap fills the view and the on bitmap,
 * scaled to the view height, sits at the left when sortType is 1 and at the right otherwise. Both
 * labels stay in their left and right slots of thumb width while their colours swap with the
 * position. Each touch up flips sortType between 0 and 1, tells the ItemClickListener and redraws;
 * setSortType changes the position from code without notifying anyone.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;

public class YkSwitchView extends View {

    private LayoutSizer styleHelper = null;

    protected Bitmap onBitmap;
    protected Bitmap offBitmap;
    protected String onText;
    protected String offText;
    protected int onTextColor;
    protected int offTextColor;
    protected Paint paint;
    /**
     * Only 1 is tested; any other value draws like 0, and a tap from it sets 1.
     */
    protected int sortType = 0;
    protected ItemClickListener switchListener;

    public YkSwitchView(Context context) {
        super(context);
        initSwitch(context);
    }

    public YkSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
        initSwitch(context);
    }

    /**
     * Every constructor loads the bitmaps, texts and paint that drawSwitch draws with.
     */
    public YkSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
        initSwitch(context);
    }

    private void initSwitch(Context context) {
        onBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bar_on);
        offBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bar_off);
        onText = context.getString(R.string.dd);
        offText = context.getString(R.string.tw);
        onTextColor = Color.rgb(252, 105, 160);
        offTextColor = Color.WHITE;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Text size comes from a dimension resource in pixels.
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.smallTextSize));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (styleHelper != null) {
            styleHelper.applyLayoutParams(params, this);
        }
        super.setLayoutParams(params);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // postInvalidate allows the call from a thread other than the UI thread.
        postInvalidate();
    }

    public void setOnSwitchViewListener(ItemClickListener switchListener) {
        this.switchListener = switchListener;
    }

    public void notifyListener() {
        if (switchListener != null) {
            // Passes this view and the new sortType.
            switchListener.onItemClick(this, sortType);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSwitch(canvas);
    }

    private void drawSwitch(Canvas canvas) {
        canvas.drawBitmap(offBitmap, new Rect(0, 0, offBitmap.getWidth(), offBitmap.getHeight()), new Rect(0, 0,
                getWidth(), getHeight()), paint);
        // Keeps the on bitmap's aspect ratio at the view's height; a 60x40 bitmap in a view 30 px
        // high gives 45 px.
        int onWidth = Math.round(getHeight() * 1f * onBitmap.getWidth() / onBitmap.getHeight());
        if (sortType == 1) {
            canvas.drawBitmap(onBitmap, new Rect(0, 0, onBitmap.getWidth(), onBitmap.getHeight()), new Rect(0, 0,
                    onWidth, getHeight()), paint);
        } else {
            canvas.drawBitmap(onBitmap, new Rect(0, 0, onBitmap.getWidth(), onBitmap.getHeight()), new Rect(getWidth()
                    - onWidth, 0, getWidth(), getHeight()), paint);
        }
        Rect onTextRect = new Rect();
        paint.getTextBounds(onText, 0, onText.length(), onTextRect);
        Rect offTextRect = new Rect();
        paint.getTextBounds(offText, 0, offText.length(), offTextRect);
        // Lifts both baselines by 1.2 dp.
        int offset = AppContext.dpToPx(getContext(), 1.2f);
        if (sortType == 1) {
            paint.setColor(offTextColor);
            // x centres the label in the left slot; y is (height + text height) / 2 - offset, so
            // height 30 and text height 10 give 20 minus the offset.
            canvas.drawText(onText, (onWidth - onTextRect.width()) / 2, (getHeight() + onTextRect.height()) / 2
                    - offset, paint);
            paint.setColor(onTextColor);
            // The right slot starts at width - onWidth and the label is centred within it.
            canvas.drawText(offText, getWidth() - onWidth + (onWidth - offTextRect.width()) / 2, (getHeight() + offTextRect
                    .height()) / 2 - offset, paint);
        } else {
            paint.setColor(onTextColor);
            canvas.drawText(onText, (onWidth - onTextRect.width()) / 2, (getHeight() + onTextRect.height()) / 2
                    - offset, paint);
            paint.setColor(offTextColor);
            canvas.drawText(offText, getWidth() - onWidth + (onWidth - offTextRect.width()) / 2, (getHeight() + offTextRect
                    .height()) / 2 - offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only ACTION_UP flips the state, and returning true for every action keeps the whole
            // gesture, including the up, coming to this view.
            case MotionEvent.ACTION_UP:
                if (sortType == 1) {
                    sortType = 0;
                } else {
                    sortType = 1;
                }
                notifyListener();
                invalidate();
                break;
        }
        return true;
    }
}
