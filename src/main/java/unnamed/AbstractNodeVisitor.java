/*
 * Base visitor that exposes a left and a right NodeVisitor and overrides the listed visit methods
 * so each calls Asserts.check(false), so a subclass must override whichever of these it expects to
 * receive.
 */
package unnamed;

import java.util.Stack;

public abstract class AbstractNodeVisitor extends NodeVisitor {
    public abstract NodeVisitor getLeft();

    public abstract NodeVisitor getRight();

    @Override
    public int visitInt() {
        Asserts.check(false);
        // The return value only satisfies the signature, and it is reached only if
        // Asserts.check(false) returns normally.
        return 0;
    }

    @Override
    public void visitStack(Stack stack) {
        Asserts.check(false);
    }

    @Override
    public void visitRange(int start, int end, boolean b) {
        Asserts.check(false);
    }

    @Override
    public void visitSpan(int start, int end, boolean b) {
        Asserts.check(false);
    }

    @Override
    public void visitBuffer(StringBuffer stringBuffer) {
        Asserts.check(false);
    }

    @Override
    public byte[] visitBytes() {
        Asserts.check(false);
        return null;
    }

    @Override
    public void visitInterval(int start, int end, boolean b) {
        Asserts.check(false);
    }

    @Override
    public void visitSegment(int start, int end, boolean b) {
        Asserts.check(false);
    }

    @Override
    public void visitPair(int start, int end) {
        Asserts.check(false);
    }
}
