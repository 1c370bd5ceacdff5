/*
 * Runs API calls: an HTTP GET of a built URL, parsing of the JSON envelope with ret, msg and data,
 * a check of ret against the accepted codes, and conversion of data into JsonEntity objects.
 * fetchOne and fetchList accept only success. fetchWithCallback takes its own accepted codes and
 * reports ret and msg into an ApiResult, while fetchUntyped only reports them. Debuggable builds
 * also save a trimmed copy of each decoded response.
 */
package com.selneria.yuikemall.engine;

import android.content.Context;

import com.taobao.top.android.api.WebUtils;
import com.selneria.Systemx;
import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;
import com.selneria.yuikemall.model.JsonEntity;
import com.selneria.yuikemallanlib.StorageHelper;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.TaskManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public abstract class SelneriaApi {
	
	/**
	 * Request count and summed milliseconds for download, JSON parse and entity decode, plus the
	 * longest of each; updated only when data is decoded.
	 */
	private static AtomicLong requestCount = new AtomicLong(0);
	private static AtomicLong fetchTotal = new AtomicLong(0);
	private static AtomicLong parseTotal = new AtomicLong(0);
	private static AtomicLong decodeTotal = new AtomicLong(0);
	private static long maxFetchTime = 0;
	private static long maxParseTime = 0;
	private static long maxDecodeTime = 0;
	
	public static <T extends JsonEntity> T fetchOne(Context context,String url,Class<T> clazz) throws SelneriaException{
		return (T)request(context,url,clazz,false,null,ErrorCode.kCode_Success);
	}
	
	public static <T extends JsonEntity> ArrayList<T> fetchList(Context context,String url,Class<T> clazz) throws SelneriaException{
		return (ArrayList<T>)request(context, url, clazz, true, null, ErrorCode.kCode_Success);
	}
	
	public static <T extends JsonEntity> T fetchWithCallback(Context context,String url,Class<T> clazz,ApiResult caller, ErrorCode ... acceptCodes) throws SelneriaException{
		return (T)request(context,url,clazz,false,caller,acceptCodes);
	}
	
	public static <T extends JsonEntity> T fetchUntyped(Context context,String url,ApiResult caller) throws SelneriaException{
		// With no class and no accepted codes, request fills caller and returns null before any
		// code check, so a non-success ret does not throw here.
		return (T)request(context,url,null,false,caller);
	}
	
	/**
	 * Copies JSON recursively but keeps at most the first two elements of each array, so a list of
	 * 50 items is saved as 2; objects keep all their keys.
	 */
	static Object copyLimited(Object val) throws JSONException{
		if(val instanceof JSONObject){
			JSONObject object = (JSONObject)val;
			JSONObject newObj = new JSONObject();
			Iterator<String> keys = object.keys();
			String key;
			while(keys.hasNext()){
				key = keys.next();
				newObj.put(key,copyLimited(object.get(key)));
			}
			return newObj;
		}else if(val instanceof JSONArray){
			JSONArray array = (JSONArray)val;
			JSONArray newArr = new JSONArray();
			int length = 2;
			for(int i=0;i<length && i < array.length();i++){
				newArr.put(copyLimited(array.get(i)));
			}
			return newArr;
		}else{
			return val;
		}
	}
	
	private static void recordResponse(final Object result,final String url,final String typeStr){
		if(Systemx.isDebuggable()){
			TaskManager.instance.addTask(new Runnable(){ @Override public void run() {
				// Example: "/1.0/brand/detail.php?x=1" becomes the file name
				// "!1.0!brand!detail.php ! x 1".
				String fileName = url.substring(url.indexOf("/1.0/")).replace("/", "!").replace("?", " ! ").replace("&", " ! ").replace("=", " ").trim();
				try {
					CacheFileStore.writeFile(StorageHelper.getExternalStorageDir()+"/yuikemall/api/1.0/" + fileName + " .txt", (typeStr.trim() + "\n" + copyLimited(result).toString()).getBytes());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}},-1);
		}
	}
	
	private static <T extends JsonEntity> Object request(Context context,final String url,Class<T> clazz, boolean expectList, ApiResult caller,ErrorCode ... acceptCodes) throws SelneriaException{
		long t0 = System.currentTimeMillis();
		String raw = null;
		try {
			raw = WebUtils.doGet(context, url, null);
		} catch (IOException e) {
			e.printStackTrace();
			// Network failures and unreadable JSON each get a fixed negative code of their own,
			// apart from any server ret.
			throw new SelneriaException(-2147483646,e);
		}
		long t1 = System.currentTimeMillis();
		JSONObject yk = null;
		try {
			yk = new JSONObject(raw);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SelneriaException(-2147483647,e);
		}
		long t2 = System.currentTimeMillis();
		
		JSONArray list = null;
		JSONObject detail = null;
		Object result = null;
		
		try {
			int retCode = yk.getInt("ret");
			String msg = yk.getString("msg");
			if(caller != null){
				caller.setResult(retCode, msg);
			}
			if(clazz == null){
				//不解析的
				return null;
			}
			
			boolean accept = false;
			// Example: with accepted codes 0 and 1000, ret 1000 passes, while ret 25 throws with
			// the URL as detail.
			for(ErrorCode c:acceptCodes){
				if(c.code == retCode){
					accept = true;
					break;
				}
			}
			if(!accept){
				throw new SelneriaException(retCode,msg,url);
			}
			
			if(expectList){
				list = yk.getJSONArray("data");
			}else{
				detail = yk.getJSONObject("data");
				result = detail;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException with null or missing data is not treated as an error: ret 1000 with
			// data null, for instance, leaves the result null and the method returns null.
			if(!yk.isNull("data")){
				throw new SelneriaException(-2147483647,"parse data content error!!!");
			}
		}
		
		// Decoding and the statistics run only when data was found; the raw JSON is recorded
		// before it is converted.
		if(list != null || result != null){
			try {
				if(expectList){
					recordResponse(list,url,"ArrayList<" + clazz.getSimpleName() +">");
					result = JsonEntity.parseArray(list, clazz);
				}else{
					recordResponse(result,url,"class<" + clazz.getSimpleName() +">");
					result = JsonEntity.parseObject(detail, clazz);
				}
				long t3 = System.currentTimeMillis();
				
				requestCount.addAndGet(1);
				fetchTotal.addAndGet(t1 - t0);
				parseTotal.addAndGet(t2 - t1);
				decodeTotal.addAndGet(t3 - t2);
				
				maxFetchTime = Math.max(maxFetchTime, t1 - t0);
				maxParseTime = Math.max(maxParseTime, t2 - t1);
				maxDecodeTime = Math.max(maxDecodeTime, t3 - t2);
				
			} catch (JSONException e) {
				e.printStackTrace();
				throw new SelneriaException(-2147483647,"data content error!!!");
			}
		}
		
		return result;
		
	}
}
