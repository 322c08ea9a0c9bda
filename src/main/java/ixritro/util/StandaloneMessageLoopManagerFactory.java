/*
 * Supplies a manager that hands starting and stopping straight to the given Cef instance, running
 * no loop of its own.
 */
package ixritro.util;

import ixritro.Cef;

import java.util.concurrent.CompletableFuture;

public class StandaloneMessageLoopManagerFactory implements CefMessageLoopManagerFactory {

	@Override
	public CefMessageLoopManager createMessageLoopManager(final Cef cef) {
		return new CefMessageLoopManager() {

			@Override
			public CompletableFuture<Void> startMessageLoop() {
				// The future from Cef is returned unchanged.
				return cef.start();
			}

			@Override
			public void stopMessageLoop() throws InterruptedException {
				cef.shutdown();
			}
		};
	}
}
