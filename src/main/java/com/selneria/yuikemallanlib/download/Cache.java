/*
 * Keyed cache contract with a size limit, clearing, trimming and an enabled flag.
 */
package com.selneria.yuikemallanlib.download;

public interface Cache<K, V> {
	V get(K k);
	void put(K k, V v);
	long getMaxSize();
	void clear();
	void trimToSize();
	boolean isEnabled();
}
