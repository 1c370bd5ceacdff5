/*
 * Selects how DownloadTask2 converts downloaded bytes: raw, UTF-8 text, decoded image, or saved
 * file.
 */
package com.selneria.yuikemallanlib.download;

public enum ResultType {
	BYTE,
	STR,
	IMAGE,
	FILE;
}
