package local.loader;

import java.util.function.Consumer;

final class SilentErrorHandler
implements Consumer {
    private PreferenceLoader loader;

    SilentErrorHandler(PreferenceLoader preferenceLoader) {
        this.loader = preferenceLoader;
    }

    @Override
    public final void accept(Object error) {
        // the window preferences are optional, so a data folder error is dropped
    }
}
