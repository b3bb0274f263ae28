/*
 * Uploads stored analytics reports in batches from a shared singleton. After init, a Timer calls
 * requestData every 10 seconds after a 10-second delay, and reportNow takes the same path on
 * demand; each run is handed to the executor, checks network and the upload flag under the
 * instance lock, and sends one JSON array POST. Reports are deleted from AnalyticsTracker only
 * when that POST succeeds. init must run before reportNow or any tick, since it supplies the
 * executor and context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

/**
 * 定时器上报数据类。
 * 批量大小设置见类 {@link AnalyticsConstants}
 */
public final class TimerReporter {

    private static final String TAG = "timer";
    /**
     * Both values are in milliseconds: the first tick comes 10 seconds after init, then one every
     * 10 seconds.
     */
    private static final long INITIAL_DELAY_MS = 10000L;
    private static final long PERIOD_MS = 10000L;

    private static TimerReporter instance = null;
    private ExecutorService executor;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private Context context;
    private ReportListener listener;

    private TimerReporter() {
    }

    // Posts only while a listener is registered.
    private void post(Runnable runnable) {
        if (listener != null) {
            handler.post(runnable);
        }
    }

    private void requestData() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Holding the instance lock keeps overlapping runs from the timer and reportNow
                // from fetching and posting at the same time.
                synchronized (TimerReporter.this) {
                    if (!DeviceInfoUtil.isNetworkConnected(context) || !AnalyticsConstants.uploadEnabled) {
                        return;
                    }
                    // Fetches at most batchSize stored reports; a null or empty result makes
                    // uploadReports return without a request.
                    List<ReportEntity> list = AnalyticsTracker.getReports(AnalyticsConstants.batchSize);
                    DeviceInfoUtil.logVerbose(TAG, "requestData " + (list == null ? "0" : list.size()));
                    uploadReports(list);
                }
            }
        });
    }

    public static TimerReporter getInstance() {
        if (instance == null) {
            synchronized (TimerReporter.class) {
                if (instance == null) {
                    instance = new TimerReporter();
                }
            }
        }
        return instance;
    }

    /**
     * @param reportList  {@link ReportEntity}
     */
    public void uploadReports(final List<ReportEntity> reportList) {
        if (reportList == null || reportList.isEmpty()) {
            return;
        }
        StringBuilder reportStrs = new StringBuilder("[");
        // Concatenate report data into a string, separated by commas.
        try {
            // If toJson throws, the loop stops at that report and the reports already appended are
            // still sent.
            for (ReportEntity report : reportList) {
                reportStrs.append(report.toJson()).append(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the trailing comma, so two reports give [r1,r2]; when nothing was appended the
        // body is just [].
        if (reportStrs.charAt(reportStrs.length() - 1) == ',') {
            reportStrs.deleteCharAt(reportStrs.length() - 1);
        }
        reportStrs.append("]");
        NetworkClient.getInstance().postJson(AnalyticsConstants.API_POST, AnalyticsConstants.API_BASE_URL, reportStrs.toString(),
                new NetworkClient.ResponseCallback() {
                    @Override
                    public void success() {
                        DeviceInfoUtil.logVerbose(TAG, "uploadReport onResponse success");
                        // Sent reports are removed only after a successful response; a failed
                        // post leaves them for the next tick.
                        AnalyticsTracker.deleteReports(reportList);
                    }

                    @Override
                    public void fail() {
                        DeviceInfoUtil.logVerbose(TAG, "uploadReport onResponse onError");
                    }
                });

    }

    /**
     * Sends one call record serialized to JSON to its own endpoint; the outcome is only logged,
     * and nothing is retried.
     */
    public void uploadCallRecord(CallRecord callRecord) {
        if (callRecord == null) return;
        NetworkClient.getInstance().postJson(AnalyticsConstants.API_POST, AnalyticsConstants.API_CALL_RECORD_URL, new JsonSerializer().serialize(callRecord),
                new NetworkClient.ResponseCallback() {
                    @Override
                    public void success() {
                        DeviceInfoUtil.logVerbose(TAG, "uploadModuleCallReport2 onResponse success");
                    }

                    @Override
                    public void fail() {
                        DeviceInfoUtil.logVerbose(TAG, "uploadModuleCallReport2 onResponse onError");
                    }
                });
    }


    /**
     * Cancels future ticks only; a run already submitted to the executor still completes. Clearing
     * both fields lets a later init schedule a new timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 手动上传
     */
    public void reportNow() {
        requestData();
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so init must run on a thread
     * that has one. A second init replaces executor and context but keeps the existing timer.
     */
    public void init(ExecutorService executor, Context context) {
        this.executor = executor;
        this.context = context.getApplicationContext();
        this.handler = new Handler();

        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    requestData();
                }
            };
            timer.schedule(timerTask, INITIAL_DELAY_MS, PERIOD_MS);
        }
    }

    public interface ReportListener {
        void onReport(Context context, boolean success, String type, long time, long duration);

        void onReportCode(Context context, boolean success, int errorCode, long time);
    }

}
