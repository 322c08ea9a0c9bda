/*
 * Checks that a loop started through the factory keeps running until stopMessageLoop is called. It
 * also expects that call to return only after the loop has ended, so the future is already
 * complete with null without further waiting.
 */
package ixritro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixritro.Cef;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class StandaloneMessageLoopManagerFactoryTest {
	@Test
	public void loopRunsUntilStopped() throws Exception {
		final CefMessageLoopManager manager = new StandaloneMessageLoopManagerFactory().createMessageLoopManager(new Cef());
		final CompletableFuture<Void> ended = manager.startMessageLoop();
		assertFalse(ended.isDone());
		manager.stopMessageLoop();
		assertTrue(ended.isDone());
		assertNull(ended.get());
	}
}
