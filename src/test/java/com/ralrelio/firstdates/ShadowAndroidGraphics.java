/*
 * Replaces only checkGL20 and leaves the rest of AndroidGraphics real. FirstDatesActivityTest
 * applies it via @Config, which also instruments the backend package.
 */
package com.ralrelio.firstdates;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: this stands in for a device whose GPU offers GL ES 2.0. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
