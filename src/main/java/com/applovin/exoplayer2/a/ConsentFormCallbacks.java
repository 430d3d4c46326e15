package com.applovin.exoplayer2.a;

/** Hears that the user's consent information was brought up to date. */
public interface ConsentFormCallbacks {
    void onConsentInfoUpdated();
}
