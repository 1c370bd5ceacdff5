/*
 * Lays out a selectable product list: a fixed single-text first row, then rows of up to three
 * products each. Callers fill products with addProducts or replaceProducts, which don't rebuild
 * rows, so reload must follow. Tapping a product cell flips that Product's selected flag and shows
 * or hides its badge; the state lives on the Product objects.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanmobile.SingleTextHolder;
import com.selneria.yuikemallanmobile.ThreeRowPanel;

import java.util.ArrayList;

/**
 * Declares the adapter listed in this file's overview.
 */
class ProductRowAdapter extends ItemListAdapter implements View.OnClickListener { //行

    private final ArrayList<Product> products = new ArrayList<Product>();

    public ProductRowAdapter(Context context, ImageBindCallback imageLoader) {
        // Two view types: 0 for the header row and 1 for product rows.
        super(context, imageLoader, 2);
    }
    
    /**
     * Appends to the current products; a null list is ignored.
     */
    public void addProducts(ArrayList<Product> list) {
    	if (list != null) {
    		products.addAll(list);
		}
    }
    
	/**
	 * Clears first, so a null list leaves no products.
	 */
	public void replaceProducts(ArrayList<Product> list) {
		this.products.clear();
		if (list != null)
			this.products.addAll(list);
    }
    
    @Override
    public void buildItems(ArrayList<ListItem> list) {

        // The header row is disabled and carries no data.
        list.add(new ListItem(this, 0, null, false));
        
        for (int i = 0; i < products.size(); i += 3) { //1行3个项目
        	
        	// For example, 7 products give rows at i = 0, 3 and 6 holding 3, 3 and min(3, 1) = 1
        	// products.
        	int rowCount = Math.min(3, products.size() - i);
        	
            Product[] grp = new Product[rowCount];
            
            for (int j = 0; j < grp.length; j++) {
                grp[j] = products.get(i + j);
            }
            
            // Product rows are disabled; taps reach onClick only through the cell listeners.
            list.add(new ListItem(this, 1, grp, false));
        }
    }

    @Override
    public View createItemView(int position, int viewType, ListItem listItem, View convertView, ViewGroup parent) {

        if (viewType == 0) {
            convertView = SingleTextHolder.create(inflater, convertView, parent);
        } 
        else if (viewType == 1) {
            convertView = ThreeRowPanel.create(inflater, convertView, parent);
            ThreeRowPanel holder = (ThreeRowPanel)convertView.getTag();
            Product[] group = (Product[]) listItem.data;

            bindProductCell(holder.rowOneImage, holder.rowOneText, holder.rowOneBadge, holder.rowOne, group, 0);
            bindProductCell(holder.rowTwoImage, holder.rowTwoText, holder.rowTwoBadge, holder.rowTwo, group, 1);
            bindProductCell(holder.rowThreeImage, holder.rowThreeText, holder.rowThreeBadge, holder.rowThree, group, 2);
        }
        return convertView;
    }
    
    private void bindProductCell(YkImageView image, YkTextView title, YkImageView badge, View parent, Product[] group, int arrayIndex) {
    	
        // Cells past the group's length are blanked and lose their listener; a last row with one
        // product clears cells two and three.
        if (group != null && group.length > arrayIndex) {
            Product product = group[arrayIndex];
            
            loadImage(image, rewriteImageUrl(product.getPicUrl()));
            
            title.setText(product.getTitle());
            
            parent.setOnClickListener(this);
            // These tags let onClick find the product and its badge without the holder.
            parent.setTag(R.id.tag_object1, product);
            parent.setTag(R.id.tag_object2, badge);
            // The badge uses GONE here, not INVISIBLE, so it takes no space when hidden.
            if (product.selected) 
            	badge.setVisibility(View.VISIBLE);
            else 
            	badge.setVisibility(View.GONE);
        } else {
            image.setImageBitmap(null);
            title.setText(null);
            parent.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) { //产品的选择事件
        Product product = (Product) v.getTag(R.id.tag_object1);
        YkImageView badge = (YkImageView) v.getTag(R.id.tag_object2); 
        // This changes the shared Product and updates the badge directly, so no rebuild is needed.
        product.selected = !product.selected;
        if (product.selected) 
        	badge.setVisibility(View.VISIBLE);
        else 
        	badge.setVisibility(View.GONE);
    }
}
