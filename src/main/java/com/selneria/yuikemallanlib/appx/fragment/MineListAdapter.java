/*
 * Builds the user's personal page as one flat list. A stats header row and a tab bar row always
 * come first, then rows for whichever ListType is active. Share, product and brand entries are
 * grouped under date header rows, and albums are shown two per row with an extra row after each
 * page. The chosen ListType is saved with AppContext.putString2 and read back at construction.
 * buildItems reads the public lists, which this class never fills, and createItemView dispatches
 * on each ListItem's type id; tab bar taps go to the ListTypeListener and album taps open
 * AlbumDetailActivity.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.AlbumList;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandList;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemall.model.Share;
import com.selneria.yuikemall.model.ShareList;
import com.selneria.yuikemall.model.User;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.control.YkTextView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.TimeFormatter;
import com.selneria.yuikemallanmobile.CardViewHolder;
import com.selneria.yuikemallanmobile.GridProductViewHolder;
import com.selneria.yuikemallanmobile.HeaderFooterViewHolder;
import com.selneria.yuikemallanmobile.ImageItemViewHolder;
import com.selneria.yuikemallanmobile.ListItemViewHolder;
import com.selneria.yuikemallanmobile.ProductItemViewHolder;
import com.selneria.yuikemallanmobile.TabBarHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class MineListAdapter extends ItemListAdapter implements View.OnClickListener {

    /**
     * createStatsHeader reads the name, description, fan and friend counts and image URL from this
     * object; nothing in this class sets them.
     */
    public final User headerStats = new User();
    /**
     * Each element is a page-like list; buildItems flattens their entries in list order.
     */
    public final ArrayList<BrandList> brands = new ArrayList<BrandList>();
    public final ArrayList<AlbumList> albums = new ArrayList<AlbumList>();
    public final ArrayList<ProductList> products = new ArrayList<ProductList>();
    public final ArrayList<ShareList> shares = new ArrayList<ShareList>();

    /**
     * Holder from the most recent createBrandTab call; onClick compares clicked views with its
     * rows by identity.
     */
    private TabBarHolder brandTabHolder = null;

    private ListTypeListener listener = null;

    /**
     * Enum.valueOf throws IllegalArgumentException when the stored string is not a ListType name;
     * the fallback passed in is Brand.
     */
    private ListType listType = ListType.valueOf(AppContext.getString2("MineListType", ListType.Brand.name()));

    public MineListAdapter(Context context, BaseFragment fragment, ListTypeListener listener) {
        // The 8 equals the number of type ids, 0 to 7, that buildItems uses.
        super(context, fragment, 8);

        this.listener = listener;
    }

    /**
     * Saves the choice but does not rebuild rows; the items change only on the next buildItems
     * run.
     */
    public void setListType(ListType lt) {
        this.listType = lt;
        AppContext.putString2("MineListType", listType.name());
    }

    public ListType getListType() {
        return this.listType;
    }

    /**
     * Type ids: 0 stats header, 1 tab bar, 2 date header, 3 brand card, 4 album pair, 5 closing
     * row after an album page, 6 product, 7 share.
     */
    @Override
    public void buildItems(ArrayList<ListItem> items) {
        // Rows 0 and 1 are always the stats header and the tab bar, whatever list type is active.
        items.add(new ListItem(this, 0, null, false));
        items.add(new ListItem(this, 1, null, false));

        if(this.listType == ListType.Share && shares != null) {
            for(ShareList slist : shares) {
                final ArrayList<Share> sarray = slist.getShares();
                // Reset for each page, so every share page opens with a date header even when it
                // continues the previous page's day.
                int lastday = -1;
                for(final Share s : sarray) {
                    final Calendar cal = Calendar.getInstance();
                    // Times are in seconds; the 1000L keeps the multiplication in long arithmetic,
                    // since in int arithmetic a value such as 3,000,000 seconds times 1000 would
                    // exceed 2,147,483,647.
                    cal.setTimeInMillis(s.getCreatedTime() * 1000L);
                    int newday = cal.get(Calendar.DAY_OF_YEAR);

                    // A header is added whenever the day of year differs from the previous
                    // entry's: days 40, 40, 41 give header, entry, entry, header, entry.
                    if(lastday != newday) {
                        items.add(new ListItem(this, 2, cal, false));
                        lastday = newday;
                    }

                    items.add(new ListItem(this, 7, s, false));
                }
            }

        }

        if(this.listType == ListType.Product && products != null) {
            for(ProductList plist : this.products) {
                final ArrayList<Product> parray = plist.getProducts();
                int lastday = -1;
                for(final Product p : parray) {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(p.getFollowTime() * 1000L);
                    int newday = cal.get(Calendar.DAY_OF_YEAR);

                    if(lastday != newday) {
                        items.add(new ListItem(this, 2, cal, false));
                        lastday = newday;
                    }

                    items.add(new ListItem(this, 6, p, false));
                }
            }
        }

        if(this.listType == ListType.Brand && brands != null) {
            // Declared outside the page loop, unlike the share and product cases, so brand entries
            // on the same day on both sides of a page boundary share one header.
            int lastday = -1;
            for(final BrandList blist : this.brands) {
                final ArrayList<BrandDetail> barray = blist.getBrands();
                for(final BrandDetail b : barray) {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(b.getCreatedTime() * 1000L);
                    int newday = cal.get(Calendar.DAY_OF_YEAR);

                    if(lastday != newday) {
                        items.add(new ListItem(this, 2, cal, false));
                        lastday = newday;
                    }

                    items.add(new ListItem(this, 3, b, false));
                }
            }
        }

        if(this.listType == ListType.Album && albums != null) {
            for(final AlbumList x : this.albums) {
                final ArrayList<Album> pageAlbums = x.getAlbums();
                // Albums are paired two per row: 5 albums give pairs of 2, 2 and 1 (min(2,
                // 5-4)=1), then one type 5 row closes the page.
                for(int i = 0; i < pageAlbums.size(); i = i + 2) {
                    final Album[] albumPair = new Album[Math.min(2, pageAlbums.size() - i)];
                    for(int j = 0; j < albumPair.length; j++) {
                        albumPair[j] = pageAlbums.get(i + j);
                    }
                    items.add(new ListItem(this, 4, albumPair, false));
                }
                // The type 5 row carries no data; createItemView only inflates its layout.
                items.add(new ListItem(this, 5, null, false));
            }
        }
    }

    @Override
    public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
        View view = convertView;
        if(type == 0) {
            view = createStatsHeader(position, type, item, convertView, parent);
        } else if(type == 1) {
            view = createBrandTab(position, type, item, convertView, parent);
        } else if(type == 2) {
            // Only a null convertView is inflated; otherwise view already equals convertView from
            // above, and only the text is rewritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.brand_section_header2, parent, false);
                view = convertView;
            }

            YkTextView te = (YkTextView) convertView.findViewById(R.id.textview);
            if(item.data != null) {
                Calendar cal = (Calendar) item.data;
                // Calendar.MONTH is zero-based, hence the +1: the 5th of March gives "5,3", day
                // first.
                String text = cal.get(Calendar.DAY_OF_MONTH) + "," + (cal.get(Calendar.MONTH) + 1);
                te.setText(text);
            } else {
                te.setText(null);
            }
        } else if(type == 7) {
            view = GridProductViewHolder.getOrInflate(inflater, convertView, parent);
            GridProductViewHolder viewHolder = (GridProductViewHolder) view.getTag();

            // Share fields fill a grid product layout: user name in location, formatted creation
            // time in title, and the object title in both price and sales.
            final Share data = (Share) item.data;
            loadImage(viewHolder.cover, rewriteImageUrl(data.getObjectPicUrl()));
            viewHolder.location.setText(data.getUserName());
            viewHolder.title.setText(TimeFormatter.formatSeconds(data.getCreatedTime()));
            viewHolder.price.setText(data.getObjectTitle());
            viewHolder.sales.setText(data.getObjectTitle());
        } else if(type == 6) {
            view = ProductItemViewHolder.getOrInflate(inflater, convertView, parent);
            ProductItemViewHolder viewHolder = (ProductItemViewHolder) view.getTag();

            // Seller nick goes to location, the follow time to title, the product title to price
            // and the price to sales.
            final Product data = (Product) item.data;
            loadImage(viewHolder.cover, rewriteImageUrl(data.getPicUrl()));
            viewHolder.location.setText(data.getSellerNick());
            viewHolder.title.setText(TimeFormatter.formatSeconds(data.getFollowTime()));
            viewHolder.price.setText(data.getTitle());
            viewHolder.sales.setText(data.getPrice());
        } else if(type == 4) {
            view = HeaderFooterViewHolder.getOrInflate(inflater, convertView, parent);
            HeaderFooterViewHolder viewHolder = (HeaderFooterViewHolder) view.getTag();

            final Album[] albumPair = (Album[]) item.data;
            // Both title views are looked up again on every bind and stored into the holder.
            viewHolder.headerText = (YkTextView) view.findViewById(R.id.title_one_text);
            viewHolder.footerText = (YkTextView) view.findViewById(R.id.title_two_text);

            // the type key holds the click kind, the data key the bound album
            if(albumPair != null && albumPair.length > 0) {
                viewHolder.headerText.setText(albumPair[0].getTitle());
                // Each filled half is tagged with click kind 4 and its album so onClick can open
                // it; an empty half loses its listener, so its stale tags cannot fire.
                viewHolder.headerLayout.setOnClickListener(this);
                viewHolder.headerLayout.setTag(R.string.yk_listview_linedata_typekey, 4);
                viewHolder.headerLayout.setTag(R.string.yk_listview_linedata_key, albumPair[0]);
            } else {
                viewHolder.headerText.setText(null);
                viewHolder.headerLayout.setOnClickListener(null);
            }

            if(albumPair != null && albumPair.length > 1) {
                viewHolder.footerText.setText(albumPair[1].getTitle());
                viewHolder.footerLayout.setOnClickListener(this);
                viewHolder.footerLayout.setTag(R.string.yk_listview_linedata_typekey, 4);
                viewHolder.footerLayout.setTag(R.string.yk_listview_linedata_key, albumPair[1]);
            } else {
                viewHolder.footerText.setText(null);
                viewHolder.footerLayout.setOnClickListener(null);
            }
        } else if(type == 5) {
            view = ImageItemViewHolder.getOrInflate(inflater, convertView, parent);
            ImageItemViewHolder viewHolder = (ImageItemViewHolder) view.getTag();
        } else if(type == 3) {
            view = CardViewHolder.getOrInflate(inflater, convertView, parent);
            CardViewHolder viewHolder = (CardViewHolder) view.getTag();

            final BrandDetail detail = (BrandDetail) item.data;
            // getModifiedTime is in seconds and is scaled to milliseconds for formatMillis; the
            // subtitle formats the new products count into a string resource.
            loadImage(viewHolder.icon, detail.getLogoUrl());
            viewHolder.title.setText(TimeFormatter.formatMillis(detail.getModifiedTime() * 1000L));
            viewHolder.subtitle.setText(getFormattedString(R.string.yk_me_item_formatstring, detail.getNewProductsCount()));
        }
        return view;
    }

    private View createBrandTab(int position, int type, ListItem item, View convertView, ViewGroup parent)
    {
        View view = TabBarHolder.create(inflater, convertView, parent);
        TabBarHolder viewHolder = (TabBarHolder) view.getTag();

        viewHolder.firstRow.setOnClickListener(this);
        viewHolder.secondRow.setOnClickListener(this);
        viewHolder.thirdRow.setOnClickListener(this);
        viewHolder.fourthRow.setOnClickListener(this);

        // Only the latest bound tab bar is remembered; buildItems adds exactly one type 1 row.
        brandTabHolder = viewHolder;
        return view;
    }

    @Override
    public void onClick(View v) {
        // Tab rows are recognised by identity against brandTabHolder, and each one switches the
        // list type through the listener.
        if(v == brandTabHolder.firstRow) {
            listener.switchTab(ListType.Brand);
        }
        if(v == brandTabHolder.secondRow) {
            listener.switchTab(ListType.Share);
        }
        if(v == brandTabHolder.thirdRow) {
            listener.switchTab(ListType.Product);
        }
        if(v == brandTabHolder.fourthRow) {
            listener.switchTab(ListType.Album);
        }

        // Album halves carry type tag 4; a view without that tag returns null, which this check
        // skips.
        Integer btn = (Integer) v.getTag(R.string.yk_listview_linedata_typekey);
        if(btn != null && btn == 4) {
            final Album alb = (Album) v.getTag(R.string.yk_listview_linedata_key);
            // The album opens with the album object and a products URL from albumProductsUrl with
            // arguments 0 and 10, passed under the extra names yuikemodel and updateurl.
            String aurl = ContentListApi.albumProductsUrl(alb.getAlbumId(), 0, 10);
            ActivityLauncher.launch(context, AlbumDetailActivity.class,
                    "yuikemodel", alb,
                    "updateurl", aurl);
        }
    }

    private View createStatsHeader(int position, int type, ListItem item, View convertView, ViewGroup parent) {
        View view = ListItemViewHolder.getOrInflate(inflater, convertView, parent);
        ListItemViewHolder viewHolder = (ListItemViewHolder) view.getTag();
        if(headerStats != null) {
            viewHolder.titleText.setText(headerStats.getUserName());
            viewHolder.priceText.setText(headerStats.getDescription());
            // Concatenating with "" turns the counts into strings; TextView.setText given an int
            // would treat it as a string resource id.
            viewHolder.nameText.setText("" + headerStats.getFansCount());
            viewHolder.subText.setText("" + headerStats.getFriendsCount());
            loadImage(viewHolder.badge, headerStats.getUserImageUrl());
        }
        return view;
    }
}
