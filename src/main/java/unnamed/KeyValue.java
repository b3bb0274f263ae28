/*
 * Exposes a pair of strings through separate key and value getters.
 */
package unnamed;

public interface KeyValue {
	String getKey();
	String getValue();
}
