/*
 * A mutable bean holding one report. Every field carries Exported and FieldKey, which give the key
 * it is written under, such as "ts" for the timestamp. The device is fixed by the constructor;
 * every other field starts null and is set through its setter in any order.
 */
package unnamed;

import java.util.Map;

/**
 * One app-level report as it is stored and uploaded, with the session it was made in.
 */
public final class ReportPayload {
    @Exported
    @FieldKey("device")
    private final DeviceInfo device;
    @Exported
    @FieldKey("type")
    private String type;
    @Exported
    @FieldKey("platform")
    private String platform;
    @Exported
    @FieldKey("version")
    private String version;
    @Exported
    @FieldKey(AnalyticsConstants.MODULE_KEY)
    private String module;
    @Exported
    @FieldKey("page")
    private String page;
    @Exported
    @FieldKey("action")
    private String action;
    @Exported
    @FieldKey("url")
    private String url;
    @Exported
    @FieldKey("network")
    private String network;
    @Exported
    @FieldKey("extra")
    private Map<String, String> extra;
    @Exported
    @FieldKey("ts")
    private String timestamp;

    public ReportPayload(DeviceInfo device) {
        this.device = device;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it show in this payload.
     */
    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
