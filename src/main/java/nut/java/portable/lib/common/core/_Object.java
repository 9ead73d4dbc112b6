/*
 * Base class whose getClazz() wraps this object's runtime class in a Clazz handle, typed as the
 * caller asks.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.reflect.Clazz;

public class _Object implements _I {
	public <T> Clazz<T> getClazz() {
		return _HandlerObject.cast(Clazz.of(getClass()));
	}
}
