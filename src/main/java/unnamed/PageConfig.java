/*
 * Immutable holder of a page's name, module and type strings; none of them is checked for null.
 */
package unnamed;

/**
 * The page PageTracker times: its name, the module it belongs to and its type.
 */
public final class PageConfig {

    private final String pageName;
    private final String module;
    private final String pageType;

    public PageConfig(String pageName, String module, String pageType) {
        this.pageName = pageName;
        this.module = module;
        this.pageType = pageType;
    }

    public String getPageName() {
        return pageName;
    }

    public String getModule() {
        return module;
    }

    public String getPageType() {
        return pageType;
    }

    @Override
    public String toString() {
        // Each value is quoted: ("Home", "main", "tab") gives PageConfig{pageName='Home',
        // module='main', pageType='tab'}, and a null field prints as 'null'.
        return "PageConfig{pageName='" + pageName + "', module='" + module + "', pageType='" + pageType + "'}";
    }
}
