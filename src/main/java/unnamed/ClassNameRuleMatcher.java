/*
 * Tests a component's class name against a rule, with a trailing asterisk turning the rule into a
 * prefix match.
 */
package unnamed;

import android.content.ComponentName;

/**
 * Matches a component's class name against a rule: "*" matches any class, a trailing "*" matches
 * by prefix (for example "com.example.*"), and any other rule must equal the class name.
 */
public final class ClassNameRuleMatcher {

    private ClassNameRuleMatcher() {
    }

    public static boolean matches(String rule, ComponentName component) {
        String className = component.getClassName();
        if (rule.endsWith("*")) {
            // A lone "*" leaves an empty prefix, which every class name starts with.
            return className.startsWith(rule.substring(0, rule.length() - 1));
        }
        return className.equals(rule);
    }
}
