/*
 * Contract for one step of a spin chain: run() receives the previous step's outcome, and outcome()
 * and shouldExit() are read after it returns.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_IParkAble;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;

public interface _ISpinInstruction extends _I, _L_L_IParkAble, _IAutoCloseable {
boolean shouldExit();
<T> T outcome();
void run(Object prev);
default boolean shouldContinue() {
return !shouldExit();
}
}
