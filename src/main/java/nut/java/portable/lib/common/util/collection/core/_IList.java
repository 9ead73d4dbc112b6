/*
 * Collection that can also read an element by its position.
 */
package nut.java.portable.lib.common.util.collection.core;

public interface _IList<T> extends _ICollection<T> {
	T find(int index);
}
