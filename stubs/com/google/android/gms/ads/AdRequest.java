// Stand-in for Google Mobile Ads (not served): a request carries nothing, since no ad is loaded.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a failed load reports: no ad to be had. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
