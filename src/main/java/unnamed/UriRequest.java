/*
 * Request that carries a Uri, passing the namespace and fixed values upward.
 */
package unnamed;

import android.net.Uri;

public class UriRequest extends BaseRequest {

    public final Uri uri;

    public UriRequest(String namespace, Uri uri) {
        super(namespace, null, false, 1);
        this.uri = uri;
    }
}
