/*
 * Root marker interface; it declares nothing, and the other interfaces extend it.
 */
package nut.java.portable.lib.common.lite.lite.core;

public interface _L_L_I {
}
