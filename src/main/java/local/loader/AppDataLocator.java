package local.loader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.function.Consumer;

final class AppDataLocator {
    // the per-user data folder, made if missing; a failure goes to onError and a temporary folder is used
    static File resolveDataDir(Consumer onError) {
        String folder = "." + Branding.NAME.toLowerCase(Locale.ENGLISH);
        File dir = new File(AppDataLocator.readSystemProperty("user.home"), folder);
        if ((dir.mkdirs() || dir.isDirectory()) && dir.canWrite()) {
            return dir;
        }
        onError.accept(new IOException("Unable to use the data folder " + dir));
        File fallback = new File(AppDataLocator.readSystemProperty("java.io.tmpdir"), folder);
        fallback.mkdirs();
        return fallback;
    }

    static String readSystemProperty(String name) {
        try {
            return System.getProperty(name);
        }
        catch (SecurityException securityException) {
            return null;
        }
    }

    static boolean isWindows() {
        String os = AppDataLocator.readSystemProperty("os.name");
        return os != null && os.startsWith("Windows");
    }

    private AppDataLocator() {
    }
}
