/*
 * Shows a three-type list for picking albums: one row for the activity's own album (cover image
 * and title), one row whose image opens album creation, then one checkable row per entry of the
 * activity's babyList. The rows are built once in the constructor through reload(false). Clicks
 * come back through onClick, which reads the view tags set while binding. Selection lives in each
 * Album's selected field, so it survives view recycling.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanmobile.ListItemHolder;
import com.selneria.yuikemallanmobile.ListItemWithImageHolder;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanmobile.WideListItemHolder;

import java.util.ArrayList;

class AlbumAdapter extends ItemListAdapter implements View.OnClickListener {
    final AlbumBabyaddActivity albumActivity;

    public AlbumAdapter(AlbumBabyaddActivity albumActivity, Context context, ImageBindCallback imageLoader) {
        // The count 3 matches view types 0, 1 and 2 used in buildItems; ListView needs every
        // getItemViewType value below getViewTypeCount, so a new row type must raise it.
        super(context, imageLoader, 3);
        this.albumActivity = albumActivity;

        // The synchronous build fills items before the list first asks getCount; babyList is read
        // only now, so later changes to it need another reload.
        reload(false);
    }
    
    @Override
    public void buildItems(ArrayList<ListItem> list) {

        // Both fixed rows are disabled, so ListView item clicks never fire for them; interaction
        // comes only through the listeners set on their child views.
        list.add(new ListItem(this, 0, null, false));
        list.add(new ListItem(this, 1, null, false));

        // With a null babyList only the two fixed rows appear.
        if (this.albumActivity.babyList != null)
        for (Album i : this.albumActivity.babyList) {
            list.add(new ListItem(this, 2, i, false));
        }
    }

    @Override
    public View createItemView(int position, int viewType, ListItem listItem, View convertView, ViewGroup parent) {

        if (viewType == 0) {
        	// 个人的宝贝专辑
        	convertView = ListItemWithImageHolder.create(albumActivity.inflater, convertView, parent);
        	ListItemWithImageHolder holder = (ListItemWithImageHolder) convertView.getTag();
        	// The cover URL goes through rewriteImageUrl before loading.
        	loadImage(holder.thumbImage, rewriteImageUrl(albumActivity.album.getPicUrl()));
        	holder.titleText.setText(albumActivity.album.getTitle());
        }
        if (viewType == 1) {
        	// 新建按钮
        	convertView = WideListItemHolder.create(albumActivity.inflater, convertView, parent);
        	WideListItemHolder holder = (WideListItemHolder) convertView.getTag();
        	holder.thumbImage.setOnClickListener(this);
        	// tag_int carries the row type so the shared onClick can tell which kind of row was
        	// tapped.
        	holder.thumbImage.setTag(R.id.tag_int, viewType);
        }
        if (viewType == 2) {

            convertView = ListItemHolder.create(albumActivity.inflater, convertView, parent);
            ListItemHolder holder = (ListItemHolder) convertView.getTag();
            Album album = (Album)listItem.data;
            
            holder.titleText.setText(album.getTitle());
            // Visibility is set in both branches because a recycled view keeps the state of the
            // album it showed before.
            if (album.selected) {
            	holder.thumbImage.setVisibility(View.VISIBLE);
            }else {
            	holder.thumbImage.setVisibility(View.INVISIBLE);
            }
            holder.rootLayout.setOnClickListener(this);
            holder.rootLayout.setTag(R.id.tag_object1, album);
            // Storing the checkmark on the row lets onClick toggle it without looking up the
            // holder.
            holder.rootLayout.setTag(R.id.tag_object2, holder.thumbImage);
            holder.rootLayout.setTag(R.id.tag_int, viewType);
        }
        return convertView;
    }
    
    @Override
    public void onClick(View view) {
    	// The unboxing needs tag_int to be set; every view this adapter registers as a listener
    	// gets it during binding.
    	int viewType = (Integer) view.getTag(R.id.tag_int);
        if (viewType == 1) {
        	
        	// Opens AlbumRefactActivity with the extra "iscreate" set to true.
        	ActivityLauncher.launch(albumActivity, AlbumRefactActivity.class, "iscreate", Boolean.TRUE);
        }
        if (viewType == 2) {
        	Album album = (Album)view.getTag(R.id.tag_object1);
        	YkImageView checkmark = (YkImageView)view.getTag(R.id.tag_object2);
        	// This flips the Album object held in babyList, and the checkmark is updated directly,
        	// so no rebuild or notifyDataSetChanged is needed.
        	album.selected = !album.selected;
        	
        	if (album.selected) {
        		checkmark.setVisibility(View.VISIBLE);
        	} else {
        		checkmark.setVisibility(View.INVISIBLE);
        	}
        }
    }
}
