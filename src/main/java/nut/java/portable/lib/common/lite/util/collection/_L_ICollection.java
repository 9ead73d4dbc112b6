/*
 * Minimal iterable collection exposing only its element count through size().
 */
package nut.java.portable.lib.common.lite.util.collection;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_ICollection<T> extends _L_I, Iterable<T> {
	int size();
}
