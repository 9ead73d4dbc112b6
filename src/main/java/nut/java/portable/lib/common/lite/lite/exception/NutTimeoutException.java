/*
 * Unchecked exception with neither message nor cause, marking a timeout.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutTimeoutException extends RuntimeException {
	public NutTimeoutException() {
	}
}
