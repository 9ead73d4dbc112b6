/*
 * Factory of reusable predicates; isNull() is true only for the null reference.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;

public class PredicateBuilder extends _Helper {
	protected PredicateBuilder() {
	}

	public static <T> _IPredicate<T> isNull() {
		return value -> value == null;
	}
}
