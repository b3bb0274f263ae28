// Stand-in for the pay SDK's PayIntent: the order (pay request) and the activity that pays it.
package unnamed;

import android.app.Activity;

public class PayIntent {
    final Activity activity;
    final String payReq;

    private PayIntent(Activity activity, String payReq) {
        this.activity = activity;
        this.payReq = payReq;
    }

    public static class Builder {
        private final Activity activity;
        private String payReq;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setPayReq(String payReq) {
            this.payReq = payReq;
            return this;
        }

        public PayIntent build() {
            return new PayIntent(activity, payReq);
        }
    }
}
