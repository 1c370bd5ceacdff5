/*
 * Orders runnables in the thread pool's priority queue. A DownloadTask above LOW priority compares
 * greater than a plain runnable, and a plain runnable compares smaller than such a task. Two
 * download tasks defer to comparePriority, and every other pair compares equal, including LOW
 * tasks against plain ones.
 */
package com.selneria.yuikemallanlib.download;

import java.util.Comparator;

class TaskQueueComparator implements Comparator {
	final ThreadPoolManager owner;
	
	TaskQueueComparator(ThreadPoolManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareTasks((Runnable) o1, (Runnable) o2);
	}
	
	public int compareTasks(Runnable o1, Runnable o2) {
		int result = 0;
		if (o1 instanceof DownloadTask || o2 instanceof DownloadTask) {
			if (o1 instanceof DownloadTask && !(o2 instanceof DownloadTask)) {
				long priorityRaw = ((DownloadTask) o1).getPriority().value;
				if (priorityRaw > Priority.LOW.value) {
					result = 1;
				}
			} else if (o2 instanceof DownloadTask && !(o1 instanceof DownloadTask)) {
				long priorityRaw = ((DownloadTask) o2).getPriority().value;
				if (priorityRaw > Priority.LOW.value) {
					result = -1;
				}
			} else if (o1 instanceof DownloadTask && o2 instanceof DownloadTask) {
				result = ((DownloadTask) o1).comparePriority((DownloadTask) o2);
			}
		}
		return result;
	}
	
}
