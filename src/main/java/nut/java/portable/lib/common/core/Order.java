/*
 * Annotation holding one int value; with no retention set, reflection cannot read it at run time.
 */
package nut.java.portable.lib.common.core;

public @interface Order {
	int value();
}
