/*
 * Shows one brand taken from the intent, records the visit in local storage, and loads the brand's
 * details and its first products. onCreate finds the views, reads the BrandDetail stored under
 * "yuikemodel" and calls the static bind. bind saves that brand's JSON under a key built from its
 * seller sid, then moves or adds its entry to the head of the visited list. onStart sends two
 * requests, which fetchData and onSuccess tell apart by request code. The detail request fills the
 * logo, name and likes count. The list request replaces the grid's cells with the first ten
 * products.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandVisited;
import com.selneria.yuikemall.model.JsonEntity;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 品牌详细信息页面
 * 
 *
 */
public class BrandDetailActivity extends BaseWaterfallActivity implements View.OnClickListener, ResultCallback{
	/**
	 * Codes 1 and 2 are the only way fetchData and onSuccess tell the detail request from the list
	 * request.
	 */
	private static final ApiRequest detailParams = new ApiRequest(1, 1, true);
	private static final ApiRequest listParams = new ApiRequest(2, 2, true);
	
	private YkImageView backButton, leftButton, rightButton;
	private YkImageView coverImage, brandLogo;
	private YkTextView countText, nameText, viewCountText, productCountText, rankText;
	
	private BrandDetail brand;
	private BrandDetail loadedBrand = null;
	private ArrayList<WaterfallCell> products = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_brand_detail;
	}

	/**
	 * Returns the stored visited list, newest first, with at most 32 entries, and never returns
	 * null.
	 */
	public static ArrayList<BrandVisited> loadVisitedList(){
		String str = AppContext.getString2("brandvisitedlist.", null);
		ArrayList<BrandVisited> list;
		try {
			list = JsonEntity.parseArray(new JSONArray(str), BrandVisited.class);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			list = null;
		}
		// Any JSONException, or the NullPointerException caught above, ends up here as an empty
		// list rather than null.
		if (list == null) list = new ArrayList<BrandVisited>();
		
		// Entries are trimmed from the tail, which bind keeps as the oldest visits. For example,
		// 35 stored entries lose their last 3.
		while (list.size() > 32){
			list.remove(list.size() - 1);
		}
		
		return list;
	}
	
	public static BrandDetail loadVisitedBrand(BrandVisited brand){
		// Returns null when nothing is stored under this brand's key or when the stored JSON fails
		// to parse.
		String str = AppContext.getBigString("brandvisitednode." + brand.getTaobaoSellerSid(), null);
		if (str == null) return null;
		BrandDetail node;
		try {
			node = JsonEntity.parseObject(new JSONObject(str), BrandDetail.class);
		} catch (JSONException e) {
			e.printStackTrace();
			node = null;
		}
		return node;
	}
	
	/**
	 * The caller must pass a brand with a non-null seller sid, because the key and the
	 * case-insensitive match below both use it.
	 */
	private static void bind(BrandDetail node){
		//store object
		try {
			// Saved as JSON indented by 4 spaces. If the write fails, only the stack trace is
			// printed, and the visited list is still updated.
			AppContext.putBigString("brandvisitednode." + node.getTaobaoSellerSid(), node.toJson().toString(4));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		//update visited list
		ArrayList<BrandVisited> list = loadVisitedList();
		BrandVisited visited = null;
		for (int i = 0; i < list.size(); i++) {
			visited = list.get(i);
			if (node.getTaobaoSellerSid().equalsIgnoreCase(visited.getTaobaoSellerSid())){
				//hit
				visited.setLastVisitedTime(System.currentTimeMillis());
				visited.setVisitedCount(visited.getVisitedCount() + 1);
				// The hit is taken out so it can be added again at the front. break leaves visited
				// non-null, which marks it as a hit.
				list.remove(visited);
				break;
			}
			
			// Reset on each miss, so a loop that finds no match leaves visited null and a new
			// entry is made.
			visited = null;
		}
		
		if (visited == null){
			//new visited
			visited = new BrandVisited();
			visited.setLastVisitedTime(System.currentTimeMillis());
			visited.setVisitedCount(1);
			visited.setTaobaoSellerSid(node.getTaobaoSellerSid());
		}
		
		// Newest visit first. For example, list [A,B,C] with B visited becomes [B,A,C], and B's
		// count goes up by one. A list loaded with 32 entries is saved with 33, and the next load
		// trims it back.
		list.add(0, visited);
		AppContext.putString2("brandvisitedlist.", JsonEntity.toJsonArray(list).toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backButton = (YkImageView) findViewById(R.id.brand_detail_back);
		leftButton = (YkImageView) findViewById(R.id.brand_detail_left);
		rightButton = (YkImageView) findViewById(R.id.brand_detail_right);
		
		coverImage = (YkImageView) findViewById(R.id.brand_detail_cover);
		brandLogo = (YkImageView) findViewById(R.id.brand_detail_logo);
		countText = (YkTextView) findViewById(R.id.brand_detail_countproduct);
		nameText = (YkTextView) findViewById(R.id.brand_detail_name);
		viewCountText = (YkTextView) findViewById(R.id.brand_detail_countview);
		productCountText = (YkTextView) findViewById(R.id.brand_detail_countfav);
		rankText = (YkTextView) findViewById(R.id.brand_detail_countrank);
		
		backButton.setOnClickListener(finishListener);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// The intent must carry a BrandDetail under "yuikemodel", because bind and both requests
		// read its seller sid.
		brand = (BrandDetail) getIntent().getSerializableExtra("yuikemodel");
		bind(brand);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			
		}
		if (v == rightButton) {
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both requests start on each onStart, and each result comes back to onSuccess with its
		// own code.
		handleEvent(detailParams, this);
		handleEvent(listParams, this);
	}

	@Override
	protected void onStop() {
		initHelper();
		super.onStop();
	}
	
	/* ################################ 逻辑部分  ################################ */
	@Override
	public Object fetchData(int code) throws SelneriaException {
		Object result;
		if (code == detailParams.code){
			result = SelneriaApi.fetchOne(this, BrandApi.detailUrl(brand.getTaobaoSellerSid()), BrandDetail.class);
		}else if (code == listParams.code){
			// Only the first ten products, from offset 0, are fetched and turned into cells.
			ArrayList<Product> list = SelneriaApi.fetchOne(this, BrandApi.searchProductsUrl(brand.getTaobaoSellerSid(), 0, 10), ProductList.class).getProducts();
			ArrayList<WaterfallCell> cells = new ArrayList<>();
			for (Product product: list){
				WaterfallCell cell = new WaterfallCell();
				cell.title = product.getTitle();
				cell.imageUrl = getStringResource(product.getPicUrl());
				cell.price = product.getMoneySymbol() + product.getPrice();
				cell.product = product;
				cells.add(cell);
			}
			result = cells;
		}else{
			// An unknown code yields null.
			result = null;
		}
		return result;
	}

	@Override
	public void onSuccess(int code, Object result) {
		if (code == detailParams.code){
			loadedBrand = (BrandDetail) result;
			onImageSet(brandLogo, loadedBrand.getLogoUrl());
			nameText.setText(loadedBrand.getDescription());
			// Appending "" turns the count into text, so 12 shows as "12".
			countText.setText(loadedBrand.getLikesCount() + "");
		}
		if (code == listParams.code){
			products = (ArrayList<WaterfallCell>) result;
			// The page replaces the cells shown, so a restart does not add it twice.
			replaceItems(products);
		}
	}

	@Override
	public void onError(int code, SelneriaException exception) {
		//show error
		exception.showInActivity(this);
	}

	@Override
	public void bind(WaterfallCell cell) {
		ActivityLauncher.launch(this,
				ProductDetailActivity.class, "yuikemodel", cell.product);
		
	}
	
}
