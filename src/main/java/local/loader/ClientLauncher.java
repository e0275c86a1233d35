package local.loader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Brings the client jar that the config names up to date in the data folder and creates its class.
 */
final class ClientLauncher {
    private final Downloader downloader;
    private final Map<String, String> config;
    private final ChecksumAlgorithm checksumAlgorithm;
    private final ProgressPanel canvas;
    private final Installer installer;
    Object client;

    ClientLauncher(Downloader downloader, Map<String, String> config, ChecksumAlgorithm checksumAlgorithm, ProgressPanel canvas) {
        this.downloader = downloader;
        this.config = config;
        this.checksumAlgorithm = checksumAlgorithm;
        this.canvas = canvas;
        this.installer = new Installer(downloader, canvas);
    }

    boolean launch(JFrame owner, File dataDir, List<String> messages, int sidePanelWidth) {
        String jarName = this.config.get("client.jar");
        String checksum = this.config.get("client.checksum");
        String className = this.config.get("client.class");
        if (jarName == null || checksum == null || className == null) {
            messages.add("The update site does not name a client. Please try again later.");
            return false;
        }
        File jar = new File(dataDir, new File(jarName).getName());
        if (!checksum.equalsIgnoreCase(ChecksumAlgorithm.computeHash(this.downloader, 1, jar, this.checksumAlgorithm))) {
            Throwable failure = this.installer.downloadAndVerify("Retrieving client code...", "Applying client updates...", "Client successfully updated.", this.checksumAlgorithm, checksum, jar, new SourceUrls(Branding.SOURCES, Branding.CHANNEL, jarName), null);
            if (failure != null) {
                this.downloader.reportError("client", failure);
                messages.add("Unable to download the client: " + failure + "\nPlease check your connection and try again.");
                return false;
            }
        }
        this.canvas.setProgress("Loading client...", 100);
        try {
            ClassLoader classLoader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, ClientLauncher.class.getClassLoader());
            this.client = classLoader.loadClass(className).getConstructor(JFrame.class, Map.class, File.class, int.class).newInstance(owner, this.config, dataDir, sidePanelWidth);
            return true;
        }
        catch (Exception | LinkageError error) {
            Throwable cause = error instanceof InvocationTargetException ? error.getCause() : error;
            this.downloader.reportError("client", cause);
            messages.add("Unable to start the client " + className + ": " + cause + "\nPlease try again, or request help.");
            return false;
        }
    }
}
