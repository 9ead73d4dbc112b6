/*
 * UnsupportedOperationException without a message; the instance factory throws it for unknown
 * types.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutUnsupportedOperationException extends UnsupportedOperationException {
	public NutUnsupportedOperationException() {
	}
}
