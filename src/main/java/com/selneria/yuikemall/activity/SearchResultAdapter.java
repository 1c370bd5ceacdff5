package com.selneria.yuikemall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.Category;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.appx.fragment.ItemListAdapter;
import com.selneria.yuikemallanlib.appx.fragment.ListItem;
import com.selneria.yuikemallanmobile.AltDualImageHolder;
import com.selneria.yuikemallanmobile.ImageTextHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends ItemListAdapter {
	public SearchResultAdapter(Context context,ImageBindCallback imageCallback) {
		super(context,imageCallback,2);
	}

	private ArrayList<BrandDetail> products = null;

	public void clear(){
		products = null;
		brands = null;
	}
	
	public void refreshItems(ArrayList<BrandDetail> sourceProducts){
		products = sourceProducts;
		reload(true);
	}
	
	private ArrayList<Category> brands = null;
	
	public void setBrands(ArrayList<Category> brands) {
		this.brands = brands;
		reload(true);
	}
	
	@Override
	public void buildItems(ArrayList<ListItem> items) {		
		if(products != null){
			for(BrandDetail product:products){
				items.add(new ListItem(this,0,product,false));
			}
		}
		
		if(brands != null){
			for(Category brand:brands){
				items.add(new ListItem(this,1,brand,false));
			}
		}
	}
	
	@Override
	public View createItemView(int position,int type,ListItem item,View convertView, ViewGroup parent) {
		View view = convertView;
		if(type == 0){
			view = AltDualImageHolder.create(inflater, convertView, parent);
			AltDualImageHolder holder = (AltDualImageHolder)view.getTag();
			BrandDetail brand = (BrandDetail)item.data;
			this.loadImage(holder.leftImage, brand.getLogoUrl());
			holder.centerText.setText(brand.getDescription());
			ArrayList<Product> products = new ArrayList<Product>();
			if(products != null){
				if(products.size() > 0){
					this.loadImage(holder.bottomLeftImage, rewriteImageUrl(products.get(0).getPicUrl()));
				}
				if(products.size() > 1){
					this.loadImage(holder.bottomCenterImage, rewriteImageUrl(products.get(1).getPicUrl()));
				}
				if(products.size() > 2){
					this.loadImage(holder.bottomRightImage, rewriteImageUrl(products.get(2).getPicUrl()));
				}
			}
		}
		
		if(type == 1){
			view = ImageTextHolder.create(inflater, view, parent);
			ImageTextHolder holder = (ImageTextHolder)view.getTag();
			Category cagetory = (Category)item.data;
			holder.titleText.setText(cagetory.getTaobaoTitle());
		}
		
		return view;
	}
}
