/*
 * Static pass-throughs to Environment for the external storage directory and its state and for the
 * system root directory; AppContext extends this class, so the same calls work through it too.
 */
package com.selneria.yuikemallanlib;

import android.os.Environment;

import java.io.File;

public class StorageHelper {
    
    // ---------------------------------------------------------------------------
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }
    
    public static String getExternalStorageState() {
        long a = System.currentTimeMillis();
        String str = Environment.getExternalStorageState();
        long b = System.currentTimeMillis();
        return str;
    }
    
    public static File getRootDirectory() {
        return Environment.getRootDirectory();
    }
    

}
