/*
 * Abstract base of constant classes such as State and ChronoUnit, whose instances are public
 * static fields.
 */
package nut.java.portable.lib.common.core;

public abstract class _Enum extends _Object {
}
