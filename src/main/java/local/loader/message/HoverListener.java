/*
 * Tracks whether the pointer is over a HoverButton by setting its hovered flag on enter and
 * clearing it on exit. It repaints each time so that paintOverlay picks up the new shade.
 */
package local.loader.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverListener extends MouseAdapter {

    //#region Fields

    private HoverButton button;

    //#endregion

    //#region Constructor

    HoverListener(HoverButton button) {
        this.button = button;
    }

    //#endregion

    //#region MouseAdapter Overrides

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.button.hovered = true;
        this.button.repaint();
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.button.hovered = false;
        this.button.repaint();
    }

    //#endregion
}
