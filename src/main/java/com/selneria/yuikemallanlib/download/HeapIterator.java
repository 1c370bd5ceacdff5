/*
 * Walks a PriorityHeap's backing array from slot 0 to size-1 in storage order, not priority order.
 * remove() deletes the last returned element through removeAt and steps index back, so next()
 * reads that slot again. Calling remove twice without next throws IllegalStateException.
 */
package com.selneria.yuikemallanlib.download;

import java.util.Iterator;
import java.util.NoSuchElementException;

class HeapIterator
implements Iterator
{

    public boolean hasNext()
    {
        return index < heap.size - 1;
    }

    public Object next()
    {
        if(!hasNext())
            throw new NoSuchElementException();
        removable = true;
        return heap.queue[++index];
    }

    public void remove()
    {
        if(!removable)
        {
            throw new IllegalStateException();
        } else
        {
            removable = false;
            heap.removeAt(index--);
            return;
        }
    }

    final PriorityHeap heap;
    private int index;
    private boolean removable;

    HeapIterator(PriorityHeap priorityheap)
    {
        heap = priorityheap;
        index = -1;
        removable = false;
    }
}
