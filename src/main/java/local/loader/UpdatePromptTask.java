/*
 * Builds the update notice dialog on the event thread without showing it, and passes it back
 * through a queue to the main thread waiting in take.
 */
package local.loader;

import java.awt.Window;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

import local.loader.message.LatchReleaseConsumer;
import local.loader.message.MessageDialog;
import local.loader.message.MessageType;
import local.loader.message.ThemedLabel;

final class UpdatePromptTask
implements Runnable {
    private Window owner;
    private CountDownLatch latch;
    private BlockingQueue queue;
    private ClientFinder source;

    UpdatePromptTask(ClientFinder clientFinder, Window window, CountDownLatch countDownLatch, BlockingQueue blockingQueue) {
        this.owner = window;
        this.latch = countDownLatch;
        this.queue = blockingQueue;
        this.source = clientFinder;
    }

    @Override
    public final void run() {
        // The consumer is tied to the shared latch, so acting on this dialog releases the thread
        // waiting in UpdateDialogTask.
        MessageDialog messageDialog = new MessageDialog(this.owner, MessageType.INFORMATION, "Updater - New Version Detected", new ThemedLabel("A new version of the loader has been found. Click OK to initiate the update."), new LatchReleaseConsumer(this.latch), false);
        // Goes into the one-slot queue that main is blocked on.
        this.queue.offer(messageDialog);
    }
}
