package oz.main;

import android.content.Context;
import android.widget.FrameLayout;

import oz.viewer.ui.dlg.OZCRealtime;
import oz.viewer.ui.main.AToolbarView;

/**
 * The viewer's main frame: the page view under the toolbar and the realtime bar, which both find
 * each other and the tree view, if any, among its children.
 */
public class MainFrameView extends FrameLayout {
	public OZPageView m_pageView;
	/**
	 * The main toolbar, which also carries the comment tools (llayout_comment_parameter).
	 */
	public AToolbarView m_commentToolbar;
	public OZCRealtime m_realtime;

	public MainFrameView(Context context) {
		super(context);
		m_pageView = new OZPageView(context);
		addView(m_pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_commentToolbar = new AToolbarView(context, this);
		addView(m_commentToolbar);
		m_realtime = new OZCRealtime(context);
		addView(m_realtime, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
