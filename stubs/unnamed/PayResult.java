// Stand-in for the pay SDK's PayResult: status code and message of a finished payment.
package unnamed;

public class PayResult {
    private final int payStatusCode;
    private final String payMessage;

    public PayResult(int payStatusCode, String payMessage) {
        this.payStatusCode = payStatusCode;
        this.payMessage = payMessage;
    }

    public int getPayStatusCode() {
        return payStatusCode;
    }

    public String getPayMessage() {
        return payMessage;
    }

    @Override
    public String toString() {
        return "PayResult{payStatusCode=" + payStatusCode + ", payMessage=" + payMessage + "}";
    }
}
