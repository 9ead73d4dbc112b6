/*
 * Fork-join pool that starts worker threads on demand. Every submission goes through signalWork,
 * which either wakes compensating threads, hands the task to a newly started worker, or appends it
 * to the shared commonDequeue. raiseWorkers decides from pool size, corePoolSize, force and
 * compensateCount whether to start a worker and of which kind. computeWorker then builds that
 * worker with its own dequeue, the shared queue, tryRemove for stealing, and removeWorker as its
 * exit callback. State changes take the workers lock before the parkingThreads lock. The mode
 * flags go from RUNNING to SHUTDOWN, then TERMINATED once no workers remain.
 */
package nut.java.portable.lib.common.thread.pool;

import java.util.Iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.NutLockInstructions;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.lock.NutLock;
import nut.java.portable.lib.common.random.core._ConcreteRandom;
import nut.java.portable.lib.common.random.core._IRandom;
import nut.java.portable.lib.common.thread.core.ForkJoinArrayListDequeue;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._IForkJoinTask;
import nut.java.portable.lib.common.thread.exception.NutRejectedExecutionException;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.thread.task.SupplierForkJoinTask;
import nut.java.portable.lib.common.thread.worker.ForkJoinWorker;
import nut.java.portable.lib.common.thread.worker.Worker;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class _ConcreteForkJoinPool extends _Object implements _IForkJoinPool {

    protected static final int RUNNING = 1;
    protected static final int SHUTDOWN = 1 << 1;
    protected static final int TERMINATED = 1 << 2;

    /**
     * Bit set of RUNNING, SHUTDOWN and TERMINATED. The is* checks read it without a lock, but it
     * is written only under the workers lock.
     */
    private int mode;
    /**
     * Counts workers ever started: computeWorker increments it and nothing lowers it when a worker
     * exits.
     */
    private int poolIndex;
    private final boolean force;
    private final int corePoolSize;
    private final int maxPoolSize;
    private final int parallelism;
    private final _IRandom random;
    /**
     * Starts true and is reset each time a worker is created or removed, to whether a long-term
     * worker would be raised next.
     */
    private final NutAtomicBoolean lazySubmit;
    private final NutAtomicInteger idleWorkerCount;
    /**
     * Handed to every ForkJoinArrayListDequeue this pool creates, the common one included, so
     * queuedTaskCount() covers all of them.
     */
    private final NutAtomicInteger queuedTaskCount;
    private final NutAtomicInteger compensateCount;
    private final _IDequeue<_IRunnable> commonDequeue;
    /**
     * Threads that called tryCompensate and have not yet called uncompensate. signalWork unparks
     * all of them when new work arrives.
     */
    private final _ICollection<NutThread> parkingThreads;
    private final _IList<ForkJoinWorker> workers;


    public _ConcreteForkJoinPool(boolean force, int maxPoolSize, int parallelism) {
        this.force = force;
        this.maxPoolSize = maxPoolSize;
        // Parallelism is clamped to at least 1, so corePoolSize is at least 0. For example,
        // parallelism 4 gives corePoolSize 3.
        this.parallelism = _HandlerInteger.max(parallelism, 1);
        this.corePoolSize = this.parallelism - 1;
        this.random = new _ConcreteRandom();
        this.lazySubmit = new NutAtomicBoolean(true);
        this.idleWorkerCount = new NutAtomicInteger();
        this.queuedTaskCount = new NutAtomicInteger();
        this.compensateCount = new NutAtomicInteger();
        this.parkingThreads = _HandlerCollection.<NutThread>factory().newHashSet();
        this.commonDequeue = _HandlerCollection.<_IRunnable>factory().newSynchronizedDequeue(new ForkJoinArrayListDequeue(queuedTaskCount));
        this.workers = _HandlerCollection.<ForkJoinWorker>factory().newArrayList();
        this.mode = RUNNING;
        this.poolIndex = 0;
    }

    public _ConcreteForkJoinPool(boolean force) {
        this(force, Integer.MAX_VALUE, _HandlerNutThread.availableProcessors());
    }

    public _ConcreteForkJoinPool() {
        this(false);
    }

    @Override
    public <T> void execute(_IForkJoinTask<T> task) {
        signalWork(task);
    }

    @Override
    public int compensateCount() {
        return compensateCount.get();
    }

    @Override
    public int tryCompensate() {
        return signalCompensate();
    }

    @Override
    public int uncompensate() {
        return signalUncompensate();
    }

    @Override
    public _IDequeue<_IRunnable> commonDequeue() {
        return commonDequeue;
    }

    @Override
    public <T> T invoke(_IForkJoinTask<T> task) {
        // Schedules the task exactly as submit() does, then blocks the caller in join() until the
        // task completes.
        return signalWork(task).join();
    }

    @Override
    public <T> _IForkJoinTask<T> submit(_ISupplier<T> supplier) {
        return signalWork(new SupplierForkJoinTask<>(supplier));
    }

    @Override
    public boolean force() {
        return force;
    }

    @Override
    public <T> _IForkJoinTask<T> submit(_IForkJoinTask<T> task) {
        return signalWork(task);
    }

    @Override
    public void execute(_IRunnable target) {
        signalWork(target);
    }

    @Override
    public Duration averageRuntime() {
        // Averages the per-worker averages under the workers lock, so each worker counts equally.
        // An empty pool returns ZERO without dividing.
        try (NutLock ignored = workers.lock()) {
            Duration averageRuntime = Duration.ZERO;
            if (workers.nonEmpty()) {
                Iterator<ForkJoinWorker> iterator = workers.iterator();
                while (iterator.hasNext()) {
                    ForkJoinWorker worker = iterator.next();
                    averageRuntime = averageRuntime.plus(worker.averageRuntime());
                }
                averageRuntime = averageRuntime.dividedBy(workers.size());
            }
            return averageRuntime;
        }
    }

    @Override
    public int poolIndex() {
        return poolIndex;
    }

    @Override
    public boolean idle() {
        try (NutLock ignored = workers.lock()) {
            // allMatch on an empty stream is true, so a pool with no workers counts as idle.
            return workers.stream().allMatch(Worker::isIdle);
        }
    }

    @Override
    public boolean isShutdown() {
        return (mode & SHUTDOWN) != 0;
    }

    @Override
    public boolean isTerminated() {
        return (mode & TERMINATED) != 0;
    }

    @Override
    public boolean isRunning() {
        return (mode & RUNNING) != 0;
    }

    @Override
    public void shutdown() {
        try (NutLock ignored = workers.lock()) {
            // Clearing RUNNING first makes later signalWork and signalCompensate calls reject.
            // TERMINATED is set now only if every worker is idle; otherwise removeWorker sets it
            // once the last worker leaves.
            mode = mode & ~RUNNING;
            if (idle()) {
                mode = mode | SHUTDOWN | TERMINATED;
            } else {
                mode = mode | SHUTDOWN;
            }
            workers.forEachNut(Worker::close);
        }
    }

    @Override
    public int poolSize() {
        return workers.size();
    }

    @Override
    public int corePoolSize() {
        return corePoolSize;
    }

    @Override
    public int parallelism() {
        return parallelism;
    }

    @Override
    public int maxPoolSize() {
        return maxPoolSize;
    }

    @Override
    public int queuedTaskCount() {
        return queuedTaskCount.get();
    }

    @Override
    public _IRunnable tryRemove() {
        // Steals one task from a randomly chosen worker without waiting. The lock attempt is
        // non-blocking with the bypassing instruction, and the random value produced while waiting
        // picks the victim.
        NutLock._IInstruction.EventInstruction<Integer> nonBlocking = NutLockInstructions.nonBlocking(10000000L).<Integer>withEvents();
        try (NutLock lock = workers.lock(
                nonBlocking.setOnWaiting(random::nextInt, true),
                NutLockInstructions.bypassing()
        )) {
            // A null lock means the lock was not acquired, and stealing is simply skipped.
            if (lock == null || workers.isEmpty()) {
                return null;
            } else {
                // Subtraction binds tighter than &, so the index is waitingValue & (size - 1).
                // With 4 workers the mask is 3 and the index falls in 0..3.
                return workers
                        .find(_HandlerInteger.abs(nonBlocking.getWaitingValue() & workers.size() - 1))
                        .dequeue()
                        .poll();
            }
        }
    }

    @Override
    public boolean lazySubmit() {
        return lazySubmit.get();
    }


    /**
     * Returns ANY plus a lifetime flag, or 0 for no new worker. Below corePoolSize it asks for a
     * long-term worker. At or above corePoolSize, force gets a short-term one; without force, a
     * worker is raised only when poolSize minus compensateCount is below corePoolSize, mid-term up
     * to twice corePoolSize and short-term beyond that. With corePoolSize 3: size 2 gives
     * LONG_TERM. Size 3 with one compensating thread gives 3-1=2<3 and 3<6, so MID_TERM. Size 7
     * with five compensating threads gives 2<3 and 7>=6, so SHORT_TERM. At maxPoolSize nothing is
     * raised.
     */
    protected int raiseWorkers() {
        int poolSize = poolSize();
        if (poolSize < maxPoolSize) {
            if (poolSize < corePoolSize) {
                return ForkJoinWorker.ANY | ForkJoinWorker.LONG_TERM;
            } else if (force) {
                return ForkJoinWorker.ANY | ForkJoinWorker.SHORT_TERM;
            } else if (poolSize - compensateCount.get() < corePoolSize) {
                if (poolSize < corePoolSize << 1) {
                    return ForkJoinWorker.ANY | ForkJoinWorker.MID_TERM;
                } else {
                    return ForkJoinWorker.ANY | ForkJoinWorker.SHORT_TERM;
                }
            }
        }
        return 0;
    }

    protected <T extends _IRunnable> T signalWork(T target) {
        if (!isRunning()) {
            throw _HandlerException.newInstance(NutRejectedExecutionException::new);
        } else {
            // Locks are taken workers first, then parkingThreads, matching signalCompensate. If
            // compensating threads are parked, they are all woken and the task falls through to
            // commonDequeue. Only a successfully created worker receives the task directly and
            // skips the queue.
            try (NutLock ignored1 = workers.lock(); NutLock ignored2 = parkingThreads.lock()) {
                if (parkingThreads.nonEmpty()) {
                    parkingThreads.forEachNut(NutThread::unpark);
                } else if (computeWorker(target)) {
                    return target;
                }
            }
            // Reached when threads were unparked or no worker could be raised, so the task waits
            // in the shared queue for any worker to take.
            commonDequeue.add(target);
            return target;
        }
    }

    protected int signalCompensate() {
        if (!isRunning()) {
            throw _HandlerException.newInstance(NutRejectedExecutionException::new);
        } else {
            try (NutLock ignored1 = workers.lock(); NutLock ignored2 = parkingThreads.lock()) {
                // The caller registers as parked before a replacement worker is considered, and
                // that worker starts with no initial task. The returned value is the new
                // compensation count.
                parkingThreads.add(NutThread.current());
                computeWorker(null);
                return compensateCount.incrementAndGet();
            }
        }
    }

    protected int signalUncompensate() {
        // There is no running check here, so a compensating thread can still deregister after
        // shutdown.
        try (NutLock ignored = parkingThreads.lock()) {
            parkingThreads.remove(NutThread.current());
            return compensateCount.decrementAndGet();
        }
    }

    protected boolean computeWorker(_IRunnable target) {
        int option = raiseWorkers();
        if ((option & ForkJoinWorker.ANY) != 0) {
            ForkJoinWorker worker;
            // The boolean result of setting lazySubmit to whether LONG_TERM was requested selects
            // the long-term branch. Otherwise the MID_TERM flag picks mid-term, and anything else
            // gets short-term.
            if (lazySubmit.set((option & ForkJoinWorker.LONG_TERM) != 0)) {
                worker = ForkJoinWorker.longTerm(this::tryRemove, commonDequeue(), new ForkJoinArrayListDequeue(queuedTaskCount), target, idleWorkerCount, this::removeWorker);
            } else if ((option & ForkJoinWorker.MID_TERM) != 0) {
                worker = ForkJoinWorker.midTerm(this::tryRemove, commonDequeue(), new ForkJoinArrayListDequeue(queuedTaskCount), target, idleWorkerCount, this::removeWorker);
            } else {
                worker = ForkJoinWorker.shortTerm(this::tryRemove, commonDequeue(), new ForkJoinArrayListDequeue(queuedTaskCount), target, idleWorkerCount, this::removeWorker);
            }
            ++poolIndex;
            // computeWorker takes no lock itself, so its callers hold the workers lock around it.
            // The last argument tells the thread whether this instance is the shared common pool.
            new NutThread.ForkJoin(worker, this, worker.dequeue(), _HandlerNutThread.commonForkJoinPool() == this).setDaemon(true).start();
            workers.add(worker);
            return true;
        }
        return false;
    }

    protected void removeWorker(Worker worker) {
        // Each worker calls this when it exits. After removal, it completes a pending shutdown
        // once the last worker is gone and recomputes lazySubmit for the smaller pool.
        try (NutLock ignored = workers.lock()) {
            workers.remove(_HandlerObject.cast(worker));
            if (isShutdown() && workers.isEmpty()) {
                mode = mode | TERMINATED;
            }
            lazySubmit.set((raiseWorkers() & ForkJoinWorker.LONG_TERM) != 0);
        }
    }

}
