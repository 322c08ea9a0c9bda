/*
 * Tests zip unpacking and execute permissions, with java.io.tmpdir pointed at a temporary folder
 * for each test so unpacked folders land there and are removed. writeZip builds each zip and a
 * matching .sha256 file in the root of the test class path. The expected folder name is taken from
 * the text of that file, for example ixritro-native_two-hash for the zip named two.
 */
package ixritro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceHelperTest {
	@Rule
	public final TemporaryFolder tmp = new TemporaryFolder();

	private String tmpDir;

	@Before
	public void pointTmpDir() {
		// The original value is kept so restoreTmpDir can put it back for later tests in the same
		// JVM.
		tmpDir = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", tmp.getRoot().toString());
	}

	@After
	public void restoreTmpDir() {
		System.setProperty("java.io.tmpdir", tmpDir);
	}

	@Test
	public void unpacksOnceIntoHashedFolder() throws Exception {
		writeZip("two", "a.txt", "first", "sub/b.bin", "second");
		final Path dir = ResourceHelper.unpackZipResource("/two.zip");
		assertEquals(tmp.getRoot().toPath().resolve("ixritro-native_two-hash"), dir);
		assertArrayEquals(bytes("first"), Files.readAllBytes(dir.resolve("a.txt")));
		assertArrayEquals(bytes("second"), Files.readAllBytes(dir.resolve("sub/b.bin")));

		Files.write(dir.resolve("a.txt"), bytes("changed"));
		// The edited content surviving shows the existing folder is reused rather than unpacked
		// again.
		assertEquals(dir, ResourceHelper.unpackZipResource("/two.zip"));
		assertArrayEquals(bytes("changed"), Files.readAllBytes(dir.resolve("a.txt")));
	}

	@Test
	public void refusesEntryOutsideFolderOnEveryCall() throws Exception {
		writeZip("evil", "a.txt", "x", "../outside", "x");
		// Two attempts check that the bad entry is refused again after a first failed call.
		for (int i = 0; i < 2; i++) {
			try {
				ResourceHelper.unpackZipResource("/evil.zip");
				fail();
			} catch (final IllegalStateException e) {
				// ../outside would resolve into the temporary root beside the unpack folder, so
				// its absence shows nothing escaped.
				assertFalse(Files.exists(tmp.getRoot().toPath().resolve("outside")));
			}
		}
	}

	@Test
	public void makesExecutable() throws Exception {
		final Path file = tmp.newFile().toPath();
		ResourceHelper.ensureExecutable(file);
		// Expects owner read, write and execute, group read and execute, and nothing for others;
		// this needs a POSIX file system.
		assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(file)));
	}

	/** Writes NAME.zip of name and content pairs, and its hash file, to the test class path. */
	private static void writeZip(final String name, final String... entries) throws Exception {
		final Path zip = Paths.get(ResourceHelperTest.class.getResource("/").toURI()).resolve(name + ".zip");
		try (final ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			// entries alternates names and contents, so an odd count fails at entries[i + 1].
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(bytes(entries[i + 1]));
			}
		}
		// The hash file holds one line, NAME-hash.
		Files.write(Paths.get(zip + ".sha256"), List.of(name + "-hash"));
	}

	private static byte[] bytes(final String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
