/*
 * Fetches the verified account's user profile off the main thread for VerifyCodeActivity, then,
 * back on the UI thread, caches it and decides where the activity goes next. loadUser swallows any
 * exception and returns null, so handleResult must cope with a missing user. The activity's
 * fromType string then picks the next step: finish, launch a class named in an extra, or reopen
 * the share screen through the activity's handler.
 */
package com.selneria.yuikemallanlib.share;

import android.content.Intent;
import android.os.AsyncTask;

import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.WeiboFriendsUpdater;
import com.selneria.yuikemallanlib.download.TaskManager;

class LoadUserTask extends AsyncTask
{
	final VerifyCodeActivity activity;

	LoadUserTask(VerifyCodeActivity activity){
		this.activity = activity;
	}

	protected Object doInBackground(Object[] params) {
		return this.loadUser((String[])params);
	}

	protected void onPostExecute(Object result)
	{
		this.handleResult((UserInfo)result);
	}

	protected UserInfo loadUser(String... params)
	{
		UserInfo user = null;
		try{
			// Any exception leaves user null instead of failing the task, so the cache is not
			// written.
			user = this.activity.snsAccount.fetchUserInfo().user;
		} catch (Exception e){ }
		return user;
	}

	protected void handleResult(UserInfo result){
		super.onPostExecute(result);
		if(null != result){
			activity.snsAccount.saveCachedUser(result);

			YuikemallApplication.getInstance().postEmptyMessage(activity.snsAccount.getSdkVersion());
		}
		// For uid 1, a friends update starts unless the flow came from before entering friends,
		// and verifyUser runs as a TaskManager task with the stored index, which defaults to 0.
		if(activity.snsAccount.getUid() == 1){
			if(!"isFromBeforeEnterFriends".equals(this.activity.fromType))
				WeiboFriendsUpdater.startUpdate(true);

			TaskManager.instance.addTask(new Runnable(){
				public void run() {
					long selneria_idx = Parameter.sina_weibo_selneria_idx.getLong(0L);
					BooleanResult result = SinaWeibo.getInstance().verifyUser(selneria_idx, null);
					if(null != result && result.success){
					}
				}
			}, -1);
		}
		if("isFromBeforeEnterFriends".equals(this.activity.fromType)){
			try {
				Intent it = new Intent();
				String className = activity.getIntent().getStringExtra("gotoActivityClassWhenVerfyCode");
				// Without a target class name there is nowhere to go, so the activity just closes.
				if(null == className){
					activity.finish();
					return;
				}
				it.setClass(activity, Class.forName(className));
				activity.startActivity(it);
				activity.finish();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				activity.finish();
			}
		}else if("isFromSetting".equals(this.activity.fromType)){
			activity.finish();
		}else if("BabySinaCmtActivity.bind".equals(this.activity.fromType)){
			activity.finish();
		}else{
			// Default path: message 0 makes VerifyCodeActivity.onMessage reopen ShareActivity with
			// its extras after a 5 ms delay.
			activity.handler.sendEmptyMessageDelayed(0, 5);
		}
	}
}
