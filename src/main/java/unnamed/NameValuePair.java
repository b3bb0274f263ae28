package unnamed;

public class NameValuePair implements NamedValue {

	private final String name;
    private final String value;

	/**
	 * Default Constructor taking a name and a value. The value may be null.
	 * 
	 * @param name
	 *            The name.
	 * @param value
	 *            The value.
	 */
	public NameValuePair(String name, String value) {
		// Only the name is checked; a null value is stored and returned as is.
		if (name == null)
			throw new IllegalArgumentException("Name may not be null");

		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the name.
	 * 
	 * @return String name The name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the value.
	 * 
	 * @return String value The value
	 */
	@Override
	public String getValue() {
		return this.value;
	}

}
