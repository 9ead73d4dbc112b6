/*
 * Static entry points to the thread subsystem. Each accessor fetches a shared instance by type
 * from the inherited instanceFactory(), and the fork-join helpers inspect the calling thread to
 * decide which pool or dequeue applies. A thread that is itself a fork-join thread is routed to
 * its own pool, and any other thread falls back to the shared common pool.
 */
package nut.java.portable.lib.common.thread.handler;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.outer.thread._L_HandlerNutThread;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinNutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinPool;
import nut.java.portable.lib.common.thread.core._INutThreadFactory;
import nut.java.portable.lib.common.thread.core._INutThreadPool;
import nut.java.portable.lib.common.thread.core._INutThreadService;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

public class _HandlerNutThread extends _L_HandlerNutThread {


    /**
     * Global property under the key below, typed as a lazily resolved Integer and open to
     * override.
     */
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define the number of available processors")
    public static final GlobalPropertyMetadata<Integer> AVAILABLE_PROCESSORS = GlobalPropertyMetadata.of(Clazz.ofLazy(Integer.class), "nut.java.portable.lib.common.available.processors");


    @AccessPoint
    protected _HandlerNutThread() {
    }

    public static _INutThreadService service() {
        return instanceFactory().sharedInstance(_INutThreadService.class);
    }

    public static _INutThreadFactory factory() {
        return instanceFactory().sharedInstance(_INutThreadFactory.class);
    }

    public static _IForkJoinPool commonForkJoinPool() {
        return instanceFactory().sharedInstance(_IForkJoinPool.class);
    }


    public static _INutThreadPool shellPool() {
        // Unlike the other accessors, this lookup is keyed by _INutThreadPool.SHELL as well as by
        // type.
        return instanceFactory().sharedInstance(_INutThreadPool.SHELL, _INutThreadPool.class);
    }

    public static _IForkJoinPool inForkJoinPool() {
        // The cast below is valid only when the current thread is an _IForkJoinNutThread. Every
        // other thread gets the common pool instead.
        if (isInForkJoinPool()) {
            return Clazz.of(_IForkJoinNutThread.class)
                    .<_IForkJoinNutThread>cast(service().current())
                    .pool();
        } else {
            return commonForkJoinPool();
        }
    }

    public static boolean isInForkJoinPool() {
        return Clazz.of(_IForkJoinNutThread.class).isInstance(service().current());
    }

    public static _IDequeue<_IRunnable> workingDequeue() {
        // The lookup is filtered to NutThread.ForkJoin, and a null result maps to a null dequeue
        // rather than an exception. Callers outside a fork-join worker must check for null.
        NutThread.ForkJoin thread = NutThread.current(Clazz.of(NutThread.ForkJoin.class));
        return thread == null ? null : thread.dequeue();
    }

    public static _IDequeue<_IRunnable> commonDequeue() {
        // The pool is resolved the same way as in inForkJoinPool(), so a worker thread gets its
        // own pool's shared queue and any other thread gets the common pool's.
        return inForkJoinPool().commonDequeue();
    }

    public static int availableProcessors() {
        return service().availableProcessors();
    }

    public static int systemAvailableProcessors() {
        return service().systemAvailableProcessors();
    }

}
