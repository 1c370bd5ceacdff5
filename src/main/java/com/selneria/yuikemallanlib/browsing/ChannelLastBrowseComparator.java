/*
 * Orders channels by lastBrowsedTime, most recent first.
 */
package com.selneria.yuikemallanlib.browsing;

import java.util.Comparator;

class ChannelLastBrowseComparator implements Comparator<Channel> {
	
	@Override
	public int compare(Channel lhs, Channel rhs) {
		return compareByTime(lhs, rhs);
	}
    
    public int compareByTime(Channel x1, Channel x2) {
        // The arguments are swapped to get descending order, e.g. times 200 and 100 put 200 first;
        // Long.compare avoids the overflow a subtraction could hit.
        return Long.compare(x2.lastBrowsedTime, x1.lastBrowsedTime);
    }
}
