/*
 * Wraps a method that throws a checked exception into a consumer whose perform() rethrows it
 * through a transformer; unchecked exceptions pass as they are.
 */
package nut.java.portable.lib.common.function;

import java.util.function.Function;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriConsumer;

public class TryFunctions extends _Helper {
	protected TryFunctions() {
	}

	/**
	 * Builds the one-argument form on triConsumer, passing null for the two unused arguments, so
	 * every form shares one place for exception handling.
	 */
	public static <A> _IConsumer<A> consumer(final _ITryConsumer<A> target, final Function<Exception, RuntimeException> transformer) {
		final _ITriConsumer<A, Object, Object> consumer = triConsumer((a, b, c) -> target.perform(a), transformer);
		return a -> consumer.perform(a, null, null);
	}

	/**
	 * Same scheme as consumer, with null as the unused third argument.
	 */
	public static <A, B> _IBiConsumer<A, B> biConsumer(final _ITryBiConsumer<A, B> target, final Function<Exception, RuntimeException> transformer) {
		final _ITriConsumer<A, B, Object> consumer = triConsumer((a, b, c) -> target.perform(a, b), transformer);
		return (a, b) -> consumer.perform(a, b, null);
	}

	/**
	 * Runtime exceptions leave unchanged; any other Exception is handed to transformer and its
	 * result is thrown, so no checked exception escapes perform(). Errors are not caught and pass
	 * through as well.
	 */
	public static <A, B, C> _ITriConsumer<A, B, C> triConsumer(final _ITryTriConsumer<A, B, C> target, final Function<Exception, RuntimeException> transformer) {
		return (a, b, c) -> {
			try {
				target.perform(a, b, c);
			} catch (final RuntimeException e) {
				throw e;
			} catch (final Exception e) {
				throw transformer.apply(e);
			}
		};
	}

	/**
	 * Like _IConsumer, but perform() may throw checked exceptions; the forms below add more
	 * arguments.
	 */
	@FunctionalInterface
	public interface _ITryConsumer<A> {
		void perform(A a) throws Exception;
	}

	@FunctionalInterface
	public interface _ITryBiConsumer<A, B> {
		void perform(A a, B b) throws Exception;
	}

	@FunctionalInterface
	public interface _ITryTriConsumer<A, B, C> {
		void perform(A a, B b, C c) throws Exception;
	}
}
