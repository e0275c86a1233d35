/*
 * Background thread that reads saved window preferences from preferences/window-pref.dat in the
 * data directory and offers one WindowPrefs to the queue.
 */
package local.loader;

import java.io.File;
import java.util.concurrent.BlockingQueue;

final class PreferenceLoader
extends Thread {
    private BlockingQueue queue;

    PreferenceLoader(String name, BlockingQueue blockingQueue) {
        super(name);
        this.queue = blockingQueue;
    }

    @Override
    public final void run() {
        WindowPrefs windowPrefs = new WindowPrefs();
        try {
            File file = AppDataLocator.resolveDataDir(new SilentErrorHandler(this));
            File prefsDir = new File(file, "preferences");
            File prefsFile = new File(prefsDir, "window-pref.dat");
            WindowPrefs loaded;
            // A missing file or a null load result keeps the defaults.
            if (prefsFile.exists() && (loaded = WindowPrefs.load(prefsFile)) != null) {
                windowPrefs = loaded;
            }
        }
        finally {
            // Offering in finally means the main thread, blocked on take, gets defaults even when
            // resolving or loading throws.
            this.queue.offer(windowPrefs);
        }
    }
}
