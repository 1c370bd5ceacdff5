/*
 * Base ListView adapter that keeps a flat list of ListItem rows, which subclasses fill in
 * buildItems and draw in createItemView. reload clears the rows, rebuilds them and notifies the
 * list, either at once or posted through CommonUiHelper. Count, view type, enabled state and item
 * lookups all read from items, so that list is the one source of rows. Helpers load images through
 * the injected ImageBindCallback and rewrite image URLs with regex settings taken from Parameter.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.control.ItemViewAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ItemListAdapter extends BaseAdapter implements ItemViewAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    private final ImageBindCallback imageLoader;
    /**
     * Must be greater than every viewType a subclass puts on its ListItems.
     */
    private final int viewTypeCount;

    final ArrayList<ListItem> items = new ArrayList<ListItem>();

    public ItemListAdapter(Context context, ImageBindCallback imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        // One type fits rows built without a viewType, which default to 0.
        this.viewTypeCount = 1;
        this.context = context;
    }

    public ItemListAdapter(Context context, ImageBindCallback imageLoader, int viewTypeCount) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.viewTypeCount = viewTypeCount;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    /**
     * These are static, so they are read once when the class loads and later changes to the
     * Parameter values are not seen.
     */
    private static String imageRegex = Parameter.taobao_image_regex_str.getValue();
    private static String imageReplace = Parameter.taobao_image_replace_str.getValue();
    private static String imageSuffix = Parameter.taobao_image_fucktail.getValue();

    // Rewrites the first regex match with the configured replacement and appends the suffix if missing.
    protected String rewriteImageUrl(String source) {
        if (source == null)
            return null;

        // An empty regex turns rewriting off, and the suffix is added only when a match was found;
        // for example, regex "a", replacement "b" and suffix ".x" turn "cat" into "cbt.x".
        if (!TextUtils.isEmpty(imageRegex)) {
            // The pattern is compiled again on every call.
            Matcher matcher = Pattern.compile(imageRegex).matcher(source);
            if (matcher.find()) {
                source = matcher.replaceFirst(imageReplace);
                if (!StringUtils.isEmpty(imageSuffix) && !source.endsWith(imageSuffix))
                    source = source + imageSuffix;
            }
        }
        return source;
    }

    /**
     * In the async case the list keeps showing the old rows until the posted rebuild runs.
     */
    public void reload(boolean async) {
        if (async == false) {
            refreshItems(items);
        }
        else {
            Runnable r = new Runnable() {
                public void run() {
                    refreshItems(items);
                }
            };

            // Posts the rebuild through CommonUiHelper instead of running it now.
            CommonUiHelper.postMessage(r, hashCode());
        }
    }

    private final void refreshItems(ArrayList<ListItem> list) {
        // Clearing first means buildItems only appends; notifying last lets the list see the full
        // new set at once.
        list.clear();
        buildItems(list);
        notifyDataSetChanged();
    }

    public abstract void buildItems(ArrayList<ListItem> list);

    public final String getFormattedString(int resId, Object... arg) {
        // Formats the resource string with the given arguments, as Context.getString does.
        return context.getString(resId, arg);
    }

    public void loadImage(final ImageView image, String url) {
        imageLoader.onImageSet(image, url);
    }
    
    public abstract View createItemView (int position, int viewType, ListItem listItem, View convertView, ViewGroup parent);
    
    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }
    
    @Override
    public final int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getListItem(position);
        return createItemView (position, item.viewType, item, convertView, parent);
    }

    public final ListItem getListItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final boolean areAllItemsEnabled(){
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return items.get(position).enabled;
    }

    @Override
    public final long getItemId (int position) {
        // The id is the row's position, so ids don't stay the same across reloads.
        return position;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Returns no view by default; SectionedImageAdapter overrides it to supply section
        // headers.
        return null;
    }
    
    @Override
    public final long getItemIdAt (int position) {
        // Returns the row's index field rather than its position; SectionedImageAdapter stores the
        // group number there.
        return items.get(position).index;
    }

}
