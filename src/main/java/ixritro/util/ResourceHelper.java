package ixritro.util;

import ixritro.jni.JNICef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceHelper {
	private ResourceHelper() {}
			
	/**
	 * Reads hash value for specified non-class resource
	 * 
	 * @param zipResourceName name of the resource
	 * @return first line of the resource's ".sha256" file
	 * @throws IOException if the hash file cannot be read
	 */
	protected static String readResourceHash(final String zipResourceName) throws IOException {
		
		// The hash file sits beside the archive, e.g. "/a.zip" reads "/a.zip.sha256".
		final URL hashResource = ResourceHelper.class.getResource(zipResourceName + ".sha256");

		try (final BufferedReader reader = new BufferedReader(
				new InputStreamReader(hashResource.openStream(), StandardCharsets.UTF_8))) {
			return reader.readLine();
		}
	}
	
	public static Path unpackZipResource(final String zipResourceName) throws IOException, NoSuchAlgorithmException {
		
		// read hash of specified zip resource
		final String hash = ResourceHelper.readResourceHash(zipResourceName);

		// check for directory existence
		final Path tmpDir = Paths.get(System.getProperty("java.io.tmpdir"));
		// Naming the directory by hash means a changed archive unpacks into a new directory, while
		// an unchanged one is reused across runs.
		final Path libDir = tmpDir.resolve("ixritro-native_" + hash);		
		// A new directory of this user's own: the archive is unpacked into it, and its owner is the
		// one an existing libDir must have.
		final Path partDir = Files.createTempDirectory(tmpDir, libDir.getFileName() + "_");
		final UserPrincipal user = Files.getOwner(partDir);
	
		// unpack if library does not exist
		if (Files.notExists(libDir)) {
						
			// The archive is looked up through JNICef, the hash through this class; relative names
			// resolve against each class's package.
			try (final ZipInputStream zipInput = new ZipInputStream(JNICef.class.getResource(zipResourceName).openStream())) {
				ZipEntry entry = zipInput.getNextEntry();

				while (entry != null) {
					if (!entry.isDirectory()) {
						final Path file = partDir.resolve(entry.getName());

						// check any entry is within the target directory
						if (!file.toAbsolutePath().normalize().startsWith(partDir.toAbsolutePath().normalize())) {
							throw new IllegalStateException("entry outside target dir: " + entry.getName());
						}

						System.err.println("Extracting " + file.toString());

						// Archives may omit directory entries, so parent directories are created
						// here.
						Files.createDirectories(file.getParent());
						// Copies only the current entry's bytes, and fails if the file already
						// exists.
						Files.copy(zipInput, file);
					}

					entry = zipInput.getNextEntry();
				}

				zipInput.closeEntry();
			}

			// Only a whole directory is moved into place, in one step; if another run's is there
			// first, this run uses its own.
			try {
				Files.move(partDir, libDir, StandardCopyOption.ATOMIC_MOVE);
			} catch (final FileSystemException e) {
				if (Files.notExists(libDir)) {
					throw e;
				}
				return partDir;
			}
		} else {
			Files.delete(partDir);
			// reuse only a directory of this user's
			if (!Files.getOwner(libDir, LinkOption.NOFOLLOW_LINKS).equals(user)) {
				throw new IOException("not owned by " + user.getName() + ": " + libDir);
			}
		}

		return libDir;
	}
	
	public static void ensureExecutable(final Path path) {
		try {
			// Owner read, write and execute; group read and execute; others nothing.
			Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rwxr-x---");
			// Throws UnsupportedOperationException on file systems without POSIX permissions.
			Files.setPosixFilePermissions(path, perms);
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
