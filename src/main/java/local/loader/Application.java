/*
 * Starts the loader by building a progress window and restoring its saved bounds, then fetches
 * configuration, may update the loader jar, and hands control to a launched client. Window
 * preferences come from a PreferenceLoader thread through a one-slot queue while the frame is
 * built on the event thread, so both run at the same time until main blocks on the queue. Once the
 * window is shown, main resolves the data directory, picks a checksum algorithm and fetches
 * config. It then either stops with an error dialog or goes on to the update check and
 * ClientLauncher. A client that is a Consumer finally receives the shared cache.
 */
package local.loader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import local.loader.message.MessageDialog;
import local.loader.message.MessageType;

public class Application {
    /**
     * Base content size of the progress canvas; the side panel width is added to the width.
     */
    private static final Dimension windowSize = new Dimension(765, 503);
    /**
     * Each entry is loaded from the resource "icons/<size>.png" next to this class.
     */
    private static final String[] iconSizes = {"256", "128", "64", "32", "16"};
    private static final Color background = Color.BLACK;
    /**
     * Carries the frame built on the event thread back to the main thread after invokeAndWait
     * returns.
     */
    private static final AtomicReference<JFrame> frameRef = new AtomicReference<JFrame>();
    /**
     * Capacity one is enough because PreferenceLoader offers a single WindowPrefs and main takes
     * it once.
     */
    private static final BlockingQueue<WindowPrefs> windowQueue = new ArrayBlockingQueue<WindowPrefs>(1);
    /**
     * Progress display that is also passed to Downloader, ClientFinder and ClientLauncher so they
     * can report progress into the same window.
     */
    private ProgressPanel canvas = new ProgressPanel(background);
    /**
     * Maps icon size names to images; cleared and dropped once the client has been started.
     */
    private Map icons = new HashMap();

    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        }
        catch (Exception e) {
            // keep the default look and feel
        }
        Application application = new Application();
        // Started before the frame exists so reading the preference file overlaps with window
        // creation.
        new PreferenceLoader("window-pref", windowQueue).start();
        SwingUtilities.invokeAndWait(() -> {
            // The channel label follows the name after a space only when it is non-empty, so a
            // channel such as LIVE gives the bare name.
            frameRef.set(new JFrame(Branding.NAME + (Branding.CHANNEL.label.isEmpty() ? "" : " " + Branding.CHANNEL.label)));
        });
        // Blocks until preferences arrive; PreferenceLoader offers defaults in a finally block, so
        // this returns even when loading fails.
        WindowPrefs windowPrefs = windowQueue.take();
        JFrame frame = frameRef.get();
        // A negative side panel width means no panel and gives 765 + 32 = 797; otherwise the panel
        // is capped at 274, e.g. 300 gives 765 + 274 = 1039.
        int minWidth = windowPrefs.sidePanelWidth < 0 ? windowSize.width + 32 : windowSize.width + Math.min(274, windowPrefs.sidePanelWidth);
        SwingUtilities.invokeAndWait(() -> {
            frame.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            frame.setBackground(background);
            frame.getContentPane().setBackground(background);
            // Negative widths are clamped to 0 here, so a width of -1 gives a 765 by 503 canvas.
            Dimension dimension = new Dimension(windowSize.width + Math.max(0, windowPrefs.sidePanelWidth), windowSize.height);
            application.canvas.setPreferredSize(dimension);
            application.canvas.setSize(dimension);
            application.canvas.setBackground(background);
            frame.addWindowListener(new ExitOnCloseListener(application));
            frame.add(application.canvas);
            // Icon failures are printed and ignored so the window is still packed and shown.
            try {
                for (String size : iconSizes) {
                    application.icons.put(size, Toolkit.getDefaultToolkit().createImage(Application.class.getResource("icons/" + size + ".png")));
                }
                frame.setIconImages(new ArrayList(application.icons.values()));
            }
            catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Packing first gives the frame its real size, which the centring code below reads
            // with getWidth and getHeight.
            frame.pack();
            frame.setFocusable(true);
            frame.setResizable(true);
            GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // restore the saved bounds only while the screen setup is the same as when they were saved
            if (windowPrefs.x > -40 && windowPrefs.y > -40 && windowPrefs.width > 0 && windowPrefs.height > 0 && windowPrefs.maxWidth > 0 && windowPrefs.maxHeight > 0 && windowPrefs.screenCount > 0 && windowPrefs.width >= minWidth && windowPrefs.height >= windowSize.height) {
                GraphicsDevice[] screenDevices = graphicsEnvironment.getScreenDevices();
                Rectangle maximumBounds = graphicsEnvironment.getMaximumWindowBounds();
                // The outer check has already allowed x and y down to -39 and required the saved
                // size to be at least the minimum; here the screen count and both maximum bounds
                // must also match exactly.
                if (windowPrefs.screenCount == screenDevices.length && maximumBounds.height == windowPrefs.maxHeight && maximumBounds.width == windowPrefs.maxWidth) {
                    frame.setSize(windowPrefs.width, windowPrefs.height);
                    frame.setLocation(windowPrefs.x, windowPrefs.y);
                    frame.setVisible(true);
                    // This return leaves only the lambda, so main still goes on to set the minimum
                    // size.
                    return;
                }
            }
            // otherwise centre the window on the default screen
            GraphicsDevice defaultScreen = graphicsEnvironment.getDefaultScreenDevice();
            int screenX = defaultScreen.getDefaultConfiguration().getBounds().x;
            int screenY = defaultScreen.getDefaultConfiguration().getBounds().y;
            int screenWidth = defaultScreen.getDefaultConfiguration().getBounds().width;
            int screenHeight = defaultScreen.getDefaultConfiguration().getBounds().height;
            // Centres within the default screen and adds its origin, e.g. a screen at x 1920 that
            // is 1920 wide and an 800 wide frame give x = 560 + 1920 = 2480.
            frame.setLocation((screenWidth - frame.getWidth()) / 2 + screenX, (screenHeight - frame.getHeight()) / 2 + screenY);
            frame.setVisible(true);
        });
        // Queued after the window is shown so getInsets includes the decorations, which are added
        // to the content minimum.
        SwingUtilities.invokeLater(() -> {
            Insets insets = frame.getInsets();
            frame.setMinimumSize(new Dimension(minWidth + insets.left + insets.right, windowSize.height + insets.top + insets.bottom));
        });
        System.out.println("Loader version: 16");
        Downloader downloader = new Downloader();
        // Problems finding the data directory are reported under "cache-dir" rather than stopping
        // startup.
        File file = AppDataLocator.resolveDataDir(error -> downloader.reportError("cache-dir", (Throwable)error));
        ChecksumAlgorithm checksumAlgorithm = ChecksumAlgorithm.detect();
        // Null means none of the listed digest algorithms exist in this runtime, so nothing
        // downloaded could be checked and startup ends after the dialog.
        if (checksumAlgorithm == null) {
            MessageDialog.show(frame, MessageType.ERROR, "Error - Unsupported Java Runtime", "Your current Java version lacks the required security features necessary to validate updates.\n\nPlease update your Java version or contact the support team for assistance.");
            return;
        }
        StartupTasks startupTasks = new StartupTasks(checksumAlgorithm, file);
        // The worker is optional; its cache is handed to the client later even when no worker
        // runs.
        if (startupTasks.worker != null) {
            startupTasks.worker.start();
        }
        ConcurrentHashMap sharedCache = startupTasks.cache;
        LoadResult loadResult = downloader.fetchConfig(checksumAlgorithm, file, application.canvas);
        // An empty config means the fetch failed; if loader.check-errors is "true" in any case,
        // each collected stack trace is written to startup-errors.log, replacing any earlier file,
        // with blank lines between entries and an empty entry for a null error.
        if (loadResult.config.isEmpty()) {
            if ("true".equalsIgnoreCase(AppDataLocator.readSystemProperty("loader.check-errors"))) {
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file, "startup-errors.log")))) {
                    for (Throwable error : loadResult.errors) {
                        String trace;
                        if (error == null) {
                            trace = "";
                        } else {
                            StringWriter stringWriter = new StringWriter();
                            error.printStackTrace(new PrintWriter(stringWriter));
                            trace = stringWriter.toString();
                        }
                        writer.write(trace);
                        writer.newLine();
                        writer.newLine();
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            MessageDialog.show(frame, MessageType.ERROR, "Error - Unable to Connect to Website", "Unable to access the internet to fetch updates.\n\nPlease check your internet connection, disable any proxies, or ensure you can access external websites.\n\nIf the issue persists, please contact the support team for assistance.");
            return;
        }
        // Copied into a concurrent map so "class:v" can be added without changing
        // loadResult.config, which ClientFinder still receives.
        Map<String, String> config = new ConcurrentHashMap<String, String>(loadResult.config);
        // A config holding an "offline" key skips the whole update check.
        if (!config.containsKey("offline")) {
            ClientFinder clientFinder = new ClientFinder(downloader, loadResult.config, application.canvas);
            // Records the running loader version in the config later given to ClientLauncher.
            config.put("class:v", Integer.toString(16));
            if (clientFinder.download == null) {
                System.out.println("Loader update source is unknown, skipping update.");
            } else {
                String version;
                // Updates only when the remote "v" parses to a number above 16, e.g. "17" updates,
                // while "16" or a missing value just logs.
                if ((version = clientFinder.config.get("v")) == null || 16.0 >= Integer.parseInt(version)) {
                    System.out.println("Loader versions: 16.0 -> " + version);
                } else {
                    File jarFile = ClientFinder.currentJarFile();
                    System.out.println("Located jar file to update: " + jarFile);
                    if (jarFile != null) {
                        if (jarFile.isDirectory()) {
                            System.out.println("Incorrect update location, jar file was detected as directory.");
                        } else if (!jarFile.canWrite()) {
                            System.out.println("Incorrect update location, unable to apply update.");
                        } else if (!jarFile.exists()) {
                            System.out.println("Incorrect update location, jar file doesn't exist");
                        } else {
                            // The latch is released by the prompt dialog's consumer and awaited by
                            // UpdateDialogTask; the queue brings the dialog built on the event
                            // thread back here.
                            CountDownLatch latch = new CountDownLatch(1);
                            BlockingQueue<MessageDialog> dialogQueue = new ArrayBlockingQueue<MessageDialog>(1);
                            SwingUtilities.invokeLater(new UpdatePromptTask(clientFinder, frame, latch, dialogQueue));
                            boolean windows = AppDataLocator.isWindows();
                            try {
                                // Waits until UpdatePromptTask has built the dialog on the event
                                // thread.
                                MessageDialog messageDialog = dialogQueue.take();
                                String expectedChecksum = clientFinder.config.get("c");
                                System.out.println("Starting to update loader from 16.0 to " + version);
                                Throwable failure;
                                // The download is checked against the expected checksum "c" with
                                // the chosen algorithm, and a null result means success.
                                if ((failure = clientFinder.installer.downloadAndVerify("Retrieving loader code...", "Applying loader updates...", "Loader successfully updated.", checksumAlgorithm, expectedChecksum, jarFile, clientFinder.download, new UpdateDialogTask(clientFinder, messageDialog, frame, latch))) == null) {
                                    // relaunch the updated loader before exiting
                                    try {
                                        String cacheStore;
                                        // With client.cache-store set, the client executable is
                                        // searched in the parent folder of that path; otherwise
                                        // the jar is rerun with the found java binary, or with
                                        // "java" when none is found.
                                        if ((cacheStore = System.getProperty("client.cache-store")) != null) {
                                            Path parent;
                                            Path executable;
                                            if ((parent = Paths.get(cacheStore).getParent()) != null && (executable = ClientFinder.findClientExecutable(parent, AppDataLocator.isWindows())) != null) {
                                                new ProcessBuilder(ClientFinder.pathString(executable.toAbsolutePath(), windows)).start();
                                            }
                                        } else {
                                            String javaPath;
                                            if ((javaPath = ClientFinder.javaExecutable(windows)) == null) {
                                                new ProcessBuilder("java", "-jar", ClientFinder.pathString(jarFile.toPath().toAbsolutePath(), windows)).start();
                                            } else {
                                                new ProcessBuilder(javaPath, "-jar", ClientFinder.pathString(jarFile.toPath().toAbsolutePath(), windows)).start();
                                            }
                                        }
                                    }
                                    catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    // Exits even when relaunching failed, so this process never
                                    // goes on to run the client after replacing its own jar.
                                    Runtime.getRuntime().exit(0);
                                } else {
                                    // A failed update does not stop startup; the client is
                                    // launched by the current loader.
                                    System.out.println("Unable to update loader: " + Downloader.stackTraceOf(failure));
                                }
                            }
                            catch (InterruptedException interruptedException) {
                                interruptedException.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        ClientLauncher clientLauncher = new ClientLauncher(downloader, config, checksumAlgorithm, application.canvas);
        ArrayList<String> messages = new ArrayList<String>();
        // On failure the last collected message becomes both the dialog text and the details
        // offered for copying.
        if (!clientLauncher.launch(frame, file, messages, windowPrefs.sidePanelWidth)) {
            String message = messages.get(messages.size() - 1);
            MessageDialog.showWithLink(frame, MessageType.ERROR, "Error - Failed to Load Client", message + "\n\nIf you require assistance, please click the link below to request help.", message, "Copy Error Details");
            return;
        }
        application.canvas.setProgress("Initializing client...", 100);
        Object client = clientLauncher.client;
        try {
            // The client is started by passing a one-element array that holds the shared cache.
            if (client instanceof Consumer) {
                ((Consumer)client).accept(new Object[]{sharedCache});
            } else {
                MessageDialog.show(frame, MessageType.ERROR, "Error - Initialization Failed", "Initialization failed for client: " + (client == null ? "null" : client.getClass()));
            }
        }
        catch (Throwable throwable) {
            // Anything thrown by the client is shown to the user and reported under "fatal".
            MessageDialog.show(frame, MessageType.ERROR, "Error - Critical Failure", "A fatal error occurred in the client. Please inform the staff team with information about the circumstances of the crash.");
            downloader.reportError("fatal", throwable);
        }
        // Releases the window resources held here once the client has returned or failed.
        application.canvas = null;
        application.icons.clear();
        application.icons = null;
    }
}
