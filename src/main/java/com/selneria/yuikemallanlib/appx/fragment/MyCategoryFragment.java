/*
 * Shows a category page: a sticky list whose header holds hot keywords and whose sections hold
 * categories, and opens a product list for whichever keyword or sub-category is tapped. onStart
 * starts the two requests only for data not yet held. fetchData stores each response in a field
 * and returns null, and onSuccess then pushes the matching field into the adapter. onStop stops
 * tasks and drops both fields, so the next start fetches both again. Both cell kinds end in
 * openProductList, which launches ProductlistActivity on the search for that category.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.selneria.yuikemall.engine.SearchApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Category;
import com.selneria.yuikemall.model.Keyword;
import com.selneria.yuikemall.model.KeywordList;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemall.model.SubCategory;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.StickyListView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

public class MyCategoryFragment extends BaseFragment implements OnItemClickListener,ResultCallback,DualClickCallback<Keyword,SubCategory> {
	/**
	 * fetchData and onSuccess tell the two requests apart only by requestId: 1 for the hot keyword
	 * header, 2 for the category list.
	 */
	private final static ApiRequest topCategoryRequest = new ApiRequest(1, 1, true);
    private final static ApiRequest categoryListRequest = new ApiRequest(2, 2, true);

	private BrandSectionAdapter adapter = null;

	private ArrayList<Category> categories = null;

	private KeywordList topCategories = null;

	@Override
	public void onSecondAction(View v, SubCategory o) {
		// A sub-category cell carries a SubCategory and a hot keyword cell a Keyword.
		openProductList(v, o);
	}

	/**
	 * The fragment is the adapter's DualClickCallback, so a tap on either cell kind reaches one of
	 * the two openProductList overloads.
	 */
	@Override
	public void onFirstAction(View v, Keyword o) {
		openProductList(v, o);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only data not yet held is requested; after onStop has cleared both fields, the next
		// start requests both again.
		if(topCategories == null) super.startTask(topCategoryRequest, this);
		if(categories== null) super.startTask(categoryListRequest, this);
	}

	@Override
	public void onStop() {
		// Tasks are stopped and both fields cleared, so the next onStart refetches both lists
		// instead of reusing the ones already shown.
		super.stopTask();
		this.topCategories = null;
		this.categories = null;
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_category_page, container, false);
        StickyListView stickyListView = (StickyListView)layout.findViewById(R.id.myCategoryPageListView1);
        stickyListView.setOnItemClickListener(this);
        // The adapter starts empty; onSuccess later fills its header and its sections as each
        // request completes.
        adapter = new BrandSectionAdapter(getActivity(), this, this);
        stickyListView.setAdapter(adapter);
        return layout;
	}

	/**
	 * Builds the first search page for the keyword's category id (offset 0, 10 items). It launches
	 * ProductlistActivity with an empty ProductList, that URL, the id and the title as extras. A
	 * null keyword does nothing.
	 */
	public void openProductList(View sender, Keyword pet) {
		if(pet != null) {
			String url = SearchApi.productsByCategoryUrl(pet.getTaobaoCid(), 0, 10);
			ProductList model = new ProductList();
			ActivityLauncher.launch(getActivity(), ProductlistActivity.class, "yuikemodel", model, "updateurl", url, "taobao_cid", pet.getTaobaoCid(), "title", pet.getTaobaoTitle());
		}
	}

	/**
	 * Same launch as the Keyword overload, using the sub-category's category id and title.
	 */
	public void openProductList(View sender, SubCategory pet) {
		if(pet != null) {
			String url = SearchApi.productsByCategoryUrl(pet.getTaobaoCid(), 0, 10);
			ProductList model = new ProductList();
			ActivityLauncher.launch(getActivity(), ProductlistActivity.class, "yuikemodel", model, "updateurl", url, "taobao_cid", pet.getTaobaoCid(), "title", pet.getTaobaoTitle());
		}
	}

	@Override
	public Object fetchData(int requestId) throws SelneriaException {
		// Results are kept in fields rather than returned, so onSuccess reads the fields and
		// ignores its result argument.
		if(requestId == this.topCategoryRequest.requestId) {
			String url = SearchApi.hotKeywordsUrl();
			this.topCategories = SelneriaApi.fetchOne(getActivity(), url, KeywordList.class);
		}
		if(requestId == this.categoryListRequest.requestId) {
			String url = SearchApi.categoryListUrl();
			this.categories = SelneriaApi.fetchList(getActivity(), url, Category.class);
		}
		return null;
	}

	@Override
	public void onSuccess(int requestId, Object selneriaResult) {
		// Each branch hands the adapter only the field filled by the matching fetchData branch,
		// then redraws the list.
		if(requestId == this.categoryListRequest.requestId) {
			adapter.refreshItems(this.categories);
			adapter.notifyDataSetChanged();
		} else if(requestId == this.topCategoryRequest.requestId) {
			adapter.setHeaderInfo(this.topCategories);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View v, int position, long arg3) {
		Toast.makeText(this.getActivity(), "Item " + position + " clicked!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int requestId, SelneriaException exp) {
		// Errors from either request are shown by the exception itself inside this fragment.
		exp.showInFragment(this);
	}
}
