/*
 * Runs the launcher in its own JVM against stub update archives, with user.home moved to a
 * per-test temporary folder, then judges the outcome from outside: the exit code, the printed
 * output, or updater.log appearing in the home folder.
 */
package com.raltenor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RaltenorLauncherTest {

	private static final File STUBS = new File("stubs/target");
	private static final File MISSING = new File(STUBS, "missing.zip");

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@BeforeClass
	public static void buildStubs() throws Exception {
		// Builds the stub archives once for the class; a nonzero exit fails every test before any
		// launch.
		assertEquals(0, new ProcessBuilder("stubs/update-server", "build").inheritIO().start().waitFor());
	}

	/** Starts the launcher in its own JVM, as javafx:run does. */
	private Process launch(File zip) throws Exception {
		String cp = System.getProperty("java.class.path");
		// Only classpath entries containing openjfx go on the module path, where --add-modules
		// loads the JavaFX modules from.
		String fx = Arrays.stream(cp.split(File.pathSeparator)).filter(p -> p.contains("openjfx")).collect(Collectors.joining(File.pathSeparator));
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home.getRoot(), "-Dupdater.url=" + zip.toURI(),
				"--module-path", fx, "--add-modules", "javafx.controls", "-cp", cp, RaltenorLauncher.class.getName()).redirectErrorStream(true).start();
	}

	private boolean updaterStarted() throws Exception {
		File log = new File(home.getRoot(), ".raltenor/updater.log");
		// Polls at most 100 times at 100 ms, so for about ten seconds, for the log the stub
		// updater writes.
		for(int i = 0; i < 100 && !log.exists(); i++) {
			Thread.sleep(100);
		}
		return log.exists();
	}

	@Test
	public void installsAndStartsUpdater() throws Exception {
		Process p = launch(new File(STUBS, "updater.zip"));
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		assertTrue(updaterStarted());
	}

	@Test
	public void startsInstalledUpdaterWithoutDownload() throws Exception {
		// With the jar already in .raltenor and missing.zip as the archive URL, the updater can
		// start only if no download is needed.
		Files.copy(new File(STUBS, "updater.jar").toPath(), home.newFolder(".raltenor").toPath().resolve("updater.jar"));
		assertTrue(launch(MISSING).waitFor(30, TimeUnit.SECONDS));
		assertTrue(updaterStarted());
	}

	@Test
	public void showsNoConnectionWindowWhenNotInstalled() throws Exception {
		Process p = launch(MISSING);
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		// A null line means the process ended without printing the failure line.
		while((line = out.readLine()) != null && !line.equals("Couldnt install udpater.")) {
		}
		assertNotNull(line);
		// A false result means the process is still alive after two seconds, so the window stayed
		// open.
		assertFalse(p.waitFor(2, TimeUnit.SECONDS));
		p.destroy();
	}
}
