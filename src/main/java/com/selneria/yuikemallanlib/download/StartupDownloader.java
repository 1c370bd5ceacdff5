/*
 * At startup fetches three documents: the source data, the config and the recommended-app list,
 * each at most once while a download for its key is pending. A failed download is retried with the
 * URL that ServerUrls.resolveUrl gives, until that URL stops changing. The source is written to
 * the files cache and parsed on a background thread. If every source URL fails, the source bundled
 * in assets is copied out and parsed instead.
 */
package com.selneria.yuikemallanlib.download;

import android.content.res.AssetManager;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.browsing.ParameterInitializer;
import com.selneria.yuikemallanlib.browsing.RecommendAppList;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.util.FileUtil;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.xml.XmlParser;
import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 该文件启动APP时,会自动下载一些必要的数据. */
public class StartupDownloader {

	static void downloadIfStale(final String key, final String url, final DownloadCallback callback) {
		if (StringUtils.isEmpty(url) || !CacheUpdateRecords.shouldUpdate(key)) {
			return;
		}

		// Marking before the download blocks repeat calls for the key while it is in flight; both
		// outcomes clear the record, so the next call after completion downloads again.
		CacheUpdateRecords.markUpdated(key);
		DownloadFileHelper.download("globalconfig", url, new DownloadListener2() {
			@Override
			public void onSuccess(DownloadResult result, DownloadTask task) {
				CacheUpdateRecords.clearUpdated(key);
				callback.onLoaded(url, result.text);
			}

			@Override
			public void onError(String failedUrl, Exception e) {
				// Clearing before calling back lets the retry in onFailed pass shouldUpdate with
				// the same key.
				CacheUpdateRecords.clearUpdated(key);
				callback.onFailed(failedUrl);
			}
		}, Priority.HIGH, false);
	}

	/** source.xml/config/recmdapp. */
	public static void startTestDownloads() {
		downloadIfStale("testStartDownload_sourcekey", ServerUrls.sourceXmlUrl, new DownloadCallback() {
			@Override
			public void onLoaded(String url, String xmlString) {
				// getBytes() encodes with the platform default charset.
				saveSource(url, xmlString.getBytes());
			}

			@Override
			public void onFailed(String url) {
				// Retries with the url from resolveUrl until it returns the same url.
				final String nextUrl = ServerUrls.resolveUrl(url);
				if (!nextUrl.equals(url)) {
					// Passing this keeps the same callback, so each later failure continues the
					// chain.
					downloadIfStale("testStartDownload_sourcekey", nextUrl, this);
				}
				else {
					// ok, 尝试用本地预置的.
					copyBundledSource();
				}
			}
		});

		downloadIfStale("testStartDownloadConfig_key", ServerUrls.configUrl, new DownloadCallback() {
			@Override
			public void onLoaded(String url, String xmlString) {
				XmlTree xmlTree = XmlParser.parseString(xmlString);
				// The parsed config goes to a new ParameterInitializer whose instance is not kept.
				// Unlike the source, failed config and recommended-app downloads have no bundled
				// fallback.
				new ParameterInitializer(xmlTree);
			}

			@Override
			public void onFailed(String url) {
				final String nextUrl = ServerUrls.resolveUrl(url);
				if (!nextUrl.equals(url)) {
					downloadIfStale("testStartDownloadConfig_key", nextUrl, this);
				}
			}
		});

		downloadIfStale("testStartDownloadRecmdapp_key", ServerUrls.recAppConfigUrl, new DownloadCallback() {
			@Override
			public void onLoaded(String url, String xmlString) {
				XmlTree xmlTree = XmlParser.parseString(xmlString);
				new RecommendAppList(xmlTree);
			}

			@Override
			public void onFailed(String url) {
				final String nextUrl = ServerUrls.resolveUrl(url);
				if (!nextUrl.equals(url)) {
					downloadIfStale("testStartDownloadRecmdapp_key", nextUrl, this);
				}
			}
		});
	}

	static void saveSource(String url, byte[] byteArray) {
		// The path comes from ServerUrls.sourceXmlUrl rather than the url argument, the same path
		// parseSource reads when given null, so data from any retry URL lands in one file.
		String sourceCachePath = CacheFileStore.INSTANCE.cachePathForString(ServerUrls.sourceXmlUrl);
		CacheFileStore.writeFile(sourceCachePath, byteArray);
		parseSource(null);
	}

	public static void parseSource(final String path) {
		if (path != null && CacheFileStore.fileExists(path)) {
			{
				Thread jobThread = new Thread() {
					@Override
					public void run() {
						try {
							SourceManager.INSTANCE.load(path, true);
						}
						catch (Exception e) {
							// After the failed file is deleted, the recursive call finds no file
							// at path and falls back to the downloaded source copy, if one exists.
							FileUtil.deleteFile(path);
							parseSource(path);
						}
					}
				};
				jobThread.setPriority(Thread.NORM_PRIORITY);
				jobThread.setName("source.tlv parser");
				jobThread.start();
			}
		}
		else {
			final String sourceCachePath = CacheFileStore.INSTANCE.cachePathForString(ServerUrls.sourceXmlUrl);
			if (CacheFileStore.fileExists(sourceCachePath)) {
				{
					Thread jobThread = new Thread() {
						@Override
						public void run() {
							SourceManager.INSTANCE.load(sourceCachePath, false);
						}
					};
					jobThread.setPriority(Thread.NORM_PRIORITY);
					jobThread.setName("source.xml parser");
					jobThread.start();
				}
			}
		}
	}

	static void copyBundledSource() {
		final String sourcePath = CacheFileStore.INSTANCE.getSourcePath();
		// Runs only when no source file exists yet; the asset is read in 1024-byte chunks until
		// read returns -1.
		if (!CacheFileStore.fileExists(sourcePath)) {
			AssetManager am = AppContext.app.getAssets();
			{
				try {
					InputStream tmpInputStream = am.open(CacheFileStore.INSTANCE.getSourceFileName());
					ByteArrayOutputStream tmpOutStream = new ByteArrayOutputStream();
					int c;
					byte[] buffer = new byte[1024];
					while ((c = tmpInputStream.read(buffer)) > 0) {
						tmpOutStream.write(buffer, 0, c);
					}
					tmpOutStream.flush();
					byte[] byteArray = tmpOutStream.toByteArray();
					CacheFileStore.writeFile(sourcePath, byteArray);
					tmpInputStream.close();
					tmpOutStream.close();
				}
				catch (IOException e) {
				}
			}
			// Called even when copying failed with an IOException; parseSource then falls back to
			// the downloaded copy.
			parseSource(sourcePath);
		}
	}

}
