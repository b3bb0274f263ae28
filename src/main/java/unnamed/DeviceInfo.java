/*
 * Holds device and app descriptors as private Strings, each with a plain setter and getter. Every
 * field starts null until set. The FieldKey string, not the Java name, is the key attached to each
 * value for code that reads the annotations.
 */
package unnamed;

/**
 * Device related information.
 */
public class DeviceInfo {

    /**
     * Every field carries FieldKey with its key and Exported; keep both on new fields. Keys
     * differ from the Java names, as "en" here.
     */
    @FieldKey("en")
    @Exported
    private String environment;

    /**
     * The key sub_channel splits the camel-case name with an underscore, while os_ver also
     * shortens it.
     */
    @FieldKey("sub_channel")
    @Exported
    private String subChannel;

    @FieldKey("channel")
    @Exported
    private String channel;

    @FieldKey("model")
    @Exported
    private String model;

    @FieldKey("manufacturer")
    @Exported
    private String manufacturer;

    /**
     * The key is os_ver, not the Java name osVersion, so renaming the field leaves the key
     * unchanged.
     */
    @FieldKey("os_ver")
    @Exported
    private String osVersion;

    @FieldKey("os")
    @Exported
    private String os;

    @FieldKey("device_id")
    @Exported
    private String deviceId;

    /**
     * The key sessionid has no underscore, unlike device_id and app_id, so it cannot be derived
     * from the Java name by one naming rule.
     */
    @FieldKey("sessionid")
    @Exported
    private String sessionId;

    @FieldKey("app_ver")
    @Exported
    private String appVersion;

    @FieldKey("app_id")
    @Exported
    private String appId;

    /**
     * Setters store the value as given with no checks, so null or empty strings are kept and later
     * returned unchanged by the getters.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getModel() {
        return model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOs() {
        return os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getEnvironment() {
        return environment;
    }
}
