/*
 * Orders files newest first by last-modified time: a file modified at 2000 compared with one at
 * 1000 gives -1, so it sorts ahead; equal times give 0.
 */
package com.selneria.yuikemallanlib.download;

import java.io.File;
import java.util.Comparator;

class FileAgeComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareModified((File) object1, (File) object2);
	}
	
	public int compareModified(File file1, File file2) {
		long modified1 = file1.lastModified();
		long modified2 = file2.lastModified();
		int result = 0;

		if (modified1 < modified2) {
			result = 1;
		} else if (modified1 > modified2) {
			result = -1;
		}

		return result;
	}

}
