/*
 * Walks a fixed array that the queue's toArray copied under its lock, so later changes to the
 * queue never show. Removal takes the owner's lock again.
 */
package com.selneria.yuikemallanlib.download;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates over a copy of the queue; remove() deletes the same element from the live queue.
class SnapshotIterator implements Iterator {

    final LockedPriorityQueue owner;
    final Object[] snapshot;
    int cursor;
    /**
     * Index of the element last returned by next, or -1 when remove is not allowed.
     */
    int lastReturned;

    SnapshotIterator(LockedPriorityQueue owner, Object[] array) {
        this.owner = owner;
        lastReturned = -1;
        snapshot = array;
    }

    @Override
    public boolean hasNext() {
        return cursor < snapshot.length;
    }

    @Override
    public Object next() {
        if (cursor >= snapshot.length)
            throw new NoSuchElementException();
        return snapshot[lastReturned = cursor++];
    }

    @Override
    public void remove() {
        if (lastReturned < 0)
            throw new IllegalStateException();
        Object v = snapshot[lastReturned];
        lastReturned = -1;
        owner.lock.lock();
        try {
            // Matching is by identity, and only the first match is removed; if the element has
            // already left the queue, nothing happens.
            for (Iterator it = owner.delegate.iterator(); it.hasNext();) {
                if (it.next() == v) {
                    it.remove();
                    return;
                }
            }
        } finally {
            owner.lock.unlock();
        }
    }
}
