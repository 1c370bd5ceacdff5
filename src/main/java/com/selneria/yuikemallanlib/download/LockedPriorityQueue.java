/*
 * Blocking queue that wraps a PriorityHeap and guards every access to the heap with one fair
 * ReentrantLock. Producers never block: put and the timed offer go straight to offer, and
 * remainingCapacity reports Integer.MAX_VALUE. Each offer signals notEmpty once, which wakes one
 * consumer waiting in take or in the timed poll. The lock and heap are package-visible so
 * SnapshotIterator can remove through them, and iteration works on a copy made by toArray.
 */
package com.selneria.yuikemallanlib.download;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LockedPriorityQueue<E> extends AbstractQueue<E>
        implements Serializable, BlockingQueue<E> {
    private static final long serialVersionUID = 5595510919245408276L;
    /**
     * Fair, so the thread that has waited longest gets the lock next.
     */
    final ReentrantLock lock = new ReentrantLock(true);
    /**
     * Signalled once for each added element; take and the timed poll wait on it while the heap is
     * empty.
     */
    private final Condition notEmpty;
    final PriorityHeap<E> delegate;

    public LockedPriorityQueue() {
        notEmpty = lock.newCondition();
        delegate = new PriorityHeap<E>();
    }

    public LockedPriorityQueue(int initialCapacity, Comparator<? super E> comparator) {
        notEmpty = lock.newCondition();
        delegate = new PriorityHeap<E>(initialCapacity, comparator);
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }

    @Override
    public boolean offer(E e) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean ok = delegate.offer(e);
            assert ok;
            // Wakes at most one waiter, matching the one element added.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public void put(E e) {
        offer(e);
    }

    /**
     * The timeout and unit are ignored because adding never waits.
     */
    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        return offer(e);
    }

    @Override
    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.poll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        // lockInterruptibly lets an interrupt end the wait for the lock itself with
        // InterruptedException.
        lock.lockInterruptibly();
        try {
            try {
                // A loop rather than a single await handles spurious wakeups and another consumer
                // taking the element first.
                while (delegate.size() == 0)
                    notEmpty.await();
            } catch (InterruptedException ie) {
                notEmpty.signal(); // propagate to non-interrupted thread
                throw ie;
            }
            E x = delegate.poll();
            assert x != null;
            return x;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        // awaitNanos returns the time still left, so a wakeup with the heap still empty waits only
        // for the rest. With a 2 s timeout and a wakeup after 0.5 s, the next wait is about 1.5 s;
        // once the time left reaches zero or less, the method returns null.
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            for (;;) {
                // The heap is tried before any wait, so an available element comes back at once
                // even with a zero timeout.
                E x = delegate.poll();
                if (x != null)
                    return x;
                if (nanos <= 0)
                    return null;
                try {
                    nanos = notEmpty.awaitNanos(nanos);
                } catch (InterruptedException ie) {
                    notEmpty.signal(); // propagate to non-interrupted thread
                    throw ie;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.peek();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.size();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unbounded, so callers never see a full queue.
     */
    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean remove(Object o) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.remove(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(Object o) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.contains(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object[] toArray() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.toArray();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.toString();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        // A null or self target is rejected before locking, as BlockingQueue specifies.
        if (c == null)
            throw new NullPointerException();
        if (c == this)
            throw new IllegalArgumentException();
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int n = 0;
            // Moves elements in the heap's poll order until it is empty; the lock is held
            // throughout, so nothing is added partway through.
            for (;;) {
                E e = delegate.poll();
                if (e == null)
                    break;
                c.add(e);
                ++n;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        if (c == null)
            throw new NullPointerException();
        if (c == this)
            throw new IllegalArgumentException();
        // A non-positive limit moves nothing and returns without locking.
        if (maxElements <= 0)
            return 0;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int n = 0;
            while (n < maxElements) {
                E e = delegate.poll();
                if (e == null)
                    break;
                c.add(e);
                ++n;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            delegate.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public <T> T[] toArray(T[] a) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return delegate.toArray(a);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Iterator<E> iterator() {
        // The iterator sees a copy made under the lock, so later changes to the queue do not show
        // in it.
        return new SnapshotIterator(this, toArray());
    }

    /**
     * Writes the fields while holding the lock, so the heap cannot change partway through.
     */
    private void writeObject(ObjectOutputStream s)
            throws IOException {
        lock.lock();
        try {
            s.defaultWriteObject();
        } finally {
            lock.unlock();
        }
    }
}
