/*
 * Release channels, each with a title label (empty for LIVE) and a base path, which is "/" for
 * every channel.
 */
package local.loader;

public enum Channel {
    LIVE("", "/"),
    UNSTABLE("Unstable", "/"),
    BETA("Beta", "/");

    public final String path;
    public final String label;

    private Channel(String label, String path) {
        this.label = label;
        this.path = path;
    }
}
