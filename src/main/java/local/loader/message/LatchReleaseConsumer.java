/*
 * Result consumer that releases a waiting thread: each accepted value counts the latch down, which
 * lets MessageDialog.showWithLink return from its await.
 */
package local.loader.message;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public final class LatchReleaseConsumer implements Consumer {

    private CountDownLatch latch;

    public LatchReleaseConsumer(CountDownLatch latch) {
        this.latch = latch;
    }

    //#region Consumer Implementation

    @Override
    public final void accept(Object t) {
        // Any argument that is not a DialogResult throws ClassCastException here, before the latch
        // is counted down.
        DialogResult result = (DialogResult) t;

        this.latch.countDown();
    }

    //#endregion
}
