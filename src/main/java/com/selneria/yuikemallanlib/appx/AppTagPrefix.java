/*
 * Holds a static tag prefix built once from the app key parameter.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.browsing.Parameter;

public class AppTagPrefix 
{
	public static String prefix = "400000_" + 
			Parameter.taobao_top_appkey.getValue() + "@yuikemall_android_";
}
