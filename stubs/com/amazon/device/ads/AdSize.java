// Stand-in for the Amazon ad network: banner sizes (no network).
package com.amazon.device.ads;

public enum AdSize {
	SIZE_300x50, SIZE_600x90
}
