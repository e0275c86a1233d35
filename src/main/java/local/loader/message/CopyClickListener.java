/*
 * Puts a fixed string on the system clipboard each time the attached component is clicked.
 * MessageDialog uses it so that a link button copies the link rather than opening it.
 */
package local.loader.message;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CopyClickListener extends MouseAdapter {

    //#region Fields

    private String message;

    //#endregion

    //#region Constructor

    CopyClickListener(String message) {
        this.message = message;
    }

    //#endregion

    @Override
    public final void mouseClicked(MouseEvent e) {
        // A null clipboard owner means nothing is notified when other content later replaces this
        // string.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection(this.message), null);
    }
}
