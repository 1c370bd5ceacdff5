/*
 * A full-size loading overlay shown in a PopupWindow. It inflates a layout sized to the anchor
 * view, spins an image endlessly, and can show a cancel image whose click is passed to a
 * LoadingPopupCallback. The Activity constructor anchors to the root view of the content view.
 * show resets the dismissed flag, restarts the spin and centers the popup on the anchor.
 * dismissLoading stops the popup, is synchronized and guarded by the flag, and swallows exceptions
 * thrown by dismiss.
 */
package com.selneria.yuikemallanlib.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkLoadingPopupW extends PopupWindow {
	
	private boolean dismissed = false;


	private View contentView;
	private View anchor;
	private RotateAnimation spinAnimation;
	private ImageView spinner;
	private LoadingPopupCallback listener;
	/**
	 * These two constructors only call the base class and leave contentView, spinner and anchor
	 * null, so show and dismissLoading need the anchor-based constructor.
	 */
	public YkLoadingPopupW(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public YkLoadingPopupW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YkLoadingPopupW(Activity activity, boolean canCancel) {
		this(activity, ((Activity) activity).findViewById(android.R.id.content).getRootView(), canCancel);
	}
	
	public YkLoadingPopupW(Context context, View anchor, boolean canCancel) {
		super(anchor);
		this.anchor = anchor;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.yk_loading, null);
		((YkLinearLayout)contentView.findViewById(R.id.loading_popup_content)).setBackgroundResource(R.drawable.yk_loading_bg);
		
		setContentView(contentView);
	
		// The size is read from the anchor at this moment, so an anchor that has not been laid out
		// yet gives a width and height of 0.
		setWidth(anchor.getWidth());
		setHeight(anchor.getHeight());

		setBackgroundDrawable(new BitmapDrawable());
		
		update();

		spinner = (ImageView) contentView.findViewById(R.id.loading_image);
		spinner.setImageResource(R.drawable.yk_loading_refresh);
		// One full turn every 700 ms about the image center, repeated without end. The linear
		// interpolator keeps the speed constant.
		spinAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setDuration(700);
		spinAnimation.setFillAfter(true);
		spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
		spinner.setAnimation(spinAnimation);

		ImageView spinnerPop = (ImageView) contentView.findViewById(R.id.loading_popup_popup_bg);
		spinnerPop.setBackgroundResource(R.drawable.yk_loading_line);
		ImageView spinnerMsg = (ImageView) contentView.findViewById(R.id.loading_popup_edit_bg);
		spinnerMsg.setImageResource(R.drawable.yk_loading_cancel);
		spinnerMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks that arrive before a listener is set are ignored.
				if (null != listener) {
					listener.onLoadingPopup(YkLoadingPopupW.this);
				}
			}
			
		});
		
		// Without cancel, both the cancel image and its background are removed from the layout.
		if (!canCancel) {
			contentView.findViewById(R.id.loading_popup_popup_bg).setVisibility(View.GONE);
			contentView.findViewById(R.id.loading_popup_edit_bg).setVisibility(View.GONE);
		} else {
			contentView.findViewById(R.id.loading_popup_popup_bg).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.loading_popup_edit_bg).setVisibility(View.VISIBLE);
		}

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}
	
	public void show() {
		dismissed = false;
		contentView.setVisibility(View.VISIBLE);
		spinner.startAnimation(spinAnimation);
		showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	public void showWithMessage(int with) {
		setMessage((with));
		show();
	}
	public void showWithMessage(String with) {
		setMessage(with);
		show();
	}

	public void setMessage(int with) {
		((TextView)contentView.findViewById(R.id.loading_popup_popup_text)).setText(with);
	}
	public void setMessage(String with) {
		((TextView)contentView.findViewById(R.id.loading_popup_popup_text)).setText((with));
	}


	/**
	 * The synchronized method and the flag make repeated or concurrent calls dismiss at most once.
	 * show clears the flag, so the same popup can be shown again.
	 */
	public synchronized void dismissLoading() {
		if (!dismissed) {
			spinner.clearAnimation();
			contentView.setVisibility(View.GONE); // hide the content before dismissing
			//remove the popup window
			try {
			dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			dismissed = true;
		}
	}
	public void setListener(LoadingPopupCallback listener) {
		this.listener = listener;
	}
}
