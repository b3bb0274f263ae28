/*
 * Exposes the PAYLOAD message type as a named constant.
 */
package unnamed;

/** Message types used by name. */
public final class Constants {
    public static final BaseMessage.MessageType PAYLOAD_TYPE = BaseMessage.MessageType.PAYLOAD;

    private Constants() {
    }
}
