package nut.java.portable.lib.common.thread.worker;

import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * The worker class used in fork-join pool,which means this is the underneath executor about fork-join algorithm.
 * <p>Each worker has a double dequeue linked to itself that can be used by holding running the sub instance, which similarly run in a stack process in fork-join
 * <p>The worker will execute with an age, when the idle time is up, this worker will be marked as expired
 */
public class ForkJoinWorker extends Worker {
    /**
     * Any time worker
     */
    public static final int ANY = 1;

    /**
     * The long worker defaults expired time
     */
    public static final int LONG_TERM = 2;

    /**
     * The middle worker defaults expired time
     */
    public static final int MID_TERM = 4;

    /**
     * The short worker defaults expired time
     */
    public static final int SHORT_TERM = 8;

    //Type of option
    private final int option;

    //Gets a task from the task queue of the task processor
    private final _ISupplier<_IRunnable> tryRemoveSupplier;

    //The worker's own task dequeue
    private final _IDequeue<_IRunnable> dequeue;

    //The pool's common dequeue
    private final _IDequeue<_IRunnable> commonDequeue;

    /**
     * Explicit constructor
     *
     * @param tryRemoveSupplier Gets a task from the task queue of the task processor
     * @param commonDequeue     The pool's common dequeue
     * @param dequeue           The dequeue to submit, wrapped as a synchronized dequeue
     * @param target            The task to eventually execute
     * @param idleWorkerCount   The counter of idle workers
     * @param onExpiredEvent    The action executed when expired
     * @param option            Start type
     * @param keepAliveTime     The maximum idle time in nanoseconds before the worker expires
     */
    protected ForkJoinWorker(_ISupplier<_IRunnable> tryRemoveSupplier, _IDequeue<_IRunnable> commonDequeue, _IDequeue<_IRunnable> dequeue, _IRunnable target, NutAtomicInteger idleWorkerCount, _IEvent onExpiredEvent, int option, long keepAliveTime) {
        super(null, o -> idleWorkerCount.decrementAndGet(), o -> idleWorkerCount.incrementAndGet(), onExpiredEvent, keepAliveTime);

        this.option = option;
        this.tryRemoveSupplier = tryRemoveSupplier;
        //Init the dequeue with the passed parameters
        this.commonDequeue = commonDequeue;
        this.dequeue = _HandlerCollection.factory().newSynchronizedDequeue(dequeue);

        if (target != null) {
            //If it is a new create thread that should execute a target immediately rather than idling,
            // then a target should be passed
            this.dequeue.add(target);
        }
    }

    /**
     * Builds the short-term worker with a task that needs to be executed
     *
     * @param tryRemoveSupplier Gets a task from the task queue of the task processor
     * @param commonDequeue     The pool's common dequeue
     * @param dequeue           The dequeue to submit, wrapped as a synchronized dequeue
     * @param target            The task to eventually execute
     * @param idleWorkerCount   The counter of idle workers
     * @param onExpiredEvent    The action executed when worker is expired or deactivated
     * @return a SHORT-term created worker
     */
    public static ForkJoinWorker shortTerm(_ISupplier<_IRunnable> tryRemoveSupplier, _IDequeue<_IRunnable> commonDequeue, _IDequeue<_IRunnable> dequeue, _IRunnable target, NutAtomicInteger idleWorkerCount, _IEvent onExpiredEvent) {
        return new ForkJoinWorker(tryRemoveSupplier, commonDequeue, dequeue, target, idleWorkerCount, onExpiredEvent, SHORT_TERM | ANY, 0);
    }

    /**
     * Builds the middle-term worker with a task that needs to be executed
     *
     * @param tryRemoveSupplier Gets a task from the task queue of the task processor
     * @param commonDequeue     The pool's common dequeue
     * @param dequeue           The dequeue to submit, wrapped as a synchronized dequeue
     * @param target            The task to eventually execute
     * @param idleWorkerCount   The counter of idle workers
     * @param onExpiredEvent    The action executed when worker is expired or deactivated
     * @return a MID-term created worker
     */
    public static ForkJoinWorker midTerm(_ISupplier<_IRunnable> tryRemoveSupplier, _IDequeue<_IRunnable> commonDequeue, _IDequeue<_IRunnable> dequeue, _IRunnable target, NutAtomicInteger idleWorkerCount, _IEvent onExpiredEvent) {
        return new ForkJoinWorker(tryRemoveSupplier, commonDequeue, dequeue, target, idleWorkerCount, onExpiredEvent, MID_TERM | ANY, _HandlerSystem.secondsToNanos(1L));
    }

    /**
     * Builds the long-term worker with a task that needs to be executed
     *
     * @param tryRemoveSupplier Gets a task from the task queue of the task processor
     * @param commonDequeue     The pool's common dequeue
     * @param dequeue           The dequeue to submit, wrapped as a synchronized dequeue
     * @param target            The task to eventually execute
     * @param idleWorkerCount   The counter of idle workers
     * @param onExpiredEvent    The action executed when worker is expired or deactivated
     * @return a LONG-term created worker
     */
    public static ForkJoinWorker longTerm(_ISupplier<_IRunnable> tryRemoveSupplier, _IDequeue<_IRunnable> commonDequeue, _IDequeue<_IRunnable> dequeue, _IRunnable target, NutAtomicInteger idleWorkerCount, _IEvent onExpiredEvent) {
        return new ForkJoinWorker(tryRemoveSupplier, commonDequeue, dequeue, target, idleWorkerCount, onExpiredEvent, LONG_TERM | ANY, _HandlerSystem.minutesToNanos(1L));
    }

    /**
     * Gets the dequeue size of worker
     *
     * @return the task dequeue size
     */
    public int dequeueSize() {
        return dequeue.size();
    }

    /**
     * Checks whether or not the worker is in long-term type
     *
     * @return if long-term
     */
    public boolean isLongTerm() {
        return (option & LONG_TERM) != 0;
    }

    /**
     * Checks whether or not the worker is in mid-term type
     *
     * @return if mid-term
     */
    public boolean isMidTerm() {
        return (option & MID_TERM) != 0;
    }

    /**
     * Check whether or not the worker is in short-term type
     *
     * @return if short-term
     */
    public boolean isShortTerm() {
        return (option & SHORT_TERM) != 0;
    }

    /**
     * Gets the worker holding double dequeue
     *
     * @return the double dequeue
     */
    public _IDequeue<_IRunnable> dequeue() {
        return dequeue;
    }

    /**
     * Tries to hold a target into current worker
     *
     * @return the target polled from the dequeue if not null
     */
    @Override
    protected _IRunnable pollTarget() {
        //Gets the target from the workingDequeue first,then go to the commonDequeue
        _IRunnable target = dequeue.pop();
        if (target == null) {
            target = commonDequeue.poll();
        }

        //Polling target from the ForkJoinPool itself
        return target == null ? tryRemoveSupplier.doProcess() : target;
    }
}
