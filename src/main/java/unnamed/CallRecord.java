/*
 * Holds the measurements for one recorded call: its cost, code, result, caller and callee, app,
 * module and system names, timestamp, duration and a free-form extra map. Each public field
 * carries @Exported and a @FieldKey string, for example timestamp with "ts", system with "sys" and
 * appId with "app_id". Fields can be set through the setters or directly, because they are public.
 * No method validates, copies or combines values.
 */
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

    /**
     * Leaves every field at its default: numbers at 0 and strings and the map at null until set.
     */
    public CallRecord() {
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getSystem() {
        return this.system;
    }

    public final void setSystem(String system) {
        this.system = system;
    }

    public final int getResult() {
        return this.result;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final String getModuleId() {
        return this.moduleId;
    }

    public final void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public final Map<Object, Object> getExtraData() {
        return this.extraData;
    }

    /**
     * Stores the given map itself, not a copy, so later changes the caller makes to it show up in
     * this record.
     */
    public final void setExtraData(Map<Object, Object> extraData) {
        this.extraData = extraData;
    }

    public final long getCost() {
        return this.cost;
    }

    public final void setCost(long cost) {
        this.cost = cost;
    }

    public final long getCode() {
        return this.code;
    }

    public final void setCode(long code) {
        this.code = code;
    }

    public final String getCaller() {
        return this.caller;
    }

    public final void setCaller(String caller) {
        this.caller = caller;
    }

    public final String getCallee() {
        return this.callee;
    }

    public final void setCallee(String callee) {
        this.callee = callee;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }
}
