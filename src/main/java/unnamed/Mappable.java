/*
 * Joins Receiver over T and Emitter over R into one interface.
 */
package unnamed;

public interface Mappable<T, R> extends Receiver<T>, Emitter<R> {}
