/*
 * Supplies banner views for an ad carousel: each position gets an AdvertiseView bound to one Ad,
 * and the Ad's photo is loaded through the activity's image loader with the Advertise cache
 * policy. The adapter makes itself the click listener of every view it creates, so taps return to
 * onAdvertiseClick. That method picks an action by adType: 1 opens the share screen with the ad's
 * message, 2 opens a channel and may add it to the shortcuts first, and 3 opens the link in an
 * in-app web view or an external browser. A null list gives a count of zero.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Ad;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelShortcuts;
import com.selneria.yuikemallanlib.control.ViewUtils;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.ImageSize;
import com.selneria.yuikemallanlib.share.ShareActivity;
import com.selneria.yuikemallanlib.util.UrlLauncher;

import java.util.List;

public class AdvertiseAdapter extends BaseAdapter implements OnAdvertiseClickListener{
	/**
	 * Serves both as the Context for new views and as the launcher for image loads and the screens
	 * the ads open.
	 */
	final YuikemallActivity activity;
	private final List<Ad> items;

	/**
	 * The context argument is not stored; every view is built from activity.
	 */
	public AdvertiseAdapter(YuikemallActivity activity, Context context, List<Ad> items){
		super();

		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdvertiseView child = null;
		// Only a newly created view gets its scale type, background and listener; a recycled
		// convertView already has them, so only its data and image are set again.
		if (convertView == null){
			child = new AdvertiseView(activity);
			child.setScaleType(ImageView.ScaleType.CENTER_CROP);
			child.setBackgroundResource(R.drawable.listbg);
			child.setOnAdvertiseClick(this);
		}else{
			child = (AdvertiseView)convertView;
		}
		
		Ad item = items.get(position);
		child.setData(item);
		
		// The image size comes from the "$viewflow.width" resource, so the banner picture is
		// requested at the carousel's width.
		ImageSize advertiseImageSize = new ImageSize(ViewUtils.getResourceId("$viewflow.width"));
		activity.loadImageWithOptions(CachePolicy.Advertise, child, item.getPhotoUrl(), null, advertiseImageSize, 0, false);
		
		return child;
	}

	@Override
	public void onAdvertiseClick(AdvertiseView child, Ad item) {
		if (item.adType == 1){
			// 把事件向上传递，引发启动activity操作
			ShareActivity.startShare(activity, item.weiboMessage.toString(), null);
		}
		
		if (item.adType == 2){
			Channel chl = SourceManager.INSTANCE.getSource().findChannel(item.channelId.getText());
			if (chl != null){
				// When channelFollow is truthy, the channel is added to the shortcuts and message
				// 100 is posted with it; YuikemallActivity's listener handles that code by
				// inserting the channel at the head of its grid.
				if (item.channelFollow.isTruthy()){
					// 需要添加该商城到收藏列表中
					ChannelShortcuts.addChannel(chl.channelId.getText());
					YuikemallApplication.getInstance().postMessage(100, chl);
				}
				activity.showItemDetail(chl);
			}
		}
		
		if (item.adType == 3){
			// openInWebView picks the in-app WebViewActivity, with the ad's title, over
			// UrlLauncher's external browser.
			if (item.openInWebView){ // 内部打开内容
				WebViewActivity.start(activity, item.innerWebviewTitle.toString(), item.linkUrl.getText(), false);
			}else{ // 外部浏览器打开
				UrlLauncher.openUrl(activity, item.linkUrl.getText());
			}
		}
	}
}
