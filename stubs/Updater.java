// Stand-in for the Raltenor updater, another program: it only writes updater.log
// in the folder it was started in, so a run can see that the launcher started it.
import java.nio.file.Files;
import java.nio.file.Path;

public class Updater {

	public static void main(String[] args) throws Exception {
		Files.writeString(Path.of("updater.log"), "Updater started.\n");
	}
}
