package com.mivovel.peppapig;

public final class R {
}
