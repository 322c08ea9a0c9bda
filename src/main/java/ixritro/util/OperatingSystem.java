package ixritro.util;

/**
 * Helper utility to detect the current operating system and provide access
 * to a small set of simple utility functions.
 */
public class OperatingSystem {
	/**
	 * Supported operating system constants.
	 */
	public static enum OS {
		LINUX, MACOS, WINDOWS, UNKNOWN
	};

	private static OS currentOs = null;

	private OperatingSystem() {}
	
	/**
	 * Returns the current operating system type.
	 */
	public static OS getType() {
		// Detection runs only on the first call; later calls return the cached result.
		if (currentOs == null) {
			final String osName = System.getProperty("os.name").toLowerCase();
			
			// Matching is by substring on the lowercased name, so "Mac OS X" becomes "mac os x"
			// and matches "mac".
			if (osName.contains("windows")) {
				currentOs = OS.WINDOWS;
			}
			else if (osName.contains("mac")) {
				currentOs = OS.MACOS;
			}
			else if (osName.contains("linux")) {
				currentOs = OS.LINUX;
			}
			else {
				// Any other system maps to UNKNOWN, so isLinux, isMac and isWindows all return
				// false.
				currentOs = OS.UNKNOWN;
			}
		}
		
		return currentOs;
	}

	/**
	 * Returns true if the current operating system is Linux.
	 * @return true if the current operating system is Linux, false otherwise
	 */
	public static boolean isLinux() {
		return getType() == OS.LINUX;
	}

	/**
	 * Returns true if the current operating system is Mac.
	 * @return true if the current operating system is Mac, false otherwise
	 */
	public static boolean isMac() {
		return getType() == OS.MACOS;
	}

	/**
	 * Returns true if the current operating system is Windows.
	 * @return true if the current operating system is Windows, false otherwise
	 */
	public static boolean isWindows() {
		return getType() == OS.WINDOWS;
	}
}
