/*
 * Test helper for the update-site folder named by the first Branding.SOURCES entry. reset empties
 * that folder and points user.home at a given home. client compiles a source string into the
 * site's client.jar and writes config-sha1 naming the jar, its checksum and the class. Tests call
 * reset before client, because reset deletes whatever client wrote.
 */
package local.loader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * The tests' update site: the folder that the build's loader.sources names.
 */
final class TestSite {
    /**
     * File(URI) accepts only a hierarchical file: URI, so the first source must be a local folder
     * or the class fails to initialise with IllegalArgumentException.
     */
    static final File DIR = new File(URI.create(Branding.SOURCES[0]));

    // an empty site, and user.home moved to home; returns the data folder
    static File reset(File home) throws IOException {
        if (DIR.exists()) {
            try (Stream<Path> paths = Files.walk(DIR.toPath())) {
                // Reverse path order puts every child before its parent, so each folder is already
                // empty when it is deleted; a failed delete is silently ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        DIR.mkdirs();
        System.setProperty("user.home", home.getPath());
        // Only names the data folder under the new home; nothing here creates it.
        return new File(home, ".loader");
    }

    static File write(File file, String text) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String checksum(File file) {
        return ChecksumAlgorithm.computeHash(new Downloader(), 1, file, ChecksumAlgorithm.detect());
    }

    // compiles the class into the site's client.jar and names it in the config; returns the jar
    static File client(String className, String source) throws IOException {
        Path classes = Files.createTempDirectory("client");
        File java = TestSite.write(new File(classes.toFile(), className + ".java"), source);
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", classes.toString(), java.getPath()) != 0) {
            throw new IOException("client does not compile");
        }
        File jar = new File(DIR, "client.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            out.putNextEntry(new JarEntry(className + ".class"));
            // javac -d puts a packaged class in a subfolder, so this resolve, and the jar entry at
            // the root, work only for a class in the default package.
            Files.copy(classes.resolve(className + ".class"), (OutputStream)out);
        }
        // The checksum is taken after the try block has closed the jar, so it covers the finished
        // file.
        TestSite.write(new File(DIR, "config-sha1"), "client.jar=client.jar\nclient.checksum=" + TestSite.checksum(jar) + "\nclient.class=" + className + "\n");
        return jar;
    }

    private TestSite() {
    }
}
