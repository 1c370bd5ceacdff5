/*
 * Resolves app storage: the external cache directory path or null, the internal files directory,
 * and the bytes free on the root directory.
 */
package com.selneria.yuikemallanlib.util;

import android.os.StatFs;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.StorageHelper;

import java.io.File;

public class StorageUtil {
	
	public static String getCachePath()
    {
        File file = StorageHelper.getExternalStorageDir();
        return file == null ? null : file.getPath();
    }
	
	public static String getFilesPath()
    {
        return AppContext.app.getFilesDir().getAbsolutePath();
    }
	
	public static long getAvailableSpace()
    {
        StatFs statfs = new StatFs(StorageHelper.getRootDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long l = statfs.getAvailableBlocks();
        // Block size times available blocks as a long, e.g. 4096 x 1000 = 4096000 bytes.
        long available = blockSize * l;
        return available;
    }
	
}
