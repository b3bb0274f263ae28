/*
 * Plain JVM tests of small helpers: a JSON stream iterator, a binary bounds message and payload
 * decoder, annotation-driven bean properties, value and key equality, offset-based buffer reading,
 * string checks, predicates, parameter splitting and a singleton EXIF directory. Each test builds
 * its inputs inline and checks exact outputs, so the expected numbers show the encodings the
 * helpers use. Only Uri and IBinder come from the Android API, and the IBinder is a reflection
 * proxy.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.IBinder;

import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

/** Issue 22: anet, gson, messaging and misc utilities. */
public class MiscUtilitiesTest {

    @Test
    public void jsonStreamYieldsEachTopLevelValue() {
        // Top-level values may be separated by spaces alone. A stray closing brace makes hasNext
        // itself throw SinkException instead of returning false.
        JsonTokenIterator it = new JsonTokenIterator("{\"a\":1} [2] 3");
        assertEquals(JsonParser.parseString("{\"a\":1}"), it.next());
        assertEquals(JsonParser.parseString("[2]"), it.next());
        assertEquals(3, it.next().getAsInt());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(SinkException.class, () -> new JsonTokenIterator("}").hasNext());
    }

    @Test
    public void boundsMessageRoundTripsAndPayloadsDecode() {
        // From byte 4, the frame holds nine unsigned shorts: the level, then each coordinate as
        // its whole part and a scaled fraction. West and east fractions are multiplied by 1024 and
        // south and north fractions by 256, so 12.5 gives 12 and 512, and 3.25 gives 3 and 64.
        byte[] frame = new BoundsMessage(12.5, 3.25, 20.75, 40.5, 7).toBytes();
        int[] shorts = new int[9];
        for (int i = 0; i < 9; i++) shorts[i] = ByteUtil.getUnsignedShort(frame[4 + 2 * i], frame[5 + 2 * i]);
        assertArrayEquals(new int[] {7, 12, 512, 3, 64, 20, 768, 40, 128}, shorts);
        // Decoding goes through a MessageHeader built on the frame bytes, and every field comes
        // back exactly.
        BoundsMessage back = new BoundsMessage(new BaseMessage.MessageHeader(frame));
        assertEquals(12.5, back.getWest(), 0);
        assertEquals(3.25, back.getSouth(), 0);
        assertEquals(20.75, back.getEast(), 0);
        assertEquals(40.5, back.getNorth(), 0);
        assertEquals(7, back.getLevel());
        // Negative bounds come back as they went in.
        BoundsMessage west = new BoundsMessage(new BaseMessage.MessageHeader(
                new BoundsMessage(-12.5, -3.25, -0.75, 0, 1).toBytes()));
        assertEquals(-12.5, west.getWest(), 0);
        assertEquals(-3.25, west.getSouth(), 0);
        assertEquals(-0.75, west.getEast(), 0);

        // With true, each byte is XORed with 56. With false, the leading bytes 0 5 supply the key
        // 5, and the rest is XORed with it and decoded with the GameType's charset.
        byte[] hi = {'h' ^ 56, 'i' ^ 56};
        assertEquals("hi", new PayloadDecoder(new BaseMessage.RawMessage(hi), true, null).getPayload());
        byte[] keyed = {0, 5, 'o' ^ 5, 'k' ^ 5};
        GameType utf8 = new GameType(StandardCharsets.UTF_8);
        assertEquals("ok", new PayloadDecoder(new BaseMessage.RawMessage(keyed), false, utf8).getPayload());
    }

    /**
     * Two annotated fields, one with an alias, and an unannotated field whose setter is annotated,
     * so findProperties must also find a property through a method.
     */
    static class Bean {
        @PropertyAnnotation
        private String name = "x";
        @JsonPropertyAnnotation(alias = "years")
        private List<String> tags;
        private int age = 3;

        @PropertyAnnotation
        public void setAge(int age) {
            this.age = age;
        }
    }

    @Test
    public void beanPropertiesAndNodeVisitorSession() {
        Bean bean = new Bean();
        // Properties come back as name, tags, age. The alias property reports String as its
        // element type, taken from List<String>.
        List<BeanProperty> props = BeanProperty.findProperties(bean);
        assertEquals(3, props.size());
        BeanProperty name = props.get(0);
        assertEquals("name", name.getName());
        assertEquals("x", name.getValue(bean));
        assertFalse(name.hasAlias());
        assertTrue(props.get(1).hasAlias());
        assertEquals(String.class, props.get(1).getElementType());
        BeanProperty age = props.get(2);
        assertEquals(3, age.getValue(bean));
        age.set(bean, 9);
        assertEquals(9, age.getValue(bean));

        // getLeft builds a new LeftNode on every call, and visitInt on a fresh session throws
        // IllegalStateException.
        DefaultNodeVisitor session = new DefaultNodeVisitor();
        assertTrue(session.getLeft() instanceof NodeVisitor.LeftNode);
        assertTrue(session.getRight() instanceof NodeVisitor.RightNode);
        assertNotSame(session.getLeft(), session.getLeft());
        assertThrows(IllegalStateException.class, session::visitInt);
    }

    @Test
    public void valuesAndKeys() {
        // The one-argument key equals the four-argument key with the string repeated,
        // Integer.MIN_VALUE and 1, and it hashes the same; changing the second string breaks
        // equality.
        CacheKey a = new CacheKey("a");
        assertEquals(a, new CacheKey("a", "a", Integer.MIN_VALUE, 1));
        assertEquals(a.hashCode(), new CacheKey("a", "a", Integer.MIN_VALUE, 1).hashCode());
        assertFalse(a.equals(new CacheKey("a", "b", Integer.MIN_VALUE, 1)));

        // The proxy answers equals by identity and hashCode with 7, and returns null for any other
        // method, so two wrappers around the same binder compare equal.
        IBinder binder = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                new Class<?>[] {IBinder.class}, (p, m, args) -> m.getName().equals("equals")
                        ? p == args[0] : m.getName().equals("hashCode") ? 7 : null);
        assertEquals(new BinderWrapper(binder), new BinderWrapper(binder));

        // copy returns the shared instance, and a new DefaultMarker equals it.
        assertSame(DefaultMarker.INSTANCE, DefaultMarker.INSTANCE.copy());
        assertEquals(new DefaultMarker(), DefaultMarker.INSTANCE);

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new NameValuePair(null, "x"));
        assertEquals("Name may not be null", e.getMessage());

        // The prefix picks the radix and is stripped: 0x and # give 16, and a leading 0 gives 8,
        // but a lone 0 stays decimal. An empty string throws NumberFormatException.
        RadixNumber hex = RadixNumber.parse("0x1F");
        assertEquals("1F", hex.digits);
        assertEquals(16, hex.radix);
        assertEquals(16, RadixNumber.parse("#FF").radix);
        assertEquals(8, RadixNumber.parse("017").radix);
        assertEquals("17", RadixNumber.parse("017").digits);
        assertEquals(10, RadixNumber.parse("0").radix);
        assertThrows(NumberFormatException.class, () -> RadixNumber.parse(""));

        assertEquals(Integer.class, PrimitiveTypes.primitiveToWrapper(int.class));
        assertEquals(boolean.class, PrimitiveTypes.wrapperToPrimitive(Boolean.class));
        // Void counts as a wrapper type and void as a primitive type.
        assertTrue(PrimitiveTypes.isWrapperType(Void.class));
        assertTrue(PrimitiveTypes.isPrimitiveType(void.class));

        // withValues returns a new track and leaves the original's values unchanged.
        IntPairTrack track = new IntPairTrack(1, 2);
        Track moved = track.withValues(3, 4);
        assertEquals(3, moved.getFirstValue());
        assertEquals(4, moved.getSecondValue());
        assertEquals(1, track.getFirstValue());
    }

    @Test
    public void buffersReadOffsetsAndStrings() {
        // With no buffer the offset stays 0; with a buffer, setBuffer stores the given 8.
        BufferHolder holder = new BufferHolder();
        holder.setBuffer(8, null);
        assertEquals(0, holder.offset);
        ByteBuffer buf = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        holder.setBuffer(8, buf);
        assertEquals(8, holder.offset);

        // A vector of two string offsets at 0 and 4; "hé" at 8, "ok" at 16.
        buf.putInt(0, 8).putInt(4, 12).putInt(8, 3).putInt(16, 2);
        buf.put(12, (byte) 'h').put(13, (byte) 0xC3).put(14, (byte) 0xA9);
        buf.put(20, (byte) 'o').put(21, (byte) 'k');
        // Each vector entry is an int offset relative to its own position. Entry 1 sits at 4 and
        // holds 12, so its string is at 16, where the length 2 is read and the bytes follow from
        // 20. The length counts bytes, so "hé" has length 3 because é takes two bytes in UTF-8.
        BufferReader reader = new BufferReader().putBuffer(0, 4, buf);
        assertEquals("hé", reader.readString(0));
        assertEquals("ok", reader.readString(1));
    }

    @Test
    public void textChecksPredicatesSplittingAndConverters() {
        // isNumeric accepts only digits, so a sign or an empty string fails. mapContainsValue
        // matches a null value, and setContains treats a null set as not containing the value.
        assertEquals("abc", EmptyChecks.removeWhitespace("a b\tc"));
        assertTrue(EmptyChecks.isNumeric("007"));
        assertFalse(EmptyChecks.isNumeric("-1"));
        assertFalse(EmptyChecks.isNumeric(""));
        assertTrue(EmptyChecks.mapContainsValue(Collections.singletonMap("k", null), null));
        assertTrue(EmptyChecks.arrayContains(new String[] {"a", "b"}, "b"));
        assertFalse(EmptyChecks.setContains(null, "x"));

        NonBlankStringPredicate nonBlank = NonBlankStringPredicate.INSTANCE;
        assertTrue(nonBlank.test("abc"));
        assertFalse(nonBlank.test("  "));
        // test takes any object and casts it, so a non-string throws ClassCastException.
        // StringPredicate only needs a non-empty string, so " " passes it but fails nonBlank.
        assertThrows(ClassCastException.class, () -> nonBlank.test(5));
        assertTrue(nonBlank.negate().test(" "));
        assertTrue(StringPredicate.INSTANCE.test(" "));
        assertFalse(StringPredicate.INSTANCE.test(""));
        assertFalse(StringPredicate.INSTANCE.and(nonBlank).test(" "));
        assertTrue(nonBlank.combineOr(StringPredicate.INSTANCE).test(" "));

        // The * in the host matches a subdomain, a different domain fails, and a null Uri gives
        // false instead of an error.
        UriPredicate uri = new UriPredicate("https://*.example.com/*");
        assertTrue(uri.test(Uri.parse("https://m.example.com/a")));
        assertFalse(uri.test(Uri.parse("https://example.org/a")));
        assertFalse(uri.test(null));

        // Names match without regard to case, and spaces around = are trimmed, so both a=1 and A =
        // 3 count. With false, a name with no value such as secure returns the name itself, and a
        // missing name gives null.
        assertArrayEquals(new String[] {"1", "3"}, ParamSplitter.splitParams("a=1; B=2; A = 3", "a"));
        assertEquals("2", ParamSplitter.extractParam("a=1;b=2", "b", true));
        assertEquals("secure", ParamSplitter.extractParam("a=1; secure", "secure", false));
        assertNull(ParamSplitter.extractParam("a=1", "b", true));

        assertEquals(new File("/sdcard/a.txt"), new FileFactory().create("/sdcard/a.txt"));
        String x = "x";
        // The identity converter returns the very same instance, not an equal copy.
        assertSame(x, new StringIdentityConverter().convert(x));
        assertThrows(UnsupportedOperationException.class, () -> new UnsupportedStringConverter().convert(x));
    }

    @Test
    public void exifInteropDirectoryIsOneInstanceWithOneTag() {
        // getInstance returns the same directory on both calls, and that directory holds a single
        // descriptor: InteroperabilityIndex, tag 1, length 4.
        ExifInteropDirectory dir = ExifInteropDirectory.getInstance();
        assertSame(dir, ExifInteropDirectory.getInstance());
        assertEquals(1, dir.getDescriptors().size());
        TagDescriptor tag = (TagDescriptor) dir.getDescriptors().get(0);
        assertEquals("InteroperabilityIndex", tag.name);
        assertEquals(1, tag.tag);
        assertEquals(4, tag.length);
    }
}
