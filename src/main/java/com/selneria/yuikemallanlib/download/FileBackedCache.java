package com.selneria.yuikemallanlib.download;

/**
 * A cache level that keeps each entry in a file.
 */
interface FileBackedCache {
	/** Absolute path the key's file has; the file need not exist. */
	String getFilePath(String key);
}
