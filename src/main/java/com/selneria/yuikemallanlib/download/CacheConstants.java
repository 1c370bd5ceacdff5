package com.selneria.yuikemallanlib.download;

/**
 * Names shared by the file-backed cache levels.
 */
class CacheConstants {
	/** Sub-directory of a disk cache root that holds the image files. */
	static String imageDirName = "images";
}
