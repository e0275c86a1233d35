package local.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientLauncherTest {
    @TempDir
    File home;

    static final String PROBE = "public class Probe {\n"
            + "    private final String text;\n"
            + "    public Probe(javax.swing.JFrame frame, java.util.Map<String, String> config, java.io.File dataDir, int sidePanelWidth) { text = config.get(\"class:v\") + \" \" + dataDir.getName() + \" \" + sidePanelWidth; }\n"
            + "    public String toString() { return text; }\n"
            + "}\n";

    static ClientLauncher launcher(Map<String, String> config) {
        return new ClientLauncher(new Downloader(), config, ChecksumAlgorithm.detect(), new ProgressPanel(Color.BLACK));
    }

    @Test
    void launchDownloadsTheJarOnceAndCreatesTheClient() throws Exception {
        File dataDir = TestSite.reset(this.home);
        dataDir.mkdirs();
        File jar = TestSite.client("Probe", PROBE);
        Map<String, String> config = new Downloader().fetchConfig(ChecksumAlgorithm.detect(), dataDir, new ProgressPanel(Color.BLACK)).config;
        config.put("class:v", "16");
        ClientLauncher launcher = launcher(config);
        assertTrue(launcher.launch(null, dataDir, new ArrayList<String>(), 120));
        assertEquals("16 .loader 120", String.valueOf(launcher.client));

        jar.delete();
        ClientLauncher again = launcher(config);
        assertTrue(again.launch(null, dataDir, new ArrayList<String>(), 0), "the saved jar is used");
        assertEquals("Probe", again.client.getClass().getName());
    }

    @Test
    void jarNotMatchingItsChecksumIsNotLaunched() throws Exception {
        File dataDir = TestSite.reset(this.home);
        dataDir.mkdirs();
        TestSite.client("Probe", PROBE);
        Map<String, String> config = new HashMap<String, String>();
        config.put("client.jar", "client.jar");
        config.put("client.checksum", "0");
        config.put("client.class", "Probe");
        ClientLauncher launcher = launcher(config);
        List<String> messages = new ArrayList<String>();
        assertFalse(launcher.launch(null, dataDir, messages, 0));
        assertTrue(messages.get(messages.size() - 1).startsWith("Unable to download the client: java.io.IOException: Checksum"), messages.toString());
        assertNull(launcher.client);
        assertFalse(new File(dataDir, "client.jar").exists());
    }

    @Test
    void startupTasksCacheTheChecksumOfEachSavedFile() throws Exception {
        File dataDir = new File(this.home, ".loader");
        dataDir.mkdirs();
        assertNull(new StartupTasks(ChecksumAlgorithm.detect(), dataDir).worker);
        File a = TestSite.write(new File(dataDir, "a"), "a");
        File b = TestSite.write(new File(dataDir, "preferences/b"), "b");
        StartupTasks tasks = new StartupTasks(ChecksumAlgorithm.detect(), dataDir);
        tasks.worker.start();
        tasks.worker.join();
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", TestSite.checksum(a));
        expected.put("preferences/b", TestSite.checksum(b));
        assertEquals(expected, tasks.cache);
    }
}
