/*
 * Lists the brands the user has visited, one row per stored BrandVisited entry, using a two-image
 * holder layout. The visited list is read once in the constructor, so later visits do not show up
 * until a new adapter is built. reload(false) turns that list into ListItems through buildItems,
 * and createItemView looks up each entry's BrandDetail to fill the logo and description.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandVisited;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanmobile.DualImageHolder;

import java.util.ArrayList;

public class BrandListAdapter extends ItemListAdapter {

    private final ArrayList<BrandVisited> brands;

    public BrandListAdapter(Context context, ImageBindCallback callback) {
        super(context, callback);

        // Read before reload so buildItems has the list to walk; this class never changes the list
        // afterwards.
        this.brands = BrandDetailActivity.loadVisitedList();

        reload(false);
    }

    @Override
    public void buildItems(ArrayList<ListItem> items) {
        for(int i = 0; i < brands.size(); i++) {
            final BrandVisited visited = brands.get(i);
            // Every row uses section 0 and type 0 and carries the BrandVisited itself as data,
            // which createItemView casts back.
            items.add(new ListItem(this, 0, 0, visited, false));
        }
    }

    @Override
    public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
        convertView = DualImageHolder.create(inflater, convertView, parent);
        DualImageHolder holder = (DualImageHolder) convertView.getTag();

        final BrandVisited visited = (BrandVisited) item.data;
        // Each visible row performs a lookup, and detail may be null when the stored entry cannot be read.
        final BrandDetail detail = BrandDetailActivity.loadVisitedBrand(visited);

        // A null detail skips the logo and description binding instead of failing the row.
        if (detail != null) {
            loadImage(holder.leftImage, detail.getLogoUrl());
            holder.centerText.setText(detail.getDescription());
        }

        // The three bottom images take the first three entries of pinlist in order; each slot is
        // bound only when the list is long enough to hold its index.
        final ArrayList<Product> pinlist = new ArrayList<Product>();
        if (pinlist == null || pinlist.size() <= 0) {
        } else {
            loadImage(holder.bottomLeftImage, rewriteImageUrl(pinlist.get(0).getPicUrl()));
        }
        if (pinlist == null || pinlist.size() <= 1) {
        } else {
            loadImage(holder.bottomCenterImage, rewriteImageUrl(pinlist.get(1).getPicUrl()));
        }
        if (pinlist == null || pinlist.size() <= 2) {
        } else {
            loadImage(holder.bottomRightImage, rewriteImageUrl(pinlist.get(2).getPicUrl()));
        }

        return convertView;
    }
}
