package local.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import local.loader.message.HoverButton;
import local.loader.message.MessageDialog;
import local.loader.message.MessageDialogTest;

class ApplicationTest {
    @TempDir
    File home;

    @AfterEach
    void closeWindows() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    static Thread start() {
        Thread main = new Thread(() -> {
            try {
                Application.main(new String[0]);
            }
            catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        });
        main.start();
        return main;
    }

    @Test
    void startOpensTheCentredWindowAndHandsItToTheClient() throws Exception {
        File dataDir = TestSite.reset(this.home);
        TestSite.client("TitleClient", "public class TitleClient implements java.util.function.Consumer<Object[]> {\n"
                + "    private final javax.swing.JFrame frame; private final java.util.Map<String, String> config;\n"
                + "    public TitleClient(javax.swing.JFrame frame, java.util.Map<String, String> config, java.io.File dataDir, int sidePanelWidth) { this.frame = frame; this.config = config; }\n"
                + "    public void accept(Object[] handed) { frame.setTitle(frame.getTitle() + \" / client \" + config.get(\"class:v\") + \" \" + ((java.util.Map<?, ?>) handed[0]).size()); }\n"
                + "}\n");
        Thread main = start();
        main.join(30000);
        JFrame frame = MessageDialogTest.visible(JFrame.class);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Loader / client 16 0", frame.getTitle());
        Component canvas = frame.getContentPane().getComponent(0);
        assertTrue(canvas instanceof ProgressPanel);
        assertEquals(new Rectangle(0, 0, 765, 503), new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight()));
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        int centredX = screen.x + (screen.width - 765) / 2;
        // the X server may report the window's place a moment after it is shown
        for (int i = 0; i < 50 && frame.getX() != centredX; ++i) {
            Thread.sleep(100);
        }
        assertEquals(centredX, frame.getX());
        assertTrue(new File(dataDir, "client.jar").isFile());
    }

    @Test
    void siteDownShowsTheErrorOverTheSavedBoundsAndLogsEachTry() throws Exception {
        File dataDir = TestSite.reset(this.home);
        TestSite.DIR.delete();
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle maximum = environment.getMaximumWindowBounds();
        new File(dataDir, "preferences").mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dataDir, "preferences/window-pref.dat")))) {
            for (int value : new int[]{30, 40, 900, 600, maximum.width, maximum.height, environment.getScreenDevices().length, 100}) {
                out.writeInt(value);
            }
        }
        System.setProperty("loader.check-errors", "true");
        try {
            Thread main = start();
            MessageDialog dialog = MessageDialogTest.visible(MessageDialog.class);
            assertEquals("Error - Unable to Connect to Website", dialog.getTitle());
            List<HoverButton> buttons = MessageDialogTest.buttons(dialog.getContentPane(), new ArrayList<HoverButton>());
            assertEquals(2, buttons.size());
            assertTrue(buttons.get(0).getWidth() > 20, "the help button is laid out");
            assertEquals(new Rectangle(30, 40, 900, 600), ((Window)dialog.getOwner()).getBounds());
            SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            main.join(10000);
            String log = new String(Files.readAllBytes(new File(dataDir, "startup-errors.log").toPath()), "UTF-8");
            assertEquals(2, log.split("FileNotFoundException", -1).length - 1, log);
        }
        finally {
            System.clearProperty("loader.check-errors");
        }
    }
}
