package com.selneria.yuikemallanlib.util;

import android.content.Context;

import com.selneria.yuikemallanlib.download.CacheFileStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	
	public static void deleteFile(String path) {
		if(path != null) {
			new File(path).delete();
		}
	}
	
	/**
	 * Writes the bytes to path, creating its folder; false when path or bytes are null or the
	 * write fails.
	 */
	public static boolean saveBytes(String path, byte[] bytes) {
		// A null path returns false before CacheFileStore is called.
		return path != null && CacheFileStore.writeFile(path, bytes);
	}
	
	/**
	 * Copies srcPath to destDir/destName, creating destDir; false when the copy fails.
	 */
	public static boolean copyFile(String srcPath, String destDir, String destName) {
		if(srcPath == null) {
			return false;
		}
		// The mkdirs result is not checked; if the folder is missing, opening the output fails and
		// false is returned.
		new File(destDir).mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(new File(destDir, destName));
			byte[] buffer = new byte[8192];
			int n;
			// read gives -1 at end of file, which ends the loop.
			while((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed whichever way the copy ends; close errors are ignored.
			close(in);
			close(out);
		}
	}
	
	/**
	 * Reads the long stored in the app's private file named key; 0 when there is none.
	 */
	public static long readLong(Context context, String key) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(context.openFileInput(key));
			return in.readLong();
		} catch (IOException e) {
			return 0;
		} finally {
			close(in);
		}
	}
	
	private static void close(java.io.Closeable c) {
		if(c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
}
