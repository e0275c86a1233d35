/*
 * Window listener that ends the JVM with status 0 as soon as the frame starts closing.
 */
package local.loader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener
extends WindowAdapter {
    private Application app;

    ExitOnCloseListener(Application application) {
        this.app = application;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        System.exit(0);
    }
}
