/*
 * Runs a chain of spin steps: each step's outcome becomes the next step's input, and the chain
 * stops after the first step that reports shouldExit.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.core._L_IParkAble;

public interface _IParkAble extends _I, _L_IParkAble {
default <T> T spin(_ISpinInstruction ...instructions) {
// Stays null for an empty array, so spin() then returns null.
Object prev = null;
for (final _ISpinInstruction instruction : instructions) {
instruction.run(prev);
prev = instruction.outcome();
if (instruction.shouldExit()) {
break;
}
}
return _HandlerObject.cast(prev);
}
}
