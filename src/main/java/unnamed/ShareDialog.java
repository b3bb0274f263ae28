/*
 * Builds a bottom-sheet share panel from an array of ShareContent entries and handles the tap on
 * each item. The constructor filters the entries by their type, their fields and the raw share
 * configuration, then adds one icon-and-label view per remaining entry to a flexbox grid. A tap
 * takes one of three paths: it copies the link to the clipboard, saves an image to a DCIM folder
 * (downloading it on an IO thread when the content is a network URL), or hands the entry to
 * ShareHelper for a third-party platform. Every path shares the optional ShareListener, which is
 * set to null once called, so it gets at most one callback per dialog.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cynoria.android.privacy.PrivacyProxyCall;
import com.cynoria.android.privacy.PrivacyProxyFile;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import one.library.share.R;
import one.library.share.ShareConfig;
import one.library.share.ShareHelper;
import unnamed.ShareContent.Platform;
import unnamed.ShareContent.ShareType;

public class ShareDialog extends BottomSheetDialog {

    private static final String TAG = "ShareDialog";
    /**
     * Fetched lazily on the first COPY tap and reused on later taps.
     */
    private ClipboardManager clipboardManager;
    /**
     * Set to null after its first callback. The dismiss handler checks it, so a dialog closed by
     * an item tap or the cancel button doesn't also report onCancel.
     */
    private ShareListener listener;

    public ShareDialog(Activity activity, ShareContent[] shareContentEntities) {
        this(activity, shareContentEntities, null);
    }

    public ShareDialog(Activity activity, ShareContent[] shareContentEntities,
                       @Nullable final ShareListener listener) {
        super(activity);
        // An empty array is rejected outright, while null elements inside a non-empty array are
        // skipped below with a log line.
        if (activity == null || shareContentEntities == null ||shareContentEntities.length == 0) {
            throw new RuntimeException("activity == null || shareContentEntities == null || shareContentEntities.length == 0");
        }
        this.listener = listener;
        // Fires for every dismissal: back press, outside touch and the dismiss() calls below. Only
        // a listener that hasn't yet been cleared gets onCancel.
        setOnDismissListener(dialog -> {
            if (this.listener != null) {
                this.listener.onCancel();
                this.listener = null;
            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        LinearLayout contentView = (LinearLayout) layoutInflater.inflate(R.layout.share_dialog, null);
        FlexboxLayout flexBoxLayout = contentView.findViewById(R.id.flex_box_layout);

        // Passed to ShareHelper for every platform share. It only logs each stage and never
        // touches the ShareListener, so the listener learns of the tap, not of the share's
        // outcome.
        ShareCallback umDefShareListener = new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.info(TAG, "share start");
            }

            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                Logger.info(TAG, "share success");
            }

            @Override
            public void onError(SHARE_MEDIA share_media) {
                Logger.info(TAG, "share error");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger.info(TAG, "share cancel");
            }
        };
        // Read once per dialog. The same map supplies the cancel-button flag and each platform's
        // config entry and install-check flag.
        Map<String, Object> otherConfigs = ShareConfig.getRawConfigs();
        // Absent until ShareConfig.Builder.build() has run (COPY and SAVE_IMG work before that).
        boolean isShowCancelButton = Boolean.TRUE.equals(otherConfigs.get("is_show_cancel_button"));
        View divider = contentView.findViewById(R.id.divider);
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        divider.setVisibility(isShowCancelButton ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(isShowCancelButton ? View.VISIBLE : View.GONE);
        // The click listener is attached only when the button is shown.
        if (isShowCancelButton) {
            btnCancel.setOnClickListener(v -> onCancelClick(v));
        }
        for (ShareContent shareContentEntity : shareContentEntities) {
            if (shareContentEntity == null) {
                Logger.info(TAG, "shareContentEntity == null");
                continue;
            }
            Platform platform = shareContentEntity.getPlatform();
            ShareType shareType = shareContentEntity.getShareType();
            String linkUrl = shareContentEntity.getLinkUrl();
            String content = shareContentEntity.getContent();
            UMImage image = shareContentEntity.getImage();
            @IconRes int iconResId = shareContentEntity.getIconResId();
            if (platform == null || shareType == null) {
                Logger.info(TAG, "platform == null || shareType == null");
                continue;
            }
            // COPY shows only for SHARE_LINK entries with a non-empty link. The two checks are
            // separate so each reason gets its own log line.
            if (shareType != ShareType.SHARE_LINK && platform == Platform.COPY) {
                Logger.info(TAG, "hide copy link");
                continue;
            }
            if (platform == Platform.COPY && TextUtils.isEmpty(linkUrl)) {
                Logger.info(TAG, "linkUrl is empty");
                continue;
            }
            // SAVE_IMG needs something to save (content or an image), a non-text share type, and
            // its own icon. getPlatformIconRes has no SAVE_IMG case and would return -1, so an
            // entry with iconResId <= 0 is dropped here.
            if (platform == Platform.SAVE_IMG && ((TextUtils.isEmpty(content) && image == null)
                    || shareType == ShareType.SHARE_TEXT || iconResId <= 0)) {
                Logger.info(TAG, "hide save image");
                continue;
            }
            // Null for COPY and SAVE_IMG, whose click paths never use it.
            SHARE_MEDIA shareMedia = getShareMedia(platform);
            // A third-party platform is shown only when its config entry is non-null and, if its
            // install-check flag is true, its app is installed. WECHAT and WECHAT_CIRCLE share one
            // config entry and one check key, while QQ and QQ_ZONE share a config entry but have
            // separate check keys.
            if (platform != Platform.COPY && platform != Platform.SAVE_IMG) {
                final String platformName = getPlatformName(platform);
                final String installCheckKey = getInstallCheckKey(platform);
                Object innerConfig = otherConfigs.get(platformName);
                if (innerConfig == null) {
                    Logger.info(TAG, "hide platform:" + platform);
                    continue;
                }
                //check install
                if ((boolean) otherConfigs.get(installCheckKey) && !isAppInstalled(activity, shareMedia)) {
                    Logger.info(TAG, "hide platform:" + platform);
                    continue;
                }
            }

            // A positive icon on the entry overrides the built-in icon for its platform.
            View shareItemView = createShareItemView(getContext(), getPlatformTextRes(platform), iconResId > 0 ? iconResId
                    : getPlatformIconRes(platform));
            // The lambda captures this entry's values, so each item view shares its own entry when
            // tapped.
            shareItemView.setOnClickListener(v ->
                    onShareClick(platform, activity, linkUrl, content, image, shareMedia, shareContentEntity, umDefShareListener, v));
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Reads the dimen as a raw float giving each item's fraction of the row width. Flexbox
            // wraps items onto a new row once their bases fill the current one.
            TypedValue typedValue = new TypedValue();
            getContext().getResources().getValue(R.dimen.share_flex_basis_percent, typedValue, true);
            layoutParams.setFlexBasisPercent(typedValue.getFloat());
            flexBoxLayout.addView(shareItemView, layoutParams);
        }
        setContentView(contentView);
    }

    /**
     * Downloads the image on an IO thread, then saves it and shows a toast on the main thread. On
     * Android M and later it first checks WRITE_EXTERNAL_STORAGE and shows an error toast without
     * downloading if the permission isn't granted. The context is held weakly so a pending
     * download doesn't keep the activity alive; if it has been collected when the result arrives,
     * no toast is shown.
     */
    @SuppressLint("CheckResult")
    private void saveImageFromUrl(final Context ctx, String url, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //check android permission
            int code = PermissionUtils.checkPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (code != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ctx, R.string.share_save_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final WeakReference<Context> ctxWeakReference = new WeakReference<>(ctx);
        Single.just(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(this::downloadBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> saveBitmapAndToast(ctxWeakReference, fileName, bitmap)
                        , throwable -> showError(ctxWeakReference, throwable));
    }

    /**
     * Writes the bitmap under DCIM in a folder named after the app label, creating the folder if
     * needed. Returns null on success or the exception's message on failure, which callers show as
     * a toast. The format follows the file name: "Photo.PNG" lowercases to end in .png and is
     * saved as PNG, and any other name is saved as JPEG at quality 100.
     */
    private String saveBitmap(Context ctx, Bitmap bitmap, final String fileName) {
        try {
            File appDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + Environment.DIRECTORY_DCIM + File.separator
                    + ctx.getString(ctx.getApplicationInfo().labelRes));
            if (!appDir.exists()) {
                PrivacyProxyFile.Proxy.mkdirs(appDir);
            }
            File file = new File(appDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Asks the media scanner to index the new file so gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            ctx.sendBroadcast(intent);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e.getLocalizedMessage();
        }
    }

    /**
     * Error path of the download chain. Besides network errors it is reached when downloadBitmap
     * returns null, because RxJava 2's map turns a null result into a NullPointerException.
     */
    private static void showError(WeakReference<Context> ctxWeakReference, Throwable t) throws Exception {
        Context ctx = ctxWeakReference.get();
        if (ctx != null) Toast.makeText(ctx, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Success path of the download chain, run on the main thread, where the bitmap is saved
     * synchronously. It shows the success string when saveBitmap returns null or empty, otherwise
     * the returned error text.
     */
    private void saveBitmapAndToast(WeakReference<Context> ctxWeakReference, String fileName, Bitmap bitmap) throws Exception {
        Context ctx = ctxWeakReference.get();
        if (ctx == null || bitmap == null) {
            Logger.info(TAG, "ctx == null || bitmap == null");
            if (ctx != null) {
                Toast.makeText(ctx, R.string.share_save_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String saveRet = saveBitmap(ctx, bitmap, fileName);
        if (TextUtils.isEmpty(saveRet)) {
            Toast.makeText(ctx, R.string.share_save_suc, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, saveRet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a tap on one item according to its platform, reports it to the listener, then always
     * dismisses. The listener is cleared before dismiss() so the dismiss handler doesn't also send
     * onCancel.
     */
    void onShareClick(final Platform platform, Activity activity, String linkUrl, String content, UMImage image,
                              SHARE_MEDIA shareMedia, ShareContent shareContentEntity, ShareCallback umDefShareListener, View v) {
        if (platform == Platform.COPY) {
            if (clipboardManager == null)
                clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app's name and the clip text is the link. The constructor
            // filter guarantees a non-empty link for any COPY item that reaches here.
            PrivacyProxyCall.Proxy.setPrimaryClip(clipboardManager, ClipData.newPlainText(activity.getString(activity.getApplicationInfo().labelRes), linkUrl));
            Toast.makeText(activity, R.string.share_copy_link_suc, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onShareItemClick(platform, true);
                listener = null;
            }
        } else if (platform == Platform.SAVE_IMG) {
            // A content string that is an http or https URL takes priority over the image. It is
            // downloaded and saved under a name guessed from the URL; for example, a URL ending in
            // /cat.png gives cat.png, which saveBitmap stores as PNG.
            if (URLUtil.isNetworkUrl(content))
                saveImageFromUrl(activity, content, URLUtil.guessFileName(content, null, null));
            else if (image != null && image.asBitmap() != null) {
                // A local image is named with the current epoch milliseconds plus ".jpg", so it is
                // always saved as JPEG.
                String saveRet = saveBitmap(activity, image.asBitmap(), System.currentTimeMillis() + ".jpg");
                if (TextUtils.isEmpty(saveRet)) {
                    Toast.makeText(activity, R.string.share_save_suc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, saveRet, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.share_save_error, Toast.LENGTH_SHORT).show();
            }
            // Reported with isAppInstall true even when saving failed or a download is still
            // running in the background.
            if (listener != null) {
                listener.onShareItemClick(platform, true);
                listener = null;
            }
        } else {
            ShareHelper.getInstance().share(activity, shareMedia, shareContentEntity, umDefShareListener);
            if (listener != null) {
                // The install flag is queried after the share call, whatever that platform's
                // install-check setting is.
                listener.onShareItemClick(platform, isAppInstalled(activity, shareMedia));
                listener = null;
            }
        }
        dismiss();
    }

    //close dialog
    private void onCancelClick(View v) {
        // Follows the same one-shot rule as item taps: onCancel is sent here and the listener is
        // cleared so the dismiss handler stays silent.
        if (listener != null) {
            listener.onCancel();
            listener = null;
        }
        dismiss();
    }

    /**
     * Maps a platform to its label string; any platform not listed yields -1.
     */
    private @StringRes
    int getPlatformTextRes(final Platform platform) {
        int ret = -1;
        switch (platform) {
            case WECHAT:
                ret = R.string.share_wechat;
                break;
            case WECHAT_CIRCLE:
                ret = R.string.share_wechat_circle;
                break;
            case QQ:
                ret = R.string.share_qq;
                break;
            case QQ_ZONE:
                ret = R.string.share_qq_zone;
                break;
            case SINA:
                ret = R.string.share_sina;
                break;
            case COPY:
                ret = R.string.share_copy_link;
                break;
            case SAVE_IMG:
                ret = R.string.share_save_img;
                break;
        }
        return ret;
    }

    /**
     * Maps a platform to the share SDK's media constant; COPY, SAVE_IMG and any other unlisted
     * platform map to null.
     */
    private SHARE_MEDIA getShareMedia(final Platform platform) {
        SHARE_MEDIA ret = null;
        switch (platform) {
            case WECHAT:
                ret = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                ret = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case QQ:
                ret = SHARE_MEDIA.QQ;
                break;
            case QQ_ZONE:
                ret = SHARE_MEDIA.QZONE;
                break;
            case SINA:
                ret = SHARE_MEDIA.SINA;
                break;
        }
        return ret;
    }

    /**
     * Raw-config key whose non-null value enables a platform family; null for platforms outside
     * these families.
     */
    private String getPlatformName(final Platform platform) {
        String name = null;
        switch (platform) {
            case WECHAT:
            case WECHAT_CIRCLE:
                name = "wechat";
                break;
            case QQ:
            case QQ_ZONE:
                name = "qq";
                break;
            case SINA:
                name = "sina";
                break;
        }
        return name;
    }

    /**
     * Raw-config key of the boolean flag that turns on the installed-app check for a platform.
     */
    private String getInstallCheckKey(final Platform platform) {
        String key = null;
        switch (platform) {
            case WECHAT:
            case WECHAT_CIRCLE:
                key = "wechat_install_check";
                break;
            case QQ:
                key = "qq_install_check";
                break;
            case QQ_ZONE:
                key = "qq_zone_install_check";
                break;
            case SINA:
                key = "sina_install_check";
                break;
        }
        return key;
    }

    /**
     * Built-in icon for each platform. SAVE_IMG has none, which is why the constructor requires an
     * entry icon for it.
     */
    private @IconRes
    int getPlatformIconRes(final Platform platform) {
        int ret = -1;
        switch (platform) {
            case WECHAT:
                ret = R.drawable.share_platform_ic_wechat;
                break;
            case WECHAT_CIRCLE:
                ret = R.drawable.share_platform_ic_wechat_circle;
                break;
            case QQ:
                ret = R.drawable.share_platform_ic_qq;
                break;
            case QQ_ZONE:
                ret = R.drawable.share_platform_ic_qq_zone;
                break;
            case SINA:
                ret = R.drawable.share_platform_ic_sina;
                break;
            case COPY:
                ret = R.drawable.share_platform_ic_copy_link;
                break;
        }
        return ret;
    }

    /**
     * Opens a connection to the URL and decodes the response body. Returns null on an I/O error,
     * and BitmapFactory also yields null for data it can't decode.
     */
    private Bitmap downloadBitmap(String address) {
        try {
            URL url = new URL(address);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            //得到图片的流
            try (InputStream in = con.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after try-with-resources has closed the stream.
                con.disconnect();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one grid cell: a square icon of fixed size above a label, centered vertically and
     * padded by share_space at top and bottom.
     */
    private View createShareItemView(Context ctx, @StringRes int text, @IconRes int icon) {
        LinearLayout rootView = new LinearLayout(ctx);
        rootView.setGravity(Gravity.CENTER);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(0, ctx.getResources().getDimensionPixelSize(R.dimen.share_space), 0,
                ctx.getResources().getDimensionPixelSize(R.dimen.share_space));
        //add icon
        ImageView ivIcon = new ImageView(ctx);
        ivIcon.setImageResource(icon);
        rootView.addView(ivIcon, new LinearLayout.LayoutParams(
                ctx.getResources().getDimensionPixelSize(R.dimen.share_icon_size),
                ctx.getResources().getDimensionPixelSize(R.dimen.share_icon_size)));
        //add text
        TextView tvName = new TextView(ctx);
        tvName.setText(text);
        tvName.setTextColor(PermissionUtils.getColor(ctx, R.color.share_font));
        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimen, which avoids a second scaling.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.share_text_size_small));
        tvName.setPadding(0, ctx.getResources().getDimensionPixelSize(R.dimen.share_text_padding), 0, 0);
        rootView.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    /**
     * Asks the share SDK whether the platform's app is installed. Any exception counts as not
     * installed, which hides that platform when its install check is on.
     */
    private boolean isAppInstalled(Activity activity, SHARE_MEDIA shareMedia) {
        try {
            return UMShareAPI.get(activity).isInstall(activity, shareMedia);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the dialog's outcome. Each listener gets at most one call: onShareItemClick for a
     * tapped item, or onCancel for the cancel button or any other dismissal.
     */
    public interface ShareListener {
        void onShareItemClick(Platform platform, boolean isAppInstall);

        void onCancel();
    }

}
