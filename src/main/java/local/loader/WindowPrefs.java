package local.loader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The saved window bounds, with the screen setup they were saved on; the defaults centre the window.
 */
final class WindowPrefs {
    int x = -1;
    int y = -1;
    int width;
    int height;
    int maxWidth;
    int maxHeight;
    int screenCount;
    int sidePanelWidth = -1;

    // window-pref.dat holds eight big-endian ints in the order of the fields; null when it can't be read
    static WindowPrefs load(File file) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            WindowPrefs prefs = new WindowPrefs();
            prefs.x = in.readInt();
            prefs.y = in.readInt();
            prefs.width = in.readInt();
            prefs.height = in.readInt();
            prefs.maxWidth = in.readInt();
            prefs.maxHeight = in.readInt();
            prefs.screenCount = in.readInt();
            prefs.sidePanelWidth = in.readInt();
            return prefs;
        }
        catch (IOException iOException) {
            return null;
        }
    }
}
