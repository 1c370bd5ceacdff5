/*
 * Shows one channel's products as a pull-to-refresh image grid next to a flow of ads, and sends
 * title-bar taps to search, the catalog, the product lists or back. readIntent resolves the
 * channel through SourceManager and, when the "default" extra is true, replaces the query fields
 * with values from the channel's source URL. onCreate then builds the views, records the visit and
 * calls reloadFeed, which starts a WaterfallLoadTask. onLoadFinished and onLoadResult turn the
 * products and otherProducts lists into GridWall cells. The channel's file loader is restarted on
 * every getChannel call and stopped when the channel is replaced or the activity is destroyed.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.browsing.Ad;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelBrowseHistory;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.ProductBusiness;
import com.selneria.yuikemallanlib.browsing.RecentChannels;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.util.FileUtil;
import com.selneria.yuikemallanlib.util.ParseUtil;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.control.CellBinder;
import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.GridWallScrollListener;
import com.selneria.yuikemallanlib.control.GridWallScrollView;
import com.selneria.yuikemallanlib.control.LoadingInfoView;
import com.selneria.yuikemallanlib.control.LoadStatus;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.control.YkViewFlow;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the title buttons, as the CellBinder that opens a tapped
 * cell, and as the scroll listener that starts product and ad loads.
 */
public class WaterfallActivity extends BaseActivity implements View.OnClickListener, CellBinder, GridWallScrollListener {

	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger("[====TrendNewProductActivity====]");

	//views
	private TextView emptyView;
	private LoadingInfoView loadingInfo;
	private YkViewFlow viewFlow;
	private WaterfallAdapter adapter;
	GridWall gridWall;
	GridWallScrollView gridWallScrollView;
	
	ImageView backButton = null;			//返回按钮
	TextView titleView = null;		//标题
	ImageView catalogButton = null;
	ImageView searchButton = null;
	ImageView refreshButton = null;
	ImageView myProductButton = null;
	ImageView myCollectionButton = null;
	String activityName = null;
	String categoryName = null;
	String typeName = null;
	String tagName = null;
	String searchText = null;
	/**
	 * Set from the "limit" extra or from the channel's query string, and 0 when neither gives one.
	 */
	int limit = 0;
	String groupName = null;
	/**
	 * 0 orders by volume, or by pr_value for channels tagged that way; any other value orders by
	 * list_time (see getSortOrder).
	 */
	int sortType = 0;
	/**
	 * Starts true, but readIntent overwrites it with the "default" extra, which falls back to
	 * false when the extra is missing.
	 */
	boolean useDefault = true;
	
	String channelId = null;
	Channel channel = null;
	private int unusedIndex = 0;
	int firstCount = 0;
	int secondCount = 0;
	
	/**
	 * Stops the channel's file loader only while it is running, so repeated calls do nothing.
	 */
	private void pauseLoader() {
		if (channel != null && channel.getFileInfo()!= null && channel.getFileInfo().isRunning()) {
			channel.getFileInfo().stop();
		}
	}
	private void resumeLoader() {
		if (channel != null && channel.getFileInfo()!= null && !channel.getFileInfo().isRunning()) {
			channel.getFileInfo().start();
		}
	}
	/**
	 * Every read restarts a stopped file loader, so even getSortOrder and getChannelProducts set
	 * the loader running again.
	 */
	protected Channel getChannel() {
		resumeLoader();
		return channel;
	}

	protected ProductBusiness getChannelProducts() {
		Channel channel0 = getChannel();
		return channel0 == null ? null : channel0.getDetail();
	}
	/**
	 * Returns an ordering clause with a leading space. With sortType 0 and channel tag "PR_VALUE"
	 * (case-insensitive) it gives " pr_value+0 desc"; with sortType 0 and no channel or another
	 * tag it gives " volume+0 desc"; any non-zero sortType gives " list_time desc".
	 */
	protected String getSortOrder() {
		if (sortType == 0) {
			if (getChannel() != null && !TextUtils.isEmpty(getChannel().tag) && getChannel().tag.equalsIgnoreCase("pr_value")) {
				return " pr_value+0 desc";
			}else {
				return " volume+0 desc";
			}
		}else {    
			return " list_time desc";
		}
	}
	
	/**
	 * Stops the outgoing channel's loader before the reference is replaced, so the old channel's
	 * download does not keep running unowned.
	 */
	protected void setChannel(Channel channel0) {
		pauseLoader();
		channel = channel0;
	}

	/**
	 * A null intent leaves every field unchanged; otherwise each field is reset from its extra,
	 * and missing string extras become null.
	 */
	private void readIntent(Intent intent) {
		if (intent != null) {
			activityName = intent.getStringExtra("activity");
			categoryName = intent.getStringExtra("category");
			typeName = intent.getStringExtra("type");
			tagName = intent.getStringExtra("tag");
			searchText = intent.getStringExtra("text");
			limit = intent.getIntExtra("limit", 0);
			groupName = intent.getStringExtra("groupname");
			sortType = intent.getIntExtra("sort", 0);
			useDefault = intent.getBooleanExtra("default", false);
			channelId = intent.getStringExtra("channel_id");
			ChannelProvider provider = SourceManager.INSTANCE.getSource();
			if (provider != null) {
				// With no provider the channel becomes null, so getChannelProducts returns null
				// and parseQuery is skipped.
				setChannel(provider.findChannel(channelId));    //根据这个 channelID 从 源 那里取 Channel
			}else {
				setChannel((Channel)null);
			}
			if (useDefault && getChannel() != null) {
				parseQuery();
			}
		}
	}

	/**
	 * Reads sort, activity, category, text and limit from the query part of the channel's
	 * sourceUrl. Example: "list?sort=2&limit=20&text=abc" gives sortType 1, limit 20, searchText
	 * "abc", and empty activity and category names.
	 */
	private void parseQuery() {
		String activity0 = "";
		String category0 = "";
		String text0 = "";
		int sort0 = 0;
		int limit0 = 0;
		try {
			// Takes the text after the first "?" match; a URL without one throws here, and the
			// catch leaves every value at its default.
			String[] parts = StringUtils.split(getChannel().sourceUrl, "[?]");
			parts = StringUtils.split(parts[1], "&");
			for (String s : parts) {
				String[] pair = StringUtils.split(s, "=");
				String key = pair[0].toLowerCase();
				if (key.equalsIgnoreCase("sort")) {
					// Only "0" keeps the volume or pr_value ordering; any other value becomes 1.
					sort0 = "0".equals(pair[1]) ? 0 : 1;
				}else if (key.equalsIgnoreCase("activity")) {
					activity0 = pair[1];
					// An activity or category value is kept only if the channel's shareUrl or
					// shareImage contains it; otherwise it is cleared.
					if (!getChannel().shareUrl.contains(activity0)) activity0 = "";
				}else if (key.equalsIgnoreCase("category")) {
					category0 = pair[1];
					if (!getChannel().shareImage.contains(category0)) category0 = "";
				}else if (key.equalsIgnoreCase("text")) {
					text0 = pair[1];
				}else if (key.equalsIgnoreCase("limit")) {
					limit0 = ParseUtil.parseInt(pair[1], 0);
				}
			}
		} catch (Exception e) {
		}
		// These assignments run even after an exception, so keys read before the failure keep
		// their parsed values and the rest fall back to "" or 0.
		searchText = text0;
		activityName = activity0;
		categoryName = category0;
		sortType = sort0;
		limit = limit0;
	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.title_button_back);
		titleView = (YkTextView)findViewById(R.id.title_button_text);
		catalogButton = (ImageView)findViewById(R.id.title_button_catalog);
		searchButton = (ImageView)findViewById(R.id.title_button_search);
		refreshButton = (ImageView)findViewById(R.id.title_button_refresh);
		myProductButton = (ImageView)findViewById(R.id.title_button_myproduct);
		myCollectionButton = (ImageView)findViewById(R.id.title_button_collection);
		backButton.setImageResource(R.drawable.title_button_back);
		catalogButton.setImageResource(R.drawable.title_button_catalog);
		titleView.setText(R.string.loading_waterfall_activity);
		searchButton.setImageResource(R.drawable.title_button_search_newpc);
		refreshButton.setImageResource(R.drawable.title_button_refresh_newpc);
		myProductButton.setImageResource(R.drawable.title_button_myproduct_newpc);
		myCollectionButton.setImageResource(R.drawable.title_button_collect_newpc);
		YkLinearLayout titleBack = (YkLinearLayout)this.findViewById(R.id.title_back_layout);
		titleBack.setTiledBackground(R.drawable.title_bg_selector, 11, 171, 11);
		backButton.setOnClickListener(this);
		catalogButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		myProductButton.setOnClickListener(this);
		myCollectionButton.setOnClickListener(this);
		gridWall = (GridWall) findViewById(R.id.waterfall_content);
		gridWallScrollView = (GridWallScrollView) findViewById(R.id.waterfall_grid);
		emptyView = (TextView) findViewById(R.id.empty_info);
		loadingInfo = (LoadingInfoView) findViewById(R.id.waterfall_loading);
		viewFlow = (YkViewFlow) findViewById(R.id.waterfall_viewflow);
		// The scroll view reports scroll positions to this activity, and the wall sends item taps
		// to bind.
		gridWallScrollView.setOnGridWallScrollListener(this);
		gridWall.setParent(gridWallScrollView);
		gridWall.setOnWallItemClickListener(this);
	}

	/**
	 * Picks the first non-empty of activity, category, type, tag and search text; if all are empty
	 * it shows the loading title string.
	 */
	protected void updateTitle() {
		if (!TextUtils.isEmpty(activityName)) {
			titleView.setText(activityName);
		}else if (!TextUtils.isEmpty(categoryName)) {
			titleView.setText(categoryName);
		}else if (!TextUtils.isEmpty(typeName)) {
			titleView.setText(typeName);
		}else if (!TextUtils.isEmpty(tagName)) {
			titleView.setText(tagName);
		}else if (!TextUtils.isEmpty(searchText)) {
			titleView.setText(searchText);
		}else {
			String defTitle2 = AppContext.app.getResources().getString(R.string.loading_waterfall_activity);
			titleView.setText(defTitle2);
		}
	}
	/**
	 * Passes the current query to SearchActivity with request code 0, so its result can come back
	 * through handleActivityResult.
	 */
	private void openSearch() {
		Intent intent = new Intent();
		intent.putExtra("channel_id", channelId);
		intent.putExtra("activity", activityName);
		intent.putExtra("category", categoryName);
		intent.putExtra("sort", sortType);
		intent.putExtra("limit", limit);
		intent.putExtra("default", useDefault);
		intent.putExtra("fromactivity", this.getClass().getName());
		intent.setClass(this, SearchActivity.class);
		startActivityForResult(intent, 0);
	}
	private void openCatalog() {
		CatalogActivity.startCatalog(this, 0, groupName, channelId);
	}
	protected boolean canOpenSearch() {
		return true;
	}
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
		else if (v == titleView) { 
			if (canOpenSearch()) {
				openSearch();
			}
		}
		else if (v == catalogButton) { 
			openCatalog();
		}
		else if (v == searchButton) { 
			openSearch();
		}
		else if (v == refreshButton) {
			// Ignored while a product load is in progress.
			if (!loading) {
				// Starts a refresh only when the scroll view is neither refreshing nor loading
				// more, so two loads don't overlap.
				if (gridWallScrollView.getCurrentStatus() != LoadStatus.status4_freshing && gridWallScrollView.getCurrentStatus() != LoadStatus.status2_loadingmore) {
				//如果不是正在刷新状态，也不是正在加载更多状态，就开始刷新
					gridWallScrollView.startFreshing();
					startProductLoad();
				}
				if (adapter == null) {
					onAdRefresh();
				}
			}
		}
		else if (v == myProductButton) { 
			//启动myproduct页面
			MyProductActivity.launch(this, false);
		}
		else if (v == myCollectionButton) { 

			//启动myproduct页面
			MyProductActivity.launch(this, true);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The network handler is registered only while the window is attached; detaching removes
		// it before the superclass runs.
		AppContext.app.removeListener(networkReceiver);
		super.onDetachedFromWindow();
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		AppContext.app.addListener(networkReceiver);
	}
	/**
	 * Holds this activity and is added to and removed from AppContext.app in the window attach and
	 * detach callbacks above.
	 */
	private final WaterfallMessageHandler networkReceiver = new WaterfallMessageHandler(this);

	/**
	 * Only result code 211 is handled: the returned intent is read as a new query, the title is
	 * updated, and a refresh is run as if the refresh button had been tapped.
	 */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case 211:
			//用来更新title
			String lastId = channelId;
			readIntent(data);
			updateTitle();
			// The visit is recorded again only when the returned channel id differs from the
			// previous one.
			if (! lastId.equals(channelId)) {
				ChannelBrowseHistory.recordBrowse(channelId);
				RecentChannels.recordRecentChannel(channelId);
			}
			onClick(refreshButton);
			break;
		}
	}

	private void playEntryAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.entry_color);
		findViewById(R.id.success_content_all).startAnimation(animation);     //最外部的layout
		findViewById(R.id.success_content).setVisibility(View.VISIBLE);
	}

	/**
	 * Filled outside this file; products becomes the grid's cells, and otherProducts is appended
	 * when a load reports an empty result.
	 */
	final ArrayList<Product> products = new ArrayList<Product>();
	final ArrayList<Product> otherProducts = new ArrayList<Product>();
	private WaterfallLoadTask loadTask = null;	
	/**
	 * True from startProductLoad until onLoadFinished; while true, the refresh button does
	 * nothing.
	 */
	private boolean loading = false;

	/**
	 * Keeps at most one referenced load task: any previous task is cancelled with cancel(false)
	 * and dropped before a new one starts.
	 */
	private void startProductLoad() {
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask = null;
		}
		loadTask = new WaterfallLoadTask(this);
		loadTask.execute();
		loading = true;
	}

	//load ads related
	WaterfallRefreshTask adTask = null;
	boolean adsEnabled = false;
	/**
	 * Like startProductLoad, this replaces any existing ad task; reset is passed on to the new
	 * task.
	 */
	private void loadAds(boolean reset) {
		if (adTask != null) {
			adTask.cancel(false);
			adTask = null;
		}
		adTask = new WaterfallRefreshTask(this, reset);
		adTask.execute();
	}

	/**
	 * Clears the loading flag and rebuilds the grid from products. Result type 1 shows the empty
	 * view and allows load-more; any other type disables load-more and shows the empty icon in the
	 * pull-to-load image.
	 */
	void onLoadFinished(int resultType) {
		findViewById(R.id.waterfall_loading).setVisibility(View.GONE);
		loading = false;
		refreshGrid();
		if (resultType == 1) {
			emptyView.setVisibility(View.VISIBLE);
			gridWallScrollView.findViewById(R.id.pull_to_load_image).setVisibility(View.GONE);
			gridWallScrollView.setCanloadmore(true);
		}else {
			gridWallScrollView.setCanloadmore(false);
			ImageView imageView = (ImageView)gridWallScrollView.findViewById(R.id.pull_to_load_image);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(getEmptyIcon());
		}
	}
	/**
	 * Time of the last empty-result toast in milliseconds, used to space toasts at least three
	 * seconds apart.
	 */
	private long lastToastTime = 0;
	/**
	 * Only result type 1 does anything: it appends the fallback items or shows the empty-result
	 * hint.
	 */
	void onLoadResult(int resultType, boolean reset) {
		if (resultType == 1) {
			showEmptyHint(reset);
		}
	}
	protected int getEmptyIcon() {
		return R.drawable.list_empty_nocontent_icon;
	}
	
	private void refreshGrid() {
		if (gridWall != null) {
			// Cancels image downloads queued under the Waterfall cache label before the old cells
			// are dropped.
			DownloadFileHelper.cancelTasks(CachePolicy.Waterfall.label);
		}
		ArrayList<WaterfallCell> newitems = buildItems();
		if (newitems != null && newitems.size() > 0) {
			// The wall is cleared in both branches, so an empty product list leaves an empty grid.
			gridWall.clear();
			gridWall.appendCells(newitems);
		}else {
			gridWall.clear();
		}
	}
	/**
	 * Each product needs at least one image and a priceInfo. The price is the symbol followed by
	 * the value, so symbol "$" and value 12.5 give "$12.5".
	 */
	private  ArrayList<WaterfallCell> buildItems() {
		ArrayList<WaterfallCell> items = new ArrayList<WaterfallCell>();
		for (Product goods : products) {
			WaterfallCell model = new WaterfallCell();
			model.productGuid = goods.guid;
			model.imageUrl = goods.images.get(0).url;
			model.price = goods.moneySymbol + goods.priceInfo.value;
			items.add(model);
		}
		return items;
	}
	private  ArrayList<WaterfallCell> buildOtherItems() {
		ArrayList<WaterfallCell> items = new ArrayList<WaterfallCell>();
		for (Product goods : otherProducts) {
			WaterfallCell model = new WaterfallCell();
			model.productGuid = goods.guid;
			model.imageUrl = goods.images.get(0).url;
			model.price = goods.moneySymbol + goods.priceInfo.value;
			items.add(model);
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend_new_product);
		// The intent is read before the views exist; updateTitle must come after initViews because
		// it writes to titleView.
		readIntent(getIntent());
		initViews();
		updateTitle();
		ChannelBrowseHistory.recordBrowse(channelId);
		RecentChannels.recordRecentChannel(channelId);
		playEntryAnimation();
		// Posted so that focus is requested after the wall has been laid out.
		gridWall.post(new Runnable() {
			public void run() {
				gridWall.setFocusable(true);
				gridWall.setFocusableInTouchMode(true);
				gridWall.requestFocusFromTouch();
			}
		});
		//ad related
		adapter = new WaterfallAdapter(this, this, new ArrayList<Ad>());
		viewFlow.setAdapter(adapter);
		reloadFeed();
	}

	/**
	 * Shows the refresh state, starts a load and scrolls back to the top before the grid is made
	 * visible.
	 */
	private void reloadFeed() {
		gridWallScrollView.startFreshing();
		startProductLoad();
		gridWallScrollView.scrollTo(0, 0);
		gridWallScrollView.setVisibility(View.VISIBLE);
	}

	private void showEmptyHint(boolean reset) {
		ArrayList<WaterfallCell> newitems = buildOtherItems();
		// When there are no fallback items, the toast appears only for a reset load; for example,
		// after a toast at time t, the next one can appear only after t + 3000 ms.
		if (newitems != null && newitems.size() > 0) {
			gridWall.appendCells(newitems);
		}else if (reset && (lastToastTime < System.currentTimeMillis() - 3000)) {
			//空结果，需要提示
			Toast.makeText(this, R.string.empty_hint, Toast.LENGTH_SHORT).show();
			lastToastTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the wall while the activity is not in the foreground.
		gridWall.pause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the channel's loader and releases the wall and product lists; adapter is set to
		// null, so onAdRefresh no longer changes anything.
		pauseLoader();
		gridWall.clear();
		gridWall.release();
		adapter = null;
		viewFlow.setVisibility(View.GONE);
		products.clear();
		otherProducts.clear();
	}
	
	@Override
	public void onScrollPosition(GridWallScrollView view, int scrolly) {
		// Uses the absolute offset, so a scrolly of 75 or of -75 both start a new load, and that
		// load cancels any earlier one.
		if (Math.abs(scrolly) > 60) {    //每当向下刷新 60 的时候，就查询一次
				startProductLoad();
				if (adapter == null) {
					onAdRefresh();
				}
		}
	}
	@Override
	public void onScrollPositionFlagged(GridWallScrollView view, int scrolly, boolean reset) {
		// Loads ads only when ads are enabled, for positive offsets over 60, and only while no ad
		// task is held.
		if (adsEnabled && scrolly > 60) {
			if (adTask == null) {
				loadAds(reset);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gridWall != null) {
			gridWall.postInvalidate();
		}
		// An empty adapter is refilled at once; otherwise ads are refreshed only when the stored
		// time is old enough.
		if (adapter.getCount() == 0) {
			onAdRefresh();
		}else {
			maybeRefreshAds();
		}
	}

	private void maybeRefreshAds() {
		long lastAd = FileUtil.readLong(this, "last_load_ad_time");
		// 14400000 ms is four hours; a stored time at least that far in the past refreshes the
		// ads.
		boolean needRefresh = System.currentTimeMillis() - lastAd >= 14400000L;
		if (needRefresh) {
			onAdRefresh();
		}

	}
	
	private void onAdRefresh() {
		ChannelProvider provider = SourceManager.INSTANCE.getSource();
		if (adapter != null && provider != null) {
			// The adapter is given the provider's ads field directly and then told to redraw.
			adapter.items = provider.ads;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void bind(WaterfallCell v) {
		Intent intent = new Intent();
		intent.putExtra("channel_id", channelId);
		intent.putExtra("product_guid", v.productGuid);
		intent.putExtra("activity", this.getClass().getName());
		intent.setClass(this, BabyDetailActivity.class);
		startActivityForResult(intent, 0);
	}

}
