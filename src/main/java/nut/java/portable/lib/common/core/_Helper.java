/*
 * Base of static utility classes; the protected constructor blocks instances outside the package
 * except through subclasses.
 */
package nut.java.portable.lib.common.core;

public class _Helper {
	protected _Helper() {
	}
}
