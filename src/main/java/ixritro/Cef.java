package ixritro;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the native browser engine, which is not part of this code: its message loop has
 * no browser work to do, so it only waits until it is told to quit.
 */
public class Cef {
	private final CountDownLatch quit = new CountDownLatch(1);
	private Thread loop;

	/**
	 * Runs the message loop on a thread of its own.
	 * @return a future that completes once the loop has ended
	 */
	public CompletableFuture<Void> start() {
		final CompletableFuture<Void> ended = new CompletableFuture<>();
		loop = new Thread(() -> {
			try {
				quit.await();
				ended.complete(null);
			} catch (final InterruptedException e) {
				ended.completeExceptionally(e);
			}
		}, "cef-message-loop");
		loop.start();
		return ended;
	}

	/**
	 * Tells the message loop to quit and blocks until its thread has ended.
	 * @throws InterruptedException if interrupted while waiting for the loop's thread
	 */
	public void shutdown() throws InterruptedException {
		quit.countDown();
		loop.join();
	}
}
