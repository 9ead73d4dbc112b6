/*
 * Array-backed dequeue and list. Every add goes through exactly one of add(int, T) and
 * addAll(int, c), every removal of an index through exactly one of remove() and remove(int), and
 * none of these calls another, so a subclass can count them.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.ArrayList;
import java.util.List;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;

public class ArrayListDequeue<T> extends CommonCollection<T> implements _IDequeue<T>, _IList<T> {
	private final List<T> list;
	private State state = State.MUTABLE;

	public ArrayListDequeue() {
		this(new ArrayList<>());
	}

	private ArrayListDequeue(final List<T> list) {
		super(list);
		this.list = list;
	}

	public State getState() {
		return state;
	}

	public void setState(final State state) {
		this.state = state;
	}

	@Override
	public boolean add(final T o) {
		return add(size(), o);
	}

	public boolean add(final int index, final T o) {
		list.add(index, o);
		return true;
	}

	public boolean addAll(final int index, final _L_ICollection<T> c) {
		int i = index;
		for (final T o : c) {
			list.add(i++, o);
		}
		return i != index;
	}

	/**
	 * Removes the head; the dequeue must not be empty.
	 */
	public T remove() {
		return list.remove(0);
	}

	public T remove(final int index) {
		return list.remove(index);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public T pop() {
		return isEmpty() ? null : remove(size() - 1);
	}

	@Override
	public T poll() {
		return isEmpty() ? null : remove();
	}

	@Override
	public T find(final int index) {
		return list.get(index);
	}
}
