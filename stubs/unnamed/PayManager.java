// Stand-in for the pay SDK's PayManager: no payment service here, so every payment ends unpaid.
package unnamed;

import android.os.Handler;

public class PayManager {
    /** Status code of a payment that found no payment service. */
    private static final int NO_PAY_SERVICE = -1;
    private static PayResult paidForTest;

    /** Answers onFailure, posted to the main thread, unless a test asked for a paid answer. */
    public static void pay(PayIntent intent, PayCallback callback) {
        final PayResult paid = paidForTest;
        paidForTest = null;
        new Handler(intent.activity.getMainLooper()).post(() -> {
            if (paid != null) {
                callback.onSuccess(paid);
            } else {
                callback.onFailure(new PayResult(NO_PAY_SERVICE, "no payment service"));
            }
        });
    }

    /** Tests only: the next payment answers paid with this result. */
    public static void answerPaidForTest(PayResult result) {
        paidForTest = result;
    }
}
