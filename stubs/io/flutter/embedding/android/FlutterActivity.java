// Stand-in for Flutter's FlutterActivity: creates an engine in onCreate and lets the subclass
// configure it; the Flutter UI itself is not drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Empty in this stub, while Flutter's FlutterActivity by default registers the generated
     * plugins with the engine here.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
