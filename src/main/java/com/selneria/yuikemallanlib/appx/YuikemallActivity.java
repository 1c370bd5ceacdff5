/*
 * Main screen, with an ad carousel in the grid header, a draggable grid of channel shortcuts, and
 * buttons that open other screens. LoadGridTask fills the grid and items, and the two must stay
 * aligned by index: each change to one (removal on drag, reorder, insert, delete) is made to the
 * other at the same position. Drag and reorder changes are also saved through ChannelShortcuts.
 * Application messages 100 (insert a channel at the head) and 101 (remove a channel) arrive
 * through messageListener; until loading finishes they wait in pendingMessages, and LoadGridTask
 * replays them. The carousel adapter is rebuilt and started on every resume and stopped on pause.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.MessageCallback;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelShortcuts;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.control.DragGridListener;
import com.selneria.yuikemallanlib.control.ScrollListener;
import com.selneria.yuikemallanlib.control.ViewUtils;
import com.selneria.yuikemallanlib.control.YkCircleFlowIndicator;
import com.selneria.yuikemallanlib.control.YkDragGridView;
import com.selneria.yuikemallanlib.control.YkViewFlow;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.HttpUtil;
import com.selneria.yuikemallanlib.share.AuthorizeActivity;
import com.selneria.yuikemallanlib.share.SinaWeibo;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.ScreenUtils;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.util.ArrayList;

/**
 * 商城主界面
 */
public class YuikemallActivity extends BaseActivity implements View.OnClickListener, DragGridListener, ScrollListener{
	/**
	 * nextIcon cycles through these five placeholder icons.
	 */
	private final int[] iconResIds = new int[]{ // 显示界面的时候用到的默认图标
		R.drawable.gridview_icon_type_1,
		R.drawable.gridview_icon_type_2,
		R.drawable.gridview_icon_type_3,
		R.drawable.gridview_icon_type_4,
		R.drawable.gridview_icon_type_5,
	};
	private int iconIndex = 0;

	ArrayList<Channel> items = null; // gridview的数据源
	/**
	 * Written and read only under the pendingMessages lock; it stays false until LoadGridTask's
	 * onLoadFinished sets it.
	 */
	boolean initialized = false;
	/**
	 * Also the lock object that guards initialized and the replay of queued messages.
	 */
	final ArrayList<PendingMessage> pendingMessages = new ArrayList<PendingMessage>();
	/**
	 * Kept so that reloadGrid can cancel a load that is still running before it starts a new one.
	 */
	private LoadGridTask loadTask = null;
	
	YkCircleFlowIndicator flowIndicator = null;
	YkViewFlow viewFlow = null;
	YkDragGridView gridView = null;
	ImageView headerImage = null;
	ImageView rateButton = null;
	ImageView catalogButton = null;
	ImageView recommendButton = null;
	ImageView myProductButton = null;
	ImageView friendsButton = null;
	ImageView settingsButton = null;

	/**
	 * 创建gridview的子视图，排序类型不支持时返回null
	 */
	View createGridItemView(Channel item){
		// The item layout is inflated without a parent and its item_content child is detached, so
		// the returned view can go straight into the grid.
		ViewGroup shareItemView = (ViewGroup)inflater.inflate(R.layout.yk_gridview_item, null);
		ViewGroup channelItemView = (ViewGroup)shareItemView.findViewById(R.id.item_content);
		shareItemView.removeView(channelItemView);
		
		// 先执行测量
		channelItemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		
		ImageView ivPhoto = (ImageView)channelItemView.findViewById(R.id.photo);
		// For the sortOrder 1 entry, the date, name and close views are given NO_ID and removed,
		// so the grid's close-button and drag-hide ids find nothing in this item.
		if (item.sortOrder == 1){  // 该类项只显示添加照片图标
			ivPhoto.setImageResource(R.drawable.go_add_photo);  // 把logo换成加照片图标
			
			TextView date = (TextView)channelItemView.findViewById(R.id.date); // 把它们的id都置为-1
			date.setId(View.NO_ID);
			TextView channelName = (TextView)channelItemView.findViewById(R.id.channelName);
			channelName.setId(View.NO_ID);
			View closeButton = channelItemView.findViewById(R.id.yk_gridview_item_close);
			closeButton.setId(View.NO_ID);
			
			channelItemView.removeView(date);
			channelItemView.removeView(channelName);
			channelItemView.removeView(closeButton);
		}else if (item.sortOrder == 0){
			TextView date = (TextView)channelItemView.findViewById(R.id.date);
			date.setText(item.date.toString());
			
			TextView channelName = (TextView)channelItemView.findViewById(R.id.channelName);
			channelName.setText(item.channelName.toString());
		}else{
			channelItemView = null;
		}
		
		return channelItemView;
	}

	/**
	 * 轮流返回默认图标
	 */
	final int nextIcon(){
		// Example: while iconIndex goes from 0 to 6, the calls return type_1, type_2, type_3,
		// type_4, type_5, type_1, type_2.
		return iconResIds[(iconIndex++) % 5];
	}

	@Override
	public void onDragStart(YkDragGridView parent, View view, int position) {
		// Starting a drag removes the channel from the list and from the grid at the same
		// position, then saves the shorter list.
		items.remove(position);
		gridView.removeGridViewAt(position);
		
		ChannelShortcuts.save(items);
	}
	
	@Override
	public void onDragEnd(YkDragGridView parent, View view, int position) {
		Channel item = items.get(position);
		// An item with a non-empty channelUrl opens that channel; otherwise the tap acts like the
		// catalog button.
		if (item != null && !StringUtils.isEmpty(item.channelUrl.toString())){
			
			showItemDetail(item);
		
		}else{
			onClick(catalogButton);
		}
	}
	
	public void showItemDetail(Channel item){
		// 启动当前商城的浏览界面
		WaterfallLauncher.launchProduct(this, findViewById(R.id.share_mainview), item.channelId.getText(), false);
	}
	
	@Override
	public void onScrollChanged(int start, int target, int xdistance, int ydistance) {
		// Moves one item from start to target; for example, start 0 and target 2 turn [A,B,C,D]
		// into [B,C,A,D]. The removal comes first, so target is an index in the shortened list.
		Channel item = items.remove(start);
		items.add(target, item);
		// 保存调整后的顺序
		ChannelShortcuts.save(items);
	}
	
	/**
	 * The last key pressed, used by the press-back-twice check; onPause resets it, so after coming
	 * back a single back press only shows the hint.
	 */
	private int lastKeyCode = 0;
	
	@Override
	public void onPause(){
		super.onPause();
		
		lastKeyCode = 0;
		viewFlow.stopBroadcast();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		gridView.refreshLayout();
		
		// A new adapter over the current source's ads is set on every resume, so changed ads are
		// shown; the carousel's broadcast delay and period are set to 5000 and 4000 before it
		// starts.
		AdvertiseAdapter viewFlowAdapter = new AdvertiseAdapter(this, this, SourceManager.INSTANCE.getSource().ads);
		if (viewFlow != null){
			viewFlow.setAdapter(viewFlowAdapter);
			viewFlow.setBroadcastDelayed(5000L);
			viewFlow.setBroadcastPeriod(4000L);
			viewFlow.startBroadcast();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The first back press shows a hint and remembers the key; a second back press in a row
		// finishes the activity. Any other key overwrites lastKeyCode, so the next back press
		// counts as the first again.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			if (lastKeyCode != keyCode){
				lastKeyCode = keyCode;
				Toast.makeText(this, getString(R.string.yk_press_back_again), Toast.LENGTH_SHORT).show();
			}else{
				this.finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME){ // Home键
			this.finish();
		} else {
			lastKeyCode = keyCode;
			ret = super.onKeyDown(keyCode, event); // 最终移交父类处理
		}
		return ret;   // 不再执行系统默认操作
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_activity_share);

		headerImage = (ImageView)findViewById(R.id.share_header_image);
		rateButton = (ImageView)findViewById(R.id.share_rate_button);
		catalogButton = (ImageView)findViewById(R.id.share_catalog_button);
		rateButton.setImageResource(R.drawable.share_shop_star);
		catalogButton.setImageResource(R.drawable.share_add_shop);
		rateButton.setOnClickListener(this);
		catalogButton.setOnClickListener(this);
		
		myProductButton = (ImageView)findViewById(R.id.share_myproduct_button);
		friendsButton = (ImageView)findViewById(R.id.share_friends_button);
		recommendButton = (ImageView)findViewById(R.id.share_recommend_button);
		settingsButton = (ImageView)findViewById(R.id.share_setting_button);
		myProductButton.setImageResource(R.drawable.yk_ic_nav_myproduct);
		friendsButton.setImageResource(R.drawable.yk_ic_nav_friends);
		recommendButton.setImageResource(R.drawable.yk_ic_nav_recommend);
		settingsButton.setImageResource(R.drawable.yk_ic_nav_settings);
		recommendButton.setOnClickListener(this);
		myProductButton.setOnClickListener(this);
		friendsButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		gridView = (YkDragGridView)findViewById(R.id.share_gridview);
		RelativeLayout shareHeaderNew = (RelativeLayout)inflater.inflate(R.layout.yk_gridview_headerview, null);
		final FrameLayout gridHeaderView = (FrameLayout)shareHeaderNew.findViewById(R.id.share_gridview_headerview); // ViewFlow的容器
		// The carousel container is detached from its inflated parent and added as the grid's
		// header view.
		shareHeaderNew.removeView(gridHeaderView);
		gridView.addHeadView(gridHeaderView);

		viewFlow = (YkViewFlow)gridHeaderView.findViewById(R.id.yk_viewflow);
		flowIndicator = (YkCircleFlowIndicator)gridHeaderView.findViewById(R.id.yk_viewflowindic);
		viewFlow.setFlowIndicator(flowIndicator);
		
		// Registered here and removed in onDestroy; messages that arrive before the grid has
		// loaded are queued, not lost.
		YuikemallApplication.getInstance().addListener(messageListener);

		// 初始化本地数据
		CommonUiHelper.postToMain(new Runnable(){
			@Override
			public void run() {
				// The header is measured before the grid load starts.
				gridHeaderView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				reloadGrid();
			}
		});
		
		HttpUtil.showNetworkHint(this);
	}
	
	@Override
	protected void onDestroy(){
		YuikemallApplication.getInstance().removeListener(messageListener);
		super.onDestroy();
	}

	/**
	 * 加载gridview
	 */
	final void reloadGrid(){
		// Any earlier task is cancelled, and its progress and finish callbacks check isCancelled,
		// so it adds no more views and replays no messages.
		if (loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadGridTask(this);
		loadTask.execute();
	}
	
	@Override
	public void onClick(View v) {
		if (v == headerImage){
			ViewUtils.setupView(findViewById(R.id.share_gridview));
			
			WebViewActivity.start(this, "title", "file:///android_asset/source2.xml", false);
		}else if (v == rateButton){  // 评分
			// The rate button acts only when the selneria_market_dafen parameter is true; it is
			// false when the parameter is not set.
			if (Parameter.selneria_market_dafen.getBoolean(false)){
				YuikemallPreferences.rateApp(this);
			}
		}else if (v == catalogButton){  // 列表
			CatalogActivity.startCatalog(this, 0x0, "", "");
		}else if (v == gridView){  // 不处理
			
		}else if (v == recommendButton){ // 应用推荐
			Intent intent = new Intent();
			intent.setClass(this, RecmdappActivity.class);
			startActivity(intent);
		}else if (v == myProductButton){
			// 启动我的好物
			MyProductActivity.launch(this, true);
		}else if (v == friendsButton){
			// 启动朋友圈，需要先登录新浪微博
			if (SinaWeibo.getInstance().isLoggedIn()){
				Intent intent = new Intent();
				intent.setClass(this, FriendsActivity.class);
				startActivity(intent);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.yk_ic_dialog_alert);
				builder.setMessage(R.string.yk_enter_friends_unlogined_prompt);
				builder.setNegativeButton(R.string.yk_no, null);
				builder.setPositiveButton(R.string.yk_yes, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AuthorizeActivity.start(YuikemallActivity.this, "isFromBeforeEnterFriends", "gotoActivityClassWhenVerfyCode", FriendsActivity.class.getName());
					}
				});
				builder.setCancelable(true);
				builder.show();
			}
		}else if (v == settingsButton){	// 启动设置界面
			ActivityLauncher.launch(this, YuikemallPreferences.class);
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		// The update check runs on every start; the feedback reply alert is turned on only if
		// feedback has been opened before.
		ScreenUtils.checkUpdate(this, false);
		
		if (AppContext.hasOpenedUmengFeedback()){
			UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog); // 启用反馈提醒
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Can be called before the grid is loaded; codes other than 100 and 101 are never queued and
	 * fall through with no effect.
	 */
	final MessageCallback messageListener = new MessageCallback(){
		@Override
		public void handleMessage(Message msg) {
			// 队列处理，如果还没完全跑完就先入队列
			synchronized(pendingMessages){
				// The check and the queueing hold the same lock as LoadGridTask's replay, so each
				// message is either queued before the replay or handled directly after initialized
				// is set.
				if (!initialized && (msg.what == 101 || msg.what == 100)){
					// 还没在主线程中初始化好，先让数据收集到队列中
					pendingMessages.add(new PendingMessage(YuikemallActivity.this, msg.what, (Channel)msg.obj));
					return;
				}
			}
			
			// 以下是即时处理
			if (msg.what == 100){
				final Channel item = ((Channel)msg.obj);

				// The item view is built in a CommonUiHelper.post runnable, and the list and grid
				// change happens in a postToMain runnable nested inside it.
				CommonUiHelper.post(new Runnable(){
					@Override
					public void run() {
						final View view = createGridItemView(item);
						final ImageView imageView = (ImageView)view.findViewById(R.id.photo);

						// 修改数据的操作须在主线程执行
						CommonUiHelper.postToMain(new Runnable(){
							@Override
							public void run() {
								if (item.sortOrder == 0) // 加载商城logo
									loadImageWithSize(CachePolicy.Gridview, imageView, item.logoUrl.getText(), nextIcon(), false);
								
								// 以下是直接插入到头部的操作
								for (Channel e : items){
									// Channels are matched case-insensitively by id; a duplicate
									// leaves the grid unchanged.
									if (e.channelId.toString().equalsIgnoreCase(item.channelId.toString())){
										// 表示已经有相同项，就直接返回，不添加
										return;
									}
								}

								// 把超出范围的给删掉一个
								while(items.size() + 1 > ChannelShortcuts.getStoreVersion(true)){ // 超出范围
									final int idx = items.size() - 1 - 1; // 不删最后一项，再次减1
									items.remove(idx);
									gridView.removeGridViewAt(idx);
								}
								
								// The view and the channel are both inserted at index 0, keeping
								// the grid and items aligned.
								gridView.addGridViewAt(0, view);
								items.add(0, item);
							}
						});
					}
				});
			}
			
			if (msg.what == 101){
				final Channel item = ((Channel)msg.obj);

				// 修改数据的操作须在主线程执行
				CommonUiHelper.postToMain(new Runnable(){
					@Override
					public void run() {
						// Every channel whose id matches ignoring case is removed; i-- makes the
						// loop check again the index that the next item moved into.
						for(int i=0;i<items.size();i++){
							final Channel it = items.get(i);
							if (it.channelId.equalsIgnoreCase2(item.channelId.getText())){ // 删除
								items.remove(i);
								gridView.removeGridViewAt(i);
								i--;
							}
						}
					}
				});
			}
		}
	};
}
