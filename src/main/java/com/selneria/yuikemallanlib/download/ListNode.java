/*
 * Node of a circular doubly linked list that holds a value and the time the node was created.
 */
package com.selneria.yuikemallanlib.download;

public class ListNode<V> {
    public V value;
    public ListNode<V> prev;
    public ListNode<V> next;
    public long time;

    public ListNode(V value, ListNode<V> prev, ListNode<V> next) {
        this.value = value;
        this.prev = prev;
        this.next = next;
        // Set once; relinking through RecencyList.link leaves it unchanged.
        this.time = System.currentTimeMillis();
    }

    /**
     * Detaches this node by joining its neighbours, so both links must be non-null; the node keeps
     * its own old links.
     */
    public void unlink() {
        this.next.prev = this.prev;
        this.prev.next = this.next;
    }

    @Override
    public String toString() {
        return this.value == null ? "null":this.value.toString();
    }
}
