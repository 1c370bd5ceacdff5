/*
 * Accepts regular files only, leaving directories out of listings.
 */
package com.selneria.yuikemallanlib.download;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile();
	}

}
