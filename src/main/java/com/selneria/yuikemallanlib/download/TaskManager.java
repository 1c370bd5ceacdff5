/*
 * Process-wide scheduler that routes DownloadTasks and plain Runnables into three
 * ThreadPoolManager pools (download, waterfall, other). Pool sizes depend on the network type and
 * are recomputed on every connectivity broadcast. Keep-alive tasks are registered by key in
 * runningTasks, so a repeated request can merge into the existing task through tryReplaceTask.
 * start() creates the pools and must run before any submit, add or cancel call. Dispatch from the
 * main thread is posted through CommonUiHelper, while other threads run routing immediately.
 */
package com.selneria.yuikemallanlib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selneria.ErrorLog;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.util.DeviceInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class TaskManager {
	
	private TaskManager() {
		
	}
	
	public static final TaskManager instance = new TaskManager();

	/**
	 * Static map from getKey() to the live keep-alive task. It is shared by the static replace and
	 * remove helpers and by DownloadTask.done.
	 */
	static ConcurrentHashMap<String,DownloadTask> runningTasks = new ConcurrentHashMap<String, DownloadTask>();
	private ThreadPoolManager downloadPool = null;
	private ThreadPoolManager waterfallPool = null;
	private ThreadPoolManager otherPool = null;
	private boolean started = false;
	
	public void start() {
		// Later calls return here, so the pools and the connectivity receiver are set up only
		// once.
		if(started)
			return;
		
		started = true;
		if(DevelopSettings.isThreadPoolSingleSchedule())
		{
			downloadPool = new ThreadPoolManager("download-threadpool",1,1,1,TimeUnit.SECONDS);
			waterfallPool = new ThreadPoolManager("waterfall-threadpool",1,1,1,TimeUnit.SECONDS);
			otherPool = new ThreadPoolManager("othertask-threadpool",1,1,1,TimeUnit.SECONDS);
		}
		else
		{
			updatePools();
		}
		// Must come after the branch above, because otherPool is null until one of the branches
		// has created it.
		otherPool.verbose = true;
		
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
		AppContext.app.registerReceiver(new NetworkStateReceiver(this), filter);
	}
	
	public String describePools(){
		return downloadPool.getAverageSize() + "," + waterfallPool.getAverageSize() + "," + otherPool.getAverageSize();
	}
	
	final void updatePools(){
		long s,e;
		s = System.currentTimeMillis();
		
		int p1Corn = 0;
		int p2Corn = 0;
		int p3Corn = 0;
		int p1Max = 0;
		int p2Max = 0;
		int p3Max = 0;
		boolean isConnect = DeviceInfo.isNetworkAvailable(AppContext.app);
		// Wi-Fi gives 5/3/4 threads (download/waterfall/other). Mobile data or no network gives 3
		// each. Core and max are kept equal.
		if(isConnect){
			isConnect = DeviceInfo.isWifi(AppContext.app);
			if(isConnect){
				p1Corn = 5;
				p2Corn = 3;
				p3Corn = 4;
				p1Max = 5;
				p2Max = 3;
				p3Max = 4;
			}else{
				p1Corn = 3;
				p2Corn = 3;
				p3Corn = 3;
				p1Max = 3;
				p2Max = 3;
				p3Max = 3;
			}
		}else{
			p1Corn = 3;
			p2Corn = 3;
			p3Corn = 3;
			p1Max = 3;
			p2Max = 3;
			p3Max = 3;
		}
		
		// Single-schedule mode overrides everything above with one thread per pool.
		if(DevelopSettings.isThreadPoolSingleSchedule())
		{
			p1Corn = 1;p2Corn=1;p3Corn=1;
			p1Max = 1;p2Max=1;p3Max=1;
		}
		
		e = System.currentTimeMillis();
		
		// On the first call each pool is created; later calls resize the existing pools in place.
		if(downloadPool==null)
		{
			downloadPool = new ThreadPoolManager("download-threadpool",p1Corn,p1Max,1,TimeUnit.SECONDS);
		}
		else
		{
			downloadPool.setPoolSize(p1Corn, p1Max);
			
		}
		if(waterfallPool==null)
		{
			waterfallPool = new ThreadPoolManager("waterfall-threadpool",p2Corn,p2Max,1,TimeUnit.SECONDS);
		}
		else
		{
			waterfallPool.setPoolSize(p2Corn, p2Max);
		}
		if(otherPool==null)
		{
			otherPool = new ThreadPoolManager("othertask-threadpool",p3Corn,p3Max,1,TimeUnit.SECONDS);
		}
		else
		{
			otherPool.setPoolSize(p3Corn, p3Max);
		}
	}
	
	/**
	 * 个人任务提交到线程池的入口。
	 */
	public void submitTask(DownloadTask task, DownloadTask oldtask) {
		if (null != task) {
			dispatchTask    (task, oldtask);
		}
	}
	
	private void removeFromPools(Runnable task){
		boolean removed = false;
		// Both isReady branches set removed, so every DownloadTask is removed from all three
		// pools. Any other Runnable is removed from none.
		if(task instanceof DownloadTask){
			DownloadTask downTask = (DownloadTask)task; 
			if(downTask.isReady())
			{
				removed=true;
			}
			else
			{
				removed=true;
			}
		}
		if(removed)
		{
			otherPool.removeTask(task);
			waterfallPool.removeTask(task);
			downloadPool.removeTask(task);
		}
	}
	
	/**
	 * 运行其他任务，不加入到并发运行队列中。
	 */
	public void addTask(final Runnable task, final int position)
	{
		if (null != task)
		{
			// A DownloadTask goes through normal routing. A plain Runnable is wrapped in a
			// WaterTask, run on otherPool, and never entered in runningTasks.
			if(task instanceof DownloadTask){
				dispatchTask((DownloadTask)task, null);
			}
			else
			{
				String taskName = task.toString();
				
				RunnableCallable callable = new RunnableCallable(this, task);
				DownloadLevel level;
				Priority pr;
				// The level is set by position: 0 uses the waterfall store level, a negative value
				// uses its next() level, and a positive value uses its previous() level. The
				// priority is always NORMAL.
				if(position==0)
				{
					level = CachePolicy.Waterfall.getStoreLevel();
					pr = Priority.NORMAL;
				}
				else if(position<0)
				{
					level = CachePolicy.Waterfall.getStoreLevel().next();
					pr = Priority.NORMAL;
				}
				else
				{
					level = CachePolicy.Waterfall.getStoreLevel().previous();
					pr = Priority.NORMAL;
				}
				WaterTask waterTask=new WaterTask("addTaskRunnable",taskName,callable,level,pr,"addTaskRunnable",false);
				
				removeFromPools(waterTask);
				
				otherPool.execute(waterTask);
			}
		}
	}
	
	/**
	 * 把老任务替换成新任务，同时把新任务加入到运行队列中。
	 */
	public static void replaceTask(DownloadTask oldTask, DownloadTask newTask) {
		long s,e;
		s = System.currentTimeMillis();
		e = System.currentTimeMillis();
		
		String key = null;
		// oldTask must be non-null when newTask is null, because the key then comes from it.
		if (null != newTask)
			key = newTask.getKey();
		else
			key = oldTask.getKey();
		
		if (null != oldTask && oldTask != newTask)
			oldTask.setExecutor(null);
		
		// A null newTask drops the key. A different newTask is stamped and stored. Passing the
		// same task for both does nothing to the map.
		if (null == newTask)
			runningTasks.remove(key);
		else if (oldTask != newTask) {
			newTask.timestamp = System.currentTimeMillis();
			runningTasks.put(key, newTask);
		}
	}
	
	/**
	 * 把任务从运行队列中删除。
	 */
	public static void removeTask(DownloadTask task) {
		long s,e;
		s = System.currentTimeMillis();
		e = System.currentTimeMillis();
		
		String key = task.getKey();

		// Removes only if the entry is this exact instance, so a finishing old task does not evict
		// a newer task stored under the same key.
		if (runningTasks.get(key) == task) {
			runningTasks.remove(key);
			task.setExecutor(null);
		}
	}
	
	/**
	 * 如果相同的任务在队列中，替换成新任务
	 */
	public static boolean tryReplaceTask(final DownloadTask newTask) {
		long s,e;
		s = System.currentTimeMillis();
		e = System.currentTimeMillis();
		
		boolean canMerge=false;
		String key = newTask.getKey();
		DownloadTask oldTask = runningTasks.get(key);
		DownloadTask dest = null;
		// Returns true whenever a task with the same key is registered, even if merge declined to
		// resubmit it.
		if (null != oldTask)
		{
			canMerge=true;
			dest = oldTask.merge(newTask);
		}
		
		// The merged old task is resubmitted as its own oldTask, so replaceTask leaves both the
		// map entry and its timestamp unchanged.
		if(null!=dest)
			instance.submitTask(dest, dest);
		
		return canMerge;
	}
	
	private void dispatchTask(DownloadTask task, DownloadTask oldTask) {
		// The main thread only queues a PostedTaskRun, so routing happens after this call returns.
		// Any other thread routes synchronously.
		if(Thread.currentThread().getId()!=AppContext.mainThreadId){
			runTask(task, oldTask);
		}else{
			CommonUiHelper.post(new PostedTaskRun(this, task, oldTask));
		}
	}
	
	final void runTask(DownloadTask task, DownloadTask oldTask) {
		if (null != task) {
			
			// The task is first pulled out of every pool so a resubmission does not leave a second
			// queued copy.
			removeFromPools(task);
			
			long s,e;
			s = System.currentTimeMillis();
			e = System.currentTimeMillis();
			
			// A non-ready keep-alive task goes to waterfallPool and is registered. A non-ready
			// ordinary task goes to otherPool. A ready task goes to downloadPool and is registered
			// only if it is keep-alive.
			if (!task.isReady()) {
				if (task.isKeepAlive()) {
					waterfallPool.execute(task);
					
					replaceTask(oldTask, task);
				}
				else
					otherPool.execute(task);
			}
			else
			{
				downloadPool.execute(task);
				
				if (task.isKeepAlive()) {
					replaceTask(oldTask, task);
				}
			}
		}
	}

	/**
	 * 取消通过名称进行的匹配。
	 */
	public void cancelByTags(String ...filters) {
		// The same name filters are applied to each of the three pools.
		downloadPool.cancelTasks(filters);
		waterfallPool.cancelTasks(filters);
		otherPool.cancelTasks(filters);
	}

	static class RunnableCallable implements Callable<Object> {
		final TaskManager manager;
		final Runnable task;

		RunnableCallable(final TaskManager manager, final Runnable task) {
			this.manager = manager;
			this.task = task;
		}

		@Override
		public Object call() throws Exception {
			// Catches every Throwable and logs it, so the wrapping task always completes normally
			// with a null result.
			try {
				task.run();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				ErrorLog.logError("addTaskRunnable", throwable);
			}

			return null;
		}
	}

	static class PostedTaskRun implements Runnable {
		final TaskManager manager;
		final DownloadTask first;
		final DownloadTask second;

		PostedTaskRun(final TaskManager manager, final DownloadTask first, final DownloadTask second) {
			this.manager = manager;
			this.first = first;
			this.second = second;
		}

		@Override
		public void run() {
			// Runs routing on the main thread after being posted there.
			manager.runTask(first, second);
		}
	}

	public static class NetworkStateReceiver extends BroadcastReceiver{
		final TaskManager manager;

		public NetworkStateReceiver(final TaskManager manager){
			this.manager=manager;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Recomputes pool sizes for the new network state on every connectivity broadcast.
			manager.updatePools();
		}
	}
}
