/*
 * Holds the mirror URLs for a file and cycles through them on retries, counting full passes over
 * the list.
 */
package local.loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SourceUrls {
    final String[] urls;
    final String file;
    final String basePath;
    int index = 0;
    int rounds = 0;

    public SourceUrls(String[] urls, Channel channel, String file) {
        if ("true".equalsIgnoreCase(AppDataLocator.readSystemProperty("loader.only-https"))) {
            List<String> list = new ArrayList<String>(urls.length);
            for (String url : urls) {
                if (!url.startsWith("https://")) continue;
                list.add(url);
            }
            this.urls = list.toArray(new String[0]);
        } else {
            this.urls = urls;
        }
        this.file = file;
        this.basePath = channel == null ? "" : channel.path;
    }

    @Override
    public final String toString() {
        return "SourceURL{urls=" + Arrays.toString(this.urls) + ", file=" + this.file + ", idx=" + this.index + '}';
    }

    /**
     * Wraps to 0 after the last URL and counts a round, e.g. with three URLs, index 2 moves to 0
     * and rounds becomes 1.
     */
    private int advance() {
        int next = this.index + 1;
        if (next < 0 || next >= this.urls.length) {
            next = 0;
            this.index = 0;
            ++this.rounds;
        }
        this.index = next;
        return this.rounds;
    }

    final boolean canRetry() {
        // With three URLs the first five calls return true and the sixth returns false; with none,
        // the first call returns true and the second false.
        return this.advance() < 2;
    }
}
