/*
 * Generic interface over a type R that declares no methods.
 */
package unnamed;

public interface Emitter<R> {
}
