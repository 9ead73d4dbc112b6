/*
 * Thread-like contract over a boxed java.lang.Thread that adds a parent link and a session, the
 * nearest ancestor reporting isSession(), whose thread id is sessionId(). Setters return the
 * thread so calls can be chained, and _L_IState mirrors an enum through name() and ordinal().
 */
package nut.java.portable.lib.common.lite.thread;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBoxed;

public interface _L_INutThread extends _L_I, _IBoxed<Thread> {
String getName();
int getPriority();
boolean getDaemon();
_L_INutThread setName(String name);
_L_INutThread setPriority(int newPriority);
_L_INutThread setDaemon(boolean daemon);
long threadId();
void interrupt();
boolean isAlive();
boolean isInterrupted();
void unpark();
void run();
void start();
void join();
void join(long millis);
void join(long millis, int nanos);
boolean isSession();
_L_INutThread session();
_L_INutThread parent();
long sessionId();
_L_IState state();
boolean isNew();
boolean isRunnable();
boolean isBlocked();
boolean isWaiting();
boolean isTimedWaiting();
boolean isTerminated();
boolean isAnyWaiting();
public static interface _L_IState extends _L_I {
String name();
int ordinal();
}
}
