/*
 * Consumer used by MessageDialog.show: each accepted result counts the latch down once, so the
 * caller waiting in show resumes after the first result.
 */
package local.loader.message;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

final class SimpleLatchConsumer implements Consumer {

    //#region Fields

    private CountDownLatch latch;

    //#endregion

    //#region Constructor

    SimpleLatchConsumer(CountDownLatch latch) {
        this.latch = latch;
    }

    //#endregion

    //#region Consumer Implementation

    @Override
    public final void accept(Object t) {
        // Throws ClassCastException for anything other than a DialogResult, leaving the latch
        // untouched.
        DialogResult result = (DialogResult) t;

        this.latch.countDown();
    }

    //#endregion
}
