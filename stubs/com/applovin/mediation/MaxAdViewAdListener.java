/* Stand-in for AppLovin MAX's banner (MaxAdView) listener. */
package com.applovin.mediation;

/**
 * Lacks onAdExpanded and onAdCollapsed, which AppLovin MAX's MaxAdViewAdListener declares.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
}
