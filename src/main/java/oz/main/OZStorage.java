package oz.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Static helpers shared by the viewer's views: density conversions, asset images and UI-thread
 * work. The density figures come from the system display, so no Context is needed.
 */
public class OZStorage {
	/**
	 * Images named "@2x" are drawn for a density of 2 (320 dpi).
	 */
	private static final int IMAGE_DENSITY = DisplayMetrics.DENSITY_XHIGH;

	public static float m_scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
	/**
	 * Row padding of the list dialogs: 10 dp in pixels.
	 */
	public static int padding_10 = (int) (10 * getDensityDPI());

	/**
	 * The display density, for example 2 on a 320 dpi screen.
	 */
	public static float getDensityDPI() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * Converts dp to pixels, rounded when bRound is set, and kept within the screen width and
	 * height when bFitWidth and bFitHeight are set.
	 */
	public static int DpToPx(Context context, float dp, boolean bRound, boolean bFitWidth, boolean bFitHeight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = DpToPx(context, dp, bRound);
		if (bFitWidth) px = Math.min(px, dm.widthPixels);
		if (bFitHeight) px = Math.min(px, dm.heightPixels);
		return px;
	}

	public static int DpToPx(Context context, int dp, boolean bRound) {
		return DpToPx(context, (float) dp, bRound);
	}

	private static int DpToPx(Context context, float dp, boolean bRound) {
		float px = dp * context.getResources().getDisplayMetrics().density;
		return bRound ? Math.round(px) : (int) px;
	}

	/**
	 * The library's images lie in the assets under the names the callers give, such as
	 * "resource/bt01@2x.png"; a leading slash is dropped, since asset paths are relative.
	 */
	public static String getImagePath(String name) {
		return name.startsWith("/") ? name.substring(1) : name;
	}

	/**
	 * Decodes an "@2x" image and closes the stream. The drawable is scaled from 320 dpi to the
	 * screen's density.
	 */
	public static Drawable getDrawable(InputStream in) throws IOException {
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			bitmap.setDensity(IMAGE_DENSITY);
			return new BitmapDrawable(Resources.getSystem(), bitmap);
		} finally {
			in.close();
		}
	}

	/**
	 * The height a toolbar icon takes on this screen.
	 */
	public static int getButtonSizeWithScreen(Drawable d) {
		return d.getIntrinsicHeight();
	}

	/**
	 * Runs r at once on the UI thread, or posts it there from any other thread.
	 */
	public static void workUIThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Calls the named method by reflection only when the running API level is at least api.
	 * Returns the method's result, or null when it was not called or failed.
	 */
	public static Object excuteMethodIfAPILevelAndOver(int api, Class cls, String name, Class[] types, Object[] args, Object target) {
		if (Build.VERSION.SDK_INT < api) return null;
		try {
			Method method = cls.getMethod(name, types);
			return method.invoke(target, args);
		} catch (Exception e) {
			return null;
		}
	}
}
