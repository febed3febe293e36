// Stand-in for the MoPub ad network: reasons an ad failed (the stand-in never fails).
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * Only two of the real SDK's codes.
	 */
	NO_FILL, UNSPECIFIED
}
