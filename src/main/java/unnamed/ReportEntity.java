/*
 * Holds one report row: an id that ReportStore fills in on insert or read, the module, and the
 * content; toJson returns that content string unchanged.
 */
package unnamed;

/**
 * One stored report: its module and the JSON content that is uploaded.
 */
public final class ReportEntity {

    /** Row id in the report table; 0 until stored. */
    long id;
    private String module;
    private String content;

    public ReportEntity() {
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String toJson() {
        return content;
    }
}
