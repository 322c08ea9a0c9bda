/*
 * Declares how a message loop is started, yielding a future, and stopped.
 */
package ixritro.util;

import java.util.concurrent.CompletableFuture;

public interface CefMessageLoopManager {
	CompletableFuture<Void> startMessageLoop();

	void stopMessageLoop() throws InterruptedException;
}
