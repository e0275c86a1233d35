/*
 * Shared palette for the dark message UI, plus a helper that turns on shape and text antialiasing.
 * Each themed component calls the helper at the start of its own paintComponent.
 */
package local.loader.message;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class Theme {

    //#region Theme Colors 

    public static final Color BACKGROUND = new Color(28, 28, 28);
    public static final Color FOREGROUND = new Color(235, 235, 235);
    public static final Color MUTED_TEXT = new Color(170, 170, 170);

    //#endregion

    //#region Methods

    public static void applyRenderingHints(Graphics2D g2) {
        // The hints stay set on this Graphics2D for everything painted with it afterward,
        // including the superclass paint.
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        );

        g2.setRenderingHint(
            RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON
        );
    }

    //#endregion
}
