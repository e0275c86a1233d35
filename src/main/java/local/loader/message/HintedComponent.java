/*
 * Base component that turns on antialiasing before painting and gives subclasses a Graphics2D hook
 * that draws on top of the normal paint. Its tooltips use the dark themed style.
 */
package local.loader.message;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class HintedComponent extends JComponent  {

    //#region Methods

    protected final void paintComponent(Graphics g) {
        // Only a Graphics2D context gets the hints and the overlay; any other Graphics is painted
        // plainly and paintOverlay is skipped.
        if (g instanceof Graphics2D) {
            Theme.applyRenderingHints((Graphics2D) g);

            super.paintComponent(g);
            this.paintOverlay((Graphics2D) g);
        } else {
            super.paintComponent(g);
        }
    }

    //#endregion

    //#region Overridable

    public void paintOverlay(Graphics2D g2) {
    }

    public JToolTip createToolTip() {
        return new ThemedToolTip();
    }

    //#endregion
}
