/*
 * Shows the first 10 products of one category as a waterfall grid and opens a product's detail
 * page when its cell is tapped. onCreate reads the category id and the title from the intent
 * extras and uses the image view as a back button. Each start runs one request: fetchData searches
 * by that id and turns each product into a WaterfallCell, and onSuccess replaces the shown rows
 * with them. bind receives a tapped cell and launches ProductDetailActivity with its product.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selneria.yuikemall.engine.SearchApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

public class ProductlistActivity extends BaseWaterfallActivity implements OnClickListener, ResultCallback {
    private final static ApiRequest productListRequest = new ApiRequest(1, 1, true);

    private YkTextView countView;

    private YkTextView priceView;

    private YkTextView nameView;

    private ProductList product = null;

    /**
     * The category id comes from the "taobao_cid" extra and is 0 when that extra is missing.
     */
    private long categoryId = 0;

    private String title = null;

    protected YkImageView imageView = null;

    protected YkTextView titleView = null;

    @Override
	protected int getLayoutId() {
		return R.layout.productlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从此处获取Extra数据，然后赋值布局
		this.countView = (YkTextView)this.findViewById(R.id.m001_countTextView);
        this.priceView = (YkTextView)this.findViewById(R.id.m001_priceTextView);
        this.nameView = (YkTextView)this.findViewById(R.id.m001_beizhuTextView);
        this.product = (ProductList)this.getIntent().getSerializableExtra("yuikemodel");
        this.categoryId = this.getIntent().getLongExtra("taobao_cid", 0);
        this.title = this.getIntent().getStringExtra("title");
        this.imageView = (YkImageView)this.findViewById(R.id.product_buy_imageView);
        this.titleView = (YkTextView)this.findViewById(R.id.product_buy_shanghuTextView);
		// The image view acts as the back button and closes this activity.
		this.imageView.setImageResource(R.drawable.sys_back);
		this.imageView.setOnClickListener(this.finishListener);
        this.titleView.setText(this.title);
	}

	@Override
	public void onClick(View view)
    {
	}

    @Override
    protected void onStart()
    {
        super.onStart();
        // The single request runs on every start, so returning to this page fetches the list
        // again.
        super.handleEvent(this.productListRequest, this);
    }

    @Override
    protected void onStop()
    {
        super.initHelper();
        super.onStop();
    }

    @Override
    public Object fetchData(int requestId) throws SelneriaException
    {
        //用ArrayList<WaterfallCell>打包数据结果返回之
        ArrayList<Product> result = SelneriaApi.fetchOne(this, SearchApi.productsByCategoryUrl(categoryId, 0, 10), ProductList.class).getProducts();
        ArrayList<WaterfallCell> items = new ArrayList<WaterfallCell>();
        for(Product product : result) {
            WaterfallCell cell = new WaterfallCell();
            cell.title = product.getTitle();
            cell.imageUrl = this.getStringResource(product.getPicUrl());
            // The price text joins the money symbol and the price. For example, "¥" and 12.50 give
            // "¥12.50".
            cell.price = product.getMoneySymbol() + product.getPrice();
            cell.product = product; //保存model，用于直接点击打开页面
            items.add(cell);
        }
    	return items;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        @SuppressWarnings("unchecked")
        ArrayList<WaterfallCell> items = (ArrayList<WaterfallCell>)result;
        // The page replaces the rows shown, so a restart does not add it twice.
        this.replaceItems(items);
    }

    @Override
    public void onError(int requestId, SelneriaException exp) {
        exp.showInActivity(this);
    }

    @Override
    public void bind(WaterfallCell product)
    {
        // The product is passed under "yuikemodel", the extra that ProductDetailActivity reads in
        // onCreate.
        ActivityLauncher.launch(this, ProductDetailActivity.class, "yuikemodel", product.product);
    }
}
