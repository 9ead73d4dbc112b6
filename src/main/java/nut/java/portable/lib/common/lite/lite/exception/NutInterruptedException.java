/*
 * Unchecked exception thrown in place of InterruptedException, keeping only its message.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutInterruptedException extends RuntimeException {
	public NutInterruptedException(final String message) {
		super(message);
	}
}
