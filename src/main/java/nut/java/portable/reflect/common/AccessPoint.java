/*
 * Member-less marker annotation; having no retention policy, reflection cannot see it at run time.
 */
package nut.java.portable.reflect.common;

public @interface AccessPoint {
}
