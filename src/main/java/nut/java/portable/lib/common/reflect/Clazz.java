/*
 * Typed handle of a class: instance checks, casts, and valueOf(), which turns a value into an
 * instance of the class.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBoxed;

public class Clazz<T> extends _Object implements _IBoxed<Class<T>> {
	private final Class<T> internalClass;

	protected Clazz(final Class<T> clazz) {
		internalClass = clazz;
	}

	public static <T> Clazz<T> of(final Class<? super T> clazz) {
		return new Clazz<>(_HandlerObject.cast(clazz));
	}

	public static <T> Clazz<T> ofLazy(final Class<? super T> clazz) {
		return of(clazz);
	}

	@Override
	public Class<T> unbox() {
		return internalClass;
	}

	public boolean isInstance(final Object o) {
		return internalClass.isInstance(o);
	}

	public <R> R cast(final Object o) {
		return _HandlerObject.cast(internalClass.cast(o));
	}

	/**
	 * The public constant of this class that boxes the value, or else what the class's static
	 * valueOf gives for it, as Integer.valueOf("4") gives 4.
	 */
	public T valueOf(final Object value) {
		try {
			for (final Field field : internalClass.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == internalClass && field.get(null) instanceof _IBoxed<?> constant && _HandlerObject.equals(constant.unbox(), value)) {
					return cast(constant);
				}
			}
			return cast(internalClass.getMethod("valueOf", value.getClass()).invoke(null, value));
		} catch (final ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
