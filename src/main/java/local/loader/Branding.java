package local.loader;

/**
 * The loader's name, release channel, update site and support page.
 */
public final class Branding {
    public static final String NAME = "Loader";
    public static final Channel CHANNEL = Channel.LIVE;
    // base URLs of the update site, comma separated in the setting loader.sources
    public static final String[] SOURCES = Branding.split(AppDataLocator.readSystemProperty("loader.sources"));
    public static final String SUPPORT_URL = "https://loader.example/support";

    private static String[] split(String setting) {
        String[] urls = (setting == null ? "https://loader.example" : setting).split(",");
        for (int i = 0; i < urls.length; ++i) {
            urls[i] = urls[i].trim();
        }
        return urls;
    }

    private Branding() {
    }
}
