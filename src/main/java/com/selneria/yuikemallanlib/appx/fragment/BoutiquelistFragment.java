/*
 * Loads the first page of products in a chosen sort order and shows them as waterfall cells.
 * onStart starts a task with pageParams, and the task calls fetchData. fetchData picks the
 * endpoint from sortType, fetches ten products from offset 0 and turns each into a cell, keeping
 * the product for later taps. The result reaches onSuccess and then setItems, while errors go to
 * onError. setSortType has to be called before onStart, or fetchData matches no branch.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemall.engine.ProductQualityApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

public class BoutiquelistFragment extends BaseWaterfallFragment implements ResultCallback{
	/**
	 * Static, so every instance shares the same request code 1.
	 */
	private static final ApiRequest pageParams = new ApiRequest(1,1,true);
	private SortOrder sortType;
	private ArrayList<Product> products = null;
	
	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public BoutiquelistFragment setSortType(SortOrder type){
		sortType = type;
		return this;
	}

	@Override
	public void onStart() {
		super.onStart();
		super.startTask(pageParams, this);
	}

	@Override
	public void onStop() {
		super.stopTask();
		super.onStop();
	}
	
	@Override
	public Object fetchData(int code) throws SelneriaException {
		if (sortType == SortOrder.Hot) {
			products = SelneriaApi.fetchOne(getActivity(),
					ProductQualityApi.hotProductsUrl(0, 10), ProductList.class)
					.getProducts();
		} else if (sortType == SortOrder.New) {
			products = SelneriaApi.fetchOne(getActivity(),
					ProductQualityApi.newProductsUrl(0, 10), ProductList.class)
					.getProducts();
		} else if (sortType == SortOrder.Cheapest) {
			products = SelneriaApi.fetchOne(getActivity(),
					ProductQualityApi.cheapProductsUrl(0, 10), ProductList.class)
					.getProducts();
		}
		ArrayList<WaterfallCell> cells = new ArrayList<WaterfallCell>();
		// When sortType matches none of the three values, products keeps whatever it held. On a
		// first fetch that is null, so null is returned and setItems ignores it. Products kept
		// from an earlier fetch are turned into cells again.
		if (products == null){
			cells = null;
		}else{
			for (Product product : products) {
				WaterfallCell cell = new WaterfallCell();
				cell.title = product.getTitle();
				cell.imageUrl = this.resolveUrl(product.getPicUrl());
				// The currency symbol and the price are joined as text, so symbol "¥" and price
				// "9.9" give "¥9.9".
				cell.price = product.getMoneySymbol() + product.getPrice();
				cell.product = product;
				cells.add(cell);
			}
		}
		return cells;
	}

	@Override
	public void onSuccess(int code, Object result) {
		setItems((ArrayList<WaterfallCell>)result);
	}

	@Override
	public void onError(int code, SelneriaException exception) {
		exception.showInFragment(this);
	}

	@Override
	public void bind(WaterfallCell cell) {
		// Opens product detail with the tapped cell's product passed under the key "yuikemodel".
		ActivityLauncher.launch(getActivity(),
				ProductDetailActivity.class, "yuikemodel", cell.product);
	}
}
