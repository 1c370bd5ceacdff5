/*
 * Turns a keyword list and a list of categories into a sectioned grid. Hot keywords become rows of
 * up to four text cells in section 0, and each category's sub-categories become rows of up to four
 * image-and-text cells in sections numbered from 1. setHeaderInfo and refreshItems each store
 * their input and call reload(true), which rebuilds the rows through buildItems. Each cell carries
 * its bound object and a kind in view tags, and onClick reads them back to call onFirstAction for
 * a keyword or onSecondAction for a sub-category. getItemView draws a section header titled from
 * the row's extra value.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemall.model.Category;
import com.selneria.yuikemall.model.Keyword;
import com.selneria.yuikemall.model.KeywordList;
import com.selneria.yuikemall.model.SubCategory;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.control.ItemViewAdapter;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanmobile.FourColumnTextHolder;
import com.selneria.yuikemallanmobile.FourRowImageTextHolder;

import java.util.ArrayList;

public class BrandSectionAdapter extends ItemListAdapter implements View.OnClickListener, ItemViewAdapter {

    private DualClickCallback<Keyword,SubCategory> dataSource = null;
    private ArrayList<Category> brandSections = null;
    /**
     * Rows are built only while this is non-null, so categories stored by refreshItems stay hidden
     * until setHeaderInfo has supplied a keyword list.
     */
    private KeywordList headerInfo = null;

    public BrandSectionAdapter(Context context, ImageBindCallback callback, DualClickCallback<Keyword,SubCategory> dataSource) {
        // The 2 equals the number of distinct type ids (0 and 1) that buildItems produces.
        super(context, callback, 2);

        this.dataSource = dataSource;
    }

    @Override
    public void buildItems(ArrayList<ListItem> items) {
        if(this.headerInfo != null) {
            final ArrayList<Keyword> headers = this.headerInfo.getHotKeywords();
            if(headers != null) {
                // Keywords are cut into groups of four; for 10 keywords i takes 0, 4 and 8, and
                // the array sizes are min(4,10)=4, min(4,6)=4 and min(4,2)=2.
                for(int i = 0; i < headers.size(); i = i + 4) {
                    final Keyword[] keywordex = new Keyword[Math.min(4, headers.size() - i)];
                    for(int j = 0; j < keywordex.length; j++) {
                        keywordex[j] = headers.get(i + j);
                    }
                    // Keyword rows go in section 0 with the list name as extra, which getItemView
                    // shows as the section title.
                    items.add(new ListItem(this, 0, this.headerInfo.getName(), 0, keywordex, false));
                }
            }

            if(this.brandSections != null) {
                int index = 0;
                for(Category cat : this.brandSections) {
                    // Incremented before use, so the first category is section 1 and never clashes
                    // with keyword section 0; a category with no sub-categories still uses up a
                    // number.
                    index++;
                    final ArrayList<SubCategory> subCatz = cat.getSubCategories();
                    if(subCatz != null) {
                        for(int i = 0; i < subCatz.size(); i = i + 4) {
                            final SubCategory[] subCategoreez = new SubCategory[Math.min(4, subCatz.size() - i)];
                            for(int j = 0; j < subCategoreez.length; j++) {
                                subCategoreez[j] = subCatz.get(i + j);
                            }
                            items.add(new ListItem(this, index, cat.getTaobaoTitle(), 1, subCategoreez, false));
                        }
                    }
                }
            }
        }
    }

    public void refreshItems(ArrayList<Category> brandSections) {
        this.brandSections = brandSections;
        reload(true);
    }

    public void setHeaderInfo(KeywordList headerInfo) {
        this.headerInfo = headerInfo;
        reload(true);
    }

    @Override
    public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
        if (type == 0) {
            convertView = FourColumnTextHolder.create(inflater, convertView, parent);
            FourColumnTextHolder holder = (FourColumnTextHolder) convertView.getTag();

            // When the last row has fewer than four keywords, bindProductRow's bounds check
            // empties the remaining columns.
            final Keyword[] findId = (Keyword[]) item.data;
            bindProductRow(holder.columnOneText, findId, 0, holder.columnOne);
            bindProductRow(holder.columnTwoText, findId, 1, holder.columnTwo);
            bindProductRow(holder.columnThreeText, findId, 2, holder.columnThree);
            bindProductRow(holder.columnFourText, findId, 3, holder.columnFour);
        } else if(type == 1) {
            convertView = FourRowImageTextHolder.create(inflater, convertView, parent);
            FourRowImageTextHolder holder = (FourRowImageTextHolder) convertView.getTag();

            final SubCategory[] subCategoreez = (SubCategory[]) item.data;
            bindSectionItem(holder.rowOneImage, holder.rowOneText, subCategoreez, 0, holder.rowOne);
            bindSectionItem(holder.rowTwoImage, holder.rowTwoText, subCategoreez, 1, holder.rowTwo);
            bindSectionItem(holder.rowThreeImage, holder.rowThreeText, subCategoreez, 2, holder.rowThree);
            bindSectionItem(holder.rowFourImage, holder.rowFourText, subCategoreez, 3, holder.rowFour);
        }
        return convertView;
    }

    /**
     * Binds one column: an index past the array's end clears the text and removes the listener, so
     * a recycled cell from a fuller row neither shows old text nor fires clicks; any tags it still
     * holds cannot be reached without a listener.
     */
    private void bindProductRow(YkTextView text, Keyword[] items, int index, View target) {
        if(items == null || items.length <= index) {
            text.setText(null);
            target.setOnClickListener(null);
            return;
        }
        text.setText(items[index].getTaobaoTitle());
        target.setOnClickListener(this);
        // tag keys: the bound item and its kind (0 = keyword, 1 = sub category)
        target.setTag(R.string.yk_listview_linedata_key, items[index]);
        target.setTag(R.string.yk_listview_linedata_typekey, 0);
    }

    /**
     * Same bounds rule as bindProductRow, and it also clears the image so a shorter last row does
     * not show an old picture.
     */
    private void bindSectionItem(YkImageView image, YkTextView text, SubCategory[] items, int index, View target) {
        if(items == null || items.length <= index) {
            image.setImageBitmap(null);
            text.setText(null);
            target.setOnClickListener(null);
            return;
        }

        loadImage(image, rewriteImageUrl(items[index].getPicUrl()));
        text.setText(items[index].getTaobaoTitle());
        target.setOnClickListener(this);
        // View.setTag with a key requires an application resource id, which is why string resource
        // ids serve as the keys.
        target.setTag(R.string.yk_listview_linedata_key, items[index]);
        target.setTag(R.string.yk_listview_linedata_typekey, 1);
    }

    @Override
    public void onClick(View v) {
        // Only bound cells get this listener, and each also gets this tag, so the unboxing here
        // sees 0 or 1.
        final int cookieType = (Integer) v.getTag(R.string.yk_listview_linedata_typekey);
        if(cookieType == 1) {
            final SubCategory sc = (SubCategory) v.getTag(R.string.yk_listview_linedata_key);
            this.dataSource.onSecondAction(v, sc);
        }
        if(cookieType == 0) {
            final Keyword kw = (Keyword) v.getTag(R.string.yk_listview_linedata_key);
            this.dataSource.onFirstAction(v, kw);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        BrandSectionHeaderHolder holder = null;
        // Inflates the header layout once and keeps the title view in a BrandSectionHeaderHolder
        // tag; recycled headers take it back from the tag.
        if (convertView == null) {
            holder = new BrandSectionHeaderHolder(this);
            convertView = inflater.inflate(R.layout.brand_section_header, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            convertView.setTag(holder);
        } else {
            holder = (BrandSectionHeaderHolder) convertView.getTag();
        }

        // The extra is the keyword list name for section 0 and the category title for later
        // sections, as set in buildItems.
        final String name = getListItem(position).extra.toString();
        holder.titleView.setText(name);
        return convertView;
    }
}
