/*
 * Decodes a raw message's bytes into its payload string once, at construction; unencrypted data
 * passes its second byte to the keyed decoder.
 */
package unnamed;

public class PayloadDecoder extends BaseMessage {

	private String payload;

	public PayloadDecoder(RawMessage raw, boolean encrypted, GameType gameType) {
		super(Constants.PAYLOAD_TYPE);
		byte[] data = raw.getData();
		if (encrypted) {
			payload = PayloadCodec.decode(data, 56, 0);
			return;
		}
		payload = PayloadCodec.decodeWithKey(data, data[1], 1, gameType);
	}

	public String getPayload() {
		return this.payload;
	}
}
