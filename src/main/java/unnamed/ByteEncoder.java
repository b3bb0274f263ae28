package unnamed;

/**
 * Byte-to-byte encoding contract. Failures surface as the checked EncodingException.
 */
public interface ByteEncoder {

	/**
	 * @param input
	 *            from which to read the input bytes to encode.
	 * @return the encoded bytes.
	 * @throws EncodingException
	 *             raised when the input given cannot be encoded.
	 */
	public byte[] encode(byte[] input) throws EncodingException;

}
