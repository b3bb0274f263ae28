/*
 * A pass-through activity that reads the browser extras from the intent it was started or
 * re-delivered with, forwards them to WebBrowserActivity.navigation, and finishes at once. Its own
 * navigation packs the same keys into an intent aimed at itself.
 */
package one.library.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FackActivity extends AppCompatActivity {

    private void openFromIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        // Missing extras fall back to a shown progress bar and the outer title style. The
        // five-argument navigation leaves status-bar transparency and capture off.
        WebBrowserActivity.navigation(
                this,
                intent.getStringExtra(WebBrowserActivity.INTENT_EXTRA_KEY_DEFAULT_TITLE),
                intent.getStringExtra(WebBrowserActivity.INTENT_EXTRA_KEY_URL),
                intent.getBooleanExtra(WebBrowserActivity.INTENT_EXTRA_KEY_IS_SHOW_PROGRESS_BAR, true),
                intent.getIntExtra(WebBrowserActivity.INTENT_EXTRA_KEY_INNER_TITLE,
                        WebBrowserActivity.TITLE_STYLE_OUTTER));
    }

    public static void navigation(Context context, String title, String url, boolean isShowProgressBar, int titleStyleType) {
        Bundle bundle = new Bundle();
        bundle.putString(WebBrowserActivity.INTENT_EXTRA_KEY_DEFAULT_TITLE,title);
        bundle.putString(WebBrowserActivity.INTENT_EXTRA_KEY_URL,url);
        bundle.putBoolean(WebBrowserActivity.INTENT_EXTRA_KEY_IS_SHOW_PROGRESS_BAR,isShowProgressBar);
        bundle.putInt(WebBrowserActivity.INTENT_EXTRA_KEY_INNER_TITLE,titleStyleType);
        Intent intent = new Intent(context,FackActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        openFromIntent(getIntent());
        // Finishing right after forwarding keeps this activity out of the back stack once the
        // browser has been started.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        openFromIntent(intent);
        finish();
    }
}
