/*
 * Landing screen for a login redirect. onCreate hands the intent's data URI to the account's
 * handleRedirect and finishes at once if that returns false. Otherwise it posts startLoadUser to
 * the view's queue so it runs after onCreate returns. LoadUserTask then either finishes this
 * activity or sends message 0. onMessage answers that by opening ShareActivity with this intent's
 * extras plus fromType.
 */
package com.selneria.yuikemallanlib.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;

public class VerifyCodeActivity extends BaseActivity implements HandlerCallback{
	private TextView codeView;

	private LoadUserTask loadTask;
	String fromType = null;

	AbstractShare snsAccount;

	final Handler handler = new WeakHandler(this);

	public void onMessage(WeakHandler sender, Message msg) {
		if(msg.what == 0){
			Intent intent = new Intent(VerifyCodeActivity.this, ShareActivity.class);
			if(this.getIntent().getExtras() != null)
				intent.putExtras(this.getIntent().getExtras());
			// fromType is put after the copied extras, so the value read in onCreate is what
			// ShareActivity receives.
			intent.putExtra("fromType", fromType);
			startActivity(intent);
			finish();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify);

		fromType = getIntent().getStringExtra("fromType");

		Uri uri = getIntent().getData();
		snsAccount = AbstractShare.forPlatform(getIntent().getIntExtra("xkey_snsid", 1));
		if(snsAccount.handleRedirect(uri)){
			TextView titleTextView = (TextView)findViewById(R.id.titlebar_title);
			titleTextView.setText(snsAccount.getPlatformId());
			
			codeView = (TextView)findViewById(R.id.verify_code);
			codeView.setText("");
			codeView.post(new Runnable(){
				public void run() {
					VerifyCodeActivity.this.startLoadUser();
				}});
		}else{
			this.finish();
		}
	}

	/**
	 * Cancels any running load so only one LoadUserTask works against this activity.
	 */
	final void startLoadUser(){
		if(null != this.loadTask){
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		this.loadTask = new LoadUserTask(this);
		this.loadTask.execute(new String[0]);
	}
}
