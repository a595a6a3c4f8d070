// Stand-in for Google Mobile Ads (not served): the mediation request handed to a custom event.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
