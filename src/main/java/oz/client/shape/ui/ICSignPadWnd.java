package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Vector;

import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZPathSkia;

/**
 * Sign-pad input component. A tap opens the pad (OZSignView) in a dialog; the strokes drawn there
 * become m_path (image coordinates) and the path text in m_path_buffer, which is committed to the
 * engine.
 */
public class ICSignPadWnd extends OZInputComponent {
	/**
	 * The size of the signature image; the pad's size on screen.
	 */
	float m_imageWidth, m_imageHeight, m_signPadWidth, m_signPadHeight;
	int m_signPenColor = Color.BLACK;
	float m_penWidth = 2;
	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float m_scale = 1;
	/**
	 * 1: a loaded signature image is shown; 2: the user draws.
	 */
	int m_signDrawMode = 2;
	/**
	 * 0: the pad covers the image and hides the other pads of its group while touched; 1: the
	 * image is fitted in the component's bounds and the engine draws the signature.
	 */
	int m_signModeType = 0;
	int m_bg_alpha = 255;
	OZPathSkia m_path = new OZPathSkia();
	StringBuffer m_path_buffer = new StringBuffer();
	boolean isDirty, isBitmapClear, showThis = true;
	Bitmap bitmap;
	/**
	 * High nibble: bytes per point, low nibble: bytes of time and pressure per point (0x44).
	 */
	int m_pointExtBytesLength;
	/**
	 * Milliseconds between commits while drawing; 0 commits only on confirm.
	 */
	long commitInterval, lastCommitTime;
	OZSignView m_signView;
	Dialog m_padDlg;

	public ICSignPadWnd(Context context) {
		super(context);
		m_paint.setStyle(Paint.Style.STROKE);
		setWillNotDraw(false);
	}

	public native void nativeClearBitmap();
	public native void nativeRealSignDraw(Canvas canvas, float x, float y, float scale);
	public native void nativeOnMoveComponent();
	/**
	 * Hands the signature's path text to the engine.
	 */
	native void nativeSetSignPath(String path);

	public void repaint() {
		invalidate();
		if (getPageView() != null) getPageView().invalidate();
	}

	/**
	 * Ends the input without a pad, as a pad too small to draw on does.
	 */
	public void flushInputControls() {
		closeInputComponentDialog();
		onCloseInputComponent(true);
	}

	/**
	 * A bitmap is the loaded signature image; bCommit hands the path text to the engine.
	 */
	public void setImageBitmap(Bitmap bmp, boolean bCommit) {
		if (bmp != null) {
			bitmap = bmp;
			isBitmapClear = false;
		}
		if (bCommit) nativeSetSignPath(m_path_buffer.toString());
		repaint();
	}

	/**
	 * The sign pads on the same page.
	 */
	public Vector getSignPadGroup() {
		Vector group = new Vector();
		if (getParent() instanceof android.view.ViewGroup) {
			android.view.ViewGroup parent = (android.view.ViewGroup) getParent();
			for (int i = 0; i < parent.getChildCount(); i++)
				if (parent.getChildAt(i) instanceof ICSignPadWnd) group.add(parent.getChildAt(i));
		}
		return group;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && m_isEnabled) Open();
		return m_isEnabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showThis) nativeRealSignDraw(canvas, 0, 0, m_scale);
	}

	@Override
	protected void Open() {
		if (m_padDlg != null || !ableOpenInputComponentDialog()) return;
		if (getOpenDialogComponent() != null)
			getOpenDialogComponent().closeInputComponentDialog();
		super.Open();
		openInputComponentDialog(this);
		m_paint.setStrokeWidth(m_penWidth);
		m_signView = new OZSignView(getContext(), this, m_imageWidth, m_imageHeight, m_signPadWidth, m_signPadHeight);
		if (m_signView.mBitmap == null) return;
		FrameLayout pad = new FrameLayout(getContext());
		pad.addView(m_signView, new FrameLayout.LayoutParams((int) m_signPadWidth, (int) m_signPadHeight));
		TextView hint = new TextView(getContext());
		hint.setText(OZAndroidResource.getResource("sign.dlg.hint"));
		hint.setTextColor(Color.GRAY);
		pad.addView(hint, new FrameLayout.LayoutParams((int) m_signPadWidth, (int) m_signPadHeight, Gravity.CENTER));
		hint.setGravity(Gravity.CENTER);
		m_signView.setTextView(hint);

		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
		builder.setUseCustomView(true);
		builder.setTitle(m_tooltipText);
		builder.addView(pad, 12000);
		builder.addButton(new OZButton(getContext(), OZAndroidResource.getResource("input.dlg.clear")), 11230, new View.OnClickListener() {
			public void onClick(View v) {
				m_signView.clear();
			}
		});
		builder.addButton(getConfirmButton(), 11230, new View.OnClickListener() {
			public void onClick(View v) {
				setImageBitmap(null, true);
				closeInputComponentDialog();
			}
		});
		m_padDlg = builder.create();
		m_padDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				m_padDlg = null;
				m_signView = null;
				onCloseInputComponent(true);
				closeInputComponentDialog();
			}
		});
		m_padDlg.show();
	}

	@Override
	protected void closeInputComponentDialog() {
		if (m_padDlg != null) {
			m_padDlg.dismiss();
			m_padDlg = null;
		}
		super.closeInputComponentDialog();
	}
}
