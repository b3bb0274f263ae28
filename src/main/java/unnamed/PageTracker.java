/*
 * Measures how long each named page stays open and reports it as an analytics event. onPageStart
 * stores a start time per page name in a static map and, on a page's first start, pushes a
 * PageInfo linking it to the page before it; onPageEnd removes that start time, computes the
 * elapsed milliseconds and sends the event through AnalyticsTracker. Start and end are expected in
 * pairs for the same page name, and an end with no stored start sends nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

public class PageTracker {

    private static final String TAG = "page";
    /**
     * Start time in epoch milliseconds per page name; an entry exists only between a page's start
     * and its end.
     */
    private static Map<String, Long> durations = new HashMap<>();
    /**
     * Because onPageStart pops before it pushes, this stack holds at most one entry: the latest
     * newly started page and the page before it.
     */
    private static Stack<PageInfo> pageStack = new Stack<>();


    public static void onPageStart(@Nullable PageConfig pageConfig) {
        DeviceInfoUtil.logVerbose(TAG, "onPageStart, pageConfig = " + pageConfig);
        if (pageConfig == null || TextUtils.isEmpty(pageConfig.getPageName())) {
            return;
        }
        String currentPage = pageConfig.getPageName();
        // A page already started keeps the stack as it is and only gets a new start time. Example:
        // start A, then start B, leaves the single entry (B, A).
        if (null == durations.get(currentPage) || !(durations.get(currentPage) instanceof Long)) {
            String lastPage = pageStack.isEmpty() ? null : PageInfo.getCurrent(pageStack.pop());
            PageInfo pageInfo = new PageInfo(currentPage, lastPage);
            pageStack.push(pageInfo);
        }
        durations.put(currentPage, System.currentTimeMillis());
    }

    public static void onPageEnd(String eventCode, @Nullable PageConfig pageConfig, @Nullable Map<String, String> args) {
        DeviceInfoUtil.logVerbose(TAG, "onPageEnd, pageConfig = " + pageConfig);
        if (pageConfig == null || TextUtils.isEmpty(pageConfig.getPageName())) {
            return;
        }
        String currentPage = pageConfig.getPageName();
        String module = pageConfig.getModule();
        // Method called without setting start time or duplicate method call.
        if (null == durations.get(currentPage) || !(durations.get(currentPage) instanceof Long)) {
            return;
        }
        // The start time is removed before the checks below, so an end that returns early still
        // consumes it.
        long startTime = durations.remove(currentPage);
        long duration = System.currentTimeMillis() - startTime;
        // Duration cannot less than 1ms
        if (duration <= 0) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("module", module);
        eventArgs.put("page_name", currentPage);
        eventArgs.put("duration", String.valueOf(duration));
        // Caller args are merged after the standard keys, so they can replace module, page_name
        // and duration.
        if (args != null && !args.isEmpty()) {
            eventArgs.putAll(args);
        }
        // Reads the stack top, which describes the latest newly started page, not necessarily the
        // one ending here; with start A, start B, end B it yields A.
        String lastPage = pageStack.isEmpty() ? null : PageInfo.getLast(pageStack.peek());
        DeviceInfoUtil.logVerbose(TAG, "module = " + module);
        if (module == null || module.isEmpty()) {
            DeviceInfoUtil.logVerbose(TAG, "module not found");
            return;
        }
        // The report is the ended page's; where it was reached from and its type go in extra.
        eventArgs.put("last_page", lastPage);
        eventArgs.put("page_type", pageConfig.getPageType());
        AnalyticsTracker.sendReport(currentPage, module, eventCode, eventArgs);
    }

    public static void onPageEnd(String eventCode, @Nullable PageConfig pageConfig) {
        onPageEnd(eventCode, pageConfig, null);
    }

    /**
     * Page data class, which is same as the browser history records the access path and history.
     */
    public static final class PageInfo {
        /**
         * Creation time in nanoseconds, included in equals and hashCode, so two entries with the
         * same page names still compare as different.
         */
        private final long nanoTime = System.nanoTime();
        private final String current;
        private final String last;

        private PageInfo(String current, String last) {
            this.current = current;
            this.last = last;
        }

        public static String getCurrent(PageInfo page) {
            return page.current;
        }

        public static String getLast(PageInfo page) {
            return page.last;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PageInfo page = (PageInfo) o;
            return nanoTime == page.nanoTime && Objects.equals(current, page.current) &&
                    Objects.equals(last, page.last);
        }

        @Override
        public int hashCode() {
            return Objects.hash(nanoTime, current, last);
        }

        @Override
        public String toString() {
            return "Page{" +
                    "nanoTime=" + nanoTime +
                    ", current='" + current + '\'' +
                    ", last='" + last + '\'' +
                    '}';
        }
    }

}
