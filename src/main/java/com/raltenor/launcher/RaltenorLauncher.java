package com.raltenor.launcher;

import com.raltenor.resources.messages.Localization;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Application;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * This application launcher launches updater if it is installed. Otherwise
 * installs the updater and launches it.
 */
public class RaltenorLauncher extends Application {

	private static final String UPDATER_NAME = "updater.jar";
	/**
	 * The download location can be overridden with the updater.url system property.
	 */
	private static final String UPDATER_URL = System.getProperty("updater.url", "https://www.updates.example/updateserver/updater.zip");

	@Override
	public void stop() throws Exception {
		// Ends the JVM when the JavaFX application stops.
		System.exit(0);
	}

	@Override
	public void start(Stage primaryStage) throws Exception {
		// prepare "No connection" message, shown only if the updater can't be started.

		try {
			StackPane sp = new StackPane();
			sp.setPrefSize(300, 140);

			Localization loc = Localization.getInstance();

			// error message
			Label message = new Label(loc.getMessage("message.noConnection"));
			message.setPrefWidth(200);
			message.setWrapText(true);
			sp.getChildren().add(message);

			// add button
			Button buttonOk = new Button("OK");
			// StackPane centres every child, so the button is shifted down below the message.
			buttonOk.setTranslateY(50);
			sp.getChildren().add(buttonOk);

			buttonOk.setOnMouseClicked(new EventHandler<Event>() {

				@Override
				public void handle(Event event) {
					System.exit(0);
				}
			});

			primaryStage.setScene(new Scene(sp));
			primaryStage.sizeToScene();
			primaryStage.setResizable(false);
			
			// launch updater if it's installed. Otherwise, download and launch.
			if(isUpdaterInstalled()) {
				System.out.println("Updater is installed. Launching.");
				launchUpdater(primaryStage);
			}
			else {
				// The stage is shown only if installing or starting the updater fails; on success
				// the process exits without showing it.
				if(installUpdater()) {
					launchUpdater(primaryStage);
				}
				else {
					System.out.println("Couldnt install udpater.");
					primaryStage.show();
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static boolean runJar(String jarDirectory, String jarName) {
		String javaPath = System.getProperty("java.home") + "/bin/java";
		ProcessBuilder pb = new ProcessBuilder(javaPath, "-jar", jarDirectory + '/' + jarName);
		pb.directory(new File(jarDirectory));
		try {
			// True means only that the process started; it is not waited for and its exit code is
			// never checked.
			pb.start();
			return true;
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Downloads updater from the server and unpack into the home folder.
	 * @return if was installed successfully.
	 */
	private boolean installUpdater() {
		System.out.println("Installing updater.");
		
		try {
			// Any download or unpacking failure returns false, so the stage is shown.
			Utils.unpackArchive(new URL(UPDATER_URL), new File(Utils.getHomePath()));
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Runs updater jar file and exits; shows the stage if it couldn't be run.
	 */
	private void launchUpdater(Stage primaryStage) {
		System.out.println("Launching updater.");
		if(!runJar(Utils.getHomePath(), UPDATER_NAME)) {
			System.out.println("Couldnt launch updater");
			primaryStage.show();
		} else{
			System.exit(0);
		}
	}

	/**
	 * Checks if updater is installed.
	 * @return if updater is installed.
	 */
	private boolean isUpdaterInstalled() {
		// Only existence is checked, so a broken jar still counts as installed.
		return new File(Utils.getHomePath()+'/'+UPDATER_NAME).exists();
	}
	
	public static void main(String[] args) {
		launch(args);
	}
}
