/*
 * Task dequeue that keeps an atomic counter, supplied by the caller, in step with its contents:
 * every add raises it and every remove lowers it, so several dequeues can share one running total.
 * Removing a given element and clear() are refused, so every size change goes through the counted
 * paths.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.collection.core.ArrayListDequeue;

public class ForkJoinArrayListDequeue extends ArrayListDequeue<_IRunnable> {
private final NutAtomicInteger queuedTaskCount;
@Override
public State getState() {
return State.MUTABLE;
}
@Override
public void setState(final State state) {
throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
}
public ForkJoinArrayListDequeue(final NutAtomicInteger queuedTaskCount) {
super();
this.queuedTaskCount = _HandlerObject.requireNonNull(queuedTaskCount);
}
@Override
public _IRunnable remove() {
final _IRunnable removed = super.remove();
queuedTaskCount.decrementAndGet();
return removed;
}
@Override
public _IRunnable remove(final int index) {
final _IRunnable removed = super.remove(index);
queuedTaskCount.decrementAndGet();
return removed;
}
@Override
public boolean add(final int index, final _IRunnable o) {
queuedTaskCount.incrementAndGet();
return super.add(index, o);
}
@Override
public boolean addAll(final int index, final _L_ICollection<_IRunnable> c) {
// Adds the whole batch size up front, so three tasks raise the count by 3; a null collection is
// rejected before the count changes.
queuedTaskCount.addAndGet(_HandlerObject.requireNonNull(c).size());
return super.addAll(index, c);
}
@Override
public boolean remove(final _IRunnable o) {
throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
}
@Override
public void clear() {
throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
}
}
