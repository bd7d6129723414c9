/*
 * Resolves resource IDs by name at runtime, reads styleable arrays and indices by reflection on
 * the app's R$styleable class, and converts between dp and pixels. Every method is static and
 * keeps no state, and every lookup uses the application context and its package name.
 */
package com.bririvik.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ResourceUtil {
	private ResourceUtil() {

	}

	/**
	 * Each getXxxId method asks Resources.getIdentifier for the named entry of one resource type
	 * in the app package. It returns 0 when no such resource exists, so callers must check for 0
	 * before using the ID.
	 */
	public static int getLayoutId(Context context, String layoutName) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(layoutName, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "drawable", context.getPackageName());
	}

	public static int getStyleId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "style", context.getPackageName());
	}

	public static int getId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "id", context.getPackageName());
	}

	public static int getColorId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "color", context.getPackageName());
	}

	/**
	 * The name goes through getStringId first, so an unknown key gives ID 0, which getString
	 * rejects with Resources.NotFoundException.
	 */
	public static String getRString(Context context, String key) {
		return context.getApplicationContext().getString(getStringId(context, key));
	}

	public static int getStyleableId(Context context, String key) {
		Resources resources = context.getApplicationContext().getResources();
		return resources.getIdentifier(key, "styleable", context.getPackageName());
	}

	/**
	 * 根据变量名称获取styleable数组
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static final int[] getStyleableIntArray(Context context, String key) {
		if (context == null) {
			return null;
		}
		// Reads the static field with this name on the R$styleable class. Any failure, such as a
		// missing class or field or a value that is not an int array, returns null.
		try {
			String cls = context.getApplicationContext().getPackageName() + ".R$styleable";
			return (int[]) Class.forName(cls).getDeclaredField(key).get(null);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 用变量名称获取styleable数组里的变量
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static final int getStyleableIntArrayIndex(Context context, String key) {
		if (context == null) {
			return 0;
		}
		// Uses the same reflection but unboxes the field as an index. Any failure returns 0, which
		// is also a valid first index.
		try {
			String cls = context.getApplicationContext().getPackageName() + ".R$styleable";
			return (Integer) Class.forName(cls).getDeclaredField(key).get(null);
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * dip转为PX
	 */
	public static int dip2px(Context context, float dipValue) {
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();

		float fontScale = metrics.density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dipValue * fontScale + 0.5f);
	}

	/**
	 * px转为dip
	 */
	public static int px2dip(Context context, float pxValue) {
		DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();

		float fontScale = metrics.density;
		// Inverse of dip2px with the same rounding: 20 px at density 2.0 gives 10.0 + 0.5, which
		// truncates to 10 dp.
		return (int) (pxValue / fontScale + 0.5f);
	}
}
