/*
 * Checks how OperatingSystem maps the os.name property to an OS value, and expects the tests to
 * run on Linux. The mapping test forces detection again by clearing the private static currentOs
 * field through reflection. Afterwards it restores both the property and the cached value, so
 * later tests see the real system.
 */
package ixritro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixritro.util.OperatingSystem.OS;

import java.lang.reflect.Field;

import org.junit.Test;

public class OperatingSystemTest {
	@Test
	public void detectsLinuxHere() {
		assertEquals(OS.LINUX, OperatingSystem.getType());
		assertTrue(OperatingSystem.isLinux());
		assertFalse(OperatingSystem.isMac());
		assertFalse(OperatingSystem.isWindows());
	}

	@Test
	public void mapsOtherNames() throws Exception {
		final Field cache = OperatingSystem.class.getDeclaredField("currentOs");
		cache.setAccessible(true);
		// Saved before any change, so the finally block can put the real result back.
		final Object cached = cache.get(null);
		final String osName = System.getProperty("os.name");
		try {
			assertEquals(OS.WINDOWS, typeFor(cache, "Windows 10"));
			assertEquals(OS.MACOS, typeFor(cache, "Mac OS X"));
			assertEquals(OS.UNKNOWN, typeFor(cache, "FreeBSD"));
			// The cache now holds UNKNOWN from the FreeBSD case, so all three checks must be
			// false.
			assertFalse(OperatingSystem.isLinux() || OperatingSystem.isMac() || OperatingSystem.isWindows());
		} finally {
			System.setProperty("os.name", osName);
			cache.set(null, cached);
		}
	}

	private static OS typeFor(final Field cache, final String osName) throws Exception {
		System.setProperty("os.name", osName);
		// Nulls the cached value before getType, so detection is redone for the new os.name.
		cache.set(null, null);
		return OperatingSystem.getType();
	}
}
