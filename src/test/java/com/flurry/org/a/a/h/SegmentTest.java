/*
 * Checks that a Segment keeps a token type and a value for each slot, takes 16 appends, and on the
 * 17th returns a new segment that next() also returns.
 */
package com.flurry.org.a.a.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.codehaus.jackson.JsonToken;
import org.junit.Test;

public class SegmentTest {

    @Test
    public void segmentStoresTokensAndValuesAndLinksTheNextWhenFull() {
        Segment segment = new Segment();
        JsonToken[] types = JsonToken.values();
        for (int i = 0; i < 16; i++) {
            // types[1 + i % 12] skips values()[0] and cycles through twelve token types; null
            // means the segment still had room.
            assertNull(segment.append(i, types[1 + i % 12], "v" + i));
        }
        for (int i = 0; i < 16; i++) {
            assertEquals(types[1 + i % 12], segment.type(i));
            assertEquals("v" + i, segment.get(i));
        }
        // The two-argument append stores no value, so the new segment's get(0) is null.
        Segment next = segment.append(16, JsonToken.VALUE_TRUE);
        assertSame(next, segment.next());
        assertEquals(JsonToken.VALUE_TRUE, next.type(0));
        assertNull(next.get(0));
    }
}
