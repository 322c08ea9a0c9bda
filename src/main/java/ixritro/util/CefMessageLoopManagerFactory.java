/*
 * Builds a message loop manager bound to a given Cef instance.
 */
package ixritro.util;

import ixritro.Cef;

public interface CefMessageLoopManagerFactory {
	CefMessageLoopManager createMessageLoopManager(Cef cef);
}
