package unnamed;

import java.util.Map;

public final class CallRecord {
    @Exported
    @FieldKey("cost")
    public long cost;
    @Exported
    @FieldKey("code")
    public long code;
    @Exported
    @FieldKey("caller")
    public String caller;
    @Exported
    @FieldKey("callee")
    public String callee;
    @Exported
    @FieldKey("app_id")
    public String appId;
    @Exported
    @FieldKey("result")
    public int result;
    @Exported
    @FieldKey("extra_data")
    public Map<Object, Object> extraData;
    @Exported
    @FieldKey("module_id")
    public String moduleId;
    @Exported
    @FieldKey("sys")
    public String system;
    @Exported
    @FieldKey("ts")
    public long timestamp;
    @Exported
    @FieldKey(AnalyticsConstants.DURATION_KEY)
    public long duration;

    public CallRecord() {
    }

    public final void setDuration(long j) {
        this.duration = j;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final String getSystem() {
        return this.system;
    }

    public final void setSystem(String str) {
        this.system = str;
    }

    public final int getResult() {
        return this.result;
    }

    public final void setResult(int i) {
        this.result = i;
    }

    public final String getModuleId() {
        return this.moduleId;
    }

    public final void setModuleId(String str) {
        this.moduleId = str;
    }

    public final Map<Object, Object> getExtraData() {
        return this.extraData;
    }

    public final void setExtraData(Map<Object, Object> map) {
        this.extraData = map;
    }

    public final long getCost() {
        return this.cost;
    }

    public final void setCost(long j) {
        this.cost = j;
    }

    public final long getCode() {
        return this.code;
    }

    public final void setCode(long j) {
        this.code = j;
    }

    public final String getCaller() {
        return this.caller;
    }

    public final void setCaller(String str) {
        this.caller = str;
    }

    public final String getCallee() {
        return this.callee;
    }

    public final void setCallee(String str) {
        this.callee = str;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String str) {
        this.appId = str;
    }
}
