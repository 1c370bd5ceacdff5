/*
 * Fills YuikemallActivity's drag grid with the saved channel shortcuts. The background step loads
 * the list into activity.items, builds one view per channel and publishes each one;
 * onProgressUpdate then appends the views to the grid one at a time. If loading ends without being
 * cancelled, onLoadFinished turns dragging on and sets the activity as listener. It then sets
 * initialized and replays the queued PendingMessages under the pendingMessages lock, so messages
 * that came in during loading are applied to the full list.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelShortcuts;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.download.CachePolicy;

class LoadGridTask extends AsyncTask<Void, View, Void>{
	final YuikemallActivity activity;

	LoadGridTask(YuikemallActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onProgressUpdate(View... views) {
		updateProgress(views);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}

	protected void updateProgress(View... views){
		super.onProgressUpdate(views);
		if (!isCancelled()){
			View view = views[0];
			activity.gridView.addGridView(view);
		}
	}

	protected Void loadItems(Void... params){
		// 加载本地数据
		if (!ChannelShortcuts.isSet()){
			ChannelShortcuts.initDefault();
		}
		// Dragging stays off until onLoadFinished turns it on again, so the user cannot rearrange
		// a grid that is only partly filled.
		activity.gridView.setDragMoveEnabled(false);
		activity.gridView.setCloseButtonId(R.id.yk_gridview_item_close);
		activity.gridView.setDragHideIds(new int[]{ // 记录一下需要隐藏的子视图ID，在显示浮动层的时候
				R.id.yk_gridview_item_close,
				R.id.channelName,
				R.id.date
			});  
		// This replaces activity.items, so each reload drops the previous list.
		activity.items = ChannelShortcuts.load(SourceManager.INSTANCE.getSource(), true);
		for (int i=0;i<activity.items.size();i++){
			final Channel item = activity.items.get(i);
			final View view = activity.createGridItemView(item);
			// Items with other sortOrder values are skipped, since createGridItemView returns null
			// for them.
			if (item.sortOrder == 1){
				// 不用加载图标
				publishProgress(view);
			}else if (item.sortOrder == 0){
				// Only ordinary channel items get a logo; nextIcon gives a rotating placeholder
				// icon for the image load.
				final ImageView imageView = (ImageView)view.findViewById(R.id.photo);
				int icon = activity.nextIcon();
				activity.loadImageWithSize(CachePolicy.Gridview, imageView, item.logoUrl.getText(), icon, false);
				publishProgress(view);
			}
		}
		return null;
	}

	protected void onLoadFinished(Void result){
		super.onPostExecute(result);
		if (!isCancelled()){
			activity.gridView.setDragMoveEnabled(true);
			activity.gridView.setOnItemClickListener(activity);
			activity.gridView.setOnRearrangeListener(activity);
			activity.gridView.setLastGridFixed(true); // 最后一项是否固定
			
			// 以下执行完后就开始处理initialized == false时接收到的消息
			synchronized(activity.pendingMessages){
				// 到这里了，证明在主线程中看到的itemList应该是全了
				activity.initialized = true;
				// One Message is reused for every replay, with only what and obj overwritten, so a
				// handler that kept a reference to it would see later values.
				Message whatmsg = Message.obtain();
				for(PendingMessage msg : activity.pendingMessages){
					whatmsg.what = msg.what;
					whatmsg.obj = msg.item;
					// initialized is already true at this point, so the listener handles each
					// replayed message at once instead of queueing it again.
					activity.messageListener.handleMessage(whatmsg);
				}
				activity.pendingMessages.clear();
			}
		}
	}
}
