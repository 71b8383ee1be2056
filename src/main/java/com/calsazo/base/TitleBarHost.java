/*
 * Marker interface with no methods; MyBaseActivity.setContentListener accepts it.
 */
package com.calsazo.base;

public interface TitleBarHost {
}
