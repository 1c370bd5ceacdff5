/*
 * Holds one cached value with its size and its nodes in the two recency lists.
 */
package com.selneria.yuikemallanlib.download;

class CacheEntry<K, V> {
    public V value;
    public int size;
    public ListNode<K> accessNode;
    public ListNode<K> ageNode;

    public CacheEntry(V value, int size) {
        this.value = value;
        this.size = size;
    }
}
