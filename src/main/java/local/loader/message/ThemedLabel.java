/*
 * Label drawn in the theme's muted text color that paints with antialiasing and shows themed
 * tooltips. MessageDialog uses it for the message text, which it wraps in HTML.
 */
package local.loader.message;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JToolTip;

public final class ThemedLabel extends JLabel {

    //#region Constructor

    public ThemedLabel(String message) {
        super(message);
  
        // JLabel is not opaque by default, so this background shows only if opacity is switched
        // on.
        this.setBackground(Theme.BACKGROUND);
        this.setForeground(Theme.MUTED_TEXT);
    }

    //#endregion

    //#region Overrides

    protected final void paintComponent(Graphics g) {
        if (g instanceof Graphics2D) {
            Theme.applyRenderingHints((Graphics2D) g);

            super.paintComponent(g);
        } else {
            super.paintComponent(g);
        }
    }

    public final JToolTip createToolTip() {
        return new ThemedToolTip();
    }

    //#endregion
}
