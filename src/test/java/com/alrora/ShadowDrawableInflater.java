package com.alrora;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host set-up, registered in robolectric.properties: appcompat 23's TintResources is built with
 * the deprecated Resources(AssetManager, DisplayMetrics, Configuration), whose class loader is the
 * system one, outside Robolectric's sandbox; drawables inflated through it (a ProgressDialog's
 * spinner) then fail as "not a Drawable". This gives such an inflater the sandbox's loader.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {

	/**
	 * The instance under construction; the real constructor is run on it below, so nothing else of
	 * DrawableInflater is altered.
	 */
	@RealObject
	private DrawableInflater realInflater;

	@Implementation
	protected void __constructor__(Resources resources, ClassLoader classLoader) {
		// Only the system class loader is replaced, by the sandbox's own loader; any other loader
		// is passed through unchanged.
		Shadow.invokeConstructor(DrawableInflater.class, realInflater, ClassParameter.from(Resources.class, resources),
				ClassParameter.from(ClassLoader.class, classLoader == ClassLoader.getSystemClassLoader()
						? DrawableInflater.class.getClassLoader() : classLoader));
	}
}
