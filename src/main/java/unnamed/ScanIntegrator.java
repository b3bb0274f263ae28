/*
 * Builds and launches an Intent for a barcode-scan activity and parses the Intent it returns.
 * Setters store options in an extras map or in fields and return this for chaining. createIntent
 * then targets the capture activity and adds the SCAN action, a comma-joined SCAN_FORMATS list,
 * two flags and every stored extra. startForResult and startActivity send the Intent from the
 * framework fragment first, then the support fragment, then the activity. The static parse methods
 * turn the returned Intent into a BarcodeResult.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanIntegrator {
    /**
     * Null until setCaptureActivity is called or getCaptureActivity fills it with the default.
     */
    private Class<?> scanActivityClass;
    public static final String PDF_417 = "PDF_417";
    public static final String DATA_MATRIX = "DATA_MATRIX";
    public static final String QR_CODE = "QR_CODE";
    public static final String RSS_EXPANDED = "RSS_EXPANDED";
    public static final String ITF = "ITF";
    public static final String CODE_128 = "CODE_128";
    public static final String CODE_93 = "CODE_93";
    public static final String CODE_39 = "CODE_39";
    public static final String RSS_14 = "RSS_14";
    public static final String EAN_13 = "EAN_13";
    public static final String EAN_8 = "EAN_8";
    public static final String UPC_E = "UPC_E";
    public static final String UPC_A = "UPC_A";
    public static final Collection<String> PRODUCT_FORMATS = immutableListOf(UPC_A, UPC_E, EAN_8, EAN_13, RSS_14);
    public static final Collection<String> ONE_D_FORMATS = immutableListOf(UPC_A, UPC_E, EAN_8, EAN_13, RSS_14, CODE_39, CODE_93, CODE_128, ITF, RSS_14, RSS_EXPANDED);
    /**
     * Passing this to setDesiredFormats leaves desiredFormats null, so createIntent writes no
     * SCAN_FORMATS extra.
     */
    public static final Collection<String> ALL_FORMATS = null;
    private Collection<String> desiredFormats = null;
    private final Activity activity;
    /**
     * Each factory method sets only one of these fragments; if both are set, the framework
     * fragment wins in startForResult and startActivity.
     */
    private Fragment supportFragment = null;
    private android.app.Fragment frameworkFragment = null;
    /**
     * Option values keyed by extra name, copied onto the Intent by attachMoreExtras during
     * createIntent.
     */
    private final Map<String, Object> extras = new HashMap<>(3);
    /**
     * Read by initiateScan; changed only through setRequestCode.
     */
    private int requestCode = DEFAULT_REQUEST_CODE;
    public static final int DEFAULT_REQUEST_CODE = 49374;

    public ScanIntegrator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for any request code other than DEFAULT_REQUEST_CODE, including one set through
     * setRequestCode; with a custom code, call parseResultIntent directly.
     */
    public static BarcodeResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != DEFAULT_REQUEST_CODE) {
            return null;
        }
        return parseResultIntent(resultCode, intent);
    }

    /**
     * Only RESULT_OK reads the scan fields. Any other code keeps just the intent.
     */
    public static BarcodeResult parseResultIntent(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String contents = intent.getStringExtra("SCAN_RESULT");
            String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
            byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
            int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
            // Integer.MIN_VALUE is the default for a missing orientation extra and becomes a null
            // orientation.
            Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : Integer.valueOf(intentOrientation);
            String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
            String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
            return new BarcodeResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath, intent);
        }
        return new BarcodeResult(intent);
    }

    /**
     * Wraps Arrays.asList read-only, so callers cannot modify the shared format collections.
     */
    private static List<String> immutableListOf(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    public static ScanIntegrator forSupportFragment(Fragment fragment) {
        // The activity is read from the fragment here and later serves as the Intent's context, so
        // the fragment should already be attached.
        ScanIntegrator scanIntegrator = new ScanIntegrator(fragment.getActivity());
        scanIntegrator.supportFragment = fragment;
        return scanIntegrator;
    }

    @TargetApi(11)
    public static ScanIntegrator forFrameworkFragment(android.app.Fragment fragment) {
        ScanIntegrator scanIntegrator = new ScanIntegrator(fragment.getActivity());
        scanIntegrator.frameworkFragment = fragment;
        return scanIntegrator;
    }

    /**
     * Writes each stored extra with the putExtra overload that matches its runtime type, so a Long
     * set by setTimeout goes in as a long extra.
     */
    private void attachMoreExtras(Intent intent) {
        for (Map.Entry<String, Object> entry : this.extras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof int[]) {
                intent.putExtra(key, (int[]) value);
            } else if (value instanceof long[]) {
                intent.putExtra(key, (long[]) value);
            } else if (value instanceof boolean[]) {
                intent.putExtra(key, (boolean[]) value);
            } else if (value instanceof double[]) {
                intent.putExtra(key, (double[]) value);
            } else if (value instanceof float[]) {
                intent.putExtra(key, (float[]) value);
            } else if (value instanceof String[]) {
                intent.putExtra(key, (String[]) value);
            } else {
                // Any other type, including String, is written as its toString() value; a null
                // value reaches toString() and throws NullPointerException.
                intent.putExtra(key, value.toString());
            }
        }
    }

    /**
     * Checks the framework fragment first, then the support fragment, so the result comes back to
     * whichever one launched it; the activity is used only when neither is set.
     */
    public void startForResult(Intent intent, int intentNumber) {
        if (this.frameworkFragment != null) {
            this.frameworkFragment.startActivityForResult(intent, intentNumber);
            return;
        }
        if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(intent, intentNumber);
        } else {
            this.activity.startActivityForResult(intent, intentNumber);
        }
    }

    public void startActivity(Intent intent) {
        if (this.frameworkFragment != null) {
            this.frameworkFragment.startActivity(intent);
            return;
        }
        if (this.supportFragment != null) {
            this.supportFragment.startActivity(intent);
        } else {
            this.activity.startActivity(intent);
        }
    }

    public ScanIntegrator setTorchEnabled(boolean flag) {
        putExtra("TORCH_ENABLED", flag);
        return this;
    }

    public ScanIntegrator setTimeout(long timeout) {
        putExtra("TIMEOUT", timeout);
        return this;
    }

    public ScanIntegrator setRequestCode(int request) {
        // Accepts 1 through 65535; for example, 0 or 70000 throws.
        if (request <= 0 || request > 65535) {
            throw new IllegalArgumentException("requestCode out of range");
        }
        this.requestCode = request;
        return this;
    }

    public final ScanIntegrator setPrompt(String prompt) {
        // A null prompt leaves any earlier prompt extra in place.
        if (prompt != null) {
            putExtra("PROMPT_MESSAGE", prompt);
        }
        return this;
    }

    public ScanIntegrator setOrientationLocked(boolean locked) {
        putExtra("SCAN_ORIENTATION_LOCKED", locked);
        return this;
    }

    public ScanIntegrator setDesiredFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredFormats = desiredBarcodeFormats;
        return this;
    }

    public ScanIntegrator setDesiredFormatNames(String... desiredBarcodeFormats) {
        // The list from Arrays.asList is backed by the given array.
        this.desiredFormats = Arrays.asList(desiredBarcodeFormats);
        return this;
    }

    public ScanIntegrator setCaptureActivity(Class<?> clazz) {
        this.scanActivityClass = clazz;
        return this;
    }

    public ScanIntegrator setCameraId(int cameraId) {
        // Negative ids are ignored, keeping any earlier camera id.
        if (cameraId >= 0) {
            putExtra("SCAN_CAMERA_ID", cameraId);
        }
        return this;
    }

    public ScanIntegrator setBeepEnabled(boolean flag) {
        putExtra("BEEP_ENABLED", flag);
        return this;
    }

    public ScanIntegrator setBarcodeImageEnabled(boolean flag) {
        putExtra("BARCODE_IMAGE_ENABLED", flag);
        return this;
    }

    public final void initiateScanWithFormats(Collection<String> desiredBarcodeFormats) {
        setDesiredFormats(desiredBarcodeFormats);
        initiateScan();
    }

    /**
     * Builds the Intent now, so all setters must run before this; it uses the default request code
     * unless setRequestCode changed it.
     */
    public final void initiateScan() {
        Intent intent = createIntent();
        startForResult(intent, this.requestCode);
    }

    /**
     * Returns the live map, so changes made through it reach the next createIntent.
     */
    public Map<String, ?> getMoreExtras() {
        return this.extras;
    }

    public Class<?> getDefaultCaptureActivity() {
        return CaptureActivity.class;
    }

    /**
     * Falls back to getDefaultCaptureActivity, which a subclass can override, and caches the
     * choice.
     */
    public Class<?> getCaptureActivity() {
        if (this.scanActivityClass == null) {
            this.scanActivityClass = getDefaultCaptureActivity();
        }
        return this.scanActivityClass;
    }

    public Intent createIntent() {
        Intent intent = new Intent(this.activity, getCaptureActivity());
        intent.setAction("com.google.zxing.client.android.SCAN");
        Collection<String> collection = this.desiredFormats;
        if (collection != null) {
            // Joins the formats with commas, e.g. [QR_CODE, EAN_13] becomes "QR_CODE,EAN_13"; an
            // empty collection writes an empty string.
            StringBuilder joinedString = new StringBuilder();
            for (String format : collection) {
                if (joinedString.length() > 0) {
                    joinedString.append(',');
                }
                joinedString.append(format);
            }
            intent.putExtra("SCAN_FORMATS", joinedString.toString());
        }
        // If the capture activity is already in the task, the activities above it are cleared; it
        // is also dropped when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Extras go on last, so a SCAN_FORMATS entry in the map replaces the joined list.
        attachMoreExtras(intent);
        return intent;
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public final ScanIntegrator putExtra(String key, Object value) {
        this.extras.put(key, value);
        return this;
    }
}
