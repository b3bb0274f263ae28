/*
 * Sends both file-chooser entry points to one overridable method whose default reports that no
 * file was chosen.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Routes the file-chooser hooks of WebViews before Lollipop (called by name, not declared by
 * WebChromeClient) to openFileChooserInternal, which cancels the pick unless overridden.
 */
public class DefaultWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooserInternal(uploadMsg, acceptType, capture);
    }

    @SuppressWarnings("unchecked")
    public void openFileChooserRaw(ValueCallback uploadMsg, String acceptType) {
        // The two-argument form has no capture value, so an empty string is passed.
        openFileChooserInternal(uploadMsg, acceptType, "");
    }

    public void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answering null tells the WebView the pick ended with no file, so a later chooser can
        // open.
        uploadMsg.onReceiveValue(null);
    }
}
