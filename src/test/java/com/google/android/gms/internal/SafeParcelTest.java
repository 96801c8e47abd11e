/*
 * Round-trips a nested structure through a Parcel and checks that every field comes back. It also
 * checks that cut or mis-sized parcels raise f, and pins the results of the helpers v, w, x, y and
 * t. envelope() builds the shared input, and written() serializes it and rewinds the parcel so a
 * reader starts at offset zero.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {

    private static Parcel written(ax envelope) {
        Parcel out = Parcel.obtain();
        envelope.writeToParcel(out, 0);
        // The rewind is required: after writing, the position sits at the end, and a reader
        // started there would find no data.
        out.setDataPosition(0);
        return out;
    }

    private static ax envelope() {
        Parcel data = Parcel.obtain();
        data.writeInt(42);
        data.writeString("payload");
        au$b pair = new au$b(4, "pair", new ar$a(7, "field"));
        // Both nullable fields are null here, so the round trip also covers absent values, which
        // the last assertions of the first test check.
        au$b bare = new au$b(5, null, null);
        au$a section = new au$a(2, "section", new ArrayList<>(Arrays.asList(pair, bare)));
        return new ax(3, data, new au(1, new ArrayList<>(Arrays.asList(section)), "dictionary"));
    }

    @Test
    public void creatorsReadBackWhatTheyWrite() {
        ax back = ax.CREATOR.createFromParcel(written(envelope()));

        assertEquals(3, back.a());
        assertEquals(42, back.e().readInt());
        assertEquals("payload", back.e().readString());
        au dictionary = back.f();
        assertEquals(1, dictionary.b());
        assertEquals("dictionary", dictionary.d());
        au$a section = dictionary.c().get(0);
        assertEquals(1, dictionary.c().size());
        assertEquals(2, section.b);
        assertEquals("section", section.c);
        au$b pair = section.d.get(0);
        assertEquals(4, pair.b);
        assertEquals("pair", pair.c);
        assertEquals(7, pair.d.a);
        assertEquals("field", pair.d.b);
        au$b bare = section.d.get(1);
        assertEquals(5, bare.b);
        assertNull(bare.c);
        assertNull(bare.d);
    }

    @Test
    public void aParcelThatDoesNotHoldItsObjectRaisesF() {
        Parcel full = written(envelope());
        Parcel cut = Parcel.obtain();
        // Copies every byte but the last four, so the parcel ends before the serialized object
        // does.
        cut.appendFrom(full, 0, full.dataSize() - 4);
        cut.setDataPosition(0);
        assertThrows(f.class, () -> new s().a(cut));

        // An object whose size ends before its last field: p reads past the end.
        Parcel pair = Parcel.obtain();
        new au$b(4, "pair", new ar$a(7, "field")).writeToParcel(pair, 0);
        pair.setDataPosition(4);
        // The int at offset 4 is overwritten with a length four short of what follows the first
        // eight bytes; if dataSize were 60, the value written is 48 while 52 bytes follow.
        pair.writeInt(pair.dataSize() - 8 - 4);
        pair.setDataPosition(0);
        f overread = assertThrows(f.class, () -> new p().a(pair));
        assertTrue(overread.getMessage().startsWith("Overread"));
    }

    @Test
    public void helpersGiveTheirResults() {
        byte[] bytes = {(byte) 0xfb, (byte) 0xff};
        // The two expected strings differ exactly where the standard and URL-safe Base64 alphabets
        // differ, and only the result of v.a ends with a newline.
        assertEquals("+/8=\n", v.a(bytes));
        assertEquals("-_8=", v.b(bytes));
        assertNull(v.a(null));

        // The pair pins the boundary: 3200000 gives true, and one less gives false.
        assertTrue(w.a(3200000));
        assertEquals(false, w.a(3199999));

        assertEquals("a\\\"b\\/\\n\\\\", x.a("a\"b/\n\\"));
        String plain = "plain";
        // This is a reference comparison: an input with nothing to escape must come back as the
        // same String instance, not a copy.
        assertTrue(plain == x.a(plain));

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("k", "v");
        // LinkedHashMap keeps insertion order, so the expected JSON can list "k" before "n"; the
        // null value must appear as the bare null literal.
        map.put("n", null);
        StringBuilder json = new StringBuilder();
        y.a(json, map);
        assertEquals("{\"k\":\"v\",\"n\":null}", json.toString());

        assertTrue(t.b("com.example.Any"));
        assertNull(t.u());
    }
}
