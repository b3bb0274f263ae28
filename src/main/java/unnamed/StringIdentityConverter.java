/*
 * Converts a string by returning it unchanged, null included.
 */
package unnamed;

public class StringIdentityConverter implements ValueConverter<String> {

	@Override
	public String convert(String value) {
		return value;
	}

}
