/*
 * Exercises MessageDialog through Swing. Dialogs are built on the event thread, their HoverButtons
 * are found by a recursive search and clicked with synthetic mouse events. Results are checked
 * through callbacks, the system clipboard and the calling thread's interrupt flag. Blocking show
 * calls run on their own thread while the test thread polls for the dialog with visible. All
 * windows are disposed after each test so none carries into the next.
 */
package local.loader.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class MessageDialogTest {
    @AfterEach
    void closeWindows() {
        // Disposing owners as well as dialogs keeps visible from returning a window left over from
        // an earlier test.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    public static <T extends Window> T visible(Class<T> type) throws InterruptedException {
        // 300 rounds of 100 ms give the dialog about 30 seconds to appear before the test fails.
        for (int i = 0; i < 300; ++i) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isVisible()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    public static List<HoverButton> buttons(Container container, List<HoverButton> found) {
        // Depth-first in component order, so list indexes follow layout order; the children of a
        // HoverButton are not searched.
        for (Component component : container.getComponents()) {
            if (component instanceof HoverButton) {
                found.add((HoverButton)component);
            } else if (component instanceof Container) {
                buttons((Container)component, found);
            }
        }
        return found;
    }

    static void click(Component component) throws Exception {
        // Sends a single MOUSE_CLICKED at (1,1) with a click count of 1; the empty invokeAndWait
        // after it lets events queued by the click handler run before the caller asserts.
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void okReportsOkThenCancelAndClosingReportsCancel() throws Exception {
        List<Object> clicked = new ArrayList<Object>();
        List<Object> closed = new ArrayList<Object>();
        MessageDialog[] dialogs = new MessageDialog[2];
        SwingUtilities.invokeAndWait(() -> {
            JFrame owner = new JFrame();
            dialogs[0] = new MessageDialog(owner, MessageType.INFORMATION, "t", new ThemedLabel("m"), clicked::add, false);
            dialogs[1] = new MessageDialog(owner, MessageType.INFORMATION, "t", new ThemedLabel("m"), closed::add, false);
        });
        click(buttons(dialogs[0].getContentPane(), new ArrayList<HoverButton>()).get(0));
        // One click calls the callback twice: OK, then CANCEL.
        assertEquals(Arrays.asList(DialogResult.OK, DialogResult.CANCEL), clicked);
        SwingUtilities.invokeAndWait(() -> dialogs[1].dispatchEvent(new WindowEvent(dialogs[1], WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        // Closing the window instead reports CANCEL twice.
        assertEquals(Arrays.asList(DialogResult.CANCEL, DialogResult.CANCEL), closed);
    }

    @Test
    void copyErrorDetailsCopiesTheMessage() throws Exception {
        JFrame owner = new JFrame();
        // showWithLink blocks until its dialog closes, so it runs off the test thread and the test
        // thread drives the dialog.
        Thread shown = new Thread(() -> MessageDialog.showWithLink(owner, MessageType.ERROR, "Error - Failed to Load Client", "body", "the details", "Copy Error Details"));
        shown.start();
        MessageDialog dialog = visible(MessageDialog.class);
        List<HoverButton> buttons = buttons(dialog.getContentPane(), new ArrayList<HoverButton>());
        assertEquals(3, buttons.size(), "copy, help and ok");
        // Index 0 is the copy button and index 2 is ok, matching the order asserted above; reading
        // the system clipboard needs a non-headless toolkit.
        click(buttons.get(0));
        assertEquals("the details", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        click(buttons.get(2));
        shown.join(5000);
        assertEquals(false, shown.isAlive());
    }

    @Test
    void anInterruptedWaitKeepsTheInterrupt() throws Exception {
        JFrame owner = new JFrame();
        boolean[] interrupted = new boolean[2];
        // Each flag stays false unless the thread comes back from that call with its interrupt
        // still set.
        Thread shown = new Thread(() -> {
            MessageDialog.show(owner, MessageType.INFORMATION, "t", "m");
            interrupted[0] = Thread.currentThread().isInterrupted();
            MessageDialog.showWithLink(owner, MessageType.INFORMATION, "t", "m", "link", "Copy");
            interrupted[1] = Thread.currentThread().isInterrupted();
        });
        shown.start();
        visible(MessageDialog.class);
        // The interrupt must end show; showWithLink is then entered with the flag already set and
        // must also return, or the thread would still be running when the 5 s join expires.
        shown.interrupt();
        shown.join(5000);
        assertEquals("[true, true]", Arrays.toString(interrupted), "show, then showWithLink");
    }
}
