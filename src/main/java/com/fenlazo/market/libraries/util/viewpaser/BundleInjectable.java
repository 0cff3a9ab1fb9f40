/*
 * Single-method contract exposing one object value.
 */
package com.fenlazo.market.libraries.util.viewpaser;

public interface BundleInjectable {

    Object getValue();
}
