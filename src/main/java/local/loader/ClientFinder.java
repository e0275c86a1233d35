package local.loader;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

/**
 * What the update site offers of the loader itself, and where the running loader lives.
 */
final class ClientFinder {
    final Map<String, String> config;
    final Installer installer;
    final SourceUrls download;

    ClientFinder(Downloader downloader, Map<String, String> config, ProgressPanel canvas) {
        this.config = config;
        this.installer = new Installer(downloader, canvas);
        String jar = config.get("loader.jar");
        this.download = jar == null ? null : new SourceUrls(Branding.SOURCES, Branding.CHANNEL, jar);
    }

    // the jar, or the classes folder, that this loader runs from
    static File currentJarFile() {
        try {
            return new File(ClientFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception exception) {
            return null;
        }
    }

    static String javaExecutable(boolean windows) {
        File java = new File(new File(AppDataLocator.readSystemProperty("java.home"), "bin"), windows ? "java.exe" : "java");
        return java.isFile() ? java.getPath() : null;
    }

    // the first executable file of the folder, an .exe on Windows
    static Path findClientExecutable(Path folder, boolean windows) {
        File[] files = folder.toFile().listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.canExecute() && (!windows || file.getName().endsWith(".exe"))) {
                return file.toPath();
            }
        }
        return null;
    }

    static String pathString(Path path, boolean windows) {
        return windows ? path.toString().replace('/', '\\') : path.toString();
    }
}
