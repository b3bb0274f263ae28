/*
 * Two volatile static flags, so a write on one thread is seen by others.
 */
package unnamed;

/** Whether the vendor ID SDK was initialised, and whether its provider was there. */
final class SdkState {
    static volatile boolean initialized;
    static volatile boolean available;

    private SdkState() {
    }
}
