/*
 * Visitor whose event methods do nothing by default, so subclasses override only the events they
 * need. Node supplies the empty onStart, and LeftNode and RightNode are separate types with the
 * same behaviour.
 */
package unnamed;

import java.util.Stack;

/**
 * Visitor of a node's events. The base ignores every event; onStart is left to subclasses.
 */
public abstract class NodeVisitor {
    public int visitInt() {
        return 0;
    }

    public void visitStack(Stack stack) {
    }

    public void visitRange(int start, int end, boolean b) {
    }

    public void visitSpan(int start, int end, boolean b) {
    }

    public void visitInterval(int start, int end, boolean b) {
    }

    public void visitSegment(int start, int end, boolean b) {
    }

    public void visitBuffer(StringBuffer stringBuffer) {
    }

    public byte[] visitBytes() {
        // The default returns null, so callers must allow for a null array.
        return null;
    }

    public void visitPair(int start, int end) {
    }

    public abstract void onStart();

    /** A leaf visitor: takes every event and needs no start. */
    public static class Node extends NodeVisitor {
        @Override
        public void onStart() {
        }
    }

    /**
     * Adds nothing to Node; only its type tells it apart.
     */
    public static class LeftNode extends Node {
    }

    public static class RightNode extends Node {
    }
}
