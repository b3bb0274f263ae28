/*
 * String converter whose convert throws UnsupportedOperationException for any input.
 */
package unnamed;

public class UnsupportedStringConverter implements ValueConverter<String> {

	@Override
	public String convert(String value) {
		throw new UnsupportedOperationException();
	}
}
