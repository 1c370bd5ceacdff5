/*
 * Outcome of one download: DownloadTask2 fills bytes, text, filePath or response according to its
 * ResultType and leaves the others null.
 */
package com.selneria.yuikemallanlib.download;

public final class DownloadResult
{

	public String	url;
	public String	text;
	public byte[]	bytes;
	public CountedBitmap	response;
	public String			filePath;

	public DownloadResult(String url)
	{
		this.url = url;
	}
}
