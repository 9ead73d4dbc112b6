package nut.java.portable.lib.common.thread.worker;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._INotifyAble;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerSystem;
import nut.java.portable.lib.common.io.handler._HandlerErr;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.atomic.NutAtomicReference;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * A simple general worker which is a running task
 * <p>When the worker encounters no job to do, it goes into idle state
 * <p>In default, this worker will try to poll a target until it has been idle longer than the maximum idle time
 * <p>When the worker encounters an exception (thrown by pollTarget() or by executing target)
 * <p>It will be marked as expired and the message is written to the error output
 */
public class Worker extends _Object implements _INotifyAble, _IRunnable, _IAutoCloseable {
    /**
     * The event fired when worker becomes idle
     */
    private final _IEvent onIdleEvent;

    /**
     * The event fired when worker starts running
     */
    private final _IEvent onRunningEvent;

    /**
     * The event when worker is expired or deactivated
     */
    private final _IEvent onExpiredEvent;

    /**
     * The maximum amount of time of idle state
     */
    private final long maxIdleNanos;

    /**
     * The idleness of worker
     */
    private final NutAtomicBoolean idle;

    /**
     * When expired is true, this worker will not poll any target from the pool
     */
    private final NutAtomicBoolean expired;

    /**
     * The total amount of time this worker has run
     */
    private final NutAtomicLong totalNanos;

    /**
     * The number of times that the worker has run a target
     */
    private final NutAtomicLong runs;

    /**
     * The thread that holds this worker
     */
    private final NutAtomicReference<NutThread> thread;

    /**
     * The task will be eventually executed by the worker
     */
    private final NutAtomicReference<_IRunnable> target;

    /**
     * Explicit constructor
     *
     * @param target         target to execute that will be polled from the target pool
     * @param onRunningEvent fired when worker is running
     * @param onIdleEvent    fired when worker is idle
     * @param onExpiredEvent fired the event when the worker is expired and stop running
     * @param maxIdleNanos   the maximum amount of time of idle
     */
    public Worker(_IRunnable target, _IEvent onRunningEvent, _IEvent onIdleEvent, _IEvent onExpiredEvent, long maxIdleNanos) {
        this.onRunningEvent = onRunningEvent;
        this.onIdleEvent = onIdleEvent;
        this.onExpiredEvent = onExpiredEvent;
        this.maxIdleNanos = maxIdleNanos;

        this.idle = new NutAtomicBoolean(true);
        this.expired = new NutAtomicBoolean();
        this.totalNanos = new NutAtomicLong();
        this.runs = new NutAtomicLong();
        this.thread = new NutAtomicReference<>(null);
        this.target = new NutAtomicReference<>(target);
    }

    /**
     * Build a worker with a one-minute maximum idle time
     *
     * @param target the task eventually hold
     */
    public Worker(_IRunnable target) {
        this(target, o -> _Handler.idle(o), o -> _Handler.idle(o), o -> _Handler.idle(o), _HandlerSystem.minutesToNanos(1L));
    }

    /**
     * Whether or not the worker is expired
     *
     * @return true, if expired
     */
    public boolean isExpired() {
        return expired.get();
    }

    /**
     * Tests whether or not the worker is idle
     *
     * @return if idle
     */
    public boolean isIdle() {
        return idle.get();
    }

    /**
     * gets the thread value that is running right now
     *
     * @return thread
     */
    public NutThread thread() {
        return thread.get();
    }

    /**
     * Gets the average amount of total time, which can be used to estimate worker performance
     *
     * @return average total time in Nanos
     */
    public long averageNanos() {
        if (runs.get() == 0) {
            return 0;
        }

        return totalNanos.get() / runs.get();
    }

    /**
     * Gets the average runtime, which can be used to estimate worker performance
     *
     * @return average runtime as a Duration
     */
    public Duration averageRuntime() {
        return Duration.ofNanos(averageNanos());
    }

    /**
     * Adds task to worker directly instead of polling from workerGroup
     *
     * @param target task will be executed next
     */
    public void addTarget(_IRunnable target) {
        this.target.set(target);
        this.notifyNut();
    }

    /**
     * Dismiss the worker
     */
    @Override
    public void close() {
        expired.set(true);
    }

    /**
     * Polls tasks from task collection and then eventually execute them one by one
     *
     * @throws Exception any exception caused by executing the target
     */
    @Override
    public void run() {
        //Time of the last activity, used to detect the idle timeout
        long lastNanos = _HandlerSystem.nanoTime();
        thread.set(NutThread.current());

        //Fires the event when worker is entering the idle state
        onIdleEvent.fire(this);

        do {
            try {
                _IRunnable target;

                while ((target = pollTarget()) != null) {
                    if (idle.compareAndSet(true, false)) {
                        //Fires the event when worker is calling for running
                        onRunningEvent.fire(this);
                    }

                    //Execution target event
                    lastNanos = _HandlerSystem.nanoTime();
                    target.run();
                    runs.incrementAndGet();
                    totalNanos.addAndGet(_HandlerSystem.nanoTime() - lastNanos);
                    lastNanos = _HandlerSystem.nanoTime();
                }

                if (idle.compareAndSet(false, true)) {
                    //Fires the event when worker is entering the idle state
                    onIdleEvent.fire(this);
                }

                //When the worker is marked as deactivated, the worker will be exit
                if (expired.get()) {
                    break;
                }
            } catch (Exception e) {
                _HandlerErr.writeln(e.getMessage());
                expired.set(true);

                onExpiredEvent.fire(this);

                throw e;
            }
        } while (maxIdleNanos > _HandlerSystem.nanoTime() - lastNanos);

        expired.set(true);
        //Once the worker stops running, fires the event that expired
        onExpiredEvent.fire(this);
    }

    /**
     * Takes the pending target, leaving none behind
     * That is, task offers from outside, run() handles it
     *
     * @return get the processed target
     */
    protected _IRunnable pollTarget() {
        return target.getAndSet(null);
    }

    /**
     * Fired event that indicates the event
     */
    @FunctionalInterface
    public interface _IEvent extends _I {
        /**
         * Receives arguments
         *
         * @param worker the worker fired the event
         */
        void fire(@AccessPoint Worker worker);
    }
}
