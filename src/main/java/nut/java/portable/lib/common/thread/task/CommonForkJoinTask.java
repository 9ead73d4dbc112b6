package nut.java.portable.lib.common.thread.task;

import nut.java.portable.lib.common.core.CommonSpinInstruction;
import nut.java.portable.lib.common.core._ISpinInstruction;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.function.SpinInstructions;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutParallelismException;
import nut.java.portable.lib.common.lite.lite.exception.NutTimeoutException;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._IForkJoinTask;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.time._ITemporalUnit;
import nut.java.portable.lib.common.util.collection.core._IDequeue;

/**
 * The general abstract implementation of the fork-join framework task
 *
 * @param <T> the result type returned by this task
 */
public abstract class CommonForkJoinTask<T> extends _Object implements _IForkJoinTask<T> {
    /**
     * The state bits set when the task is done or abnormal
     */
    protected static final int DONE = 1;
    protected static final int ABNORMAL = 2;

    /**
     * The state bit set if the task throws an exception
     */
    protected static final int THROWN = 4;

    /**
     * The state bit set while a caller is waiting for this task
     */
    protected static final int SIGNAL = 8;

    //The running state of the task
    private volatile int state;

    //Keep the return value of the task
    private T rawResult;

    //The pool that owns this task
    private _IForkJoinPool inForkJoinPool;

    //The task stack holder inside the localWorker
    private _IDequeue<_IRunnable> workingDequeue;

    //The common dequeue inside the pool
    private _IDequeue<_IRunnable> commonDequeue;

    //The exception thrown from the task
    private Throwable thrownException;

    //The superior
    private _IForkJoinTask<T> parent;

    /**
     * Runs the task in the current thread and returns the return value（NOT thread safe)
     *
     * <p>throws reason:</>
     * <nut>1.{@link NutParallelismException} the root task has thrown an exception or is abnormal</nut>
     *
     * @return the return value of the task
     */
    @Override
    public T get() {
        run();

        checkState();

        return rawResult();
    }

    /**
     * Starts and waits for the task to complete and returns the result value within the specified time
     *
     * <p>throws reason:</>
     * <nut>1.{@link NutParallelismException} the root task has thrown an exception or is abnormal</nut>
     * <nut>2.{@link NutTimeoutException} timeout</nut>
     *
     * @param timeout the maximum time to wait
     * @param unit    the time unit of the timeout argument
     * @return the return value of the task,which might be null
     */
    @Override
    public T get(long timeout, _ITemporalUnit unit) {
        Duration duration = Duration.of(timeout, unit);
        LocalDateTime then = LocalDateTime.now();

        setState(getState() | SIGNAL);

        inForkJoinPool().execute(this);

        waitNut(duration.toMillis());

        synchronized (this) {
            setState(getState() & ~SIGNAL);
        }

        if (duration.compareTo(Duration.between(then, LocalDateTime.now())) < 0) {
            throw _HandlerException.newInstance(NutTimeoutException::new);
        }

        checkState();

        return rawResult();
    }

    /**
     * Gets the Throwable thrown from the task
     *
     * @return the Throwable object if there is one
     */
    @Override
    public Throwable getThrownException() {
        return thrownException;
    }

    /**
     * Gets the running state
     *
     * @return task running state
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * Sets the running state
     *
     * @param state task running state
     */
    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets the Throwable thrown from the task
     *
     * @param thrownException the exception thrown from the task
     */
    @Override
    public void setThrownException(Throwable thrownException) {
        this.thrownException = thrownException;
    }

    /**
     * Whether the task's running state is completed
     *
     * @return if completed
     */
    @Override
    public boolean isDone() {
        return (getState() & DONE) != 0;
    }

    /**
     * Whether a caller is waiting for this task
     *
     * @return if signaled
     */
    @Override
    public boolean isSignal() {
        return (getState() & SIGNAL) != 0;
    }

    /**
     * Whether the task's running state is thrown something exception(Throwable)
     *
     * @return if thrown exception
     */
    @Override
    public boolean isThrown() {
        return (getState() & THROWN) != 0;
    }

    @Override
    public boolean isAbnormal() {
        return (getState() & ABNORMAL) != 0;
    }

    /**
     * Gets the parent of this task
     *
     * @return this.parent forkJoinTask
     */
    @Override
    public _IForkJoinTask<T> parent() {
        return parent;
    }

    /**
     * Binds the forked subtask to the parent task
     *
     * @param parent forkJoin task
     * @return this task
     */
    @Override
    public _IForkJoinTask<T> bind(_IForkJoinTask<T> parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Binds the forked task to the parent task, then pushes the subtask to the working dequeue or submits it to the pool
     *
     * @param parent the parent task
     * @return this task
     */
    @Override
    public _IForkJoinTask<T> fork(_IForkJoinTask<T> parent) {
        bind(parent);

        if (isInForkJoinPool() && inForkJoinPool().eagerSubmit()) {
            workingDequeue().add(this);
        } else {
            inForkJoinPool().execute(this);
        }

        return this;
    }

    /**
     * Begin the operation to get the return value of the task until it completes the task successfully and do the compensation worker-mechanism when inForkJoin-pool(NOT thread safe)
     *
     * <p>throws reason:</>
     * <nut>1.{@link NutParallelismException} the root task has thrown an exception</nut>
     * <nut>2.{@link NutParallelismException} the root task's state is abnormal</nut>
     *
     * @return the return value of the task
     */
    @Override
    public T join() {
        //Gets the root task of the task-tree
        _IForkJoinTask<T> root = root();

        //Loop until successfully
        while (shouldContinue(root)) {
            //Spinning so long until the Task pool is empty
            //Execute the process efficiently and then break it into park() for waiting for step forward
            spin(SpinInstructions.spinningIf(
                    this::tryPoll,
                    PredicateBuilder.isNull()),
                    SpinInstructions.executing(true),
                    SpinInstructions.exitingIf(() -> shouldExit(root)),
                    SpinInstructions.parkingIf(
                            SpinInstructions.exitingIf(() -> shouldExit(root)),
                            awaitDone(),
                            this::tryPoll,
                            PredicateBuilder.isNull()),
                    SpinInstructions.executing(true));
        }

        //Checks the task has whether or not exception
        checkState();

        return rawResult();
    }

    /**
     * Try to poll subtask from the underneath combination of the doubled layers dequeue
     *
     * @return the executed task instance
     */
    @Override
    public _IRunnable tryPoll() {
        _IDequeue<_IRunnable> queue;
        _IRunnable target;

        if ((queue = workingDequeue()) != null && (target = queue.pop()) != null) {
            return target;
        }

        if ((queue = commonDequeue()) != null) {
            if ((target = queue.poll()) != null) {
                return target;
            }
        }

        return null;
    }

    /**
     * Gets the raw return value of the task
     *
     * @return the processed return value
     */
    @Override
    public T rawResult() {
        return rawResult;
    }

    /**
     * Evokes the task and catches all exception from it, Updates the running state of the task and saves the return value
     */
    @Override
    public void run() {
        try {
            rawResult = compute();
        } catch (NutParallelismException e) {
            _Handler.idle();
        } catch (Throwable e) {
            root().setThrownException(e);
            synchronized (root()) {
                root().setState(root().getState() | THROWN);
            }
        }

        //Updates the state to finished
        synchronized (this) {
            setState(getState() | DONE);
        }

        while (isSignal()) {
            //The waiting thread should be waken up
            notifyNut();
        }
    }

    /**
     * Whether the current thread(worker) or sub thread is from the fork-join pool
     *
     * @return the task is in ForkJoin-pool
     */
    @Override
    public boolean isInForkJoinPool() {
        return _HandlerNutThread.isInForkJoinPool();
    }

    /**
     * Gets the fork-join pool of the current thread, cached on first use
     *
     * @return the current fork-join-pool
     */
    @Override
    public _IForkJoinPool inForkJoinPool() {
        if (inForkJoinPool == null) {
            inForkJoinPool = _HandlerNutThread.inForkJoinPool();
        }

        return inForkJoinPool;
    }

    /**
     * The computation logic
     *
     * @return the result after computing that wants to return back
     */
    protected abstract T compute();

    /**
     * Throws if the root task has thrown an exception or is abnormal
     */
    protected void checkState() {
        if (root().isThrown()) {
            throw _HandlerException.newInstance(NutParallelismException::new, root().getThrownException());
        } else if (root().isAbnormal()) {
            throw _HandlerException.newOptionInstance(NutParallelismException::new, "task.state");
        }
    }

    /**
     * Gets the private working dequeue held by the current thread's worker, cached on first use
     *
     * @return the double dequeue
     */
    protected _IDequeue<_IRunnable> workingDequeue() {
        if (workingDequeue == null) {
            workingDequeue = _HandlerNutThread.workingDequeue();
        }

        return workingDequeue;
    }

    /**
     * Gets the common dequeue held by the ForkJoinPool
     *
     * @return the common dequeue
     */
    protected _IDequeue<_IRunnable> commonDequeue() {
        if (commonDequeue == null) {
            commonDequeue = _HandlerNutThread.commonDequeue();
        }

        return commonDequeue;
    }

    protected _ISpinInstruction awaitDone() {
        return new CommonSpinInstruction() {
            @Override
            public void run(Object prev) {
                inForkJoinPool().tryCompensate();
                outcome.set(prev);
            }

            @Override
            public void close() {
                inForkJoinPool().uncompensate();
            }
        };
    }
}
