/*
 * Concrete LoaderBase subclass that adds and overrides nothing.
 */
package unnamed;

public class SimpleLoader extends LoaderBase {

}
