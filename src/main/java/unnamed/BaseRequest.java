/*
 * Holds the namespace, tag, flag and level shared by request subclasses, fixed once at
 * construction.
 */
package unnamed;

public abstract class BaseRequest {

    protected final String namespace;
    protected final Object tag;
    protected final boolean flag;
    protected final int level;

    protected BaseRequest(String namespace, Object tag, boolean flag, int level) {
        this.namespace = namespace;
        this.tag = tag;
        this.flag = flag;
        this.level = level;
    }
}
