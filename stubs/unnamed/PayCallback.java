// Stand-in for the pay SDK's PayCallback: how a payment ended.
package unnamed;

public interface PayCallback {
    void onSuccess(PayResult result);

    void onFailure(PayResult result);

    void onCanceled(PayResult result);
}
