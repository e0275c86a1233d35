/*
 * Reports OK to the dialog's consumer when the Ok or Yes button is clicked, then disposes the
 * dialog; the result is delivered before disposal.
 */
package local.loader.message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

final class OkButtonListener extends MouseAdapter {

    private Consumer onResult;
    private MessageDialog dialog;

    //#region Constructor

    OkButtonListener(MessageDialog dialog, Consumer onResult) {
        this.onResult = onResult;
        this.dialog = dialog;
    }

    //#endregion

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.onResult.accept(DialogResult.OK);
        this.dialog.dispose();
    }

}
