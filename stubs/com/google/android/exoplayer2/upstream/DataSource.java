// Stand-in for ExoPlayer's DataSource (com.google.android.exoplayer2.upstream), not served on Maven Central: only the members the project calls.
package com.google.android.exoplayer2.upstream;

import java.util.List;
import java.util.Map;
import unnamed.TransferObserver;

public interface DataSource {

    /** Adds a listener that hears this source's transfer events. */
    void addTransferListener(TransferObserver listener);

    /** The response headers of the open transfer, or an empty map. */
    Map<String, List<String>> getResponseHeaders();
}
