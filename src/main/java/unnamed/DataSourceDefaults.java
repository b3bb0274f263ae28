package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DataSourceDefaults {
    private DataSourceDefaults() {
    }

    /** A source without response headers (not a network source, or not open) has none. */
    public static Map<String, List<String>> getResponseHeaders(DataSource source) {
        return Collections.emptyMap();
    }
}
