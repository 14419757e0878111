package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.main.MainFrameView;
import oz.viewer.ui.main.ACommentButton;
import oz.viewer.ui.main.ACommentDrawingView;

/**
 * The comment-editing view over the main frame: a transparent drawing overlay and, at the bottom,
 * the tool button with its thickness bar for the current comment mode.
 */
public class AEditableBaseView extends FrameLayout {
	public final int CMT_PEN = 1;
	public final int CMT_HPEN = 2;
	public final int CMT_STAMP = 3;
	public int m_commentMode;
	/**
	 * The mode before the current one, -1 for none; stamp mode shows that tool's thickness.
	 */
	public int m_commentPreMode = -1;
	public int m_seekBarValuePen, m_seekBarValueHPen;
	public int m_selectedPenColor = Color.BLACK;
	public int m_selectedHPenColor = Color.rgb(15, 255, 38);
	/**
	 * The frame under this view; its toolbar takes the thickness values for the engine.
	 */
	public MainFrameView m_bottomView;
	/**
	 * The tool button of the current mode.
	 */
	public ACommentButton m_view;
	public ASeekBar m_seekBar;
	ACommentDrawingView m_drawingView;
	LinearLayout m_toolBar;

	public AEditableBaseView(Context context, MainFrameView bottomView) {
		super(context);
		m_bottomView = bottomView;
		m_drawingView = new ACommentDrawingView(context);
		addView(m_drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_toolBar = new LinearLayout(context);
		m_toolBar.setGravity(Gravity.CENTER_VERTICAL);
		m_toolBar.setBackgroundColor(Color.argb(229, 217, 217, 217));
		addView(m_toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * Switches to a comment mode and rebuilds the tool button and the thickness bar for it.
	 */
	public void setCommentMode(int mode) {
		m_commentPreMode = m_commentMode == 0 ? -1 : m_commentMode;
		m_commentMode = mode;
		m_toolBar.removeAllViews();
		m_view = new ACommentButton(getContext());
		m_view.setColorable(true);
		int tool = mode == CMT_STAMP ? m_commentPreMode : mode;
		m_view.setPen(tool != CMT_HPEN);
		m_view.setPenColor(m_selectedPenColor);
		m_view.setHPenColor(m_selectedHPenColor);
		m_seekBar = new ASeekBar(getContext(), this);
		int size = m_seekBar.getLayoutParams().height;
		m_toolBar.addView(m_view, new LinearLayout.LayoutParams(size, size));
		m_toolBar.addView(m_seekBar, new LinearLayout.LayoutParams(0, size, 1));
	}

	public void setButtonProperties(View button, boolean enable, boolean select) {
		button.setEnabled(enable);
		button.setSelected(select);
		button.setAlpha(enable ? 1f : 0.5f);
		button.invalidate();
	}
}
