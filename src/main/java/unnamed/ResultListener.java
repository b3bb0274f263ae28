package unnamed;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/**
 * Implementations must provide both callbacks, because the deprecated onResults is still abstract.
 */
public interface ResultListener {
   
    /**
     * Receives a scan result.
     * @param result The scan result
     */
    public void onResult(BarcodeResult result);

    /**
     * Receives a list of result matches.
     * @param matches A list of result matches
     * @deprecated
     */
    @Deprecated
    public void onResults(List<ResultPoint> matches);
}
