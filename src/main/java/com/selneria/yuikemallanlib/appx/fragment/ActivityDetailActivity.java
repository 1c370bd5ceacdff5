/*
 * Shows the products of one activity as a waterfall grid. onCreate binds the header views and
 * reads the ActivityX passed under the "yuikemodel" extra, which fetchData later needs for its id.
 * Each onStart hands the refresh request to the base class with this activity as the callback.
 * fetchData loads one page of products and turns each into a WaterfallCell, and onSuccess swaps
 * those cells into the wall. Tapping a cell opens ProductDetailActivity with that cell's product.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.ActivityX;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityDetailActivity extends BaseWaterfallActivity implements OnClickListener, ResultCallback {
	/**
	 * This is the only request the screen issues, and each start reuses it to reload the same
	 * first page.
	 */
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	
	
	private ImageView backButton = null;
	private TextView titleText = null;
	private ImageView moreButton = null;
	private ImageView cartButton = null;
	
	
	private void initViews() {
		this.backButton = (ImageView)findViewById(R.id.okta5z);
		this.titleText = (YkTextView)findViewById(R.id.okuaaz);
		this.moreButton = (ImageView)findViewById(R.id.okr5z);
		this.cartButton = (ImageView)findViewById(R.id.okt5z);
		
		this.backButton.setImageResource(R.drawable.asap_back);
		this.cartButton.setImageResource(R.drawable.asap_menu_on);
		this.moreButton.setImageResource(R.drawable.asap_menu_on);
		
		// Back closes the screen through the base class's finishListener, while the two menu
		// buttons are routed to onClick.
		this.backButton.setOnClickListener(finishListener);
		this.moreButton.setOnClickListener(this);
		this.cartButton.setOnClickListener(this);
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.yuiked_huodongdetail_activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
		
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra("yuikemodel");
		// The cast is unchecked, so the launcher must pass an ActivityX under this key; the title
		// line below and fetchData both dereference it.
		activityModel = (ActivityX)object;
		
		this.titleText.setText(activityModel.getTitle());
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onStart() {
		super.onStart();
		super.handleEvent(refreshRequest, this);
	}
	
	@Override
	public void onStop() {
		super.initHelper();
		super.onStop();
	}
	
	///////////////////////////////////////////////////////////////////////
	
	
	private final ArrayList<Product> productItems = new ArrayList<Product>();
	private ActivityX activityModel = null;
	private final ArrayList<Product> itemList = new ArrayList<Product>();
	
	@Override
	public Object fetchData(final int type) throws SelneriaException {
		// Every call uses the same fixed arguments (0, 10), so each load brings back the same
		// first page of the activity's products.
		ProductList thelist = SelneriaApi.fetchOne(ActivityDetailActivity.this, ContentListApi.activityProductsUrl(activityModel.getId(), 0, 10), ProductList.class);
		// itemList holds just this fetch, and onSuccess replaces the wall with its cells.
		itemList.clear();
		itemList.addAll(thelist.getProducts());
		ArrayList<WaterfallCell> cells = new ArrayList<WaterfallCell>();
		
		for (Product model : itemList) {
			WaterfallCell c = new WaterfallCell();
			c.title = model.getTitle();
			c.imageUrl = this.getStringResource(model.getPicUrl());
			// The price is the currency symbol followed by the price, so a symbol "¥" and a price
			// of 12.5 give "¥12.5".
			c.price = model.getMoneySymbol()+model.getPrice();
			// The product is kept on the cell so that bind can pass it on when the cell is tapped.
			c.product = model;
			cells.add(c);
		}
		
		return cells;
	}

	@Override
	public void onSuccess(int type, final Object items) {
		// Each start shows the first page afresh.
		this.replaceItems((ArrayList<WaterfallCell>)items);
	}

	@Override
	public void onError(int type, final SelneriaException error) {
		error.showInActivity(this);	//显示一个错误通知
	}

	@Override
	public void bind(WaterfallCell cell) {
		// This runs for a tapped wall cell and passes its Product on under the same "yuikemodel"
		// key that this screen reads.
		ActivityLauncher.launch(this, ProductDetailActivity.class, "yuikemodel", cell.product);
	}
}
