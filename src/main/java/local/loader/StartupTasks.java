package local.loader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Fills, on its worker, the checksum of each file already in the data folder, keyed by its path there.
 */
final class StartupTasks {
    final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();
    final Thread worker;

    StartupTasks(ChecksumAlgorithm checksumAlgorithm, File dataDir) {
        String[] names = dataDir.list();
        this.worker = names == null || names.length == 0 ? null : new Thread(() -> this.fill(checksumAlgorithm, dataDir.toPath()), "startup-tasks");
    }

    private void fill(ChecksumAlgorithm checksumAlgorithm, Path root) {
        Downloader downloader = new Downloader();
        try (Stream<Path> paths = Files.walk(root)) {
            paths.filter(Files::isRegularFile).forEach(path -> {
                String checksum = ChecksumAlgorithm.computeHash(downloader, 1, path.toFile(), checksumAlgorithm);
                if (checksum != null) {
                    this.cache.put(root.relativize(path).toString().replace(File.separatorChar, '/'), checksum);
                }
            });
        }
        catch (IOException | UncheckedIOException exception) {
            downloader.reportError("startup-tasks", exception);
        }
    }
}
