/*
 * Array-backed binary min-heap queue: queue[0] holds the smallest element by the comparator, or by
 * Comparable order without one, and the children of slot k are 2k+1 and 2k+2. offer appends and
 * sifts up, while poll and remove(Object) go through removeAt. size counts the filled prefix of
 * queue, and the rest stays null. There is no locking, and HeapIterator follows array order.
 */
package com.selneria.yuikemallanlib.download;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

@SuppressWarnings({"unchecked"})
public class PriorityHeap<E> extends AbstractQueue<E> implements Serializable {

    private static final long serialVersionUID = -7720805057305804111L;

    private Comparator<? super E> comparator;

    // Transient because writeObject and readObject store the array's length and its first size
    // elements themselves.
    transient E[] queue;

    int size;

    public PriorityHeap() {
        this(11);
    }

    public PriorityHeap(int initialCapacity) {
        this(initialCapacity, null);
    }

    // A capacity below 1 throws IllegalArgumentException; with a null comparator, elements must
    // implement Comparable or compare throws ClassCastException.
    public PriorityHeap(int initialCapacity,
                         Comparator<? super E> comparator) {
        if (initialCapacity < 1)
            throw new IllegalArgumentException();
        this.queue = newArray(initialCapacity);
        this.comparator = comparator;
    }

    public Iterator<E> iterator() {
        return new HeapIterator(this);
    }

    public int size() {
        return size;
    }

    public void clear() {
        Arrays.fill(queue, null);
        size = 0;
    }

    public boolean offer(E e) {
        if (e == null)
            throw new NullPointerException();
        // Room is made before writing into slot size, then the new element is sifted up from
        // there.
        grow(size + 1);
        queue[size] = e;
        siftUp(size++);
        return true;
    }

    public E poll() {
        if (isEmpty())
            return null;
        E result = (E)queue[0];
        removeAt(0);
        return result;
    }

    public E peek() {
        return isEmpty() ? null : (E)queue[0];
    }

    // Linear scan by equals that removes only the first match in array order; null is ignored.
    public boolean remove(Object o) {
        if (o != null) {
            for (int i = 0; i < size; i++) {
                if (o.equals(queue[i])) {
                    removeAt(i);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean add(E e) {
        return offer(e);
    }

    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        // Read in all elements and place in queue
        s.defaultReadObject();
        // Recreates the array at the written capacity and reads the elements back into the same
        // slots, so heap order is kept without re-sifting; the read order must match writeObject.
        queue = newArray(s.readInt());
        for (int i = 0; i < size; i++)
            queue[i] = (E)s.readObject();
    }

    private E[] newArray(int cap) {
        return (E[])new Object[cap];
    }

    private void writeObject(ObjectOutputStream s)
            throws IOException {
        s.defaultWriteObject();
        // Write out array length
        s.writeInt(queue.length);
        for (int i = 0; i < size; i++)
            s.writeObject(queue[i]);
    }

    // Moves the last element into the hole and sifts it down, then clears the old last slot. If
    // the moved element did not go down, it is sifted up, since it may be smaller than the
    // hole's parent.
    final void removeAt(int i) {
        size--;
        queue[i] = queue[size];
        siftDown(i);
        // When i equals the new size, the removed element was the last one, so no sifting is
        // needed and its slot is just cleared.
        if (i != size && queue[i] == queue[size])
            siftUp(i);
        queue[size] = null;
    }

    @SuppressWarnings("unchecked")
    private int compare(E o1, E o2) {
        return comparator != null ? comparator.compare(o1, o2) :
                ((Comparable<E>) o1).compareTo(o2);
    }

    private void siftUp(int k) {
        E key = (E)queue[k];
        while (k > 0) {
            // For example, slot 4 has parent (4-1)/2 = 1. Equal keys stop the climb, so a new
            // element stays below earlier equal ones.
            int parent = (k - 1) / 2;
            E e = (E)queue[parent];
            if (compare(e, key) <= 0)
                break;
            queue[k] = e;
            k = parent;
        }
        queue[k] = key;
    }

    private void siftDown(int k) {
        E key = (E)queue[k];
        // Slots below size/2 have at least a left child: with size 5 only slots 0 and 1 do, with
        // children 1,2 and 3,4. The right child is taken only when strictly smaller, so ties go
        // left.
        int half = size / 2;
        while (k < half) {
            int child = 2 * k + 1;
            E c = (E)queue[child];
            int right = child + 1;
            if (right < size && compare((E)queue[right], c) < 0)
                c = (E)queue[child = right];
            if (compare(key, c) <= 0)
                break;
            queue[k] = c;
            k = child;
        }
        queue[k] = key;
    }

    /**
     * Ensure the queue has enough capacity
     *
     * @param minCapacity the desired capacity
     */
    private void grow(int minCapacity) {
        // Grows to twice the needed size: adding a 12th element to the default capacity of 11
        // gives an array of 24.
        if (minCapacity > queue.length) {
            E[] newQueue = newArray(2 * minCapacity);
            System.arraycopy(queue, 0, newQueue, 0, queue.length);
            queue = newQueue;
        }
    }
}
