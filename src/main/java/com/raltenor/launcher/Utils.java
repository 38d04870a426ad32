package com.raltenor.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers for the launcher's home folder and for installing archives.
 */
public class Utils {

	/**
	 * @return the launcher's home folder, where the updater is installed.
	 */
	public static String getHomePath() {
		// The home folder follows the user.home property, so the tests point it at a temporary
		// folder.
		return System.getProperty("user.home") + "/.raltenor";
	}

	/**
	 * Downloads the zip archive at the url and unpacks it into the target folder.
	 */
	public static void unpackArchive(URL url, File targetDir) throws IOException {
		Path target = targetDir.toPath().normalize();
		try (InputStream in = url.openStream(); ZipInputStream zip = new ZipInputStream(in)) {
			Files.createDirectories(target);
			ZipEntry entry;
			while((entry = zip.getNextEntry()) != null) {
				// Normalizing removes ".." parts, so an entry such as "../x" lands outside the
				// target and aborts the whole unpack; entries already written stay.
				Path path = target.resolve(entry.getName()).normalize();
				if(!path.startsWith(target)) {
					throw new IOException("Entry outside the target folder: " + entry.getName());
				}
				if(entry.isDirectory()) {
					Files.createDirectories(path);
				}
				else {
					// Archives may list files without their folder entries, so the parent is
					// created each time.
					Files.createDirectories(path.getParent());
					// This reads only the current entry's bytes from the zip stream.
					Files.copy(zip, path, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
