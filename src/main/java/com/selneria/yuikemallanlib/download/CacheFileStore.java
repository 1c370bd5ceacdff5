/*
 * Hands out file paths under one cache root, picked once at construction: the external-mode root
 * when at least 5 MB is free and storage reports "mounted", otherwise the internal files root.
 * Every root lookup creates the files, cache and unzip subdirectories. The first request for the
 * unzip or files directory, or for a unique path, prunes old files in both roots. Download paths
 * are named by the MD5 of the URL, and static helpers check, read and write whole files as byte
 * arrays.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.StorageHelper;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.HashUtils;
import com.selneria.yuikemallanlib.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class CacheFileStore {
	private static String internalRoot = null;
	private static String externalRoot = null;
	public static final CacheFileStore INSTANCE = new CacheFileStore();
	private static final AtomicLong uniqueCounter = new AtomicLong(0);

	private boolean externalAvailable = true;
	private boolean unzipPending = true;
	private boolean filesPending = true;
	private CacheFileStore() {
		{
			final long availableSpace = StorageUtil.getAvailableSpace();
			// 5 * 1024 * 1024 is 5,242,880 bytes; less free space, or a negative result, keeps
			// every path on internal storage.
			if (availableSpace < 0 || availableSpace < 5 * 1024 * 1024) {
				externalAvailable = false;
			}
			else {
				externalAvailable = true;
			}
			{
				if (externalAvailable) {
					// Only the state string "mounted" keeps external mode on, and it is checked
					// only here, so a later unmount does not switch roots.
					if (!StorageHelper.getExternalStorageState().equals("mounted")) {
						externalAvailable = false;
					}
				}
			}
		}
	}

	/**
	 * Sorts the plain files of dir with FileAgeComparator and deletes every file from position
	 * count on, so count 0 empties the directory. A missing directory (null listing), or no more
	 * than count files, leaves it untouched. Example: 25 files with count 20 delete the last 5 in
	 * sort order.
	 */
	private synchronized void trimDir(String dir, int count) {
		final File[] files = new File(dir).listFiles(new FileOnlyFilter());
		if (files != null && files.length > count) {
			Arrays.sort(files, new FileAgeComparator());
			for (int i = count; i < files.length; i++) {
				final File f = files[i];
				f.delete();
			}
		}
	}

	/**
	 * Keeps count files in the root in use and empties the same subdirectory in the other root,
	 * unless both roots are one directory.
	 */
	private void trimRootDirs(String subdir, int count) {
		trimDir(resolveRoot(externalAvailable) + subdir, count);
		// Without this check, when both roots resolve to the same path, the second call would
		// delete with count 0 the files just kept.
		if (!resolveRoot(!externalAvailable).equals(resolveRoot(externalAvailable)))
			trimDir(resolveRoot(!externalAvailable) + subdir, 0);
	}

	public String getUnzipDir() {
		// The flag makes the trim run only on the first call for this instance; later calls return
		// the path without touching files.
		if (unzipPending) {
			trimRootDirs("/unzip/", 20);
			unzipPending = false;
		}
		return getRootDir() + "/unzip/";
	}

	public String getFilesDir() {
		if (filesPending) {
			trimRootDirs("/files/", 20);
			filesPending = false;
		}
		return getRootDir() + "/files/";
	}

	public String getSourcePath() {
		return getRootDir() + getSourceFileName();
	}

	public String getSourceFileName() {
		return "source.tlv";
	}

	public String getRootDir() {
		return resolveRoot(externalAvailable);
	}

	private String resolveRoot(boolean external) {
		String res;
		if (external) {
			if (externalRoot == null) {
				// The external-mode root is computed once and kept in a static. When internal
				// storage is preferred it points under the files path and can equal the internal
				// root.
				externalRoot = StorageUtil.getCachePath() + "/yuikemall//coredata/";
				if (ActivityLauncher.isInternalStoragePreferred(AppContext.app)) {
					externalRoot = StorageUtil.getFilesPath() + "/yuikemall//coredata/";
				}
			}
			new File(externalRoot + "/files/").mkdirs();
			new File(externalRoot + "/cache/").mkdirs();
			new File(externalRoot + "/unzip/").mkdirs();
			res = externalRoot;
		}
		else {
			if (internalRoot == null) {
				internalRoot = StorageUtil.getFilesPath() + "/yuikemall//coredata/";
			}
			new File(internalRoot + "/files/").mkdirs();
			new File(internalRoot + "/cache/").mkdirs();
			new File(internalRoot + "/unzip/").mkdirs();
			res = internalRoot;
		}
		return res;
	}

	/** Path in the files dir, named by the URL's hash and the start of its last path segment. */
	public String cachePathForUrl(URL url) {
		String md5 = HashUtils.md5(url.toString());
		// Example: for .../a/img.png?x=1 the file part /a/img.png?x=1 is cut at slashes to
		// img.png?x=1, then at the first character outside letters, digits, underscore and dot to
		// img.png, giving <filesDir><md5>_img.png.
		String suggestedName = url.getFile();
		if (suggestedName != null) {
			String[] split = suggestedName.split("[/\\\\]");
			if (split.length > 0) {
				suggestedName = split[split.length - 1];
			}
		}

		if (suggestedName != null) {
			String[] split = suggestedName.split("[^a-zA-Z0-9_.]");
			if (split.length > 0) {
				suggestedName = split[0];
			}
		}

		String path = getFilesDir() + md5 + "_" + suggestedName;
		return path;
	}

	public String cachePathForString(String urlString) {
		String url = null;
		{
			try {
				URL u = new URL(urlString);
				url = cachePathForUrl(u);
			}
			catch (MalformedURLException e) {
				String md5 = HashUtils.md5(urlString.toString());
				String suggestedName = "fuckme";
				String path = getFilesDir() + md5 + "_" + suggestedName;
				url = path;
			}
		}
		return url;
	}

	private String getCacheDir() {
		return getRootDir() + "/cache/";
	}

	public String nextUniquePath() {
		// While the static counter is still 0, the call empties the cache subdirectory of each
		// root; names then run 0.unique, 1.unique and so on.
		if (uniqueCounter.get() == 0) {
			trimRootDirs("/cache/", 0);
		}
		return getCacheDir() + uniqueCounter.getAndIncrement() + ".unique";
	}

	public static boolean fileExists(String filePath) {
		boolean exists;
		if (filePath == null || filePath.trim() == "") {
			exists = false;
		}
		else {
			File sourceFile = new File(filePath);
			exists = sourceFile.exists() && sourceFile.isFile() && true;
		}
		return exists;
	}

	public static byte[] readFile(String filePath) {
		byte[] byteArray;
		File sourceFile = new File(filePath);
		// Returns null for a missing path, a directory, or any open or read error; otherwise the
		// buffer is sized by available() and filled by one read.
		if (!sourceFile.exists() || !sourceFile.isFile()) {
			byteArray = null;
		}
		else {
			FileInputStream inputStream;
			inputStream = null;
			try {
				inputStream = new FileInputStream(sourceFile);
				byteArray = new byte[inputStream.available()];
				inputStream.read(byteArray);
			}
			catch (FileNotFoundException e) {
				byteArray = null;
			}
			catch (IOException e) {
				byteArray = null;
			}
			finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				}
				catch (IOException e) {
				}
			}
		}
		return byteArray;
	}

	public static boolean writeFile(String filePath, byte[] byteArray) {
		File destFile = new File(filePath);
		// The old file is deleted first. Writing happens only if that leaves no file and the array
		// is non-null, and true is returned only after write and flush succeed.
		destFile.getParentFile().mkdirs();
		destFile.delete();
		if (!destFile.exists() && null != byteArray) {
			FileOutputStream outStream;
			outStream = null;
			try {
				outStream = new FileOutputStream(destFile);
				outStream.write(byteArray);
				outStream.flush();
				return true;
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (outStream != null) {
					try {
						outStream.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
}
