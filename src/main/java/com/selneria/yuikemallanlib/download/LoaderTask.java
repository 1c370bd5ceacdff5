/*
 * Callable base for download loaders, holding the request URL that DownloadTask2 fills in after
 * construction.
 */
package com.selneria.yuikemallanlib.download;

abstract class LoaderTask extends TaskCallable {
	protected String url = null;
}
