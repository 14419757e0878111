/*
 * The viewer fills the host's parent layout with a MainFrameView and sets up that frame's comment
 * toolbar and realtime parts while it is being constructed. Report commands are native methods.
 * The Document_ methods, and the object that Document() returns, all use one OZRViewerCmdImpl
 * owned by the viewer. dispose undoes the construction, and after it getMainFrameView returns
 * null.
 */
package oz.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.Hashtable;

import oz.main.MainFrameView;

/**
 * The viewer that a host Activity creates in one of its layouts. It builds the main frame; the
 * report calls go to the native engine and the Document_ calls to Document().
 */
public class OZReportViewerImpl extends OZReportViewer {
	private final Context m_context;
	/**
	 * The parent is kept so that dispose can detach the frame from the same layout it was added
	 * to.
	 */
	private ViewGroup m_parent;
	/**
	 * This is null after dispose. Callers that dereference getMainFrameView(), as the example test
	 * does, must not run after that.
	 */
	private MainFrameView m_mainFrame;
	private OZReportCommandListener m_listener;
	/**
	 * The command object is created once per viewer, so state set through Document() is what the
	 * Document_ methods see, and the reverse.
	 */
	private final OZRViewerCmdImpl m_document = new OZRViewerCmdImpl();

	/**
	 * initInstance runs inside the constructor, so the frame is already attached when it returns.
	 * A null parent makes addView throw.
	 */
	public OZReportViewerImpl(Context context, ViewGroup parent) {
		m_context = context;
		m_parent = parent;
		initInstance();
	}

	/**
	 * MATCH_PARENT makes the frame fill the parent. The toolbar and realtime parts are initialised
	 * only after the frame is attached.
	 */
	protected void initInstance() {
		m_mainFrame = new MainFrameView(m_context);
		m_parent.addView(m_mainFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_mainFrame.m_commentToolbar.inits(true);
		m_mainFrame.m_realtime.init();
	}

	public MainFrameView getMainFrameView() {
		return m_mainFrame;
	}

	/**
	 * The null check makes repeated calls return early. The toolbar is disposed before the frame's
	 * children are removed, and the frame is detached last.
	 */
	public void dispose() {
		if (m_mainFrame == null) return;
		m_mainFrame.m_commentToolbar.dispose();
		m_mainFrame.removeAllViews();
		m_parent.removeView(m_mainFrame);
		m_mainFrame = null;
	}

	/**
	 * The listener is only stored here. getListener returns null until it is set.
	 */
	public void setListener(OZReportCommandListener listener) {
		m_listener = listener;
	}

	public OZReportCommandListener getListener() {
		return m_listener;
	}

	/**
	 * Each native method is bound to the engine's native library when it is called. If that
	 * library is not loaded, the call throws UnsatisfiedLinkError.
	 */
	public native void NewReport(String sMrdName, String sOptions);
	public native void CreateReportEx(String type);
	public native void CreateReportEx(String type, String options);
	public native void CreateReport(String json);
	public native void ReBind(int index, String datasource, String xmldata);
	public native void ReBind(int index, String datasource, String xmldata, boolean isAppend);
	public native void ReBind(int index, String datasource, String dbproperties, String xmldata);
	public native void ReBind(int index, String datasource, String dbproperties, String xmldata, boolean isAppend);
	public native String GetInformation(String key);
	public native void preLoadRepositoryAddItem(String mrdId, String sid);
	public native void preLoadRepositoryInitParam(String sHostAddress, String sRptID);
	public native boolean preLoadRepositoryDownload();
	public native void preLoadRepositoryAddBinary(String binaryUri, InputStream binaryData, boolean zippedData);
	public native byte[] preLoadRepositoryStart();
	public native byte[] preLoadRepositoryResponse(byte[] responseBody);
	public native String preLoadRepositoryGetLastError();
	public native Hashtable GetMemoryStreamByExport(String sFile, String sInfo);
	public native void Script(String mycmd);
	public native int ScriptEx(String script, String subKey, String arg);
	public native void setHelpURL(String onlineHelpURL);
	public native void onActivityResult(Activity a, int requestCode, int resultCode, Intent data);

	/**
	 * Every call returns the same instance.
	 */
	public OZRViewerCmd Document() {
		return m_document;
	}

	/**
	 * Each Document_ method passes its arguments unchanged to the method of the same name on
	 * m_document and returns that method's result.
	 */
	public boolean Document_SetChartStyle(String xml) {
		return m_document.SetChartStyle(xml);
	}
	public boolean Document_PingOZServer(String server) {
		return m_document.PingOZServer(server);
	}
	/**
	 * The sessionId overloads pass the id straight through. Which session the overloads without an
	 * id use is decided inside the command object.
	 */
	public boolean Document_PingOZServer(String server, int sessionId) {
		return m_document.PingOZServer(server, sessionId);
	}
	public Object Document_GetGlobal(String scope) {
		return m_document.GetGlobal(scope);
	}
	public Object Document_GetGlobal(String scope, int sessionId) {
		return m_document.GetGlobal(scope, sessionId);
	}
	public boolean Document_SetGlobal(String scope, Object value) {
		return m_document.SetGlobal(scope, value);
	}
	public boolean Document_SetGlobal(String scope, Object value, int sessionId) {
		return m_document.SetGlobal(scope, value, sessionId);
	}
	public String Document_GetTitle() {
		return m_document.GetTitle();
	}
	public float Document_GetPaperWidth() {
		return m_document.GetPaperWidth();
	}
	public float Document_GetPaperHeight() {
		return m_document.GetPaperHeight();
	}
	public String Document_TriggerExternalEvent() {
		return m_document.TriggerExternalEvent();
	}
	public String Document_TriggerExternalEvent(String scope) {
		return m_document.TriggerExternalEvent(scope);
	}
	public String Document_TriggerExternalEvent(String scope, String param1) {
		return m_document.TriggerExternalEvent(scope, param1);
	}
	public String Document_TriggerExternalEvent(String scope, String param1, String param2) {
		return m_document.TriggerExternalEvent(scope, param1, param2);
	}
	public String Document_TriggerExternalEvent(String scope, String param1, String param2, String param3) {
		return m_document.TriggerExternalEvent(scope, param1, param2, param3);
	}
	/**
	 * These overloads take a leading docIndex and otherwise match the TriggerExternalEvent family
	 * above.
	 */
	public String Document_TriggerExternalEventByDocIndex(int docIndex) {
		return m_document.TriggerExternalEventByDocIndex(docIndex);
	}
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String scope) {
		return m_document.TriggerExternalEventByDocIndex(docIndex, scope);
	}
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1) {
		return m_document.TriggerExternalEventByDocIndex(docIndex, scope, param1);
	}
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2) {
		return m_document.TriggerExternalEventByDocIndex(docIndex, scope, param1, param2);
	}
	public String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2, String param3) {
		return m_document.TriggerExternalEventByDocIndex(docIndex, scope, param1, param2, param3);
	}
}
