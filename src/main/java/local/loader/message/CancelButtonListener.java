/*
 * Reports CANCEL to the dialog's result consumer when the No button is clicked, then disposes the
 * dialog. MessageDialog attaches it only when it builds its Yes/No button pair.
 */
package local.loader.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

final class CancelButtonListener extends MouseAdapter {

    private Consumer onResult;
    private MessageDialog dialog;

    //#region Constructor

    CancelButtonListener(MessageDialog dialog, Consumer onResult) {
        this.onResult = onResult;
        this.dialog = dialog;
    }

    //#endregion

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.onResult.accept(DialogResult.CANCEL);
        this.dialog.dispose();
    }
}
