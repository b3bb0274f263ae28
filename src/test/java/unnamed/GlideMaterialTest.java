/*
 * Tests Glide loading helpers and Material-style utilities under Robolectric. These cover
 * cross-fade transition factories, a text scale transition, GIF byte transcoding, resource-URI
 * bitmap decoding, string-to-URI model loading, corner sizes, float geometry, a cancelable font
 * callback and theme-resource lookups. field() and crossFade() read private state by reflection,
 * so those assertions depend on the exact private field and method names. The tests share only the
 * application Context.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.transition.TransitionValues;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.BitmapTransitionFactory;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class GlideMaterialTest {
    /**
     * The Robolectric application context builds views and drawables and resolves framework
     * resources and theme attributes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Walks from the runtime class up through each superclass and returns the first declared field
     * with this name, so a private field inherited from a parent is found too.
     * NoSuchFieldException is thrown only once Object has been passed without a match.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The CrossFadeFactory inside the options' BitmapTransitionFactory. */
    private static Object crossFade(BitmapRequestOptions options) throws Exception {
        // getTransitionFactory isn't reachable from here, so it is called by reflection. The
        // result must be a BitmapTransitionFactory, whose wrapped realFactory is the cross-fade
        // factory under test.
        Method m = TransitionOptions.class.getDeclaredMethod("getTransitionFactory");
        m.setAccessible(true);
        Object factory = m.invoke(options);
        assertTrue(factory instanceof BitmapTransitionFactory);
        return field(factory, "realFactory");
    }

    @Test
    public void transitions() throws Exception {
        // With the default builder, memory-cache loads get NoTransition. A remote load gets a
        // cross-fade, and the same instance is returned for a disk-cache load that isn't the first
        // resource, so the transition is built once and reused. Its defaults are 300 ms with
        // cross-fade disabled.
        CrossFadeFactory factory = new CrossFadeFactory.Builder().build();
        assertSame(NoTransition.get(), factory.build(DataSource.MEMORY_CACHE, true));
        Transition<Drawable> remote = factory.build(DataSource.REMOTE, true);
        assertTrue(remote instanceof DrawableCrossFadeTransition);
        assertSame(remote, factory.build(DataSource.DATA_DISK_CACHE, false));
        assertEquals(300, field(remote, "duration"));
        assertEquals(false, field(remote, "isCrossFadeEnabled"));

        // withCrossFade() keeps the 300 ms default and withCrossFade(500) sets 500. On the factory
        // the flag field is "crossFadeEnabled", not "isCrossFadeEnabled" as on the transition.
        assertEquals(300, field(crossFade(BitmapRequestOptions.withCrossFade()), "duration"));
        Object fiveHundred = crossFade(BitmapRequestOptions.withCrossFade(500));
        assertEquals(500, field(fiveHundred, "duration"));
        assertEquals(false, field(fiveHundred, "crossFadeEnabled"));

        TextScaleTransition scale = new TextScaleTransition();
        TextView text = new TextView(context);
        TransitionValues start = new TransitionValues(text);
        TransitionValues end = new TransitionValues(text);
        // Start values are captured while scaleX is 0.8 and end values after it is set to 1. Both
        // TransitionValues wrap the same view, so this order is needed. Halfway through, the
        // animator sets 0.8 + 0.5 × (1 − 0.8) = 0.9 on both axes, even though only scaleX was
        // changed.
        text.setScaleX(0.8f);
        scale.captureStartValues(start);
        text.setScaleX(1f);
        scale.captureEndValues(end);
        FrameLayout root = new FrameLayout(context);
        ValueAnimator animator = (ValueAnimator) scale.createAnimator(root, start, end);
        animator.setCurrentFraction(0.5f);
        assertEquals(0.9f, text.getScaleX(), 1e-4f);
        assertEquals(0.9f, text.getScaleY(), 1e-4f);
        // Equal start and end values, or a start that wraps a plain View rather than a TextView,
        // produce no animator.
        assertNull(scale.createAnimator(root, end, end));
        TransitionValues plain = new TransitionValues(new View(context));
        assertNull(scale.createAnimator(root, plain, end));
    }

    @Test
    public void loadingPieces() throws Exception {
        Options options = new Options();
        // The decoder wraps the raw bytes {1, 2, 3}. The transcoder is expected to hand those
        // bytes back unchanged, so no valid GIF data is needed.
        StandardGifDecoder gifDecoder = new StandardGifDecoder(
                new GifBitmapProvider(new BitmapPoolAdapter()), new GifHeader(), ByteBuffer.wrap(new byte[] {1, 2, 3}));
        GifDrawable gif = new GifDrawable(context, gifDecoder, UnitTransformation.<Bitmap>get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Resource<byte[]> bytes = new GifDrawableBytesTranscoder().transcode(new SimpleResource<>(gif), options);
        assertArrayEquals(new byte[] {1, 2, 3}, bytes.get());

        Resource<String> resource = new SimpleResource<>("r");
        // The unit transcoder returns the very resource it was given.
        assertSame(resource, UnitTranscoder.<String>get().transcode(resource, options));

        IntegerArrayAdapter ints = new IntegerArrayAdapter();
        assertEquals(3, ints.newArray(3).length);
        assertEquals(5, ints.getArrayLength(new int[5]));
        assertEquals("IntegerArrayPool", ints.getName());

        // The preload size is fixed at 100 × 200, whatever the item or position.
        assertArrayEquals(new int[] {100, 200}, new FixedDimensionsProvider<>(100, 200).getPreloadSize("x", 0, 0));

        // Resource URIs: null drawables pass through; a BitmapDrawable keeps its bitmap; others are drawn.
        final Drawable[] next = {null};
        ResourceUriBitmapDecoder decoder = new ResourceUriBitmapDecoder(new ResourceDrawableDecoder(context) {
            @Override
            public Resource<Drawable> decode(Uri source, int width, int height, Options options) {
                return next[0] == null ? null : new SimpleResource<>(next[0]);
            }
        }, new BitmapPoolAdapter());
        Uri res = Uri.parse("android.resource://pkg/drawable/x");
        // Only the android.resource scheme is handled. A file URI is refused.
        assertTrue(decoder.handles(res, options));
        assertFalse(decoder.handles(Uri.parse("file:///x"), options));
        assertNull(decoder.decode(res, 4, 3, options));
        Bitmap own = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        next[0] = new BitmapDrawable(context.getResources(), own);
        // A BitmapDrawable yields its own bitmap instance rather than a redrawn copy.
        assertSame(own, decoder.decode(res, 4, 3, options).get());
        next[0] = new ColorDrawable(0xFFFF0000);
        // Any other drawable is drawn into a bitmap of the requested 4 × 3.
        Bitmap drawn = decoder.decode(res, 4, 3, options).get();
        assertEquals(4, drawn.getWidth());
        assertEquals(3, drawn.getHeight());
        // Asking for SIZE_ORIGINAL width with this ColorDrawable yields null instead of a bitmap.
        assertNull(decoder.decode(res, Target.SIZE_ORIGINAL, 3, options));

        // String models reach the Uri loader that the multi-factory builds.
        final List<Uri> seen = new ArrayList<>();
        // The stub Uri loader records every URI it receives and returns no load data.
        final ModelLoader<Uri, InputStream> uriLoader = new ModelLoader<Uri, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
                seen.add(uri);
                return null;
            }

            @Override
            public boolean handles(Uri uri) {
                return true;
            }
        };
        // The factory is overridden to return the stub for any model/data pair, so the String
        // loader's Uri delegate is the recorder above.
        ModelLoader<String, InputStream> strings = new StringUriLoader.InputStreamFactory().build(
                new MultiModelLoaderFactory(null) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public synchronized <M, D> ModelLoader<M, D> build(Class<M> model, Class<D> data) {
                        return (ModelLoader<M, D>) uriLoader;
                    }
                });
        assertTrue(strings.handles(""));
        // An absolute path becomes a file URI, and a content URI is parsed as is. A relative path
        // also becomes a file URI. The empty string never reaches the delegate (three URIs seen),
        // even though handles("") is true.
        for (String model : new String[] {"/sdcard/a.jpg", "content://m/1", "a/b.jpg", ""}) {
            assertNull(strings.buildLoadData(model, 1, 1, options));
        }
        assertEquals(Uri.fromFile(new File("/sdcard/a.jpg")), seen.get(0));
        assertEquals(Uri.parse("content://m/1"), seen.get(1));
        assertEquals(Uri.fromFile(new File("a/b.jpg")), seen.get(2));
        assertEquals(3, seen.size());
    }

    @Test
    public void materialPieces() throws Exception {
        // The size is 4 for any bounds, and equality and hash follow the value alone.
        assertEquals(4f, new FixedCornerSize(4f).getCornerSize(new RectF(0, 0, 10, 20)), 0f);
        assertEquals(new FixedCornerSize(4f), new FixedCornerSize(4f));
        assertEquals(new FixedCornerSize(4f).hashCode(), new FixedCornerSize(4f).hashCode());

        // 10 + 0.25 × (20 − 10) = 12.5. The distance from (0, 0) to (3, 4) is 5, which is also the
        // largest distance expected here.
        assertEquals(12.5f, FloatGeometry.lerp(10, 20, 0.25f), 0f);
        assertEquals(5f, FloatGeometry.distance(0, 0, 3, 4), 1e-6f);
        assertEquals(5f, FloatGeometry.largestDistance(0, 0, 1, 1, 3, 4), 1e-6f);
        assertTrue(FloatGeometry.sumReaches(1, 3, 2));
        assertFalse(FloatGeometry.sumReaches(1, 3, 1.5f));

        final List<Typeface> applied = new ArrayList<>();
        // MONOSPACE is the fallback. A retrieved font is applied, and a failure applies the
        // fallback. After cancel() a later retrieval is dropped, so only SERIF and then MONOSPACE
        // are applied.
        CancelableFontCallback font = new CancelableFontCallback(applied::add, Typeface.MONOSPACE);
        font.onFontRetrieved(Typeface.SERIF, false);
        font.onFontRetrievalFailed(3);
        font.cancel();
        font.onFontRetrieved(Typeface.SANS_SERIF, true);
        assertEquals(2, applied.size());
        assertSame(Typeface.SERIF, applied.get(0));
        assertSame(Typeface.MONOSPACE, applied.get(1));

        // The framework's simple_list_item_1 sets layout_height, not textSize, and minHeight to a theme
        // attribute, which Resources leave unresolved.
        XmlResourceParser parser = context.getResources().getLayout(android.R.layout.simple_list_item_1);
        // Advances to the root element, so that the attribute set read next belongs to it.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        TypedArray a = context.getResources().obtainAttributes(Xml.asAttributeSet(parser),
                new int[] {android.R.attr.textSize, android.R.attr.layout_height, android.R.attr.minHeight});
        // textSize is absent, so the default 7 comes back. layout_height is present, so index 1
        // doesn't fall back to 7.
        assertEquals(7, ThemeResources.getResourceIdOrDefault(a, 0, 7));
        assertEquals(1, ThemeResources.getResourceIdOrDefault(a, 1, 7));
        TypedValue item = new TypedValue();
        // The expected value is computed independently, by resolving the same theme attribute that
        // minHeight names and converting it with the display metrics.
        // getDimensionPixelSizeFromAttr must resolve the attribute through the theme to match it.
        assertTrue(context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightSmall, item, true));
        int expected = TypedValue.complexToDimensionPixelSize(item.data, context.getResources().getDisplayMetrics());
        assertTrue(expected > 0);
        assertEquals(expected, ThemeResources.getDimensionPixelSizeFromAttr(context, a, 2, -1));
        // The TypedArray is recycled once all reads through it are done.
        a.recycle();
    }
}
