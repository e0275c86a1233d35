package local.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import local.loader.message.MessageDialog;
import local.loader.message.MessageDialogTest;

class ClientFinderTest {
    @TempDir
    File home;

    Throwable update(File running, String checksum, Runnable before) throws IOException {
        TestSite.reset(this.home);
        TestSite.write(running, "old loader");
        File offered = TestSite.write(new File(TestSite.DIR, "loader.jar"), "new loader");
        ClientFinder finder = new ClientFinder(new Downloader(), Collections.singletonMap("loader.jar", "loader.jar"), new ProgressPanel(Color.BLACK));
        return finder.installer.downloadAndVerify("Retrieving loader code...", "Applying loader updates...", "Loader successfully updated.", ChecksumAlgorithm.detect(), checksum == null ? TestSite.checksum(offered) : checksum, running, finder.download, before);
    }

    @Test
    void updateReplacesTheJarAfterThePrompt() throws Exception {
        File running = new File(this.home, "run/loader.jar");
        AtomicBoolean prompted = new AtomicBoolean();
        assertNull(this.update(running, null, () -> prompted.set(true)));
        assertTrue(prompted.get());
        assertEquals("new loader", new String(Files.readAllBytes(running.toPath()), "UTF-8"));
        assertEquals(Arrays.asList("loader.jar"), Arrays.asList(running.getParentFile().list()));
    }

    @Test
    void checksumFailureLeavesTheJarUnchanged() throws Exception {
        File running = new File(this.home, "run/loader.jar");
        Throwable failure = this.update(running, "0", null);
        assertTrue(failure instanceof IOException, String.valueOf(failure));
        assertEquals("old loader", new String(Files.readAllBytes(running.toPath()), "UTF-8"));
        assertEquals(Arrays.asList("loader.jar"), Arrays.asList(running.getParentFile().list()));
    }

    @Test
    void anInterruptedPromptKeepsTheInterrupt() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        BlockingQueue<MessageDialog> queue = new ArrayBlockingQueue<MessageDialog>(1);
        JFrame owner = new JFrame();
        SwingUtilities.invokeAndWait(new UpdatePromptTask(null, owner, latch, queue));
        boolean[] interrupted = new boolean[1];
        Thread waiting = new Thread(() -> {
            new UpdateDialogTask(null, queue.poll(), owner, latch).run();
            interrupted[0] = Thread.currentThread().isInterrupted();
        });
        waiting.start();
        MessageDialogTest.visible(MessageDialog.class);
        waiting.interrupt();
        waiting.join(5000);
        owner.dispose();
        assertTrue(interrupted[0]);
    }
}
