/*
 * Shows one product's details. It takes the product from the "yuikemodel" extra, and on each start
 * fetches the full details and the first 10 comments. The user can like the product, open its page
 * in a web view, or add it to an album. fetchData merges the details into the held product and
 * stores the comments in relatedList, returning null for both. onSuccess creates the detail
 * adapter on the first of these responses and reloads it afterwards. The like request instead
 * returns a Boolean derived from the API's result code, which onSuccess turns into a toast.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.selneria.yuikemall.engine.ApiResult;
import com.selneria.yuikemall.engine.CommentApi;
import com.selneria.yuikemall.engine.ErrorCode;
import com.selneria.yuikemall.engine.LikeApi;
import com.selneria.yuikemall.engine.ProductApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.CommentList;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.appx.WebViewActivity;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.StringUtils;

public class ProductDetailActivity extends BaseListViewActivity implements OnClickListener, ResultCallback {

	/**
	 * fetchData and onSuccess dispatch on requestId: 1 for details, 2 for comments, 3 for like.
	 */
	private final static ApiRequest productRequest = new ApiRequest(1, 1, true);

	private final static ApiRequest relatedRequest = new ApiRequest(2, 2, true);

	private final static ApiRequest likeRequest = new ApiRequest(3, 3, true);

	private ProductDetailAdapter adapter = null;

	/**
	 * product comes from the intent and receives merged details; relatedList holds the latest
	 * fetched comments page.
	 */
	Product product = null;
    CommentList relatedList = null;

	@Override
	protected ViewVisibilities getLayoutState() {
		// All seven parts set here are made visible for this page.
		ViewVisibilities config = new ViewVisibilities(this);
		config.headerVisibility = VisibilityState.VISIBLE;
        config.footerVisibility = VisibilityState.VISIBLE;
		config.refreshVisibility = VisibilityState.VISIBLE;
		config.progressVisibility = VisibilityState.VISIBLE;
		config.retryVisibility = VisibilityState.VISIBLE;
		config.listVisibility = VisibilityState.VISIBLE;
		config.moreVisibility = VisibilityState.VISIBLE;
		return config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later request reads its ids from this product, so the intent must carry a Product
		// under "yuikemodel".
		this.product = (Product)this.getIntent().getSerializableExtra("yuikemodel");

		this.listLayout.backButton.setImageResource(R.drawable.sys_back);
		this.listLayout.backButton.setOnClickListener(this.finishListener);
		this.listLayout.linkButton.setImageResource(R.drawable.product_device);
		// The link button and the four action buttons all route to onClick, which tells them apart
		// by identity.
		this.listLayout.linkButton.setOnClickListener(this);

		this.listLayout.likeButton.setImageResource(R.drawable.product_like);
		this.listLayout.commentButton.setImageResource(R.drawable.product_comment);
		this.listLayout.shareButton.setImageResource(R.drawable.product_like);
		this.listLayout.albumButton.setImageResource(R.drawable.product_comment);
		this.listLayout.likeButton.setOnClickListener(this);
		this.listLayout.commentButton.setOnClickListener(this);
		this.listLayout.shareButton.setOnClickListener(this);
		this.listLayout.albumButton.setOnClickListener(this);
		this.listLayout.listView.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view)
    {
        if(view == this.listLayout.linkButton)
        {
        	// The web view gets the product detail title and the mobile CPS URL, or the plain
        	// product URL when that URL is empty.
        	String title = this.getString(R.string.title_product_detail);
        	String url = product.getMobileCpsUrl();
			if(StringUtils.isEmpty(url)) {
				//如果没有，直接显示网页。
				url = product.getUrl();
			}
        	WebViewActivity.start(ProductDetailActivity.this, title, url, true);

        }
        if(view == this.listLayout.likeButton)
        {
        	// Liking runs as its own request, and its outcome arrives in onSuccess as a Boolean.
        	super.handleEvent(likeRequest, this);
        }
        if(view == this.listLayout.commentButton)
        {
        }
        if(view == this.listLayout.shareButton)
        {
        }
        if(view == this.listLayout.albumButton)
        {
        	// The album page receives the whole product under the "product" extra.
        	ActivityLauncher.launch(this, AlbumBabyaddActivity.class, "product", product);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		// Details and comments are requested on every start; both responses share the adapter
		// branch in onSuccess.
		super.handleEvent(productRequest, this);
		super.handleEvent(relatedRequest, this);
	}

	@Override
	public void onStop() {
		super.initHelper();
		super.onStop();
	}

	@Override
	public Object fetchData(int requestId) throws SelneriaException {
		if(requestId == this.productRequest.requestId) {
			// Details and like use the numeric item id, while comments use the product id.
			String url = ProductApi.productDetailUrl(this.product.getNumIid());
			Product obj = (Product)SelneriaApi.fetchOne(ProductDetailActivity.this, url, Product.class);
			// The fetched product is merged into the one from the intent instead of being
			// returned.
			this.product.merge(obj);
		}
        if(requestId == this.relatedRequest.requestId) {
            String url = CommentApi.productCommentsUrl(this.product.getId(), 0, 10);
            // Fetches the first comments page: offset 0, 10 items.
            this.relatedList = (CommentList)SelneriaApi.fetchOne(ProductDetailActivity.this, url, CommentList.class);
        }
        if(requestId == this.likeRequest.requestId) {
            String url = LikeApi.likePostUrl("product", this.product.getNumIid());
            ApiResult result = new ApiResult();
        	SelneriaApi.fetchUntyped(ProductDetailActivity.this, url, result);
        	// fetchUntyped fills result; the value is true only when its code equals the success
        	// code, so any other code makes onSuccess show "like no!!".
        	return result.code.intValue() == ErrorCode.kCode_Success.code;
        }
        return null;
	}

	@Override
	public void onSuccess(int requestId, Object result) {
        if(this.likeRequest.requestId == requestId) {
			// The unboxing relies on the like branch of fetchData always returning a boolean.
			boolean yes = (Boolean)result;
			if(yes) {
				Toast.makeText(this, "like yes!!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "like no!!", Toast.LENGTH_SHORT).show();
			}
        } else {
        	// Whichever of the detail and comment responses arrives first creates the adapter, and
        	// the later one only reloads it.
        	if(adapter == null) {
        		adapter = new ProductDetailAdapter(this, this, this);
        		listLayout.listView.setAdapter(adapter);
        	} else {
        		adapter.reload(true);
        	}
        }
	}

	@Override
	public void onError(int requestId, SelneriaException exp) {
		// Errors from any of the three requests are shown by the exception in this activity.
		exp.showInActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
