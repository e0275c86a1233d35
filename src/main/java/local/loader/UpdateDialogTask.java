/*
 * Runnable given to the installer that shows the update dialog and then blocks its thread until
 * the dialog's consumer releases the latch.
 */
package local.loader;

import java.awt.Window;
import java.util.concurrent.CountDownLatch;

import local.loader.message.MessageDialog;

final class UpdateDialogTask
implements Runnable {
    private MessageDialog dialog;
    private Window owner;
    private CountDownLatch latch;
    private ClientFinder source;

    UpdateDialogTask(ClientFinder clientFinder, MessageDialog messageDialog, Window window, CountDownLatch countDownLatch) {
        this.dialog = messageDialog;
        this.owner = window;
        this.latch = countDownLatch;
        this.source = clientFinder;
    }

    @Override
    public final void run() {
        MessageDialog.display(this.dialog, this.owner);
        try {
            this.latch.await();
        }
        catch (InterruptedException interruptedException) {
            // Sets the interrupt flag again so code further up this thread can see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
