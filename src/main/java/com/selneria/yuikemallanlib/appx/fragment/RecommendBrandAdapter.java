/*
 * Shows a given list of recommended brands as rows of one shared section, each with a logo,
 * description and up to three product thumbnails. The list is passed in at construction and turned
 * into rows by reload(false). createItemView builds or reuses a RecommendBrandHolder for each row,
 * and getItemView draws the section header with a fixed title.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.control.ItemViewAdapter;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

import java.util.ArrayList;

public class RecommendBrandAdapter extends ItemListAdapter implements ItemViewAdapter {

    /**
     * Held as passed in; the rows match the list's contents as of the latest reload.
     */
    private final ArrayList<BrandDetail> brands;

    public RecommendBrandAdapter(Context context, ImageBindCallback callback, ArrayList<BrandDetail> brands) {
        super(context, callback);

        this.brands = brands;

        // Builds the rows from brands at once; the field must be set first because buildItems
        // reads it.
        reload(false);
    }

    @Override
    public void buildItems(ArrayList<ListItem> items) {
        for(int i = 0; i < brands.size(); i++) {
            final BrandDetail detail = brands.get(i);
            // Every brand uses section 0 and view type 0, so all rows share one header and one
            // layout; rows are enabled so a tap reaches the list's item listener.
            items.add(new ListItem(this, 0, 0, detail, true));
        }
    }

    @Override
    public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
        RecommendBrandHolder holder = null;
        // First use inflates recommend_list_item and caches its six views in a
        // RecommendBrandHolder tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recommend_list_item, parent, false);
            holder = new RecommendBrandHolder(this);
            convertView.setTag(holder);
            holder.logo = (YkImageView) convertView.findViewById(R.id.logo);
            holder.banner = (YkImageView) convertView.findViewById(R.id.banner);
            holder.nameText = (YkTextView) convertView.findViewById(R.id.of1);
            holder.thumb1 = (YkImageView) convertView.findViewById(R.id.if1);
            holder.thumb2 = (YkImageView) convertView.findViewById(R.id.if2);
            holder.thumb3 = (YkImageView) convertView.findViewById(R.id.if3);
        } else {
            holder = (RecommendBrandHolder) convertView.getTag();
        }

        final BrandDetail detil = (BrandDetail) item.data;

        // The logo URL is loaded as given, while the thumbnails below go through rewriteImageUrl.
        loadImage(holder.logo, detil.getLogoUrl());
        holder.nameText.setText(detil.getDescription());

        // Thumbnail n is bound from entry n of pinlist and skipped when the list has no such
        // entry.
        final ArrayList<Product> pinlist = new ArrayList<Product>();
        if (pinlist == null || pinlist.size() <= 0) {
        } else {
            loadImage(holder.thumb1, rewriteImageUrl(pinlist.get(0).getPicUrl()));
        }
        if (pinlist == null || pinlist.size() <= 1) {
        } else {
            loadImage(holder.thumb2, rewriteImageUrl(pinlist.get(1).getPicUrl()));
        }
        if (pinlist == null || pinlist.size() <= 2) {
        } else {
            loadImage(holder.thumb3, rewriteImageUrl(pinlist.get(2).getPicUrl()));
        }

        return convertView;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            holder = new HeaderHolder(this);
            convertView = inflater.inflate(R.layout.brand_section_header, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The header text is a fixed literal, not a string resource, and is the same for every
        // section.
        final String name = "今天为你推荐的10个品牌";
        holder.titleView.setText(name);
        return convertView;
    }
}
