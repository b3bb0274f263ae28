/*
 * Shows a web page in one WebFragment beneath one of three title-bar layouts and lets the page
 * drive that bar through the TitleHost methods. The static navigation overloads pack the URL,
 * title and display options into intent extras and start the activity class that WebBridgeManager
 * supplies. onCreate reads the title style and status-bar flag from those extras. setUp then binds
 * the views for that style, pads for the status bar and installs the fragment with the full
 * extras. A later intent goes to the existing fragment through update, and the TitleHost overrides
 * return early when no bar is shown.
 */
package one.library.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import unnamed.NonNull;
import unnamed.Nullable;
import unnamed.TitleHost;
import unnamed.WebBridgeManager;

public class WebBrowserActivity extends AppCompatActivity implements TitleHost {
    /**
     * Tag under which setFragment adds the fragment and under which onNewIntent looks it up again.
     */
    private static final String FRAGMENT_TAG = "WebBrowser";

    /**
     * Extra keys shared with FackActivity. The whole extras bundle, including any caller-supplied
     * args, is passed on to WebFragment.newInstance.
     */
    public static final String INTENT_EXTRA_KEY_DEFAULT_TITLE = "title";
    public static final String INTENT_EXTRA_KEY_URL = "url";
    public static final String INTENT_EXTRA_KEY_IS_SHOW_PROGRESS_BAR = "showProgressBar";
    public static final String INTENT_EXTRA_KEY_INNER_TITLE = "innner";
    public static final String INTENT_EXTRA_KEY_ENABLE_CAPTURE = "enableCapture";
    public static final String INTENT_EXTRA_KEY_STATUSBAR_TRANSPARENT = "statusbarTransparent";

    /**
     * OUTTER shows the app_bar_layout bar and its toolbar views. INNNER hides that bar and shows
     * the app_bar_layout_1 set instead.
     */
    public static final int TITLE_STYLE_OUTTER = 0;
    public static final int TITLE_STYLE_INNNER = 1;
    /**
     * 当传入值为此值时，代表此activity不显示标题栏
     */
    public static final int TITLE_STYLE_NONE = 2;

    /**
     * Read from the launching intent in onCreate before setUp runs. onNewIntent overwrites it
     * without running setUp again, so later hasTitleBar checks see the new style while the view
     * fields stay bound to the first one.
     */
    public int mTitleStyle = TITLE_STYLE_OUTTER;

    private FrameLayout mWebContent;

    private AppBarLayout mAppBarLayout;
    private AppBarLayout mInnerAppBarLayout;

    private TextView mTitleView;
    private TextView mRightBtn;
    private ImageView mRightImageView;

    /**
     * Only OUTTER and INNNER count. NONE and any unknown value return false, which makes the
     * TitleHost overrides return early.
     */
    private boolean hasTitleBar() {
        return mTitleStyle == TITLE_STYLE_INNNER || mTitleStyle == TITLE_STYLE_OUTTER;
    }

    /**
     * Uses the outer title style, no transparent status bar, capture off and no extra args.
     */
    public static void navigation(Context context, String title, String url, boolean isShowProgressBar) {
        navigation(context, title, url, isShowProgressBar, TITLE_STYLE_OUTTER);
    }

    /**
     * Needs setContentView and mTitleStyle set first. NONE binds the outer bar's views even though
     * both bars are hidden. An unknown style matches no case and leaves the three view fields
     * null. The fragment is installed last, after the bars are configured.
     */
    private void setUp() {
        mWebContent = findViewById(R.id.web_content);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mInnerAppBarLayout = findViewById(R.id.app_bar_layout_1);
        switch (mTitleStyle) {
            case TITLE_STYLE_OUTTER:
                mAppBarLayout.setVisibility(View.VISIBLE);
                mInnerAppBarLayout.setVisibility(View.GONE);
                mTitleView = findViewById(R.id.toolbar_title);
                mRightBtn = findViewById(R.id.toolbar_right_btn);
                mRightImageView = findViewById(R.id.toolbar_right_image);
                break;
            case TITLE_STYLE_INNNER:
                mAppBarLayout.setVisibility(View.GONE);
                mInnerAppBarLayout.setVisibility(View.VISIBLE);
                mTitleView = findViewById(R.id.toolbar_title_1);
                mRightBtn = findViewById(R.id.toolbar_right_btn_1);
                mRightImageView = findViewById(R.id.toolbar_right_image_1);
                break;
            case TITLE_STYLE_NONE:
                mAppBarLayout.setVisibility(View.GONE);
                mInnerAppBarLayout.setVisibility(View.GONE);
                mTitleView = findViewById(R.id.toolbar_title);
                mRightBtn = findViewById(R.id.toolbar_right_btn);
                mRightImageView = findViewById(R.id.toolbar_right_image);
                break;
        }
        setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both bars are padded by the status bar height so their content sits below it. In
            // NONE mode, the web content gets this padding only when WebBridgeManager was built
            // with enableInitialized() (immersive pages).
            mAppBarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mInnerAppBarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            if (mTitleStyle == TITLE_STYLE_NONE && WebBridgeManager.getInstance().isInitialized()) {
                mWebContent.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            }
        } else {
            // Below API 19 the padding is applied through StatusBarUtils instead of to the two
            // bars.
            StatusBarUtils.setStatusBarPadding(this, StatusBarUtils.getStatusBarPadding(this));
        }
        setFragment();
    }

    /**
     * 清除右边的角标
     */
    @Override
    public void clearRightBtn() {
        // Does nothing when no title bar is shown.
        if (!hasTitleBar()) return;

        mRightBtn.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
    }

    /**
     * Same rule as WebBridge.isSafe: usable until destroyed on API 17 and later, and until
     * finishing below that.
     */
    public boolean isSafe() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !isDestroyed();
        } else {
            return !isFinishing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to every fragment that is added and attached to this activity, so
        // the web fragment receives results delivered to the activity.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment.isAdded() && fragment.getActivity() != null && fragment.getActivity() == WebBrowserActivity.this) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 捕获fragment的返回click事件
        boolean interceptedBack = false;
        try {
            // Only visible WebFragments attached to this activity are asked. The first one that
            // returns true consumes the event and stops the loop.
            if (isSafe()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = fragmentManager.getFragments();
                    if (fragmentList != null) {
                        for (Fragment fragment : fragmentList) {
                            if (fragment != null && fragment.isAdded() && fragment.getUserVisibleHint()
                                    && fragment instanceof WebFragment
                                    && fragment.getActivity() != null
                                    && fragment.getActivity() == WebBrowserActivity.this) {
                                interceptedBack = ((WebFragment) fragment).onBackPressed();
                                if (interceptedBack) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (!interceptedBack) {
                // 用户没有拦截返回事件
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception while asking the fragments or while running the default back handling
            // ends the activity instead of propagating.
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();


        // Must run before any WebView is created, hence before setContentView inflates the layout.
        // It lets the whole document, not just the visible part, be drawn for capture.
        if (intent.getBooleanExtra(INTENT_EXTRA_KEY_ENABLE_CAPTURE, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView.enableSlowWholeDocumentDraw();
            }
        }

        setContentView(R.layout.web_activity_web_browser);

        boolean statusbarTransparent = false;
        // Missing extras keep the outer style and a status bar that is not transparent.
        if (getIntent() != null) {
            mTitleStyle = getIntent().getIntExtra(INTENT_EXTRA_KEY_INNER_TITLE, TITLE_STYLE_OUTTER);
            statusbarTransparent = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_STATUSBAR_TRANSPARENT, false);
        }
        // The inner style always gets a transparent status bar. The other styles get one only when
        // the caller asked for it.
        StatusBarUtils.setStatusBarTransparent(this, mTitleStyle == TITLE_STYLE_INNNER || statusbarTransparent);

        setUp();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If no fragment is found under the tag, the new intent is ignored. The capture and
        // status-bar flags are not read again, and the page is updated in place rather than by a
        // new fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) fragment;
            String title = intent.getStringExtra(INTENT_EXTRA_KEY_DEFAULT_TITLE);
            String url = intent.getStringExtra(INTENT_EXTRA_KEY_URL);
            boolean isShowProgressBar = intent.getBooleanExtra(INTENT_EXTRA_KEY_IS_SHOW_PROGRESS_BAR, true);
            mTitleStyle = intent.getIntExtra(INTENT_EXTRA_KEY_INNER_TITLE, TITLE_STYLE_OUTTER);
            webFragment.update(title, url, isShowProgressBar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button goes through onBackPressed, so the page can intercept it
            // before the activity closes.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setDisplayHomeAsUpEnabled(boolean isShow) {
        if (!hasTitleBar()) return;

        // Installs the toolbar that matches the style as the support action bar. If no toolbar is
        // found, any action bar that already exists is configured instead.
        Toolbar toolbar = mTitleStyle == TITLE_STYLE_INNNER ? findViewById(R.id.toolbar_1) : findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(isShow);
            ab.setHomeButtonEnabled(isShow);
            if (mTitleStyle == TITLE_STYLE_INNNER) {
                ab.setHomeAsUpIndicator(R.drawable.ic_back);
            } else {
                ab.setHomeAsUpIndicator(R.drawable.ic_back_black);
            }
        }
    }

    public void setFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        WebFragment webFragment = WebFragment.newInstance(getIntent().getExtras());
        // replace removes whatever fragment the container held. onCreate does not check
        // savedInstanceState, so every onCreate, including a recreation, installs a fresh fragment
        // built from the current intent extras.
        fragmentTransaction.replace(R.id.container, webFragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void setRightBtn(String rightTitle, String rightIconUrl, String rightColor, int index, final String handlerName, final WebBridge webBridge) {
        // handlerName is the page-side handler invoked with no arguments when the button or icon
        // is tapped. The call is skipped once isSafe reports the activity as no longer usable.
        if (!hasTitleBar()) return;

        final View.OnClickListener listener = v -> {
            if (isSafe()) {
                webBridge.callHandler(handlerName, new Object[0]);
            }
        };

        // A non-empty icon URL wins over the text title. The text button is hidden at once, and
        // the image view keeps its current visibility until the load finishes.
        if (!TextUtils.isEmpty(rightIconUrl)) {
            mRightBtn.setVisibility(View.GONE);
            mRightImageView.setOnClickListener(listener);
            Glide.with(this).asBitmap().load(rightIconUrl).
                    listener(new RequestListener<Bitmap>() {

                        private void showIcon(Bitmap bitmap) {
                            mRightImageView.setVisibility(View.VISIBLE);
                            mRightImageView.setImageDrawable(new BitmapDrawable(mRightImageView.getResources(), bitmap));
                        }

                        private void hideIcon() {
                            mRightImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // With submit, Glide may call the listener off the main thread, so
                            // view changes are posted to the UI thread. Returning false lets Glide
                            // go on with its own failure handling.
                            WebBrowserActivity.this.runOnUiThread(this::hideIcon);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            WebBrowserActivity.this.runOnUiThread(() -> showIcon(bitmap));
                            // Returning true marks the resource as handled, so Glide does not
                            // deliver it to the submit target. The bitmap reaches the view only
                            // through showIcon.
                            return true;
                        }
                    }).submit();
        } else if (!TextUtils.isEmpty(rightTitle)) {
            // Reached only when no icon URL is given. With neither an icon URL nor a title set,
            // the current button state is left unchanged.
            mRightImageView.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(rightTitle);
            mRightBtn.setOnClickListener(listener);
            try {
                if (!TextUtils.isEmpty(rightColor)) {
                    // A 3-character value has each digit doubled: "abc" becomes "aabbcc", then
                    // "#aabbcc".
                    if (rightColor.length() == 3) {
                        rightColor = rightColor.replaceAll("(.)", "$1$1");
                    }
                    // An eight-digit value such as 80ff0000 becomes #80ff0000, which parseColor
                    // reads as alpha 0x80 over red.
                    if (!rightColor.startsWith("#")) {
                        rightColor = "#" + rightColor;
                    }
                    // A value that parseColor rejects throws. For example, #abc is four characters
                    // long, so it is not doubled and fails to parse. The exception is logged and
                    // the text keeps its previous color.
                    mRightBtn.setTextColor(Color.parseColor(rightColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setRightBtnColor(@ColorInt int color) {
        // Acts on the right button bound by setUp, without checking the title style.
        mRightBtn.setTextColor(color);
    }

    @Override
    public void setTitleAndColorText(String title, String color) {
        if (!hasTitleBar()) return;

        // The title text is set before the color is parsed, so it changes even when the color is
        // rejected.
        mTitleView.setText(title);
        // As for the right button, a missing color or one that Color.parseColor rejects is logged,
        // and the title keeps its previous color.
        try {
            mTitleView.setTextColor(Color.parseColor(color.startsWith("#") ? color : ("#" + color)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleBarForecolor(boolean isBlack) {
        // Has effect only when an action bar exists. Black applies the opaque dark gray 0xFF2D2D2D
        // to the title and right button with ic_back_black; otherwise both turn white with
        // ic_back.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (isBlack) {
                ab.setHomeAsUpIndicator(R.drawable.ic_back_black);
                mTitleView.setTextColor(0xFF2D2D2D);
                setRightBtnColor(0xFF2D2D2D);
            } else {
                ab.setHomeAsUpIndicator(R.drawable.ic_back);
                mTitleView.setTextColor(Color.WHITE);
                setRightBtnColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setTitleText(String title) {
        if (!hasTitleBar()) return;

        mTitleView.setText(title);
    }

    public static void navigation(Context context, String title, String url, boolean isShowProgressBar, int titleStyleType) {
        // Defaults to a status bar that is not transparent, capture off and no extra args.
        navigation(context, title, url, isShowProgressBar, titleStyleType, false, false);
    }

    public static void navigation(Context context, String title, String url, boolean isShowProgressBar, int titleStyleType, boolean statusBarTransparent, boolean enableCapture) {
        navigation(context, title, url, isShowProgressBar, titleStyleType, statusBarTransparent, enableCapture, null);
    }

    /**
     * Builds the extras first and then merges args over them, so an args entry with the same key
     * replaces the value set from the parameters. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, because it has no task to launch into.
     */
    public static void navigation(Context context, String title, String url, boolean isShowProgressBar, int titleStyleType, boolean statusBarTransparent, boolean enableCapture, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_EXTRA_KEY_DEFAULT_TITLE, title);
        bundle.putString(INTENT_EXTRA_KEY_URL, url);
        bundle.putBoolean(INTENT_EXTRA_KEY_IS_SHOW_PROGRESS_BAR, isShowProgressBar);
        bundle.putInt(INTENT_EXTRA_KEY_INNER_TITLE, titleStyleType);
        bundle.putBoolean(INTENT_EXTRA_KEY_ENABLE_CAPTURE, enableCapture);
        bundle.putBoolean(INTENT_EXTRA_KEY_STATUSBAR_TRANSPARENT, statusBarTransparent);
        Intent intent = new Intent(context, WebBridgeManager.getInstance().getActivityClass());
        if (args != null) {
            bundle.putAll(args);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
