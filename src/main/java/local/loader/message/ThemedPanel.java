/*
 * Panel with the dark theme background that applies antialiasing hints before its own paint and
 * uses the themed tooltip. MessageDialog builds all of its containers from it.
 */
package local.loader.message;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JToolTip;

public final class ThemedPanel extends JPanel {

    //#region Constructors

    public ThemedPanel() {
        this.setBackground(Theme.BACKGROUND);
    }

    /**
     * Variant that takes a layout manager; both constructors set the same background.
     */
    public ThemedPanel(LayoutManager layout) {
        super(layout);

        this.setBackground(Theme.BACKGROUND);
    }

    //#endregion

    //#region Overrides

    protected final void paintComponent(Graphics g) {
        // The hints apply only when a Graphics2D is given; otherwise painting goes ahead without
        // them.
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
