/*
 * Shows one product's detail screen. onCreate reads the channel id and product guid from the
 * intent and loads the product from the favorites table, the browsing-history table or a channel's
 * detail data. Unless the product came from history, it records the visit there, then fills the
 * image flow, name and price and starts a BabyDetailTask and a TaobaoInfoTask. Downloaded pages
 * come back through onSuccess, which matches each url against the request templates in taobaoInfo
 * and pulls out a sales count, comments, a comment count or a score. A value is shown only when it
 * beats the best seen so far, and a matched page that yields nothing goes to onError for up to
 * five retries per url. Clicks share, save the current image, send to WeChat, open the web page or
 * toggle the favorite, and onDestroy cancels the screen's downloads.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.BrowsedProductBusiness;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.FavoriteProductBusiness;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.util.BitmapSaver;
import com.selneria.yuikemallanlib.util.FileUtil;
import com.selneria.yuikemallanlib.util.JsonUtil;
import com.selneria.yuikemallanlib.util.RegexUtil;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.control.YkCircleFlowIndicator;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkViewFlow;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;
import com.selneria.yuikemallanlib.download.DownloadListener2;
import com.selneria.yuikemallanlib.download.DownloadManager;
import com.selneria.yuikemallanlib.download.DownloadResult;
import com.selneria.yuikemallanlib.download.DownloadTask;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.share.AbstractShare;
import com.selneria.yuikemallanlib.share.AuthorizeActivity;
import com.selneria.yuikemallanlib.share.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for its own buttons and as the download listener whose onSuccess
 * and onError receive the pages requested for the product.
 */
public  class BabyDetailActivity extends BaseActivity implements View.OnClickListener, DownloadListener2{
    
    /**
     * Clicking this image opens the product's web page, as clicking detailView does.
     */
    private YkImageView productImage;
    private ImageView shareSinaButton , shareButton2,saveButton, wechatButton;
    private View detailView;
    
    private YkViewFlow imageFlow;
    private YkCircleFlowIndicator flowIndicator;
    
    /**
     * Broadcast action taken from the "activity" extra. When it is non-empty, finish posts message
     * 212 to it, carrying the product guid.
     */
    private String activityAction = null;
    /**
     * Chooses where the product is read from: the favorites table name, the history table name
     * (both compared case-insensitively), or otherwise a channel id of the current source.
     */
    private String channelId = null;
    private String productGuid = null;
    Product product = null;
    ImageView favoriteButton = null;
    
    /**
     * At most one rules task runs, because startTaobaoTask cancels the previous one before
     * starting a new one.
     */
    private TaobaoInfoTask taobaoTask = null;
    /**
     * Parsing rules read by onSuccess. The sections "sales_count", "comment", "comment_count" and
     * "score" each give a "request" url template containing %%id%% and an "extra" pattern. It must
     * be set before any download reports back, since onSuccess dereferences it directly.
     */
    JSONObject taobaoInfo = null;
    
    /**
     * Retry count per failed url. onError reads and unboxes it, so an entry must already exist for
     * any url that can reach onError.
     */
    final HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();
    
    /**
     * Best values seen so far. They start at -1 so the first parsed value, even 0, is shown; later
     * responses update the screen only when strictly larger. For example, sales of 0, then 250,
     * then 120 show 0 and then 250.
     */
    private int maxSales = -1;
    private int maxComments = -1;
    private int maxCommentCount = -1;
    private float maxScore = -1;
    
    /**
     * Only one CPS-url task runs at a time, because fetchCpsUrl cancels any previous one.
     */
    private BabyDetailTask detailTask = null;
    /**
     * Guards busy, which checkLoading reads to decide whether the web page may open yet.
     */
    final Object lock = new Object();
    boolean busy = false;
    /**
     * Set while openWebDetail checks the busy flag, and left true when loading is still busy.
     */
    boolean openingWeb = false;    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.babydetail_activity);
        
        ImageView ykActionBarBack = (ImageView)findViewById(R.id.ykactionbar_back);
        ykActionBarBack.setImageResource(R.drawable.ykactionbar_back);
        ykActionBarBack.setOnClickListener(finishListener);
        TextView ykActionBarTitle = (TextView) findViewById(R.id.ykactionbar_title);
        ykActionBarTitle.setText(R.string.baby_detail_title);
        
        productImage = (YkImageView)findViewById(R.id.babydetail_productimage);
        shareSinaButton = (ImageView)findViewById(R.id.babydetail_share_sina);
        shareButton2 = (ImageView)findViewById(R.id.babydetail_share_to);
        saveButton = (ImageView)findViewById(R.id.babydetail_save);
        wechatButton = (ImageView)findViewById(R.id.babydetail_wechat);
        
        productImage.setImageResource_updateRadio(R.drawable.picture_demo, "90:90");
        shareSinaButton.setImageResource(R.drawable.babydetail_share_sina);
        shareButton2.setImageResource(R.drawable.babydetail_share_to);
        saveButton.setImageResource(R.drawable.babydetail_save);
        wechatButton.setImageResource(R.drawable.babydetail_wechat);
        
        // All five image buttons and the detail area share onClick, which tells them apart by
        // object identity.
        productImage.setOnClickListener(this);
        shareSinaButton.setOnClickListener(this);
        shareButton2.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        
        detailView = findViewById(R.id.babydetail_moredetail);
        detailView.setOnClickListener(this);
        
        // channelId must be present in the intent, since it is compared with equalsIgnoreCase
        // below and a null extra would throw.
        final Intent intent = getIntent();        
        this.channelId = intent.getStringExtra("channel_id");
        this.productGuid = intent.getStringExtra("product_guid"); 
        this.activityAction = intent.getStringExtra("activity"); 
        
        // Only products read from the history table skip the history write below, because they are
        // already stored there.
        boolean needUpdate = false;
        if(channelId.equalsIgnoreCase(FavoriteProductBusiness.instance.getTableName())){
        	this.product = FavoriteProductBusiness.instance.getProduct(productGuid);
        }else if(channelId.equalsIgnoreCase(BrowsedProductBusiness.instance.getTableName())){
        	this.product = BrowsedProductBusiness.instance.getProduct(productGuid);
        	needUpdate = true;
        }else{
        	// The channel must exist in the current source. Its file info is locked only when it
        	// is not ready and unlocked only in that case, so a ready channel is read without
        	// locking.
        	final Channel channel = SourceManager.INSTANCE.getSource().getChannel(channelId);
        	boolean needUnlock = false;
        	if(!channel.getFileInfo().isReady()){
        		channel.getFileInfo().lock();
        		needUnlock = true;
        	}
        	this.product = channel.getDetail().getProduct(productGuid);
        	if(needUnlock){
        		channel.getFileInfo().unlock();
        	}
        }
        
        // Stamps both the modify time and the list time with the current time, then inserts or
        // updates the history record keyed by the guid from the intent.
        if( !needUpdate && product != null ){
        	product.modifyDate = new Date(System.currentTimeMillis());
        	product.listTime = new Date(System.currentTimeMillis());
        	if(BrowsedProductBusiness.instance.exists(this.productGuid)){
        		BrowsedProductBusiness.instance.updateProduct(product);
        	}else{
        		BrowsedProductBusiness.instance.saveProduct(product);
        	}
        }
        
        // A product missing from the chosen source closes the screen after a toast; the overridden
        // finish still posts the action message.
        if( product == null){
        	Toast.makeText(this, R.string.baby_detail_not_exists, Toast.LENGTH_LONG).show();
        	finish();
        }else{
	        imageFlow = (YkViewFlow)findViewById(R.id.babydetail_imageflow);
        	flowIndicator = (YkCircleFlowIndicator)findViewById(R.id.babydetail_flowindicator);
        	imageFlow.setFlowIndicator(flowIndicator);
        	// The adapter gets the product's image list. getImagePath and currentIndex later index
        	// into the same list by the flow's current screen.
        	imageFlow.setAdapter(new BabyDetailImageAdapter(this, this, product.images));
        	
        	((TextView)findViewById(R.id.babydetail_text1)).setText(product.name);    
        	
        	// The currency symbol and the numeric price go into separate views.
        	String priceStr = product.moneySymbol;
        	
        	((TextView)findViewById(R.id.babydetail_text7)).setText(priceStr);
        	((TextView)findViewById(R.id.babydetail_text8)).setText(product.priceInfo.value + "");
        	
        	favoriteButton = (ImageView) findViewById(R.id.babydetail_buy_favorite);        	
        	fetchCpsUrl();
        	startTaobaoTask();
        	// The favorite state is read now, but the icon and click listener are applied through
        	// post. Taps on the favorite button therefore do nothing until that runnable runs on
        	// the UI thread.
        	final boolean favorite = FavoriteProductBusiness.instance.exists(product.guid);
        	favoriteButton.post(new Runnable() {
				public void run() {
					favoriteButton.setImageResource(favorite ? R.drawable.babydetail_fav : R.drawable.babydetail_notfav);
                    favoriteButton.setOnClickListener(BabyDetailActivity.this);
				}
			});
        	
            TaskManager.instance.addTask(new Runnable() {
				public void run() {
					//关闭后台操作
					DownloadManager.setAllEnabled(false);
				}
			}, -1);
        }
    }
	
	/**
	 * Cancels any running rules task, with interruption allowed, and starts a fresh one, so
	 * repeated calls never leave two running.
	 */
	private void startTaobaoTask() {
		if(this.taobaoTask != null){
			this.taobaoTask.cancel(true);
			this.taobaoTask = null;
		}
		
		this.taobaoTask = new TaobaoInfoTask(this);
		this.taobaoTask.execute();
	}
	
	/**
	 * flags is a bit mask: 0x01 marks sales, 0x02 score and 0x04 comments, and each set bit writes
	 * the loading-error text into its label on the main thread. For example, 5 marks sales and
	 * comments, and 0xFF marks all three. The show methods hide these labels on success, so the
	 * error text stays only where no value has arrived.
	 */
	void showFailedFlags(final int flags) {
		CommonUiHelper.postToMain(new Runnable() {
			public void run() {
				final Activity context = BabyDetailActivity.this;
				if(((flags & 0x01) == 0x01)){
					TextView view = (TextView) context.findViewById(R.id.babydetail_salescount_text);
					view.setText(R.string.baby_detail_tips_loading_error);
				}
				if(((flags & 0x02) == 0x02)){
					TextView view = (TextView) context.findViewById(R.id.babydetail_score_text);
					view.setText(R.string.baby_detail_tips_loading_error);
				}
				if(((flags & 0x04) == 0x04)){
					TextView view = (TextView) context.findViewById(R.id.babydetail_comments_tips);
					view.setText(R.string.baby_detail_tips_loading_error);
				}
			}
		});
	}
	
	/**
	 * flag is the url that failed, as onSuccess passes it. Counts 0 to 4 trigger another download
	 * in the taobaoInfoKey group, so each url is retried at most five times. Every call, including
	 * one that retries, writes the error text into all three sections.
	 */
	@Override
	public void onError(String flag, Exception ex) {
		int count = retryCounts.get(flag);
		if(count < 5){
			retryCounts.put(flag, count + 1);
			DownloadFileHelper.downloadSimple(taobaoInfoKey, flag, this);
		}
		this.showFailedFlags(0xFF);
	}
	
	/**
	 * Formats the count into the comments-count string resource on the main thread. The text keeps
	 * any trailing plus sign left by parsing.
	 */
	private void showCommentCount(final String comment_count) {
		CommonUiHelper.postToMain(new Runnable() {
			public void run() {
				final Activity context = BabyDetailActivity.this;
				TextView textView = (TextView)context.findViewById(R.id.babydetail_comments_count);
				String ris = context.getString(R.string.baby_detail_comments_count, comment_count);
				textView.setText(ris); 
			}
		});
	}
	
	/**
	 * Hides the sales status label and shows the count text followed by the sales suffix resource,
	 * for example "1200+" followed by that suffix.
	 */
	private void showSalesCount(final String sales_count) {
		CommonUiHelper.postToMain(new Runnable() {
			public void run() {
				final Activity context = BabyDetailActivity.this;
				TextView textView = (TextView) context.findViewById(R.id.babydetail_salescount_text);
				textView.setVisibility(View.GONE);
				textView = (TextView)context.findViewById(R.id.babydetail_salescount_count);
				String ris = sales_count + context.getString(R.string.baby_detail_salescount);
				textView.setText(ris);
			}
		});
	}	

	/**
	 * Stars fill by comparing the score to each star index. With 3.5, stars 1 to 3 are full
	 * because 3.5 >= i+1, star 4 is half because 3 < 3.5 < 4, and star 5 is empty because 3.5 <=
	 * 4. A score above 5 fills all stars, and 0 or below leaves all empty.
	 */
	private void showScore(final float score) {
		CommonUiHelper.postToMain(new Runnable() {
			public void run() {
				final Activity context = BabyDetailActivity.this;
				TextView textView = (TextView) context.findViewById(R.id.babydetail_score_text);
				textView.setVisibility(View.GONE);
				textView = (TextView) context.findViewById(R.id.babydetail_score_score);
				String ris = score + context.getString(R.string.baby_detail_score);
				textView.setText(ris);
				
				final int[] starids = new int[]{R.id.babydetail_score_star1, R.id.babydetail_score_star2, R.id.babydetail_score_star3, R.id.babydetail_score_star4, R.id.babydetail_score_star5};
				for(int i = 0 ; i < starids.length; i ++){
					final ImageView starView = (ImageView) context.findViewById(starids[i]);
					if(score <= i){
						starView.setImageResource(R.drawable.babydetail_score_empty);
					}else if(score < i + 1){
						starView.setImageResource(R.drawable.babydetail_score_half);
					}else{
						starView.setImageResource(R.drawable.babydetail_score_full);
					}
				}
			}
		});
	}
	
	/**
	 * Builds the comment views on the calling thread and posts only the attach step to the main
	 * thread. A null or empty list shows the loading-error text instead. Views are appended, so
	 * comments added earlier stay in place.
	 */
	private void showComments(ArrayList<CommentItem> comments) {
		if(comments != null && comments.size() > 0){
			final TextView commentsTextView = (TextView)findViewById(R.id.babydetail_comments_tips);		
			final ViewGroup commentsRoot = (ViewGroup)findViewById(R.id.babydetail_comments_list);
			final ArrayList<View> commentViews = new ArrayList<View>(); 			
			for(CommentItem ci : comments){
				// Each item layout is inflated without a parent, and its inner comment view is
				// detached from that wrapper so it can be added to the comments list, since a view
				// may have only one parent. The layout params it had in the wrapper are reused
				// when it is added.
				ViewGroup commentLayout = (ViewGroup) inflater.inflate(R.layout.babydetail_activity_comment_item, null);
				commentLayout.measure(0, 0);
				View commentView = commentLayout.findViewById(R.id.comment_item_id);
				commentLayout.removeView(commentView);
				
				TextView user = (TextView)commentView.findViewById(R.id.comment_item_user);
				TextView date = (TextView)commentView.findViewById(R.id.comment_item_date);
				TextView text = (TextView)commentView.findViewById(R.id.comment_item_content);
				// Fields go through Html.fromHtml, so entities and any markup left in the text are
				// rendered rather than shown raw.
				user.setText(Html.fromHtml(ci.user));
				date.setText(Html.fromHtml(ci.date));
				text.setText(Html.fromHtml(ci.content));
				
				commentViews.add(commentView);
			}
			CommonUiHelper.postToMain(new Runnable() {
				public void run() {
					if(commentsTextView.getVisibility() != View.GONE)
						commentsTextView.setVisibility(View.GONE);
					for(View commentView : commentViews){
						commentsRoot.addView(commentView, commentView.getLayoutParams());
					}
				}
			});
		}else{
			CommonUiHelper.postToMain(new Runnable() {
				public void run() {
					TextView textView = (TextView)findViewById(R.id.babydetail_comments_tips);
					textView.setText(R.string.baby_detail_tips_loading_error);					
				}
			});
		}
	}

	/**
	 * Each of the four sections sits in its own try block, so a section missing from taobaoInfo,
	 * which throws JSONException, only skips that section. The result url must equal the section's
	 * request exactly, after %%id%% is replaced by the product id.
	 */
	@Override
	public void onSuccess(DownloadResult result, DownloadTask task) {
		final String url = result.url;
		final String content = result.text;
		// handled: sections whose request matched the url; succeeded: sections that yielded data
		int handled = 0;
		int succeeded = 0;
		// content with html tags removed, computed at most once
		String html = null;
		
		try {
			final JSONObject sales_count = taobaoInfo.getJSONObject("sales_count");
        	final String salesRequest = sales_count.getString("request");
        	final String salesRegex = sales_count.getString("extra");
        	final String salesUrl = salesRequest.replace("%%id%%", this.product.productId);
        	
        	if(url.equals(salesUrl)){
        		handled++;
        		// The error text is set before parsing. showSalesCount hides that label, so the
        		// text remains visible only until some page yields a count.
        		this.showFailedFlags(1);
        		
        		boolean needremovehtmltag = false;
        		try{
        			needremovehtmltag = taobaoInfo.getJSONObject("sales_count").getBoolean("needremovehtmltag");
        		}catch(JSONException ex){
        			// the flag is optional
        		}
        			
        		final String source;
        		if(needremovehtmltag){
        			if(html == null)
        				html = RegexUtil.stripHtml(content); 
        			source = html;
        		}else{
        			source = content;
        		}
        		
        		// A null result means the pattern is absent. The section then counts as handled
        		// but not succeeded.
        		final String sales = RegexUtil.findGroup(source, salesRegex, 0);
        		if(sales != null){
        			succeeded++;

        			// The configured pattern is narrowed to digits with an optional trailing plus.
        			// For a match such as "1200+", the displayed text would be "1200+" and the
        			// parsed value 1200, taken from the digit group alone.
        			final String sales_count_text = RegexUtil.removeAround(sales, salesRegex, "([0-9]+\\+?)");
            		final String sales_count_count = RegexUtil.findGroup(sales_count_text, "([0-9]+)", 1); 
                	// parseInt throws NumberFormatException for text without digits or beyond the
                	// int range. Only JSONException is caught here, so that exception leaves
                	// onSuccess.
                	final int tmp_sales_count = Integer.parseInt(sales_count_count);
                	if(tmp_sales_count > maxSales){
                		maxSales = tmp_sales_count;
    	        		this.showSalesCount(sales_count_text);
                	}  		
        		}
        	}
		}catch (JSONException e) {
			e.printStackTrace();
    	}
		
		try {
			final JSONObject comment = taobaoInfo.getJSONObject("comment");
    		// method selects how the page is read: "regex" walks the raw or stripped text with
    		// patterns, and "json" parses it as a JSON object. Any other value handles nothing.
    		final String method = comment.getString("method");
        	final String urlsrc = comment.getString("request");
        	final JSONObject extra = comment.getJSONObject("extra");
        	final String commentUrl = urlsrc.replace("%%id%%", this.product.productId);
        	
        	if(method.equalsIgnoreCase("regex") && url.equals(commentUrl)){
        		handled++;
        		this.showFailedFlags(4);
        		
        		boolean needremovehtmltag = false;
        		try{
        			needremovehtmltag = taobaoInfo.getJSONObject("comment").getBoolean("needremovehtmltag");
        		}catch(JSONException ex){
        			// the flag is optional
        		}
        		final String source;
        		if(needremovehtmltag){
	        		if(html == null)
	        			html = RegexUtil.stripHtml(content); 
	        		source = html;
        		}else{
            		source = content; 
        		}
        		
        		// The "extra" object gives the pattern for one comment block ("ul") and the
        		// patterns for its text, user and date inside that block.
        		final String ulsrc = extra.getString("ul");
        		final String ul_text = extra.getString("ul_text");
        		final String ul_user = extra.getString("ul_user");
        		final String ul_date = extra.getString("ul_date");
        		
        		// Collects comment blocks left to right, stopping when fewer than 10 characters
        		// remain or no block matches. The index jumps past the last occurrence of the
        		// matched block in the whole source, so identical blocks are collected once and
        		// the loop always advances. For a block of length 80 last found at 120, the next
        		// search starts at 200.
        		int i = 0;
        		final ArrayList<String> lastuls = new ArrayList<String>(); 
        		final ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
        		while(true){
        			if(source.length() - i < 10)
        				break;
        			final String commetsrc = source.substring(i);
        			final String ul = RegexUtil.findGroup(commetsrc, ulsrc, 0);
        			if(ul == null)
        				break;
        			lastuls.add(ul);
        			final int tmpi = source.lastIndexOf(ul);
        			i = tmpi + ul.length();
        		}

    			for(String lastul : lastuls){
    				final String text = RegexUtil.findGroup(lastul, ul_text, 0);
            		final String user = RegexUtil.findGroup(lastul, ul_user, 0);
            		final String date = RegexUtil.findGroup(lastul, ul_date, 0);
            		
            		// Each part pattern is narrowed to a lazy any-character group that also spans
            		// newlines. Tags in the trimmed result become three spaces, and a comment is
            		// kept only when its text, user and date all pass the StringUtils.isEmpty
            		// check.
            		final String contenti = RegexUtil.removeAround(text, ul_text, "((.|\\n)*?)");
            		final String useri = RegexUtil.removeAround(user, ul_user, "((.|\\n)*?)");
            		final String datei = RegexUtil.removeAround(date, ul_date, "((.|\\n)*?)");
            		
            		final CommentItem tmpCommentItem = new CommentItem();
            		tmpCommentItem.content = RegexUtil.replaceText(contenti.trim(), "<([^>]*)>", "   ");
            		tmpCommentItem.user = RegexUtil.replaceText(useri.trim(), "<([^>]*)>", "   ");
            		tmpCommentItem.date = RegexUtil.replaceText(datei.trim(), "<([^>]*)>", "   ");
            		if(!StringUtils.isEmpty(tmpCommentItem.content) && !StringUtils.isEmpty(tmpCommentItem.user) && !StringUtils.isEmpty(tmpCommentItem.date)){
            			comments.add(tmpCommentItem.copy());
            		}
            	}			
    			
        		// The list is never null here. Comments are shown, and counted as success, only
        		// when more are found than in any earlier response. The first response, even with
        		// zero items, is shown because 0 > -1, while a later response of equal or smaller
        		// size counts as yielding nothing.
        		if(comments != null && comments.size() > this.maxComments){
        			this.maxComments = comments.size();
        			this.showComments(comments);
        			succeeded++;
        		}
        	}else if(method.equalsIgnoreCase("json") && url.equals(commentUrl)){
        		handled++;
        		this.showFailedFlags(4);
        		
        		
        		boolean needremovehtmltag = false;
        		try{
        			needremovehtmltag = taobaoInfo.getJSONObject("comment").getBoolean("needremovehtmltag");
        		}catch(JSONException ex){
        			// the flag is optional
        		}
        			
        		final String source;
        		if(needremovehtmltag){
        			if(html == null)
        				html = RegexUtil.stripHtml(content); 
        			source = html;
        		}else{
        			source = content;
        		}
        		
        		final ArrayList<CommentItem> comments = new ArrayList<CommentItem>();

				final String itemssrc = extra.getString("items");
				// The whole page, possibly tag-stripped, must parse as a JSON object. The item
				// array is looked up by the path in "items", and a null array yields an empty
				// list.
				final JSONObject itemsoo = new JSONObject(source);
            	final JSONArray items = JsonUtil.getArray(itemsoo, itemssrc);
            	for(int i = 0; items != null && i < items.length(); i ++){
            		final JSONObject item = items.getJSONObject(i);
            		final CommentItem tmpCommentItem = new CommentItem();
            		comments.add(tmpCommentItem);
            		
            		final String text = extra.getString("text");
            		final String user = extra.getString("user");
            		final String date = extra.getString("date");
            		
            		// Item fields are read using the key names given by "text", "user" and "date".
            		// A missing key throws and drops the whole comment section for this response.
            		tmpCommentItem.content = item.getString(text);
            		tmpCommentItem.user = item.getString(user);
            		tmpCommentItem.date = item.getString(date);
            	}
        		if(comments != null && comments.size() > this.maxComments){
        			this.maxComments = comments.size();
        			this.showComments(comments);
        			succeeded++;
        		}
        	}
		}catch (JSONException e) {
			e.printStackTrace();
    	}		
		
		try {
    		// Comment count sets no error flag. As with sales and score, a pattern match alone
    		// counts as success, even when the value is not larger than before.
    		final JSONObject comment_count = taobaoInfo.getJSONObject("comment_count");
    		final String commentcountRequest = comment_count.getString("request");
    		final String commentcountRegex = comment_count.getString("extra");
    		final String commentcountUrl = commentcountRequest.replace("%%id%%", this.product.productId);
    		
    		if(url.equals(commentcountUrl)){
    			handled++;
    			
    			boolean needremovehtmltag = false;
        		try{
        			needremovehtmltag = taobaoInfo.getJSONObject("comment_count").getBoolean("needremovehtmltag");
        		}catch(JSONException ex){
        			// the flag is optional
        		}
        			
        		final String source;
        		if(needremovehtmltag){
        			if(html == null)
        				html = RegexUtil.stripHtml(content);
        			source = html;
        		}else{
        			source = content;
            	}
        		final String ulcomment = RegexUtil.findGroup(source, commentcountRegex, 0);
            	if(ulcomment != null){
            		// Uses the same narrowing as sales: digits with an optional plus are shown,
            		// and the digits alone are parsed and kept only if larger.
            		final String ul_commentcount = RegexUtil.removeAround(ulcomment, commentcountRegex, "([0-9]+\\+?)");
            		final String ulcomment_count_count = RegexUtil.findGroup(ul_commentcount, "([0-9]+)", 1); 
                	final int tmp_blog_comment_count = Integer.parseInt(ulcomment_count_count);
                	if(tmp_blog_comment_count > this.maxCommentCount){
                		this.maxCommentCount = tmp_blog_comment_count;
    	        		this.showCommentCount(ul_commentcount);
                	}
                	succeeded++;
            	}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
		
		try {
    		final JSONObject score = taobaoInfo.getJSONObject("score");
    		final String scoreRequest = score.getString("request");
    		final String scoreRegex = score.getString("extra");
    		final String scoreUrl = scoreRequest.replace("%%id%%", this.product.productId);
    		
    		if(url.equals(scoreUrl)){
    			handled++;    			
    			this.showFailedFlags(2);
    			
    			boolean needremovehtmltag = false;
        		try{
        			needremovehtmltag = taobaoInfo.getJSONObject("score").getBoolean("needremovehtmltag");
        		}catch(JSONException ex){
        			// the flag is optional
        		}
        			
        		final String source;
        		if(needremovehtmltag){
        			if(html == null)
        				html = RegexUtil.stripHtml(content); 
        			source = html;
        		}else{
        			source = content;
            	}
        		
        		final String scorestr = RegexUtil.findGroup(source, scoreRegex, 0);
            	if(scorestr != null){
        			succeeded++;

        			// The score pattern is narrowed to digits and dots and parsed as a float, so
        			// "4.8" gives 4.8. Text with two dots makes parseFloat throw
        			// NumberFormatException, which is not caught here.
        			final String scorestr2 = RegexUtil.removeAround(scorestr, scoreRegex, "([0-9.]+)");
                	final float tmp_score = Float.parseFloat(scorestr2);
                	if(tmp_score > this.maxScore){
                		this.maxScore = tmp_score;
    	        		this.showScore(tmp_score);
                	}  		
        		}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
		
		// A response whose url matched a section but produced nothing goes through the retry path
		// of onError. A url that matched no section is ignored.
		if(handled > 0 && succeeded <= 0){
			onError(url, null);
		}
	}

	@Override
	public synchronized void onClick(View v) {
    	if(v == productImage) {
    		openWebDetail();
    	}else if(v == detailView) {
    		openWebDetail();
    	}else if(v == shareSinaButton){
    	    shareTo(1, R.string.shareto_sinaweibo_title);
    	}else if(v == shareButton2){
            shareTo(4, R.string.shareto_qq_title);
        }else if(v == saveButton){
        	saveImage();
    	}else if(v == wechatButton){
    		// Shares to a chat session; shareToWeChat may fall back to the Sina Weibo share
    		// screen.
    		shareToWeChat(this.product, this, true);
    	}else if(v == favoriteButton){
    		if(FavoriteProductBusiness.instance.exists(this.productGuid)){
    			FavoriteProductBusiness.instance.deleteProduct(this.productGuid);
    			favoriteButton.setImageResource(R.drawable.babydetail_notfav);
    			Toast.makeText(BabyDetailActivity.this, R.string.baby_detail_notfavorited, Toast.LENGTH_SHORT).show();
    		}else{
        		product.listTime = new Date(System.currentTimeMillis());
    			FavoriteProductBusiness.instance.saveProduct(product);
    			favoriteButton.setImageResource(R.drawable.babydetail_fav);
    			Toast.makeText(BabyDetailActivity.this, R.string.baby_detail_favorited, Toast.LENGTH_SHORT).show();
    		}
    	}   		
	}

	/**
	 * Returns the image url when fullPath is false and its cache file path when true, both for the
	 * flow's current screen. When that screen is past the end of the image list, as with screen 3
	 * and three images, the result is null.
	 */
	private String getImagePath(boolean fullPath){
		
		String imgFile = null;
		String imgUrl = null;
		int position = imageFlow.getCurrentScreen();
		if(product.images.size() > position){
			imgUrl = product.images.get(position).url;
			imgFile = DownloadFileHelper.getCachePath(CachePolicy.Babydetail, imgUrl, null, null);
		}
		return !fullPath ? imgUrl : imgFile;
	}
	
	/**
	 * Clamps an out-of-range screen to 0, unlike getImagePath, which returns null in that case.
	 */
	private int currentIndex(){
		int position = imageFlow.getCurrentScreen();
		if(product.images.size() <= position){
			position = 0;
		}
		return position;
	}
	
	/**
	 * Copies the cached file into the app-named folder of the save directory as productId_n.png,
	 * with n counted from 1. A product id "123" on the first screen gives "123_1.png". The copy
	 * result alone decides which toast appears.
	 */
	protected void saveImage() {
		String imgUrl = getImagePath(false);
		String imgFile = getImagePath(true);
		if(TextUtils.isEmpty(imgUrl)){
        	Toast.makeText(this, R.string.baby_detail_tips_no_image, Toast.LENGTH_SHORT).show();
		}else{
	    	String dir = BitmapSaver.getSaveDir();
	    	if(TextUtils.isEmpty(dir)){
	        	Toast.makeText(this, R.string.system_sdcard_cannot_use, Toast.LENGTH_LONG).show();      	    		
	    	}else{
	    		String parent = dir + File.separator + getString(R.string.app_spisalename);
	    		String name = product.productId + "_" + (currentIndex()+1) + ".png";
	    		if(FileUtil.copyFile(imgFile, parent, name)){
	    			Toast.makeText(this, R.string.baby_detail_saved, Toast.LENGTH_LONG).show();
	    		}else{
	    			Toast.makeText(this, R.string.baby_detail_savefailed, Toast.LENGTH_LONG).show();
	    		}
	    	}
		}
	}
	
	/**
	 * Writes all share data into this activity's own intent, then copies every extra of that
	 * intent into the next screen's intent, so those extras also stay on this activity's intent.
	 * When the chosen platform reports not installed, AuthorizeActivity opens instead of
	 * ShareActivity; both get fromType "isFromBabyDetail".
	 */
	protected void shareTo(int snsId, int actionTitleId) {
    	String imgUrl = getImagePath(false);
		String imgFile = getImagePath(true);
    	
		Intent intent = getIntent();
		
		intent.putExtra("mImagePath", imgFile);
		intent.putExtra("mContent", Parameter.sina_weibo_share_default.getValue()); 
		intent.putExtra("mContentHideTail", Parameter.sina_weibo_hidetail.getValue());
		intent.putExtra("mAcvitityTitle", getString(actionTitleId));
		intent.putExtra("product_title", product.name);
		intent.putExtra("product_url", product.getUrl());
		intent.putExtra("product_summary", product.description);
		intent.putExtra("product_imageurl",imgUrl);
		
		intent.putExtra("ykproduct_pc_cps_url", product.getFinalUrl());
		intent.putExtra("ykproduct_cps_url", product.getBestUrl());
		intent.putExtra("ykproduct_name", product.name);
		intent.putExtra("ykproduct_guid", product.guid);
		intent.putExtra("ykproduct_pic_url", imgUrl);
		intent.putExtra("ykproduct_price", product.priceInfo.value + "");
		    
		intent.putExtra("xkey_snsid", snsId);
		AbstractShare share = AbstractShare.forPlatform(snsId);
		if(!share.isInstalled()){
	        Intent it = new Intent(this, AuthorizeActivity.class);
	        if(getIntent().getExtras() != null) 
	            it.putExtras(getIntent().getExtras());
	        it.putExtra("fromType", "isFromBabyDetail");
	        startActivity(it);
		}else{
			Intent it = new Intent(BabyDetailActivity.this, ShareActivity.class);
			if(getIntent().getExtras() != null) 
				it.putExtras(getIntent().getExtras());
			it.putExtra("fromType", "isFromBabyDetail");
			startActivity(it);
		}
    }
	
	/**
	 * Appends the current time in milliseconds to the prefix, or uses the time alone for a null
	 * prefix. Two calls in the same millisecond return the same key.
	 */
	private static String uniqueKey(String prefix){
		if(prefix == null) return String.valueOf(System.currentTimeMillis());
		return prefix + System.currentTimeMillis();
	}
	
	/**
	 * Returns without action on null arguments. With the wechat_xxok parameter false or unset, it
	 * falls back to the Sina Weibo share. Otherwise it needs WeChat installed with API support,
	 * and without that a non-cancelable dialog appears.
	 */
	protected static void shareToWeChat(Product product, BabyDetailActivity babyDetailActivity, boolean toSession) {
		if(product == null || babyDetailActivity == null)
			return;
		
		if(!Parameter.wechat_xxok.getBoolean(false)){
			babyDetailActivity.shareTo(1, R.string.shareto_sinaweibo_title);
		}else{
			YuikemallApplication app = YuikemallApplication.getInstance();
			IWXAPI api = app.getWxApi();
			if(api.isWXAppInstalled() && api.isWXAppSupportAPI()){
				// older WeChat versions can only send to a chat session
				if(api.getWXAppSupportAPI() < 0x21020001){
					toSession = true;
				}
				// The message carries the product as JSON extension info, with the product name as
				// its description and a thumbnail made from the app icon resource.
				WXAppExtendObject ext = new WXAppExtendObject();
				ext.extInfo = product.toJson();		
				Bitmap bmp = BitmapFactory.decodeResource(babyDetailActivity.getResources(), R.drawable.mobilewall_icon);
				
				// Only the width is checked. A wider icon is scaled to exactly 150 by 150
				// regardless of aspect ratio, so a 300 by 200 bitmap becomes square, and the
				// original is recycled after scaling.
				if(bmp.getWidth() > 150){
					Bitmap bitmap2 = Bitmap.createScaledBitmap(bmp, 150, 150, true);			
					Systemx.recycle(bmp, false, true);
					bmp = bitmap2;
				}
				
				byte[] thumb = BitmapSaver.bmpToByteArray(bmp, true);
				
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = babyDetailActivity.getString(R.string.shareto_wechat_wxmessage_title);
				msg.description = product.name;
				msg.mediaObject = ext;
				msg.thumbData = thumb;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// toSession picks the chat session scene, and otherwise the timeline. The
				// transaction id is "appdata" plus the current milliseconds.
				req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				req.transaction = uniqueKey("appdata");
				req.message = msg;
				api.sendReq(req);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(babyDetailActivity);
			    builder.setMessage(R.string.shareto_wechat_alretdialog_notsupport);
			    builder.setNegativeButton(R.string.basekey_close, null);
			    builder.setCancelable(false);
			    builder.show();
			}
		}
	}	
	
	/**
	 * Runs only while the product has no CPS url, and cancels any earlier task first so only one
	 * task runs at a time.
	 */
	private void fetchCpsUrl() {
        if(TextUtils.isEmpty(product.getCpsUrl())){
            if(detailTask != null){
            	detailTask.cancel(true);
            	detailTask = null;
            }
            detailTask = new BabyDetailTask(this);
            detailTask.execute();
        }
    }
	
	
	/**
	 * Reads busy under lock. When busy, it shows the wait-for-loading message through
	 * setActionListener with no listener and returns true.
	 */
	private boolean checkLoading(){
    	boolean ret = false;
    	synchronized (lock) {
	    	if(busy){
	    		setActionListener(R.string.wait_data_is_loading, null);
				ret = true;
			}
    	}		
		
		return ret;
    }
	
	/**
	 * Sets openingWeb before checking, and opens the product's best url in the web view only when
	 * not busy. When busy, openingWeb stays true and nothing opens here.
	 */
	final void openWebDetail() {
		openingWeb = true;
		if(!checkLoading()){	
			openingWeb = false;
			WebViewActivity.start(this, this.getString(R.string.wvtitl_baby_detail), 
					product.getBestUrl(),true); 
		}
	}
	
	@Override
    public void finish() {
        if(!TextUtils.isEmpty(this.activityAction)){
            Intent intent = new Intent(this.activityAction);
            intent.putExtra("product_guid", this.productGuid);
            intent.putExtra("clicks", 0);
            YuikemallApplication.getInstance().postMessage(212, intent);
        }
        super.finish();
    }

	@Override
    protected void onDestroy() {
        // Cancels downloads under the detail image cache label and in the rules group used by
        // onError retries, then evicts the detail image cache.
        super.onDestroy();
        DownloadFileHelper.cancelTasks(CachePolicy.Babydetail.label);
        DownloadFileHelper.cancelTasks(taobaoInfoKey);
        DownloadManager.getCache(CachePolicy.Babydetail).evictLevels(true);
    }
	

	/**
	 * Group key for rule-page downloads, shared by the onError retry and the cancellation in
	 * onDestroy.
	 */
	private final String taobaoInfoKey = "download_taobaoinfo";
}
