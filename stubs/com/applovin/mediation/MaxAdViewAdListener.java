package com.applovin.mediation;

/** Stand-in for AppLovin MAX's banner (MaxAdView) listener. */
public interface MaxAdViewAdListener extends MaxAdListener {
}
