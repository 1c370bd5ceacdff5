/*
 * Shows brand groups as rows of up to four brand logos, with one section header per group supplied
 * by getItemView. buildItems flattens each BrandGroup into rows whose ListItem.index is that
 * group's position in products; getItemIdAt and getItemView both read that index, tying each row
 * to its header. Tapping a logo passes its BrandDetail to the ItemClickCallback. Rows are built
 * once in the constructor from the caller's list.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandGroup;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.control.ItemViewAdapter;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.R;

import java.util.ArrayList;

public class SectionedImageAdapter extends ItemListAdapter implements View.OnClickListener, ItemViewAdapter {

    private final ArrayList<BrandGroup> products;
    private final ItemClickCallback<BrandDetail> callback;

    public SectionedImageAdapter(Context context, ImageBindCallback imageLoader, ItemClickCallback<BrandDetail> callback, ArrayList<BrandGroup> products) {
        // Uses the single-view-type constructor.
        super(context, imageLoader);
        this.products = products;
        this.callback = callback;
        reload(false);
    }

    @Override
    public void buildItems(ArrayList<ListItem> list) {
    	
        for (int i = 0; i < products.size(); i++) {
        	
            BrandGroup bg = products.get(i);
            // Each group is split into rows of four logos.
            addRows(list, bg.getItems(), 4, i);
        }
    }

    // Splits a group's items into rows; each row item keeps the group index for its section header.
    private void addRows(ArrayList<ListItem> list, ArrayList<BrandDetail> items, int itemsPerRow, int groupIndex) {
    	
        for (int i = 0; i < items.size(); i += itemsPerRow) {
            
        	// For example, 10 items give rows of 4, 4 and min(4, 2) = 2.
        	BrandDetail[] grp = new BrandDetail[Math.min(itemsPerRow, items.size() - i)];
            
            for (int j = 0; j < grp.length; j++) {
                grp[j] = items.get(i + j);
            }
            
            // index holds the group position, viewType is 0 and the row is disabled, so taps come
            // only through the image listeners.
            list.add(new ListItem(this, groupIndex, 0, grp, false));
        }
    }

    @Override
    public View createItemView(int position, int viewType, ListItem listItem, View convertView, ViewGroup parent) {
    	
    	ImageRowHolder holder;
    	
    	// Only a new view is inflated; a recycled view reuses the holder in its tag.
    	if (convertView == null) {
            holder = new ImageRowHolder(this);
            convertView = inflater.inflate(R.layout.yuikeli_listview_brandrank_item, parent, false);
            
            holder.image1 = (YkImageView) convertView.findViewById(R.id.ImageRow_image1);
            holder.image2 = (YkImageView) convertView.findViewById(R.id.ImageRow_image2);
            holder.image3 = (YkImageView) convertView.findViewById(R.id.ImageRow_image3);
            holder.image4 = (YkImageView) convertView.findViewById(R.id.ImageRow_image4);
            
            convertView.setTag(holder);
        }
    	else {
    		holder = (ImageRowHolder) convertView.getTag();
    	}
    	
        BrandDetail[] grp = (BrandDetail[]) listItem.data;
        
        // An empty slot gets no bitmap and no listener, so a recycled row neither shows nor opens
        // the brand it held before.
        if (grp != null && grp.length > 0) {
        	holder.image1.setTag(R.id.tag_object1, grp[0]);
    		holder.image1.setOnClickListener(this);
        	// Logo URLs are loaded without rewriteImageUrl.
        	loadImage(holder.image1, grp[0].getLogoUrl());
        } else {
        	holder.image1.setImageBitmap(null);
        	holder.image1.setOnClickListener(null);
        }
        
        if (grp != null && grp.length > 1) {
        	holder.image2.setTag(R.id.tag_object1, grp[1]);
        	holder.image2.setOnClickListener(this);
        	loadImage(holder.image2, grp[1].getLogoUrl());
        } else {
        	holder.image2.setImageBitmap(null);
        	holder.image2.setOnClickListener(null);
        }
        
        if (grp != null && grp.length > 2) {
        	holder.image3.setTag(R.id.tag_object1, grp[2]);
        	holder.image3.setOnClickListener(this);
        	loadImage(holder.image3, grp[2].getLogoUrl());
        } else  {
        	holder.image3.setImageBitmap(null);
        	holder.image3.setOnClickListener(null);
        }
        
        if (grp != null && grp.length > 3) {
        	holder.image4.setTag(R.id.tag_object1, grp[3]);
        	holder.image4.setOnClickListener(this);
        	loadImage(holder.image4, grp[3].getLogoUrl());
        } else {
        	holder.image4.setImageBitmap(null);
        	holder.image4.setOnClickListener(null);
        }

        return convertView;
    }
    
    @Override
    public void onClick(View view) {
        BrandDetail data = (BrandDetail) view.getTag(R.id.tag_object1);
        // Views whose tag holds no BrandDetail produce no callback.
        if (data != null) {
        	callback.onItemClick(view, data);
        }
    }

    /**
     * Builds the header for a row's group; for example, a row with index 2 shows
     * products.get(2).getGroupName().
     */
    @Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		SectionHeaderHolder holder;
		
		if (convertView == null) {
			holder = new SectionHeaderHolder(this);
			convertView = inflater.inflate(R.layout.yk2_maintab_sticky_listview_header, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.SectionHeader_titleText);
			convertView.setTag(holder);
		}
		else {
			holder = (SectionHeaderHolder) convertView.getTag();
		}
		
		ListItem listItem = getListItem(position);
		// The index is a valid group position as long as products hasn't changed since the last
		// rebuild.
		BrandGroup group = this.products.get(listItem.index);
		holder.titleText.setText(group.getGroupName());

		return convertView;
	}

}
