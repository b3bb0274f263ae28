/*
 * Groups seventeen nested annotation types that declare no elements, target or retention. Each
 * therefore keeps the default class-file retention, stays invisible to reflection at runtime, and
 * may be placed on any declaration.
 */
package unnamed;

public class MarkerAnnotations {
    public @interface MarkerA {
    }

    public @interface MarkerB {
    }

    public @interface MarkerC {
    }

    public @interface MarkerD {
    }

    public @interface MarkerE {

    }

    public @interface MarkerI {

    }

    public @interface MarkerJ {
    }

    public @interface MarkerF {

    }

    public @interface MarkerK {
    }

    public @interface MarkerL {
    }

    public @interface MarkerG {
    }

    public @interface MarkerM {
    }

    public @interface MarkerN {
    }

    public @interface MarkerO {
    }

    public @interface MarkerH {
    }

    public @interface MarkerP{
    }

    public @interface MarkerQ{
    }

}
