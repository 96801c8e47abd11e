package com.jalnetro.futurefolio;

public final class R {
}
