/*
 * Base for spin steps: subclasses set the inherited outcome and exit flag inside run(), and
 * callers read them afterwards through outcome() and shouldExit(). Closing only calls
 * _Handler.idle().
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicReference;

public abstract class CommonSpinInstruction extends _Object implements _ISpinInstruction {
/**
 * Nothing in this class resets this field or shouldExit, so a reused instance keeps the values
 * from its previous run unless a subclass overwrites them.
 */
protected final NutAtomicReference<Object> outcome = new NutAtomicReference<Object>();
protected final NutAtomicBoolean shouldExit = new NutAtomicBoolean();
@Override
public <T> T outcome() {
return _HandlerObject.cast(outcome.get());
}
@Override
public boolean shouldExit() {
return shouldExit.get();
}
@Override
public void close() {
_Handler.idle();
}
}
