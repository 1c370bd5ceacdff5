/*
 * Builds server URLs from hosts that system properties can override. dataRootUrl is computed
 * during class initialization while useIpMode is still false, so it always uses baseHost. The
 * public URL constants are fixed at that moment, using the develop settings as they stand then. A
 * later switch by onHostResolved changes only getRootUrl and resolveUrl results.
 */
package com.selneria.yuikemallanlib;

import com.selneria.Systemx;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.util.StringUtils;

public class ServerUrls {
	//服务器主机设置
	private static boolean useIpMode = false;
	private static String baseHost = System.getProperty("selneria.host.url", "http://www.mall.example/");
	private static String backupHost = System.getProperty("selneria.backup.url", "http://203.0.113.10/");
	private static String innerHost = System.getProperty("selneria.inner.url", "http://192.168.1.66:8080/");


	//内部使用
	private static final String dataRootUrl = getRootUrl()+"dataroot/";

	// 测试
	public static final String debugApkUrl = innerHost
			+ (Systemx.isDebuggable() ? "dev/yuikemall-debug.apk" : "dev/bin/yuikemall-release.apk");

	// 外部使用
	public static final String baseUrl = DevelopSettings.isUseInnerUpsite() ? innerHost : dataRootUrl;
	public static final String sourceXmlUrl = baseUrl + "source2.xml";
	public static final String configUrl = baseUrl + "config/config_android.xml";
	public static final String recAppConfigUrl = baseUrl + "config/recapp_android.xml";

	public static final String getRootUrl() {
		return useIpMode ? Parameter.selneria_rootdata_ipaddr.getValueOr(backupHost) : baseHost;
	}
	public static void onHostResolved(String hostroot) {
		// Turns on IP mode when the given root starts with baseHost; nothing here ever turns it
		// off.
		if (hostroot != null && hostroot.startsWith(baseHost)) useIpMode = true;
	}
	/**
	 * Replaces every occurrence of baseHost with the IP-address parameter, or with backupHost as
	 * its fallback, whether or not IP mode is on. Null, empty and other-host URLs come back
	 * unchanged.
	 */
	public static final String resolveUrl(String url) {
		if (!StringUtils.isEmpty(url) && url.startsWith(baseHost)) {
			return url.replace(baseHost, Parameter.selneria_rootdata_ipaddr.getValueOr(backupHost));
		} else {
			return url;
		}
	}
}
