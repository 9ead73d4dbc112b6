/*
 * A global property: the system property of its key, read as its class.
 */
package nut.java.portable.lib.common.meta;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.reflect.Clazz;

public class GlobalPropertyMetadata<T> extends _Object {
	private final Clazz<T> clazz;
	private final String key;

	protected GlobalPropertyMetadata(final Clazz<T> clazz, final String key) {
		this.clazz = clazz;
		this.key = key;
	}

	public static <T> GlobalPropertyMetadata<T> of(final Clazz<T> clazz, final String key) {
		return new GlobalPropertyMetadata<>(clazz, key);
	}

	/**
	 * Null while the property is not set.
	 */
	public T value() {
		final String text = System.getProperty(key);
		return text == null ? null : clazz.valueOf(text);
	}
}
