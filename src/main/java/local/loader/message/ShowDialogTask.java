/*
 * Shows an already built MessageDialog centered on its owner. MessageDialog.display queues it so
 * that positioning and showing run on the Swing event thread.
 */
package local.loader.message;

import java.awt.Window;

final class ShowDialogTask implements Runnable {

    //#region Fields

    private MessageDialog dialog;
    private Window owner;

    //#endregion

    //#region Constructor

    ShowDialogTask(MessageDialog dialog, Window owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    //#endregion

    //#region Runnable Implementation

    @Override
    public final void run() {
        this.dialog.setLocationRelativeTo(this.owner);
        this.dialog.setVisible(true);
    }

    //#endregion
}
