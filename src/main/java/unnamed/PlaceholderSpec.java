/*
 * Spec returning constant values for its type, placeholder text and length.
 */
package unnamed;

public class PlaceholderSpec extends BaseSpec implements Spec {

	@Override
	public SpecType getSpecType() {
		return SpecType.PLACEHOLDER;
	}

	@Override
	public String getPlaceholder() {
		return "<>";
	}

	@Override
	public int getLength() {
		return 5;
	}
}
