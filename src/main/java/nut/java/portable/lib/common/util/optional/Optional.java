package nut.java.portable.lib.common.util.optional;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.reflect.Clazz;

public class Optional<T> extends _Object {
	private final T value;

	protected Optional(final T value) {
		this.value = value;
	}

	public static <T> Optional<T> ofNullable(final T value) {
		return new Optional<>(value);
	}

	/**
	 * Keeps the value only when its class is exactly the given class, not a subclass of it.
	 */
	public <R> Optional<R> filterEqualsCast(final Clazz<R> clazz) {
		return new Optional<>(value != null && value.getClass() == clazz.unbox() ? clazz.<R>cast(value) : null);
	}

	public Optional<T> filter(final _IPredicate<? super T> predicate) {
		return value != null && predicate.test(value) ? this : new Optional<>(null);
	}

	public boolean isPresent() {
		return value != null;
	}
}
