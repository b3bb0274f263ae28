package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the command-line parameter that fills the marked field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d52 {
    /** Option names such as "--crop"; none means the field takes the main (positional) values. */
    String[] names() default {};

    String description() default "";

    boolean required() default false;

    /** The option asks for the help text. */
    boolean help() default false;

    boolean variableArity() default false;

    /** How many values the option takes; -1 means the field type's default. */
    int arity() default -1;

    /** Validators run on each value, such as kb2. */
    Class<?>[] validateWith() default {};
}
