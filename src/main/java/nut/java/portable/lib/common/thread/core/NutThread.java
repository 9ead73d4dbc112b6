/*
 * Wraps a java.lang.Thread behind the _L_INutThread contract. Threads built from a task are
 * APIThread instances, which current() maps back to their NutThread; any other thread gets the
 * Main singleton or a fresh wrapper. start() records the starting thread as parent, and session()
 * climbs that chain to the nearest Session or Main. Joins go through static wrappers that rethrow
 * InterruptedException as NutInterruptedException.
 */
package nut.java.portable.lib.common.thread.core;

import java.util.concurrent.locks.LockSupport;

import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IBoxed;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriConsumer;
import nut.java.portable.lib.common.lite.thread._L_INutThread;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;
import nut.java.portable.reflect.common.Singleton;

@API
public class NutThread extends _Object implements _L_INutThread {
/**
 * Ends the parent walk in session(), so threads started from inside it report its thread id as
 * their sessionId().
 */
public static class Session extends NutThread {
public Session(final _IRunnable task) {
	super(task);
}
public Session(final _IRunnable task, final String name) {
	super(task, name);
}
@Override
public boolean isSession() {
	return true;
}
}
@Singleton
public static class Main extends NutThread {
private static Main instance;
/**
 * Wraps whichever thread first calls instance(), which need not be the JVM's main thread.
 */
private Main() {
	super(Thread.currentThread());
}
public static synchronized Main instance() {
	if (instance == null) {
		instance = new Main();
	}
	return instance;
}
@Override
public boolean isSession() {
	return true;
}
}
/**
 * Enum-like wrapper with one constant per Thread.State; name() and ordinal() come from the wrapped
 * JDK state, so they match Thread.State exactly.
 */
public static class State extends _Enum implements _L_INutThread._L_IState, _IBoxed<Thread.State> {
public static final State NEW = new State(Thread.State.NEW);
public static final State RUNNABLE = new State(Thread.State.RUNNABLE);
public static final State BLOCKED = new State(Thread.State.BLOCKED);
public static final State WAITING = new State(Thread.State.WAITING);
public static final State TIMED_WAITING = new State(Thread.State.TIMED_WAITING);
public static final State TERMINATED = new State(Thread.State.TERMINATED);
@Order(1)
private final Thread.State internalState;
protected State(final Thread.State state) {
	internalState = state;
}
@Override
public Thread.State unbox() {
	return internalState;
}
@Override
public String name() {
	return internalState.name();
}
@Override
public int ordinal() {
	return internalState.ordinal();
}
}
private static final _IBiConsumer<Thread, Long> _MILLIS_JOINER;
private static final _IConsumer<Thread> _JOINER;
private static final _ITriConsumer<Thread, Long, Integer> _MILLIS_NANOS_JOINER;
/**
 * Null until start() runs, and it stays null for wrappers of threads not started through this
 * class, which then have no session.
 */
protected NutThread parent;
protected final Thread internalThread;
@Override
public String getName() {
	return internalThread.getName();
}
@Override
public int getPriority() {
	return internalThread.getPriority();
}
@Override
public boolean getDaemon() {
	return internalThread.isDaemon();
}
@Override
public NutThread setName(final String name) {
	internalThread.setName(name);
	return this;
}
@Override
public NutThread setPriority(final int newPriority) {
	internalThread.setPriority(newPriority);
	return this;
}
@Override
public NutThread setDaemon(final boolean daemon) {
	internalThread.setDaemon(daemon);
	return this;
}
public NutThread(final _IRunnable task) {
	super();
	internalThread = new APIThread(task, this);
}
public NutThread(final _IRunnable task, final String name) {
	super();
	internalThread = new APIThread(task, name, this);
}
public NutThread(final Thread thread) {
	super();
	internalThread = thread;
}
public static Main main() {
	return Main.instance();
}
public static NutThread current() {
	final Thread t = Thread.currentThread();
	if (t instanceof APIThread) {
		// Threads created by the task constructors are APIThread instances and hand back their
		// wrapper.
		return ((APIThread) t).internalThread();
	}
	// Compared by identity, so only the thread that Main captured matches.
	if (t == Main.instance().internalThread) {
		return Main.instance();
	}
	// Any other thread gets a new wrapper on each call, with no parent and so a sessionId() of -1;
	// equals() still matches wrappers of the same Thread.
	return new NutThread(t);
}
public static <T extends NutThread> T current(final Clazz<T> clazz) {
	final NutThread current = current();
	// Returns null rather than throwing when the current thread is not of the requested class.
	return clazz.isInstance(current) ? _HandlerObject.cast(current) : null;
}
public static NutThread toSession(final NutThread thread) {
	return thread == null ? null : thread.session();
}
@Override
public boolean isSession() {
	return false;
}
@Override
public NutThread session() {
	if (isSession()) {
		return this;
	}
	// Example: for a worker started from a plain thread that was itself started from Main, the
	// walk goes worker, plain, Main and returns Main; a chain that ends in a null parent yields
	// null.
	return parent() != null ? parent().session() : null;
}
@Override
public long sessionId() {
	final NutThread session = session();
	return session == null ? -1L : session.threadId();
}
@Override
public NutThread parent() {
	return parent;
}
@Override
public long threadId() {
	return internalThread.threadId();
}
@Override
public void interrupt() {
	internalThread.interrupt();
}
@Override
public boolean isAlive() {
	return internalThread.isAlive();
}
@Override
public boolean isInterrupted() {
	return internalThread.isInterrupted();
}
@Override
public void unpark() {
	LockSupport.unpark(internalThread);
}
@Override
public void run() {
	// Runs the wrapped thread's run() on the calling thread, without setting parent.
	internalThread.run();
}
@Override
public void start() {
	// Set before start(), so by the rules of Thread.start the new thread sees this value as soon
	// as it runs.
	parent = current();
	internalThread.start();
}
@Override
public void join() {
	_JOINER.perform(internalThread);
}
@Override
public void join(final long millis) {
	_MILLIS_JOINER.perform(internalThread, millis);
}
@Override
public void join(final long millis, final int nanos) {
	_MILLIS_NANOS_JOINER.perform(internalThread, millis, nanos);
}
@Override
public State state() {
	// Looks up the constant for the JDK state through Clazz.valueOf; the isX checks below compare
	// the result by identity.
	return Clazz.of(State.class).valueOf(internalThread.getState());
}
@IncompleteCoverage
@Override
public boolean isNew() {
	return state() == State.NEW;
}
@IncompleteCoverage
@Override
public boolean isRunnable() {
	return state() == State.RUNNABLE;
}
@IncompleteCoverage
@Override
public boolean isBlocked() {
	return state() == State.BLOCKED;
}
@IncompleteCoverage
@Override
public boolean isWaiting() {
	return state() == State.WAITING;
}
@IncompleteCoverage
@Override
public boolean isTimedWaiting() {
	return state() == State.TIMED_WAITING;
}
@IncompleteCoverage
@Override
public boolean isTerminated() {
	return state() == State.TERMINATED;
}
@IncompleteCoverage
@Override
public boolean isAnyWaiting() {
	// True for both WAITING and TIMED_WAITING.
	return isWaiting() || isTimedWaiting();
}
@Override
public Thread unbox() {
	return internalThread;
}
@Override
public boolean equals(final Object o) {
	// Equal when o is this wrapper, or another wrapper that passes filterEqualsCast for this class
	// and wraps the same Thread; hashCode hashes that same Thread, so the two agree.
	return this == o || Optional.ofNullable(o).<NutThread>filterEqualsCast(getClazz()).filter(other -> _HandlerObject.equals(internalThread, other.internalThread)).isPresent();
}
@Override
public int hashCode() {
	return _HandlerObject.hash(internalThread);
}
static {
	// Each joiner wraps one Thread.join overload so its checked InterruptedException is rethrown
	// as NutInterruptedException, which lets the join methods declare no checked exception.
	_MILLIS_JOINER = TryFunctions.biConsumer(Thread::join, ExceptionTransformers.targetMessage(Clazz.ofLazy(InterruptedException.class), NutInterruptedException::new));
	_JOINER = TryFunctions.consumer(Thread::join, ExceptionTransformers.targetMessage(Clazz.ofLazy(InterruptedException.class), NutInterruptedException::new));
	_MILLIS_NANOS_JOINER = TryFunctions.triConsumer(Thread::join, ExceptionTransformers.targetMessage(Clazz.ofLazy(InterruptedException.class), NutInterruptedException::new));
}
public static class ForkJoin extends NutThread implements _IForkJoinNutThread {

	private final _IForkJoinPool pool;
	private final _IDequeue<_IRunnable> dequeue;

	public ForkJoin(_IRunnable task, _IForkJoinPool pool, _IDequeue<_IRunnable> dequeue, boolean commonPool) {
		// The name uses "common" for the common pool and otherwise the pool's hash code in hex,
		// followed by pool.poolIndex(); a hash of 255 and an index of 3 give
		// ForkJoinPool-ff-worker-3.
		super(task, _HandlerString.format("ForkJoinPool-%s-worker-%d", commonPool ? "common" : _HandlerInteger.toHexString(pool.hashCode()), pool.poolIndex()));
		this.pool = pool;
		this.dequeue = dequeue;
	}

	public _IForkJoinPool pool() {
		return pool;
	}

	public _IDequeue<_IRunnable> dequeue() {
		return dequeue;
	}
}
}
