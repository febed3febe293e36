// Stand-in for the MoPub ad network's Amazon banner adapter: the local-extras key for the banner size (no network).
package com.mopub.mobileads;

public class AmazonAdBanner {
	public static final String STR_ADSIZE = "amazonAdSize";
}
