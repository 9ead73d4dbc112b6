/*
 * Transformers that turn an exception caught by TryFunctions into the unchecked one to throw.
 */
package nut.java.portable.lib.common.function;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.function.Function;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.reflect.Clazz;

public class ExceptionTransformers extends _Helper {
	protected ExceptionTransformers() {
	}

	/**
	 * An exception of the target class becomes a new one built from its message; any other checked
	 * exception is wrapped as undeclared.
	 */
	public static Function<Exception, RuntimeException> targetMessage(final Clazz<? extends Exception> target, final Function<String, ? extends RuntimeException> constructor) {
		return e -> target.isInstance(e) ? constructor.apply(e.getMessage()) : new UndeclaredThrowableException(e);
	}
}
