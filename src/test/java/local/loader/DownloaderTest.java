package local.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloaderTest {
    @TempDir
    File home;

    LoadResult fetch(File dataDir) {
        dataDir.mkdirs();
        return new Downloader().fetchConfig(ChecksumAlgorithm.detect(), dataDir, new ProgressPanel(Color.BLACK));
    }

    @Test
    void fetchReadsAndSavesTheSitesConfig() throws Exception {
        File dataDir = TestSite.reset(this.home);
        TestSite.write(new File(TestSite.DIR, "config-sha1"), "client.jar=client.jar\nv=17\n");
        LoadResult result = this.fetch(dataDir);
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("client.jar", "client.jar");
        expected.put("v", "17");
        assertEquals(expected, result.config);
        assertEquals(Collections.emptyList(), result.errors);
        assertTrue(new File(dataDir, "config-sha1").isFile());
    }

    @Test
    void siteDownGivesEachTrysErrorThenTheSavedConfigOffline() throws Exception {
        File dataDir = TestSite.reset(this.home);
        TestSite.DIR.delete();
        LoadResult nothingSaved = this.fetch(dataDir);
        assertTrue(nothingSaved.config.isEmpty());
        assertEquals(2, nothingSaved.errors.size());

        TestSite.write(new File(dataDir, "config-sha1"), "v=17\n");
        LoadResult saved = this.fetch(dataDir);
        assertEquals("17", saved.config.get("v"));
        assertEquals("true", saved.config.get("offline"));

        System.setProperty("loader.only-https", "true");
        try {
            assertEquals(2, this.fetch(new File(this.home, "other")).errors.size());
        }
        finally {
            System.clearProperty("loader.only-https");
        }
    }
}
