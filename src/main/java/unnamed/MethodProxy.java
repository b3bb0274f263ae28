/*
 * Tags a proxy method with the call it replaces. Class retention keeps the tag in the class file,
 * so bytecode tools can read it but reflection cannot.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method that replaces calls to originalClass.originalMethod made with the given
 * bytecode opcode; with ignoreClass the receiver's class is not matched.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodProxy {
    Class<?> originalClass();

    String originalMethod();

    /**
     * A JVM invoke opcode, such as that of invokestatic or invokevirtual.
     */
    int originalOpcode();

    boolean ignoreClass() default false;
}
