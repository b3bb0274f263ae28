/*
 * A contract for locating a string in a string array and returning an int.
 */
package unnamed;

public interface StringArrayLookup {

    int find(String s, String[] strings);

}
