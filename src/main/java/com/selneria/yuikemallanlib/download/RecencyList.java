/*
 * Keeps values in the order they were appended or relinked, so first() returns the one left
 * untouched longest; MemoryImageCache uses one list for access order and one for insertion order.
 */
package com.selneria.yuikemallanlib.download;

// Circular doubly linked list with a sentinel head; new nodes are appended at the tail.
public class RecencyList<V> {
    private final ListNode<V> head = new ListNode<>(null, null, null);

    public RecencyList() {
        this.head.next = this.head;
        this.head.prev = this.head;
    }

    @Override
    public String toString() {
        // Walks from the tail back to the sentinel, so the most recently appended value comes
        // first.
        ListNode<V> ptr = this.head.prev;
        StringBuilder kv = new StringBuilder();

        while(true) {
            if(ptr != this.head) {
                kv.append(ptr.toString()).append(", ");
                ptr = ptr.prev;
                continue;
            }

            return kv.toString();
        }
    }

    public ListNode<V> first() {
        ListNode<V> listNode = this.head.next;
        // The sentinel's next node is the oldest; an empty list gives null.
        return listNode == this.head?null:listNode;
    }

    public void clear() {
        for(ListNode<V> ptr = this.first(); ptr != null; ptr = this.first()) {
            ptr.unlink();
        }

        this.head.next = this.head;
        this.head.prev = this.head;
    }

    /**
     * Appends an existing node at the tail. The node must be detached first, as loadValue does by
     * calling unlink, and its time stays as set at creation.
     */
    public ListNode<V> link(ListNode<V> toUse) {
        toUse.prev = this.head.prev;
        toUse.next = this.head;
        toUse.next.prev = toUse;
        toUse.prev.next = toUse;
        return toUse;
    }

    public ListNode<V> add(V value) {
        ListNode<V> node = new ListNode<>(value, this.head.prev, this.head);
        node.next.prev = node;
        node.prev.next = node;
        return node;
    }
}
