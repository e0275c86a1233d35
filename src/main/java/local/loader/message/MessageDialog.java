/*
 * Dark-themed message dialog plus the static helpers that show it. show and showWithLink build the
 * content panel on the calling thread, queue a CreateDialogTask on the Swing event thread, then
 * block on a one-count latch until the dialog's consumer receives a result. The constructor
 * assembles an optional drawn icon, the content and the Ok or Yes/No buttons. Each button listener
 * and the window handlers pass a DialogResult to the same consumer and dispose the dialog. display
 * shows a dialog the caller has already built, without waiting.
 */
package local.loader.message;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public final class MessageDialog extends JDialog implements WindowListener {

    //#region Fields

    private final Consumer onResult;

    //#endregion

    //#region Public Methods

    public static void showWithLink(Window owner, MessageType type,
            String title, String message, String link, String linkLabel) {
        // With a count of one, the first result from the dialog releases the wait below. This
        // method must not be called on the Swing event thread: the dialog is created by a task
        // queued to that thread, and that task cannot run while the thread is blocked here.
        CountDownLatch latch = new CountDownLatch(1);
        ThemedPanel content = MessageDialog.buildContent(type, message, link, linkLabel);

        MessageDialog.showDialog(owner, type, title, content, 
            new LatchReleaseConsumer(latch));

        try {
            // An interrupt ends the wait early and returns while the dialog may still be open; the
            // interrupt status is kept, so the caller can tell that no result came.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Follows the same blocking flow as showWithLink but adds no link button. It returns once the
     * dialog reports any result, and the result is not passed back to the caller.
     */
    public static void show(Window owner, MessageType type, String title, String message) {
        CountDownLatch latch = new CountDownLatch(1);
        ThemedPanel content = MessageDialog.buildContent(type, message, null, null);

        MessageDialog.showDialog(owner, type, title, content, 
            new SimpleLatchConsumer(latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void showDialog(Window owner, MessageType type, String title,
            ThemedPanel content, Consumer consumer) {
        // Only queues the creation and returns at once, before the dialog exists.
        SwingUtilities.invokeLater(new CreateDialogTask(owner, type, 
            title, content, consumer));
    }

    public static void display(MessageDialog dialog, Window owner) {
        // Does not block: nothing waits for a result, so the dialog's own consumer is the only way
        // to learn the outcome.
        SwingUtilities.invokeLater(new ShowDialogTask(dialog, owner));
    }

    public MessageDialog(Window owner, MessageType type, String title,
        Component content, Consumer onResult, boolean showNoButton) {
        // Modeless, so other windows stay usable; callers of show are held by the latch rather
        // than by modality.
        super(owner, title, Dialog.ModalityType.MODELESS);

        this.onResult = onResult;

        // The title-bar close does not close the window directly. It goes through windowClosing,
        // which reports CANCEL and disposes.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // owner must be non-null, since its icon images are read here.
        this.setIconImages(owner.getIconImages());
        this.setBackground(MessageDialog.backgroundColor);

        ThemedPanel mainPanel = new ThemedPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(15, 15, 15, 15));

        BufferedImage bufferedIcon = null;

        if (type == MessageType.QUESTION_MARK) {
            // Each icon is drawn into a 28x28 ARGB image. NONE matches no branch, so bufferedIcon
            // stays null and the content is shown alone.
            BufferedImage image = new BufferedImage(28, 28, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();

            g2.setColor(new Color(255, 255, 255, 0));
            g2.fillRect(0, 0, 28, 28);

            g2.setColor(MessageDialog.iconTextColor);
            g2.setFont(new Font("Arial", Font.BOLD, 36));

            String questionMark = "?";

            FontMetrics metrics = g2.getFontMetrics();
            int width = metrics.stringWidth(questionMark);
            int height = metrics.getHeight();

            // Centers the glyph horizontally: with a glyph width of 10, x = (28 - 10) / 2 = 9. The
            // y value places the baseline so that the font's line height is centered within 28
            // pixels.
            int x = (28 - width) / 2;
            int y = (28 - height) / 2 + metrics.getAscent();

            g2.drawString(questionMark, x, y);

            g2.dispose();
            bufferedIcon = image;
        } else if (type == MessageType.ERROR) {
            BufferedImage image = new BufferedImage(28, 28, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();

            g2.setColor(Color.RED);
            g2.fillOval(0, 0, 28, 28);

            g2.setColor(Color.WHITE);
            // A 6-pixel stroke draws two diagonals that cross at (14, 14), forming a white X on
            // the red circle.
            g2.setStroke(new BasicStroke(6.0F));
            g2.drawLine(10, 10, 18, 18);
            g2.drawLine(18, 10, 10, 18);

            g2.dispose();
            bufferedIcon = image;
        } else if (type == MessageType.INFORMATION) {
            BufferedImage image = new BufferedImage(28, 28, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();

            g2.setColor(new Color(0, 122, 204));
            g2.fillOval(0, 0, 28, 28);

            g2.setColor(Color.WHITE);
            g2.setFont(new Font("Arial", Font.BOLD, 24));

            String infoMark = "i";

            FontMetrics metrics = g2.getFontMetrics();
            int width = metrics.stringWidth(infoMark);
            int height = metrics.getHeight();

            int x = (28 - width) / 2;
            int y = (28 - height) / 2 + metrics.getAscent();

            g2.drawString(infoMark, x, y);

            g2.dispose();
            bufferedIcon = image;
        }

        // Add icon and content to the center
        if (bufferedIcon != null) {
            ThemedPanel topPanel = new ThemedPanel();
            // The horizontal box puts the icon to the left of the content.
            topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
            topPanel.add(new JLabel(new ImageIcon(bufferedIcon)));
            topPanel.add(content);
            mainPanel.add(topPanel, BorderLayout.CENTER);
        } else {
            mainPanel.add(content, BorderLayout.CENTER);
        }

        // Buttons that report the dialog result
        ThemedPanel buttonsPanel = new ThemedPanel(new FlowLayout(FlowLayout.RIGHT));
        Dimension buttonSize = new Dimension(54, 28);

        // The Yes/No pair appears only when showNoButton is set; Yes reports OK through the same
        // listener type as Ok.
        HoverButton okButton = new HoverButton(showNoButton ? "Yes" : "Ok", buttonSize);
        okButton.addMouseListener(new OkButtonListener(this, onResult));

        buttonsPanel.add(okButton);

        if (showNoButton) {
            HoverButton noButton = new HoverButton("No", buttonSize);
            noButton.addMouseListener(new CancelButtonListener(this, onResult));
            buttonsPanel.add(noButton);
        }

        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);

        this.setContentPane(mainPanel);

        // The dialog listens to its own window events so that closing it also reports to the
        // consumer.
        this.addWindowListener(this);
        // pack sizes the dialog to its content before the queued task makes it visible.
        this.pack();
        this.setResizable(false);
    }

    //#endregion

    //#region WindowListener Implementation

    @Override
    public final void windowOpened(WindowEvent e) {
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // Reached when the user closes the window; it reports CANCEL, then disposes.
        this.onResult.accept(DialogResult.CANCEL);
        this.dispose();
    }

    @Override
    public final void windowClosed(WindowEvent e) {
        // Also runs after dispose from any path, including the buttons and windowClosing, so the
        // consumer receives CANCEL here as well.
        this.onResult.accept(DialogResult.CANCEL);
        this.dispose();
    }

    @Override
    public final void windowIconified(WindowEvent e) {
    }

    @Override
    public final void windowDeiconified(WindowEvent e) {
    }

    @Override
    public final void windowActivated(WindowEvent e) {
    }

    @Override
    public final void windowDeactivated(WindowEvent e) {
    }

    //#endregion

    //#region Fields

    private static Color backgroundColor = new Color(28, 28, 28);
    /**
     * Color of the question-mark glyph.
     */
    private static Color iconTextColor = new Color(150, 150, 150);

    //#endregion

    //#region Static Methods

    private static ThemedPanel buildContent(MessageType type, String messageText, String link, String linkLabel) {
        // Builds the message area: the text as an HTML label in the center and a row of optional
        // action buttons below it.
        ThemedPanel panel = new ThemedPanel();
        panel.setLayout(new BorderLayout());

        // The alternation tries \r\n and \n\r before the single characters, so each line break
        // becomes exactly one <br>; for example, a\r\nb becomes <html>a<br>b</html>. messageText
        // must be non-null.
        panel.add(new ThemedLabel("<html>" + messageText.replaceAll("(\r\n|\n\r|\r|\n)", "<br>") + "</html>"),
                BorderLayout.CENTER);

        ThemedPanel buttons = new ThemedPanel();

        // The copy button appears only when both link and linkLabel are given, and clicking it
        // copies the link to the clipboard.
        if (link != null && linkLabel != null) {
            HoverButton hoverButton = new HoverButton(linkLabel);

            buttons.add(hoverButton);
            hoverButton.addMouseListener(new CopyClickListener(link));
        }

        if (type == MessageType.ERROR) {
            Desktop desktop = Desktop.getDesktop();
            // The button text depends on whether the platform supports browsing;
            // SupportLinkListener decides what the click does.
            String actionName = desktop.isSupported(Desktop.Action.BROWSE) ? "Request Help" : "Copy Support link";

            HoverButton hoverButton = new HoverButton(actionName);

            buttons.add(hoverButton);
            hoverButton.addMouseListener(new SupportLinkListener(desktop));
        }

        // The button row is added even when it is empty, so the south area is always present.
        panel.add(buttons, BorderLayout.SOUTH);

        return panel;
    }

    //#endregion
}
