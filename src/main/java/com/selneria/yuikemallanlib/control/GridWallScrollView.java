/*
 * A vertical ScrollView that adds pull-down-to-refresh at the top and a load-more trigger near the
 * bottom, driving header views it finds by id inside its child layout. onTouchEvent tracks each
 * gesture, classifies it with computeMoveState, pads the content down while pulling, and flips the
 * arrow and status text. On release it either starts a refresh through the listener or resets the
 * header, then posts a handler message. onMessage re-posts every 100 ms while scrollY keeps
 * changing, checks the load-more threshold, and reports scroll end once scrollY is unchanged.
 * currentStatus is shared by all of these and by the public refresh and reset methods.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

/**
 * 竖向的滚动，主要是用于滚动上啦刷新
 */
public class GridWallScrollView extends ScrollView implements HandlerCallback {
	private static final Logger LOG = LoggerFactory.getLogger("GridWallScrollView");
	
	/**
	 * First child; its measured height sets the bottom thresholds, and its top padding shows the
	 * pull distance.
	 */
	private View contentView;
	private TextView hintText, statusText;
	private View progressView;
	private View loadingView;
	private ImageView arrowImage;
	
	/**
	 * status2_loadingmore and status4_freshing block any new load or refresh until onNoMoreData,
	 * resetHeader or setCurrentStatus moves the status back.
	 */
	private LoadStatus currentStatus = LoadStatus.status0_ideal;
	private ScrollMove currentMoveState = ScrollMove.movex_notset;
	private ScrollMove lastMoveState = ScrollMove.movex_notset;
	
	/**
	 * Local y coordinates; deltaY is start minus current, so it is negative while the finger is
	 * below where the gesture started.
	 */
	private float lastTouchY = 0, touchStartY = 0, deltaY = 0;
	private boolean canLoadMore = true;
	private boolean touchStarted = false;
	private int pullCount = 0;
	private int lastScrollY = 0;
	
	private GridWallScrollListener onScrollListener;
	private GridWallScrollEndListener onScrollStopListener;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(getChildCount() > 0) {
			// The child layout must contain every id below, or findViewById returns null and the
			// setVisibility call throws.
			contentView = getChildAt(0);
			
			hintText = (TextView) findViewById(R.id.hintText);
			progressView = findViewById(R.id.progress);
			loadingView = findViewById(R.id.list_header_loading);
			arrowImage = (ImageView)findViewById(R.id.list_header_arrow);
			statusText = (TextView) this.findViewById(R.id.list_header_status);
			
			progressView.setVisibility(View.GONE);
		}
	}
	
	public void setOnGridWallScrollListener(GridWallScrollListener l) {
		onScrollListener = l;
	}
	
	public void setOnGridWallScrollStopListener(GridWallScrollEndListener l) {
		onScrollStopListener = l;
	}
	
	public void setCanloadmore(boolean canloadmore) {
		canLoadMore = canloadmore;
	}

	private boolean isDragging = false;
	private boolean isArrowRotated;
	private boolean isArrowRotatedBack;

	/**
	 * Only the XML constructor exists, so onFinishInflate always runs after it and fills in the
	 * header views.
	 */
	public GridWallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A 250 ms linear turn about the arrow's centre; fillAfter keeps the final angle, so the
		// up and down animations hand over cleanly.
		arrowUpAnimation =  new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,  
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation =  new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,  
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(250);
        arrowDownAnimation.setFillAfter(true);
        
        // This view is passed as the HandlerCallback whose onMessage handles the delayed scroll
        // polls.
        scrollHandler = new WeakHandler(this);
	}
	
	private final RotateAnimation arrowUpAnimation;
	private final RotateAnimation arrowDownAnimation;
	private final Handler scrollHandler;
	
	@Override
	public void onMessage(WeakHandler handler, Message msg) {
		final int sy = getScrollY();
		if(sy > 0) {
			int contentheight = contentView.getMeasuredHeight();
			int selfheight = getHeight();
			int relative_pos = contentheight - selfheight;
			// Example: content height 5000 and view height 1000 give relative_pos 4000; with a
			// 1920 px screen, load-more fires once sy reaches 4000 - 2304 = 1696, and isfar is
			// true from 3520.
			if(sy >=relative_pos - AppContext.getScreenHeight() * 1.2) {
				if(canLoadMore) {
					if(!(currentStatus == LoadStatus.status2_loadingmore || 
							currentStatus == LoadStatus.status4_freshing
							)) 
					{
						// Without a listener the status stays unchanged, so every later poll tests
						// the threshold again.
						if(onScrollListener != null) {
							boolean isfar = sy >= relative_pos - AppContext.getScreenHeight() * 0.25;
							onScrollListener.onScrollPositionFlagged(this, 100, isfar);
							progressView.setVisibility(View.VISIBLE);
							hintText.setText(R.string.scrollview_loading);
							currentStatus = LoadStatus.status2_loadingmore;
						}
					}
				}
				contentView.setPadding(0, 0, 0, 0);
			}
		}
		// Each change re-posts the poll, so polling goes on until two reads 100 ms apart match,
		// and only then is onScrollEnd reported.
		if(sy != lastScrollY) {
			// A move of 5 px or less is reported with both flags false.
			boolean scrollup = lastScrollY > sy + 5;
			boolean scrolldown = lastScrollY < sy - 5;
			if(onScrollStopListener != null) {
				onScrollStopListener.onScrollEndFlagged(this, scrollup, scrolldown);
			}
			lastScrollY = sy;
			scrollHandler.sendEmptyMessageDelayed(0, 100);
		}else {
			if(onScrollStopListener != null) {
				onScrollStopListener.onScrollEnd(this);
			}
		}

	}
	
	
	/**
	 * Clears the per-gesture tracking, and an armed pull that was not released into a refresh.
	 * Called at the end of every UP or CANCEL; a running load-more or refresh stays.
	 */
	private void resetState() {
		if(currentStatus == LoadStatus.status3_readyfor_freshing) currentStatus = LoadStatus.status0_ideal;
		
		currentMoveState = ScrollMove.movex_notset;
		lastMoveState = ScrollMove.movex_notset;
		
		lastTouchY = 0;
		touchStartY = 0;
		deltaY = 0;
		
		touchStarted = false;
		
		pullCount = 0;
		
		lastScrollY = getScrollY();
		
		isDragging = false;
		
		isArrowRotated = false;
	}
	
	/**
	 * Returning to ideal lets a later poll start another load-more unless setCanloadmore(false)
	 * has been called.
	 */
	public synchronized void onNoMoreData() {
		progressView.setVisibility(View.GONE);
		
		hintText.setText(R.string.scrollview_hint_nomoredata);
		currentStatus = LoadStatus.status0_ideal;

	}
	
	public synchronized void resetHeader() {
		statusText.setText(R.string.scrollview_status_initial);
		statusText.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		
		arrowImage.clearAnimation();
		arrowImage.setImageResource(R.drawable.arrow);
		
		currentStatus = LoadStatus.status0_ideal;
		
		contentView.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Starts a refresh from code without a gesture; it is skipped while a load or refresh is
	 * already running.
	 */
	public synchronized void startFreshing() {
		if(!(currentStatus == LoadStatus.status2_loadingmore || 
				currentStatus == LoadStatus.status4_freshing
				)) 
		{
			statusText.setText(R.string.scrollview_loading);
			statusText.setVisibility(View.VISIBLE);
			
			arrowImage.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			
			arrowImage.clearAnimation();
			arrowImage.setImageDrawable(null);
			currentStatus = LoadStatus.status4_freshing;
			
			contentView.setPadding(0, 0, 0, 0);
			
			// Scrolling to the top keeps the header with the loading indicator in view.
			scrollTo(0, 0);
		}
	}
	
	public LoadStatus getCurrentStatus() { return currentStatus; }
	public void setCurrentStatus(LoadStatus value) { currentStatus = value; }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float currentY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = currentY;
			touchStartY = currentY;
			break;
		case MotionEvent.ACTION_MOVE: {
			
			// The first MOVE replaces the values recorded on DOWN, so the gesture is measured from
			// where movement starts.
			if(!touchStarted) {
				lastTouchY = currentY;
				touchStartY = currentY;
				deltaY = 0;
				
				touchStarted = true;
				lastMoveState = ScrollMove.movex_notset;
			}
			
			float currentMove = lastTouchY - currentY;

			currentMoveState = computeMoveState();
			deltaY = touchStartY - currentY;
			lastTouchY = currentY;
			
			// move2_valid means the content fits the view, so the finger's direction picks up or
			// down instead of the scroll position.
			if(currentMoveState == ScrollMove.movex_notset || currentMoveState == ScrollMove.move2_valid) {
				if(currentMoveState == ScrollMove.move2_valid) {
					if(currentMove >= 0) {
						lastMoveState = ScrollMove.move0_up;
						currentMoveState = ScrollMove.move0_up;
					}else if(currentMove < 0) {
						lastMoveState = ScrollMove.move1_down;
						currentMoveState = ScrollMove.move1_down;
					}
				}
			}else {
				lastMoveState = currentMoveState;
			}
			
			if(!isDragging && currentMoveState != ScrollMove.movex_notset) {
				isDragging = true;
			}
			// Example: a finger 100 px below its start gives deltaY -100 and 100 px of top
			// padding, capped at a quarter of the screen height.
			if(currentMoveState == ScrollMove.move1_down && deltaY < 0) {
				contentView.setPadding(0, Math.min(AppContext.getScreenHeight()/4, (int)(-deltaY)), 0, 0);
			}
			if(isDragging) {
				//正在拖动，则进行处理
				
				if(currentStatus != LoadStatus.status2_loadingmore &&
						currentStatus != LoadStatus.status4_freshing
						) 
				{
					//正在检测移动量，如果大于某个量，则进行表情变化
					//否则恢复原样
					if(deltaY < 0) {
						if(lastMoveState == ScrollMove.move1_down) {
							statusText.setVisibility(View.VISIBLE);
							arrowImage.setVisibility(View.VISIBLE);
						}							
						// More than 60 px of pull arms a refresh; easing back under 60 disarms it
						// and turns the arrow back.
						if(deltaY < -60) {
							//可以刷新了
							if(pullCount != 0) {
								// pullCount grows only once an unarmed move has been seen, so a
								// gesture that is armed on its first move keeps it at 0.
								pullCount += 1;
							}
							currentStatus = LoadStatus.status3_readyfor_freshing;
							statusText.setText(R.string.scrollview_status_readyfresh);
							if(!isArrowRotated && lastMoveState == ScrollMove.move1_down) {
								arrowImage.clearAnimation();
								arrowImage.startAnimation(arrowUpAnimation);
								isArrowRotated = true;
								isArrowRotatedBack = false;
							}
						}else {
							//正在拖动，一直计数增加
							pullCount += 1;
							currentStatus = LoadStatus.status0_ideal;
							statusText.setText(R.string.scrollview_status_initial);
							if(!isArrowRotatedBack && isArrowRotated && lastMoveState == ScrollMove.move1_down) {
								isArrowRotatedBack = true;
								isArrowRotated = false;
								arrowImage.clearAnimation();
								arrowImage.startAnimation(arrowDownAnimation);
							}
						}
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			lastScrollY = getScrollY();
			if(isDragging) {
				if(lastMoveState == ScrollMove.move0_up) {
					
				}else if(lastMoveState == ScrollMove.move1_down) {
					// The listener gets the negative pull distance; the header stays in loading
					// mode until resetHeader is called.
					if(currentStatus == LoadStatus.status3_readyfor_freshing && onScrollListener != null) {
						onScrollListener.onScrollPosition(
								this, (int)deltaY);
						//上面是检测到刷新，下面我们自己要处理显示变化
						statusText.setText(R.string.scrollview_loading);
						
						arrowImage.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						
						arrowImage.clearAnimation();
						arrowImage.setImageDrawable(null);
						
						currentStatus = LoadStatus.status4_freshing;
					}else {
						resetHeader();
						hintText.setText(R.string.scrollview_hint_nomoredata);
					}
					contentView.setPadding(0, 0, 0, 0);
					requestLayout();
					
					// Snaps back to the top only when the pull went through the unarmed range at
					// least once.
					if(pullCount > 0) {
						scrollTo(0, 0);
					}
	
				}
			}
			// Starts the scroll poll so fling movement after release is tracked in onMessage.
			scrollHandler.sendEmptyMessageDelayed(0, 100);
			resetState();
			break;
		}
		}
		
		
		// Scrolling itself is left to ScrollView; the code above only adds the header behaviour.
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 高度正好，我们支持下部分刷新
	 */
	private ScrollMove computeMoveState() {
		// At the top with content taller than the view gives down; content that fits gives valid;
		// at or past the bottom gives up; any middle position gives notset.
		int sy = getScrollY();
		if(sy <= 0 && sy < contentView.getMeasuredHeight() - getHeight())
			return ScrollMove.move1_down;
		else if(sy <= 0 && sy >= contentView.getMeasuredHeight() - getHeight())
			return ScrollMove.move2_valid;
		else if(sy > 0 && sy >= contentView.getMeasuredHeight() - getHeight())
			return ScrollMove.move0_up;
		
		return ScrollMove.movex_notset;
	}
}
