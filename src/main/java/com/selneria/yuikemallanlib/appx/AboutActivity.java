/*
 * Builds the about screen: after BaseActivity prepares the window, onCreate sets the layout, shows
 * the app version and a title, closes the screen from the back image and opens feedback from the
 * feedback view through onClick.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.ScreenUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because BaseActivity's setup requests a window feature, and Android
        // rejects that request once setContentView has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        
        findViewById(R.id.feedback).setOnClickListener(this);
        
        ((TextView)findViewById(R.id.version)).setText(ActivityLauncher.getVersionName(this));
        
		ImageView back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.back4);
		back.setOnClickListener(finishListener);
		
		((TextView)findViewById(R.id.title)).setText(R.string.good);
    }
    
    
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.feedback: {
                ScreenUtils.openFeedback(this, true);
				break;
			}
		}
	}
}
