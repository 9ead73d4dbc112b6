/*
 * RejectedExecutionException without a message, marking a task that an executor refused.
 */
package nut.java.portable.lib.common.thread.exception;

import java.util.concurrent.RejectedExecutionException;

public class NutRejectedExecutionException extends RejectedExecutionException {
	public NutRejectedExecutionException() {
	}
}
