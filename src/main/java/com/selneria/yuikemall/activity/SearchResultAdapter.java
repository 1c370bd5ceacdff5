/*
 * Adapter for search results that holds a brand list and a product list and turns them into rows
 * for ItemListAdapter. Setting either list calls reload(true). buildItems then adds brands as type
 * 0 rows and products as type 1 rows, and createItemView fills the matching holder.
 */
package com.selneria.yuikemall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.BrandDetail;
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

	private ArrayList<Product> products = null;

	/**
	 * Drops both lists without reloading; the next setBrands or refreshItems call reloads with
	 * only the list it sets.
	 */
	public void clear(){
		products = null;
		brands = null;
	}
	
	public void refreshItems(ArrayList<Product> sourceProducts){
		products = sourceProducts;
		reload(true);
	}
	
	private ArrayList<BrandDetail> brands = null;
	
	public void setBrands(ArrayList<BrandDetail> brands) {
		this.brands = brands;
		reload(true);
	}
	
	@Override
	public void buildItems(ArrayList<ListItem> items) {		
		// Brands are added before products, so if both are set, brand rows come first.
		if(brands != null){
			for(BrandDetail brand:brands){
				items.add(new ListItem(this,0,brand,false));
			}
		}
		
		if(products != null){
			for(Product product:products){
				items.add(new ListItem(this,1,product,false));
			}
		}
	}
	
	@Override
	public View createItemView(int position,int type,ListItem item,View convertView, ViewGroup parent) {
		// convertView is handed to the holder's create call, which returns the view whose tag
		// carries the holder read next.
		View view = convertView;
		if(type == 0){
			view = AltDualImageHolder.create(inflater, convertView, parent);
			AltDualImageHolder holder = (AltDualImageHolder)view.getTag();
			BrandDetail brand = (BrandDetail)item.data;
			this.loadImage(holder.leftImage, brand.getLogoUrl());
			holder.centerText.setText(brand.getDescription());
			// Up to the first three products supply the bottom pictures in order; a brand with two
			// products fills only the left and center slots.
			ArrayList<Product> brandProducts = brand.getProducts();
			if(brandProducts != null){
				if(brandProducts.size() > 0){
					this.loadImage(holder.bottomLeftImage, rewriteImageUrl(brandProducts.get(0).getPicUrl()));
				}
				if(brandProducts.size() > 1){
					this.loadImage(holder.bottomCenterImage, rewriteImageUrl(brandProducts.get(1).getPicUrl()));
				}
				if(brandProducts.size() > 2){
					this.loadImage(holder.bottomRightImage, rewriteImageUrl(brandProducts.get(2).getPicUrl()));
				}
			}
		}
		
		if(type == 1){
			view = ImageTextHolder.create(inflater, view, parent);
			ImageTextHolder holder = (ImageTextHolder)view.getTag();
			Product product = (Product)item.data;
			holder.titleText.setText(product.getTitle());
			this.loadImage(holder.thumbImage, rewriteImageUrl(product.getPicUrl()));
		}
		
		return view;
	}
}
