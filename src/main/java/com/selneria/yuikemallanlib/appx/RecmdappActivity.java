/*
 * Shows a full-screen list filled by RecmdappAdapter under a fixed title string, with a back
 * button in the header that closes the activity.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class RecmdappActivity extends BaseActivity {
	private ListView listView;
	LayoutInflater layoutInflater;
	private ImageView backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ykn_actx_fullscreen);

		// The list, title and header button are looked up in the ykn_actx_fullscreen layout set
		// just above, so setContentView must run before these lookups.
		listView = (ListView) this.findViewById(R.id.listview);
		
		
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


		RecmdappAdapter adapter = new RecmdappAdapter(this, this);
		listView.setAdapter(adapter);
		
		TextView titleView = (TextView) findViewById(R.id.text1);
		titleView.setText(R.string.wz_tuijian);
		
		// The header's menu_button slot is reused as a back button by swapping its image and
		// forcing it visible; tapping it just calls finish().
		backButton = (ImageView) findViewById(R.id.menu_button);
		backButton.setImageResource(R.drawable.yn_actbtn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener(){


			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
