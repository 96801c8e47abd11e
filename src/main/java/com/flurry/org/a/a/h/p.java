package com.flurry.org.a.a.h;

/**
 * Segment holding up to 16 token types, packed four bits per slot,
 * together with an optional value for each slot.
 */
public final class p
{
    private static final org.codehaus.jackson.JsonToken[] d = new org.codehaus.jackson.JsonToken[16];

    static {
        org.codehaus.jackson.JsonToken[] values = org.codehaus.jackson.JsonToken.values();
        System.arraycopy(values, 1, d, 1, Math.min(15, values.length-1));
    }
    
    protected final Object[] c = new Object[16];
    protected long b;
    protected p a;

    public org.codehaus.jackson.JsonToken a(int index) {
        long l = b;
        int value = (int) ((index > 0) ? (l >> (index << 2)) : l);
        value &= 0xF;
        return d[value];
    }
    
    public Object b(int index) { return c[index]; }
    
    public p a() { return a; }
    
    public p a(int index, org.codehaus.jackson.JsonToken value) {
        p node;
        if (index < 16) {
            b(index, value);
            node = null;
        } else {
            a = node = new p();
            node.b(0, value);
        }
        return node;
    }

    public p a(int index, org.codehaus.jackson.JsonToken value, Object ob) {
        p node;
        if (index < 16) {
            b(index, value, ob);
            node = null;
        } else {
            a = node = new p();
            node.b(0, value, ob);
        }
        return node;
    }

    public void b(int index, org.codehaus.jackson.JsonToken value) {
        long l = value.ordinal();
        b |= ((index > 0) ? (l << (index << 2)) : l);
    }

    public void b(int index, org.codehaus.jackson.JsonToken value, Object ob) {
        c[index] = ob;
        long l = value.ordinal();
        b |= ((index > 0) ? (l << (index << 2)) : l);
    }
}
