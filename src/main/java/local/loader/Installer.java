package local.loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a jar, checks it against its expected checksum and puts it in place; for the client and the loader.
 */
final class Installer {
    private final Downloader downloader;
    private final ProgressPanel canvas;

    Installer(Downloader downloader, ProgressPanel canvas) {
        this.downloader = downloader;
        this.canvas = canvas;
    }

    // null when target now holds the verified file, else the last failure
    Throwable downloadAndVerify(String retrievingText, String applyingText, String doneText, ChecksumAlgorithm checksumAlgorithm, String expectedChecksum, File target, SourceUrls from, Runnable before) {
        if (before != null) {
            before.run();
        }
        File file = target.getAbsoluteFile();
        File part = new File(file.getParentFile(), file.getName() + ".part");
        Throwable failure = null;
        int attempt = 0;
        do {
            ++attempt;
            try {
                this.downloader.download(from, part, retrievingText, this.canvas);
                String checksum = ChecksumAlgorithm.computeHash(this.downloader, attempt, part, checksumAlgorithm);
                if (checksum == null || !checksum.equalsIgnoreCase(expectedChecksum)) {
                    throw new IOException("Checksum " + checksum + " of " + from + " does not match " + expectedChecksum);
                }
                this.canvas.setProgress(applyingText, 100);
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                this.canvas.setProgress(doneText, 100);
                return null;
            }
            catch (Exception exception) {
                failure = exception;
            }
        } while (from.canRetry());
        part.delete();
        return failure;
    }
}
