package com.flurry.org.a.a.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.codehaus.jackson.JsonToken;
import org.junit.Test;

public class pTest {

    @Test
    public void segmentStoresTokensAndValuesAndLinksTheNextWhenFull() {
        p segment = new p();
        JsonToken[] types = JsonToken.values();
        for (int i = 0; i < 16; i++) {
            assertNull(segment.a(i, types[1 + i % 12], "v" + i));
        }
        for (int i = 0; i < 16; i++) {
            assertEquals(types[1 + i % 12], segment.a(i));
            assertEquals("v" + i, segment.b(i));
        }
        p next = segment.a(16, JsonToken.VALUE_TRUE);
        assertSame(next, segment.a());
        assertEquals(JsonToken.VALUE_TRUE, next.a(0));
        assertNull(next.b(0));
    }
}
