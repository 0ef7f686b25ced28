/* Stand-in for AppLovin MAX's loaded ad, as its listeners receive it. */
package com.applovin.mediation;

public class MaxAd {
}
