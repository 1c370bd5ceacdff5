/*
 * An ImageView that can swap to an alternate drawable on its first click. It animates its width to
 * the ratio of the two drawables' intrinsic widths. Views that share a group key form a set:
 * showing the alternate in one of them restores the others. Window attach and detach add and
 * remove each view in a static group map. The constructor reads attributes for a border, the
 * alternate resource, the group key, a fill flag, a deferred source image and a top offset, which
 * a YkFrameLayout parent turns into a top margin. Image loads catch OutOfMemoryError, report it to
 * BitmapCache, disable downloads and request a GC.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.selneria.BitmapCache;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.download.DownloadManager;

import java.util.HashMap;
import java.util.HashSet;

public class YkImageView extends ImageView implements View.OnClickListener, StateListener {
	/**
	 * Shared by every instance. Keys are group names and values are the attached views in that
	 * group. Access is guarded by synchronizing on the map itself.
	 */
	private static final HashMap<String, HashSet<YkImageView>> groupViews = new HashMap<String, HashSet<YkImageView>>();
	
	//click
	private OnClickListener clickListener = null;
	
	//alternate image
	private boolean showingAlternate = false;
	/**
	 * FILL_PARENT means "not yet captured". The first animateScale call replaces it with the
	 * current width, and every later target width is scaled from that base.
	 */
	private int originalWidth = ViewGroup.LayoutParams.FILL_PARENT;
	
	//fields for styling
	private boolean showBorder = false;
	private boolean fillEnabled = false;
	private int alternateResId = -1;
	private String groupKey = null;
	
	private Drawable defaultDrawable = null;
	private Drawable alternateDrawable = null;
	
	//resize
	private int topOffset = 0; // distance from the parent's measured height to this view's top

	private LayoutSizer helper = null;

	/**
	 * These StateListener callbacks forward to the helper, so they need an instance built with an
	 * AttributeSet, because only those constructors create it.
	 */
	@Override
	public void setProgress(float progress) {
		helper.setScale(progress, this);
	}
	@Override
	public void reset() {
		helper.layoutScaled(this);
	}
	@Override
	public void setVisible(boolean visible) {
		helper.setTemporarilyHidden(this, visible);
	}
	public Rect getDecorRect(View view){
		return helper.getBoundsRelativeTo(this, view);
	}
	
	public YkImageView(Context context) {
        super(context);
    }

    public YkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new LayoutSizer(context, attrs, this, this.getDrawable());
        readAttributes(context, attrs);
    }

    public YkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new LayoutSizer(context, attrs, this, this.getDrawable());
        readAttributes(context, attrs);
    }
    
    /**
     * Stores the caller's listener and registers this view as the real listener, so onClick can
     * decide between swapping images and forwarding the click.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
     	clickListener = listener;
     	
    	if (listener != null) {
     		super.setOnClickListener(this);
     	} else {
     		super.setOnClickListener(null);
     	}
    }

	@Override
	public void onClick(View v) {
		// With no alternate resource (-1), every click is forwarded. Otherwise the first click
		// only shows the alternate, and clicks while it is shown are forwarded.
		if (-1 == alternateResId) {
			if (null != clickListener) {
				clickListener.onClick(v);
			}
		} else if (!showingAlternate) {
			showingAlternate = true;
			// The other group members are restored before this view changes its own image.
			notifyGroup();
			
			setImageDrawable(alternateDrawable);			
			// The scale is the width ratio. For example, an alternate 120 px wide over a default
			// 80 px wide gives 1.5, so a view captured at 200 px becomes 300 px.
			animateScale((float)alternateDrawable.getIntrinsicWidth() / (float)defaultDrawable.getIntrinsicWidth());
		} else {
			if (null != clickListener) {
				clickListener.onClick(v);
			}
		}
	}
	
	private void animateScale(float scale) {
		if (ViewGroup.LayoutParams.FILL_PARENT == originalWidth) {
			originalWidth = getWidth();
		}
		
		int newWidth = Math.round(originalWidth * scale);
		
		float oldWidth = getWidth();
		
		//set the dimension
		ViewUtils.setupView(this);
		// OR-ing the size with EXACTLY builds an exact measure spec. The view is measured and laid
		// out at the new width immediately, with its right edge fixed, so the animation below
		// starts from the final geometry.
		this.measure(MeasureSpec.EXACTLY | newWidth, 
				     getHeight() | MeasureSpec.EXACTLY);
		this.getLayoutParams().width = newWidth;
		this.layout(getRight() - newWidth, getTop(), getRight(), getBottom());
		ViewUtils.setupView(this);
		
		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new LinearInterpolator());
		as.setDuration(200);
		as.setStartOffset(30);
		as.setFillEnabled(true);
		// Starts at oldWidth/newWidth horizontally and eases to 1, pivoting on the right edge at
		// half height. For example, going from 200 px to 300 px starts at about 0.67, so the view
		// seems to grow leftward from its old width.
		ScaleAnimation scaleAnimation = new ScaleAnimation(oldWidth / newWidth, 1, 
				                          1, 1, 
				                          getWidth(), getHeight() / 2);	
		as.setFillAfter(true);
		as.addAnimation(scaleAnimation);
		
		clearAnimation();
		startAnimation(as);
	}
	/**
	 * Called on the other group members. It acts only while the alternate is shown: it puts back
	 * the default drawable and animates to scale 1, the captured original width.
	 */
	public void restoreImage() {
		if (showingAlternate) {
			showingAlternate = false;
			
			setImageDrawable(defaultDrawable);
			animateScale(1);
		}
	}
	
	public boolean hasTopOffset() {
		return 0 != topOffset;
	}
	
	/**
	 * Sets the top margin to the parent height minus topOffset; for example, height 800 and offset
	 * 120 give 680. Returns true only when the value changed, so the caller can skip a needless
	 * setLayoutParams.
	 */
	public boolean applyTopMargin(ViewGroup.MarginLayoutParams params, int resultH) {
		boolean result = false;
		
		if (params.topMargin != resultH - topOffset) {
			params.topMargin  = resultH - topOffset;
			
			result = true;
		}
		
		return result;
	}
	
	
	private void readAttributes(Context ctx, AttributeSet attrs) {
		// Attributes are read by index in styleable order: 0 border, 1 alternate resource, 2 group
		// key, 3 fill flag, 4 source resource, 5 top offset string.
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.YkImageView);
		showBorder = a.getBoolean(0, false);
		alternateResId = a.getResourceId(1, alternateResId);
		groupKey = a.getString(2);
		fillEnabled = a.getBoolean(3, fillEnabled);
		
		int sourceResId = a.getResourceId(4, -1);
		
		String topOffsetStr = a.getString(5);
		if (null != topOffsetStr) {
			topOffset = LayoutSizer.toPixels(topOffsetStr);
		}
		
		a.recycle();
		
		//set default image, load an alternate drawable if necessary
		defaultDrawable = getDrawable();
		
		if (-1 != alternateResId) {
			alternateDrawable = ctx.getResources().getDrawable(alternateResId);
		}
		
		if (sourceResId != -1) {
			final int resId = sourceResId;
			// The source image is applied on a later main-thread pass instead of inside the
			// constructor. Failures are only logged.
			post(new Runnable () {
				@Override
				public void run() {
					try {
						setImageResource(resId);
						defaultDrawable = getDrawable();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}
	
	protected void notifyGroup() {
		if (groupKey != null) {
			synchronized(groupViews) {
				//found associated group
				HashSet<YkImageView> group = groupViews.get(groupKey);
				if (group != null) {
					for(YkImageView view:group) {
						// The caller is skipped so it keeps the alternate it is about to show.
						if (view != this) {
							view.restoreImage();
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (groupKey != null) {
			synchronized(groupViews) {
				// The group's set is created on the first attach, so later members join the same
				// set.
				if (!groupViews.containsKey(groupKey)) {
					groupViews.put(groupKey, new HashSet<YkImageView>());
				}
				groupViews.get(groupKey).add(this);
			}
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		if (groupKey != null) {
			synchronized(groupViews) {
				groupViews.get(groupKey).remove(this);
				// An emptied group is removed, so the map holds only groups that still have
				// attached views.
				if (groupViews.get(groupKey).size() <= 0) {
					groupViews.remove(groupKey);
				}
			}
		}
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * Last resource id set through the image setters. setImageResource_fordrag compares against it
	 * to skip reloading the same image.
	 */
	private int resId = -1;
	
	@Override
	public void setImageResource(int resId) {
		try {
			// OutOfMemoryError is an Error, so it needs its own catch. In every case the view is
			// made visible and the id recorded afterwards.
			super.setImageResource(resId);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			BitmapCache.report();
			DownloadManager.setAllEnabled(false);
			System.gc();
		}
		setVisibility(VISIBLE);

		this.resId = resId;
		// hand the new drawable to the sizing helper
		if (null != helper) {
			helper.checkAspectRatio(getDrawable());
		}
	}
	
	public void setImageResource_updateRadio(int resId, String directionType) {
		try {
			super.setImageResource(resId);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			BitmapCache.report();
			DownloadManager.setAllEnabled(false);
			System.gc();
		}
		setVisibility(VISIBLE);

		this.resId = resId;
		// hand the new drawable to the sizing helper
		if (null != helper) {
			// Rules are registered first, so the layout params reapplied on the next line pass
			// through the helper after registration.
			helper.registerSizeRules(directionType,getDrawable(),getId());
			setLayoutParams(getLayoutParams());
			helper.checkAspectRatio(getDrawable());
		}
	}
	
	
	public void setImageResource_fordrag(int resId, String directionType) {
		// Reloads only when no id is recorded yet or the id differs. Unlike setImageResource, it
		// neither catches errors nor informs the helper.
		if(-1 == this.resId || resId != this.resId)
			{
				super.setImageResource(resId);
				this.resId = resId;
			}

	}
	
	
    //set the sizing rule
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	if(helper!=null) {
    		helper.applyLayoutParams(params, this);
    	}
    	super.setLayoutParams(params);
    	if(null != getBackground() && !fillEnabled) {
    	}
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	try {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	} catch(OutOfMemoryError er) {
    		er.printStackTrace();
    		BitmapCache.report();
			DownloadManager.setAllEnabled(false);
    		System.gc();
    		// After an OutOfMemoryError, measuring is retried once after a collection is
    		// requested. A second failure propagates to the caller.
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	if(helper!=null) {
    		// The helper draws first, then the image, then the optional border on top.
    		helper.draw(canvas, getWidth(), getHeight());
    	}
        super.onDraw(canvas);
        
        drawBorder(canvas);
    }
    
  /**
   * Strokes a one-pixel light gray outline around the full view bounds when the border attribute
   * is set. A new Paint is created on each draw.
   */
  private void drawBorder(Canvas canvas) {
		if (showBorder) {
			Paint mPaint = new Paint();
			mPaint.setColor(Color.LTGRAY);

			mPaint.setStyle(Paint.Style.STROKE);

			mPaint.setStrokeWidth(1);

			mPaint.setAntiAlias(true);

			int width = getWidth();
			int height = getHeight();

			Rect border = new Rect(0, 0, width, height);

			canvas.drawRect(border, mPaint);
		}
	}
  
  @Override
  protected void drawableStateChanged() {
	  super.drawableStateChanged();
	  
	  if(helper!=null) {
      if(helper.setDrawableState(this.getDrawableState())) {
  			this.invalidate();
  		}
	  }
  }
  
}
