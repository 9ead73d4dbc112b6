/*
 * Dequeue whose add() puts at the tail; pop() takes the newest and poll() the oldest, both null
 * when it is empty.
 */
package nut.java.portable.lib.common.util.collection.core;

public interface _IDequeue<T> extends _ICollection<T> {
	T pop();
	T poll();
}
