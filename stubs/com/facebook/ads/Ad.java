// Stand-in for Facebook Audience Network (it cannot run under Robolectric): an ad, as listeners see it.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
