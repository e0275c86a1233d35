/*
 * Builds and shows a MessageDialog when run, and MessageDialog.showDialog queues it on the Swing
 * event thread so the dialog's components are created there. The constructor only captures its
 * arguments, and nothing is built until run.
 */
package local.loader.message;

import java.awt.Window;
import java.util.function.Consumer;

final class CreateDialogTask implements Runnable {

    //#region Fields

    private Window owner;
    private MessageType type;
    private String title;
    private ThemedPanel content;
    private Consumer onResult;

    private boolean showNoButton;

    //#endregion

    //#region Constructor

    CreateDialogTask(Window owner, MessageType type, String title, ThemedPanel content, Consumer onResult) {
        this.owner = owner;
        this.type = type;
        this.title = title;
        this.content = content;
        this.onResult = onResult;

        // Always false here, so a dialog built through this task gets a single Ok button and never
        // the Yes/No pair.
        this.showNoButton = false;
    }

    //#endregion

    //#region Runnable Implementation

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(this.owner, this.type,
                this.title, this.content, this.onResult, this.showNoButton);

        dialog.setLocationRelativeTo(this.owner);
        dialog.setVisible(true);
    }

    //#endregion
}
