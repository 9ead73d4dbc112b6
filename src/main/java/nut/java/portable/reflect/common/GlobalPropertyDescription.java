/*
 * Annotation holding one required string, given without a name as its value.
 */
package nut.java.portable.reflect.common;

public @interface GlobalPropertyDescription {
	String value();
}
