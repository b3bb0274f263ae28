// Stand-in for DSBridge's wendu.dsbridge.OnReturnValue: receives the value a page's JS handler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
