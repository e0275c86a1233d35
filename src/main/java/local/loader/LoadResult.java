package local.loader;

import java.util.List;
import java.util.Map;

final class LoadResult {
    final Map<String, String> config;
    final List<Throwable> errors;

    LoadResult(Map<String, String> config, List<Throwable> errors) {
        this.config = config;
        this.errors = errors;
    }
}
