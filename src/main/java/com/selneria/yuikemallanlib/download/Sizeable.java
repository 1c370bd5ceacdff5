/*
 * Reports an object's memory size so MemoryImageCache can charge it against its size limit.
 */
package com.selneria.yuikemallanlib.download;

public interface Sizeable {
    int getMemorySize();
}
