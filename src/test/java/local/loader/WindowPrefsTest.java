/*
 * Checks that WindowPrefs.load maps eight big-endian ints, in order, onto its fields and returns
 * null for a file that is cut short.
 */
package local.loader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowPrefsTest {
    @TempDir
    File dir;

    /**
     * Every call overwrites the same window-pref.dat, so the second load in the test sees only the
     * ints written by its own call.
     */
    File write(int... values) throws IOException {
        File file = new File(this.dir, "window-pref.dat");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (int value : values) {
                out.writeInt(value);
            }
        }
        return file;
    }

    @Test
    void loadReadsAGoodFileAndRefusesADamagedOne() throws Exception {
        WindowPrefs prefs = WindowPrefs.load(this.write(-20, 40, 900, 600, 1280, 1000, 2, 100));
        assertArrayEquals(new int[]{-20, 40, 900, 600, 1280, 1000, 2, 100}, new int[]{prefs.x, prefs.y, prefs.width, prefs.height, prefs.maxWidth, prefs.maxHeight, prefs.screenCount, prefs.sidePanelWidth});
        // Three ints, well short of the eight above, must load as null rather than as partial
        // values.
        assertNull(WindowPrefs.load(this.write(-20, 40, 900)));
    }
}
