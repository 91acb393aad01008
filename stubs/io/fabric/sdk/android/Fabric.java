// Stand-in for Fabric, which no registry serves: the kits here need no start, so with() only
// takes them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Kit... kits) {
	}
}
