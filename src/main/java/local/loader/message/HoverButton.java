/*
 * Lightweight button that draws its own translucent rounded background and centered label, and
 * brightens while the mouse is over it. HoverListener sets the package-visible hovered flag and
 * repaints, and paintOverlay reads that flag. Click handling comes only from listeners that the
 * caller adds.
 */
package local.loader.message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public final class HoverButton extends HintedComponent {

    //#region Fields

    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);
    private final String text;
    /**
     * Written by HoverListener on mouse enter and exit, and read only while painting.
     */
    boolean hovered;

    //#endregion

    //#region Constructor

    public HoverButton(String text) {
        this.text = text;
        this.setup();

        FontMetrics metrics = this.getFontMetrics(DEFAULT_FONT);

        if (metrics != null) {
            // The width is the label width plus 10 pixels of padding and the height is fixed at
            // 28; for example, a label 60 pixels wide gives 70 by 28.
            this.setPreferredSize(new Dimension(metrics.stringWidth(text) + 10, 28));
        }
    }

    /**
     * Sets the preferred, minimum and maximum size to the same value so that layouts cannot
     * stretch or shrink the button.
     */
    public HoverButton(String text, Dimension size) {
        this.text = text;
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
        this.setup();
    }

    //#endregion

    private void setup() {
        this.setFont(DEFAULT_FONT);

        this.addMouseListener(new HoverListener(this));
    }

    //#region Overrides

    @Override
    public final void paintOverlay(Graphics2D g2) {
        int width = this.getWidth();
        int height = this.getHeight();

        g2.setColor(this.hovered ? new Color(255, 255, 255, 24) : 
            new Color(255, 255, 255, 14));
        g2.fillRoundRect(0, 0, width, height, 10, 10);

        g2.setColor(new Color(230, 230, 230));
        g2.setFont(DEFAULT_FONT);

        FontMetrics metrics = g2.getFontMetrics();

        int x = (width - metrics.stringWidth(this.text)) / 2;
        // Centers the text line vertically: for a height of 28, a line height of 14 and an ascent
        // of 11, the baseline is 7 + 11 = 18.
        int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();

        g2.drawString(this.text, x, y);
    }

    //#endregion
}
