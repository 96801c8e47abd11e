/*
 * Stores up to sixteen token types, packed four bits each in one long, with a value for each slot,
 * and links to a next segment once full. A writer calls append with a running index and carries on
 * in the returned segment whenever it is non-null. Readers follow next() and read slots with type
 * and get.
 */
package com.flurry.org.a.a.h;

/**
 * Segment holding up to 16 token types, packed four bits per slot,
 * together with an optional value for each slot.
 */
public final class Segment
{
    /**
     * Slot 0 is left null, so a slot never written and a token whose ordinal is 0 both read back
     * as null.
     */
    private static final org.codehaus.jackson.JsonToken[] TOKEN_TYPES_BY_INDEX = new org.codehaus.jackson.JsonToken[16];

    static {
        org.codehaus.jackson.JsonToken[] values = org.codehaus.jackson.JsonToken.values();
        System.arraycopy(values, 1, TOKEN_TYPES_BY_INDEX, 1, Math.min(15, values.length-1));
    }
    
    protected final Object[] _tokens = new Object[16];
    protected long _tokenTypes;
    protected Segment _next;

    public org.codehaus.jackson.JsonToken type(int index) {
        long l = _tokenTypes;
        // Slot 3 shifts right by 12, so the mask below keeps bits 12 to 15.
        int value = (int) ((index > 0) ? (l >> (index << 2)) : l);
        value &= 0xF;
        return TOKEN_TYPES_BY_INDEX[value];
    }
    
    public Object get(int index) { return _tokens[index]; }
    
    public Segment next() { return _next; }
    
    public Segment append(int index, org.codehaus.jackson.JsonToken value) {
        Segment node;
        if (index < 16) {
            set(index, value);
            node = null;
        } else {
            _next = node = new Segment();
            node.set(0, value);
        }
        return node;
    }

    public Segment append(int index, org.codehaus.jackson.JsonToken value, Object ob) {
        Segment node;
        if (index < 16) {
            set(index, value, ob);
            node = null;
        } else {
            _next = node = new Segment();
            node.set(0, value, ob);
        }
        return node;
    }

    public void set(int index, org.codehaus.jackson.JsonToken value) {
        long l = value.ordinal();
        // The bits are ORed in without clearing first, so a slot must still be zero when it is
        // written.
        _tokenTypes |= ((index > 0) ? (l << (index << 2)) : l);
    }

    public void set(int index, org.codehaus.jackson.JsonToken value, Object ob) {
        _tokens[index] = ob;
        long l = value.ordinal();
        _tokenTypes |= ((index > 0) ? (l << (index << 2)) : l);
    }
}
