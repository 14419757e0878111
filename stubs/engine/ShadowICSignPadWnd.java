package engine;

import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * Stand-in for the native report engine behind ICSignPadWnd: it keeps the committed signature
 * text, which nativeClearBitmap drops. The engine's drawing of the signature is not rebuilt.
 */
@Implements(ICSignPadWnd.class)
public class ShadowICSignPadWnd extends ShadowOZInputComponent {
	@RealObject ICSignPadWnd pad;

	@Implementation
	public void nativeClearBitmap() {
		Engine.call("ICSignPadWnd", "nativeClearBitmap");
		Engine.signature.remove(pad);
	}

	@Implementation
	public void nativeRealSignDraw(Canvas canvas, float x, float y, float scale) {
		Engine.call("ICSignPadWnd", "nativeRealSignDraw", canvas, x, y, scale);
	}

	@Implementation
	public void nativeOnMoveComponent() {
		Engine.call("ICSignPadWnd", "nativeOnMoveComponent");
	}

	@Implementation
	protected void nativeSetSignPath(String path) {
		Engine.call("ICSignPadWnd", "nativeSetSignPath", path);
		Engine.signature.put(pad, path);
	}
}
