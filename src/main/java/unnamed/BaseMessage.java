/*
 * Builds and parses length-framed messages: the constructors take a parsed MessageHeader or a bare
 * type, encode prepends the type code and body length to a body, and MessageHeader reads both back
 * from a received frame and copies out exactly the declared body. RawMessage only carries bytes
 * not yet framed.
 */
package unnamed;

import java.util.Arrays;

/**
 * A message framed as a 4-byte header (type code, body length; little-endian unsigned shorts)
 * followed by its body.
 */
public class BaseMessage {
    private final MessageType type;
    private final byte[] body;

    /** A received message: its type and body come from the header. */
    public BaseMessage(MessageHeader header) {
        this.type = header.getType();
        this.body = header.getBody();
    }

    /** A message to send, with no body yet. */
    public BaseMessage(MessageType type) {
        this.type = type;
        this.body = new byte[0];
    }

    public byte[] getBody() {
        return body;
    }

    /** Frames the body with this message's header. */
    public byte[] encode(byte[] body) {
        // A 3-byte body gives a 7-byte frame: the type code in bytes 0 and 1, the length 3 in
        // bytes 2 and 3, and the body from byte 4.
        byte[] frame = new byte[MessageHeader.SIZE + body.length];
        ByteUtil.putUnsignedShort(type.code, frame, 0);
        ByteUtil.putUnsignedShort(body.length, frame, 2);
        System.arraycopy(body, 0, frame, MessageHeader.SIZE, body.length);
        return frame;
    }

    public byte[] toBytes() {
        // Uses the stored body, which is empty for messages built from a bare type.
        return encode(body);
    }

    public enum MessageType {
        BOUNDS(1), PAYLOAD(2);

        final int code;

        MessageType(int code) {
            this.code = code;
        }
    }

    /** The header read from a received frame, with the body that follows it. */
    public static class MessageHeader {
        static final int SIZE = 4;
        private final MessageType type;
        private final byte[] body;

        public MessageHeader(byte[] frame) {
            int code = ByteUtil.getUnsignedShort(frame[0], frame[1]);
            MessageType found = null;
            for (MessageType t : MessageType.values()) {
                if (t.code == code) {
                    found = t;
                }
            }
            // A code matching no MessageType, such as 0 or 3, is rejected rather than mapped to a
            // default.
            if (found == null) {
                throw new IllegalArgumentException("Unknown message type " + code);
            }
            type = found;
            int length = ByteUtil.getUnsignedShort(frame[2], frame[3]);
            // copyOfRange pads with zeros if the frame ends before the declared length, so the
            // body always has exactly length bytes.
            body = Arrays.copyOfRange(frame, SIZE, SIZE + length);
        }

        public MessageType getType() {
            return type;
        }

        public byte[] getBody() {
            return body;
        }
    }

    /** Received bytes not yet framed as a message. */
    public static class RawMessage {
        private final byte[] data;

        public RawMessage(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }
}
