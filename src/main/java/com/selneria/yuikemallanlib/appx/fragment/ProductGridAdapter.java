/*
 * Shows each Album of a given list as one card row: the user's image and name, up to four product
 * thumbnails, then title, seller nicks and counts. All rows use the single default view type and
 * are enabled. The rows are built once in the constructor from the caller's list, which the
 * adapter keeps by reference, so changes to it need a reload. Views are recycled through a
 * ProductGridHolder kept as the row's tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.R;

import java.util.ArrayList;

public class ProductGridAdapter extends ItemListAdapter {

    private final ArrayList<Album> products;

    public ProductGridAdapter(Context context, BaseFragment fragment, ArrayList<Album> products) {
        // The fragment is passed as the image loader, and this two-argument constructor gives a
        // single view type.
        super(context, fragment);
        this.products = products;
        reload(false);
    }

    @Override
    public void buildItems(ArrayList<ListItem> list) {

        for (Album album : products) {
        	
            // This constructor makes an enabled row with viewType 0.
            list.add(new ListItem(this, album));
        }
    }

    @Override
    public View createItemView(int position, int viewType, ListItem listItem, View convertView, ViewGroup parent) {

    	ProductGridHolder holder;

    	// Only a new view is inflated and searched for its children; a recycled view reuses the
    	// holder stored in its tag.
    	if (convertView == null) {
            holder = new ProductGridHolder(this);

            convertView = inflater.inflate(R.layout.yk2_myalbum_item_album, parent, false);
            
            holder.coverImage = (YkImageView)convertView.findViewById(R.id.ProductGrid_coverImage);
            holder.nameText = (YkTextView)convertView.findViewById(R.id.ProductGrid_nameText);
            holder.countText = (YkTextView)convertView.findViewById(R.id.ProductGrid_countText);
            
            holder.thumbnail1 = (YkImageView)convertView.findViewById(R.id.ProductGrid_thumbnail1);
            holder.thumbnail2 = (YkImageView)convertView.findViewById(R.id.ProductGrid_thumbnail2);
            holder.thumbnail3 = (YkImageView)convertView.findViewById(R.id.ProductGrid_thumbnail3);
            holder.thumbnail4 = (YkImageView)convertView.findViewById(R.id.ProductGrid_thumbnail4);
            holder.thumbnail5 = (YkImageView)convertView.findViewById(R.id.ProductGrid_thumbnail5);
            
            holder.titleText = (YkTextView)convertView.findViewById(R.id.ProductGrid_titleText);
            holder.subtitleText = (YkTextView)convertView.findViewById(R.id.ProductGrid_subtitleText);
            holder.soldText = (YkTextView)convertView.findViewById(R.id.ProductGrid_soldText);
            holder.priceText = (YkTextView)convertView.findViewById(R.id.ProductGrid_priceText);

            convertView.setTag(holder);
        }
    	else {
    		holder = (ProductGridHolder) convertView.getTag();
    	}
    	
    	Album album = (Album)listItem.data;
    	
    	// The cover URL is loaded as is, while thumbnail URLs go through rewriteImageUrl.
    	loadImage(holder.coverImage, album.getUserImageUrl());
        
    	holder.nameText.setText(album.getUserName());
    	// The modified time is shown as text through string concatenation.
    	holder.countText.setText(album.getModifiedTime() + "");
    	
    	// Each thumbnail loads only if that many products exist; one without a product is cleared,
    	// so a recycled view keeps no older image there. thumbnail5 is never set.
    	if (album.getProducts() != null && album.getProducts().size() > 0)
    		loadImage(holder.thumbnail1, rewriteImageUrl(album.getProducts().get(0).getPicUrl()));
    	else
    		loadImage(holder.thumbnail1, null);
    	// For example, with two products thumbnails 1 and 2 load, and 3 and 4 are given null.
    	if (album.getProducts() != null && album.getProducts().size() > 1)
    		loadImage(holder.thumbnail2, rewriteImageUrl(album.getProducts().get(1).getPicUrl()));
    	else
    		loadImage(holder.thumbnail2, null);
    	if (album.getProducts() != null && album.getProducts().size() > 2)
    		loadImage(holder.thumbnail3, rewriteImageUrl(album.getProducts().get(2).getPicUrl()));
    	else
    		loadImage(holder.thumbnail3, null);
    	if (album.getProducts() != null && album.getProducts().size() > 3)
    		loadImage(holder.thumbnail4, rewriteImageUrl(album.getProducts().get(3).getPicUrl()));
    	else
    		loadImage(holder.thumbnail4, null);
    	
    	holder.titleText.setText(album.getTitle());
    	holder.subtitleText.setText(album.getTaobaoSellerNicks());
    	// priceText shows the likes count and soldText the shares count.
    	holder.priceText.setText(album.getLikesCount() + "");
    	holder.soldText.setText(album.getSharesCount() + "");
    	
    	return convertView;
    }
}
