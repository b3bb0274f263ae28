/*
 * Exposes the fully qualified name of TargetClass as a constant string.
 */
package unnamed;

public class ClassNames {
    public static final String targetClassName = 
        TargetClass.class.getName();
}
