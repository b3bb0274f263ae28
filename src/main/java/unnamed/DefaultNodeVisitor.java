/*
 * Visitor that hands out fresh left and right nodes and does nothing on start.
 */
package unnamed;

public class DefaultNodeVisitor extends AbstractNodeVisitor {

    @Override
    public Node getLeft() {
        // Each call returns a new node, never a cached one.
        return new LeftNode();
    }

    @Override
    public Node getRight() {
        return new RightNode();
    }

    @Override
    public void onStart() {

    }
}
