/*
 * Prints the detected operating system, then unpacks the archive and walks each regular file under
 * the returned folder before any loop starts. The loop's future is awaited only after
 * stopMessageLoop, so main returns once the loop has ended. With no argument, args[0] throws
 * before anything is unpacked.
 */
import ixritro.Cef;
import ixritro.util.CefMessageLoopManager;
import ixritro.util.OperatingSystem;
import ixritro.util.ResourceHelper;
import ixritro.util.StandaloneMessageLoopManagerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/**
 * Unpacks the zip resource named by the first argument, makes its files executable and runs a
 * message loop until Enter is pressed.
 */
public class Example {
	public static void main(final String[] args) throws Exception {
		System.out.println("Operating system: " + OperatingSystem.getType());

		final Path dir = ResourceHelper.unpackZipResource(args[0]);
		// Files.walk holds directory handles open, so its stream is closed by the try block.
		try (final Stream<Path> files = Files.walk(dir)) {
			files.filter(Files::isRegularFile).forEach(file -> {
				ResourceHelper.ensureExecutable(file);
				System.out.println("Executable: " + file);
			});
		}

		final CefMessageLoopManager manager = new StandaloneMessageLoopManagerFactory().createMessageLoopManager(new Cef());
		final CompletableFuture<Void> ended = manager.startMessageLoop();
		System.out.println("Message loop runs until Enter is pressed.");
		// Blocks until one byte arrives on standard input, which Enter supplies.
		System.in.read();
		manager.stopMessageLoop();
		// A failed loop surfaces here as an ExecutionException, which main passes on.
		ended.get();
		System.out.println("Message loop has ended.");
	}
}
