/*
 * Header screen with two action items, opened either to create a wall or for an existing album.
 * The "iscreate" extra chooses the mode and defaults to false. In create mode both items are
 * hidden and no album is read; otherwise the Album under "yuikemodel" is kept. Tapping the sort
 * item opens AlbumBabydelActivity with that album.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanmobile.SearchHeaderPanel;

import java.io.Serializable;

public class AlbumRefactActivity extends BaseActivity implements OnClickListener {

	SearchHeaderPanel headerViews = new SearchHeaderPanel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yableheader);
		headerViews.bindViews(findViewById(android.R.id.content));
		
		this.headerViews.infoText.setText(R.string.create_wall);	//创建墙
		
		this.headerViews.filterLabel.setText(R.string.albumedit_album_delete);
		this.headerViews.sortLabel.setText(R.string.image_list);
		
		
		this.headerViews.topLeftImage.setImageResource(R.drawable.asap_back);
		this.headerViews.topRightImage.setImageResource(R.drawable.asap_web_on);
		
		
		
		
		this.headerViews.filterItem.setOnClickListener(this);
		this.headerViews.sortItem.setOnClickListener(this);
		
		// A missing extra counts as false, which takes the branch that reads the album.
		isCreate = getIntent().getBooleanExtra("iscreate", false);
	    
		if (isCreate) {
			this.headerViews.filterItem.setVisibility(View.GONE);
			this.headerViews.sortItem.setVisibility(View.GONE);
		}
		else {
			Intent intent = getIntent();
			Serializable object = intent.getSerializableExtra("yuikemodel");
			
			// The cast is unchecked; this album is what the sort item passes on.
			album = (Album)object;
		}
		
		
		this.headerViews.topLeftImage.setOnClickListener(this.finishListener);
	}
	private Album album = null;
	private Boolean isCreate = null;
	
	@Override
	public void onClick(View v) {
		if (v == this.headerViews.filterItem) {
		}
		if (v == this.headerViews.sortItem) {
			// album stays null in create mode, but the item is GONE then, so this launch only
			// happens after the album branch has run.
			ActivityLauncher.launch(this, AlbumBabydelActivity.class, "yuikemodel", album);
		}
	}
	
}
