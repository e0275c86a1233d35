/*
 * Tooltip styled for the dark theme, returned by createToolTip in the themed components. It has an
 * opaque near-black background, light text, and a gray line border with 6 pixels of vertical and 8
 * of horizontal padding inside it.
 */
package local.loader.message;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToolTip;
import javax.swing.border.EmptyBorder;

final class ThemedToolTip extends JToolTip {

    //#region Constructor

    public ThemedToolTip() {
        this.setOpaque(true);
        this.setBackground(new Color(18, 18, 18));
        this.setForeground(Theme.FOREGROUND);
        this.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(new Color(70, 70, 70)),
            new EmptyBorder(6, 8, 6, 8)
        ));
    }

    //#endregion
}
