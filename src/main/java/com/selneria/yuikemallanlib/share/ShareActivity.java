/*
 * Lets the user edit and send a post to the platform picked by the xkey_snsid extra, defaulting to
 * 1. The static helpers start it with text and an image path. onCreate reads and trims the extras
 * and fills defaults for platform 1. A text watcher keeps remainingChars up to date, and onResume
 * polls through handler message 1 until the image file decodes. onClick validates the input, then
 * either hands off to AuthorizeActivity or calls sendShare. For uid 1, sendShare appends a product
 * URL and a hidden tail, then runs a ShareTask.
 */
package com.selneria.yuikemallanlib.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.top.android.api.WebUtils;
import com.selneria.HandlerCallback;
import com.selneria.Systemx;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.ProductInfo;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.BitmapSaver;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.TaskManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ShareActivity extends BaseActivity implements View.OnClickListener, HandlerCallback{

	YkImageView shareImage;
	
	FrameLayout imageContainer;
	String productTitle, productUrl, productSummary, productImageUrl;
	String pcCpsUrl, cpsUrl, productName, productGuid, productPicUrl, productPrice;

	AbstractShare snsAccount;
	private String activityTitle;
	
	private String imagePath;
	
	private TextView imageHint;
	LinearLayout clearLayout;
	TextView charCount;
	private ImageView clearIcon;
	EditText contentInput;
	
	String content;
	String contentHideTail;

	/**
	 * Characters left under the 140 limit, negative once over it; set by the text watcher and
	 * checked by onClick before sending.
	 */
	int remainingChars = 0;
	
	/**
	 * Set when the user removes the image; from then on sendShare gets no image and the login
	 * hand-off passes a null image path.
	 */
	boolean skipImage = false;
	/**
	 * Carries message 1, the image poll; onPause and clearing the image remove it.
	 */
	final Handler handler = new WeakHandler(this);

	/**
	 * At most one share runs at a time; sendShare cancels the previous task before starting a new
	 * one.
	 */
	private ShareTask shareTask = null;
	
	/**
	 * Created and replaced by ShareTask, which dismisses any earlier popup before showing a new
	 * one.
	 */
	YkLoadingPopupW loadingPopup = null;
	
	public static void startShare(Context context, String content, String activityTitle){
		// Uses the bundled cartoon drawable as the attached image.
		shareResourceImage(context, content, R.drawable.cartoon, activityTitle);
	}
	
	public static void launchShare(Context context, String content, String imagePath, String activityTitle){
		ActivityLauncher.start(context, ShareActivity.class, "mContent", content, "mContentHideTail",
				Parameter.sina_weibo_hidetail.getValue(), "mImagePath", imagePath, "mAcvitityTitle", activityTitle);
	}
	
	public static void shareResourceImage(final Context context, final String content, final int resourceId, final String activityTitle){
		// The path is reserved before the file is written, and launchShare runs right after the
		// task is queued, so the screen may open before the file exists; onMessage keeps polling
		// until it does.
		final String imagePath = CacheFileStore.INSTANCE.nextUniquePath();
		TaskManager.instance.addTask(new Runnable(){
			@Override
			public void run() {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				// An OutOfMemoryError retries with the next, larger inSampleSize (1 to 4),
				// shrinking the decoded image. An IOException while saving stops without a retry,
				// and after four failed decodes no file is written.
				for(int i=1; i<5; i++) {
					try {
						opt.inSampleSize = i;
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, opt);
						if(null != bitmap) {
							BitmapSaver.save(bitmap, imagePath);
							Systemx.recycle(bitmap, false, true);
							return;
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		}, 0);
		launchShare(context, content, imagePath, activityTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share);

		Intent intent = getIntent();
		productTitle = intent.getStringExtra("product_title");
		productUrl = intent.getStringExtra("product_url");
		productSummary = intent.getStringExtra("product_summary");
		productImageUrl = intent.getStringExtra("product_imageurl");
		pcCpsUrl = intent.getStringExtra("ykproduct_pc_cps_url");
		cpsUrl = intent.getStringExtra("ykproduct_cps_url");
		productName = intent.getStringExtra("ykproduct_name");
		productGuid = intent.getStringExtra("ykproduct_guid");
		productPicUrl = intent.getStringExtra("ykproduct_pic_url");
		productPrice = intent.getStringExtra("ykproduct_price");
		int snsId = intent.getIntExtra("xkey_snsid", 1);
		snsAccount = AbstractShare.forPlatform(snsId);
		
		//将内容进行trim()操作
		if(productTitle != null) {
			productTitle = productTitle.trim();
		}
		if(productUrl != null) {
			productUrl = productUrl.trim();
		}
		if(productSummary != null) {
			productSummary = productSummary.trim();
		}
		if(productImageUrl != null) {
			productImageUrl = productImageUrl.trim();
		}

		content = intent.getStringExtra("mContent");
		contentHideTail = intent.getStringExtra("mContentHideTail");
		imagePath = intent.getStringExtra("mImagePath");
		activityTitle = intent.getStringExtra("mAcvitityTitle");
		
		if(null == content)content = "";
		content = content.trim();
		if(null == contentHideTail)contentHideTail = "";
		contentHideTail = contentHideTail.trim();
		// An all-whitespace tail becomes null, so later checks treat it as absent.
		if(contentHideTail.length() <= 0){
			contentHideTail = null;
		}

		// Only platform 1 gets the default text and the default hidden tail from Parameter, and
		// only when the extras left them empty.
		if(snsId == 1){
			if(StringUtils.isEmpty(content)){
				content = Parameter.sina_weibo_share_default.getValue();
			}
			if(StringUtils.isEmpty(contentHideTail)){
				contentHideTail = Parameter.sina_weibo_hidetail.getValue();
			}
		}
		
		if(imagePath != null) {
			imagePath = imagePath.trim();
		}
		if(activityTitle != null) {
			activityTitle = activityTitle.trim();
		}

		initViews();
	}

	private void initViews() {

		TextView titleTextView = (TextView)findViewById(R.id.titlebar_title);
		// Produces "activityTitle·platform name", or just the platform name when no title was
		// given.
		if(!StringUtils.isEmpty(activityTitle))
			titleTextView.setText(activityTitle + "·" + snsAccount.getPlatformName());
		else
			titleTextView.setText(snsAccount.getPlatformName());
		
		//返回按钮
		ImageView backhome = (ImageView) findViewById(R.id.titlebar_back_icon);
		backhome.setImageResource(R.drawable.titlebar_back_selector);
		backhome.setOnClickListener(finishListener);

		shareImage = (YkImageView)findViewById(R.id.titlebar_rightbtn_share);
		shareImage.setImageResource_updateRadio(R.drawable.titlebar_rightbtn_sharetoweibo_shadow, "120:96");
		shareImage.setOnClickListener(this);

		// 清空整个文本区域的按钮
		clearLayout = (LinearLayout)findViewById(R.id.layout_clearIcon);
		clearLayout.setOnClickListener(this);
		charCount = (TextView)findViewById(R.id.share_char_count);	
		imageContainer = (FrameLayout)findViewById(R.id.share_image_body);
		clearIcon = (ImageView)findViewById(R.id.image_clearIcon);
		clearIcon.setOnClickListener(this);
		imageHint = (TextView)findViewById(R.id.image_info_text);

		//分享文本主题输入区域
		contentInput = (EditText)findViewById(R.id.sendEdittext);
		contentInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				clearLayout.setEnabled(true);
				content = contentInput.getText().toString().trim();
				try {
					// Two gb2312 bytes count as one character, and integer division rounds down.
					// For example, "ab中" is 4 bytes, which counts as 2.
					remainingChars = content.getBytes("gb2312").length / 2;
					// From a count of 93 on, the hidden tail is counted too, plus 1 for the space
					// sendShare joins it with. For example, text counting 100 with a 20-byte tail
					// gives 100 + 10 + 1 = 111, so 29 remain.
					if(remainingChars >= 93 && null != contentHideTail && contentHideTail.length() > 0){
						remainingChars += contentHideTail.getBytes("gb2312").length / 2 + 1;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Both branches compute the same value; only the colour differs, turning red when
				// the result goes negative and onClick would refuse to send.
				if (remainingChars <= 140) {
					remainingChars = 140 - remainingChars;
					charCount.setTextColor(Color.BLACK);
				} else {
					remainingChars = 140 - remainingChars;
					charCount.setTextColor(Color.RED);
				}
				charCount.setText(String.valueOf(remainingChars));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Set after the watcher is attached so that the initial count and colour are shown at
		// once.
		contentInput.setText(content);
	}

	protected void onPause() {
		super.onPause();
		// Stops image polling while paused; onResume schedules it again if there is an image path.
		handler.removeMessages(1);
	}
	
	protected void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(imagePath)){
			imageContainer.setVisibility(View.GONE);
		}else{
			imageContainer.setVisibility(View.VISIBLE);
			scheduleImageLoad();
		}
	}

	private void scheduleImageLoad(){
		Message msg = handler.obtainMessage(1);
		// Removing before sending keeps a single pending poll and restarts its 250 ms delay.
		handler.removeMessages(1);
		handler.sendMessageDelayed(msg, 250);
	}
	
	@Override
	public void onMessage(WeakHandler sender, Message msg) {
		switch(msg.what){
			case 1:
				// Each failed check reschedules another attempt 250 ms later: the file is missing,
				// the decode returns null, or an OutOfMemoryError is thrown.
				if(null != imagePath && new File(imagePath).exists()){
					try{
						Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
						if(null != bitmap){
							((ImageView)findViewById(R.id.image)).setImageBitmap(bitmap);
							imageHint.setVisibility(View.GONE);
						}else{
							//not ready.
							scheduleImageLoad();
						}
					}catch (OutOfMemoryError e) {
						scheduleImageLoad();
					}
				}else{
					scheduleImageLoad();
				}
				break;
		}
	}
	
	public void onClick(View view) {
		// Checks run in order: empty text, over the limit, account not installed (go to login), no
		// image, image file present, and finally a prompt when the file is not there yet.
		if (view == shareImage) {//分享的按钮
			if(TextUtils.isEmpty(content.trim())){
				Toast.makeText(ShareActivity.this, getString(R.string.share_content_null), Toast.LENGTH_SHORT).show();
			} else if (remainingChars < 0) {
				Toast.makeText(ShareActivity.this, getString(R.string.share_character_exceed), Toast.LENGTH_SHORT).show();
			} else if (!snsAccount.isInstalled()) {
				// The login hands this share on: its extras (platform, product), text and image go
				// with it, and VerifyCodeActivity reopens the share screen with them.
				Intent intent = new Intent(this, AuthorizeActivity.class).putExtras(getIntent());
				intent.putExtra("mContent", content).putExtra("mImagePath", skipImage ? null : imagePath);
				startActivity(intent.putExtra("fromType", "fromShareActivity"));
				finish();
			} else if (skipImage || null == imagePath || imagePath.length() <= 0){
				this.sendShare(content, null);
			} else if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				this.sendShare(content, imagePath);
			} else {
				// should show a dialog, whether send without image.
				this.showDialog(50);
			}
		}
		if (view == clearLayout) {//清空按钮
			Dialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_reminder_str)
			.setMessage(R.string.submit_reminder)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					contentInput.setText("");
					// setText("") fires the watcher, which enables clearLayout, so disabling it
					// has to come after that call.
					clearLayout.setEnabled(false);
				}
			})
			.setNegativeButton(R.string.no, null)
			.create();
			dialog.show();			
		}
		if(view == clearIcon){
			AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_reminder_str)
			.setMessage(R.string.share_reminder_clear_image_prompt_str)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancels any pending poll so a late decode cannot show the image again.
					handler.removeMessages(1);
					skipImage = true;
					imageContainer.setVisibility(View.GONE);
				}
			})
			.setNegativeButton(R.string.no, null)
			.create();
			alertDialog.show();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id){
		// Dialog 50: the positive button sends the text without an image, the negative one only
		// dismisses, and it cannot be cancelled, so the user must choose.
		case 50:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_share_prompt);
			builder.setTitle(R.string.share_reminder_str);
			builder.setMessage(R.string.share_bind_prompt);
			builder.setPositiveButton(R.string.share_shareimmediate_str, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					ShareActivity.this.sendShare(content, null);
				}});
			builder.setNegativeButton(R.string.share_bindnow_str, null);
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	private void sendShare(String content, String imagePath){
		if(shareTask != null){
			shareTask.cancel(true);
			shareTask = null;
		}
		// Uid 1 shares get a product detail URL, a background product report and the hidden tail.
		if(snsAccount.getUid() == 1){
			if(!StringUtils.isEmpty(productGuid)){
				final String userId = "" + SinaWeibo.getInstance().getUserId();
				final UserInfo user = SinaWeibo.getInstance().loadCachedUser();
				// append url
				content = content.trim() + " " + ProductInfo.formatDetailUrl(userId, productGuid);
				// Posts the product data as encoded JSON in the background; any failure is only
				// printed, and the share goes ahead regardless.
				TaskManager.instance.addTask(new Runnable(){
					@Override
					public void run() {
						ProductInfo productInfo = new ProductInfo();
						productInfo.category = cpsUrl;
						productInfo.brand = pcCpsUrl;
						productInfo.description = productPicUrl;
						productInfo.productName = productName;
						productInfo.productGuid = productGuid;
						productInfo.price = productPrice;
						productInfo.weiboId = userId;
						if(null != user){
							productInfo.weiboName = user.screenName;
							productInfo.weiboPhoto = user.avatarLarge;
						}
						try {
							String json = productInfo.toJson();
							String encoded = WebUtils.encode(json);
							WebUtils.doPost(ShareActivity.this, ProductInfo.requestUrl, "text/plain", encoded.getBytes(), null, 5000, 10000, false).trim();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, 0);
			}

			if(null != contentHideTail && contentHideTail.length() > 0){
				content = content.trim() + " " + contentHideTail.trim();
			}
		}
		// The trimmed text is what ShareTask sends and what remainingChars was counted against.
		content = content.trim();
		shareTask = new ShareTask(this, content, imagePath);
		shareTask.execute();
	}
}
