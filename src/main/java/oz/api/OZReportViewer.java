/*
 * Declares the abstract viewer API an Android caller drives: creating or renaming reports,
 * rebinding data, preloading repository content, exporting to memory, running scripts and reaching
 * the loaded document. The Document_ members mirror the OZRViewerCmd contract, and Document()
 * returns such an object directly. No state or behavior is defined here, and a subclass supplies
 * all of it.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class OZReportViewer {
	public abstract void dispose();
	/**
	 * 보고서를 새롭게 생성하거나 기존 보고서를 전달된 보고서 이름으로 변경한다. 
	 * @param sMrdName		새로운 보고서의 이름
	 * @param sOptions		custom옵션을 추가로 지정(OptionA=Value, OptionB=Value...), 지정한 옵션이 없을경우 생략가능(null)
	 */
	public abstract void NewReport(String sMrdName, String sOptions);
	public abstract void setListener(OZReportCommandListener listener);
	public abstract OZReportCommandListener getListener();
	public abstract void CreateReportEx(String type);
	public abstract void CreateReportEx(String type, String options);
	public abstract void CreateReport(String json);
	public abstract void ReBind(int index, String datasource, String xmldata);
	/**
	 * The isAppend forms add a trailing flag. The dbproperties forms insert a string before
	 * xmldata, so the argument order differs between the two pairs.
	 */
	public abstract void ReBind(int index, String datasource, String xmldata, boolean isAppend);
	public abstract void ReBind(int index, String datasource, String dbproperties, String xmldata);
	public abstract void ReBind(int index, String datasource, String dbproperties, String xmldata, boolean isAppend);
	public abstract String GetInformation(String key);

	/**
	 * The preload members take ids, a host address, and binary streams flagged as zipped or not.
	 * Download reports a boolean, and GetLastError returns a String.
	 */
	public abstract void preLoadRepositoryAddItem(String mrdId, String sid);
	public abstract void preLoadRepositoryInitParam(String sHostAddress, String sRptID);
	public abstract boolean preLoadRepositoryDownload();
	public abstract void preLoadRepositoryAddBinary(String binaryUri, InputStream binaryData, boolean zippedData);
	public abstract byte[] preLoadRepositoryStart();
	/**
	 * Start returns bytes and Response both takes and returns bytes, so a caller can feed bytes
	 * obtained elsewhere back into the viewer.
	 */
	public abstract byte[] preLoadRepositoryResponse(byte[] responseBody);
	public abstract String preLoadRepositoryGetLastError();

	/**
	 * Returns a raw Hashtable, so callers cast its keys and values themselves.
	 */
	public abstract Hashtable GetMemoryStreamByExport(String sFile, String sInfo);

	public abstract void Script(String mycmd);
	/**
	 * Unlike Script, this form takes a subKey and an argument and returns an int.
	 */
	public abstract int ScriptEx(String script, String subKey, String arg);

	public abstract OZRViewerCmd Document();
	public abstract void setHelpURL(String onlineHelpURL);
	/**
	 * Each Document_ method has the same parameters and return type as the OZRViewerCmd member
	 * with the same name minus the prefix.
	 */
	public abstract boolean Document_SetChartStyle(String xml);
	public abstract boolean Document_PingOZServer(String server);
	public abstract boolean Document_PingOZServer(String server, int sessionId);
	public abstract Object Document_GetGlobal(String scope);
	public abstract Object Document_GetGlobal(String scope, int sessionId);
	public abstract boolean Document_SetGlobal(String scope, Object value);
	public abstract boolean Document_SetGlobal(String scope, Object value, int sessionId);
	public abstract String Document_GetTitle();
	public abstract float Document_GetPaperWidth();
	public abstract float Document_GetPaperHeight();
	public abstract String Document_TriggerExternalEvent();
	public abstract String Document_TriggerExternalEvent(String scope);
	public abstract String Document_TriggerExternalEvent(String scope, String param1);
	public abstract String Document_TriggerExternalEvent(String scope, String param1, String param2);
	public abstract String Document_TriggerExternalEvent(String scope, String param1, String param2, String param3);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex, String scope);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2, String param3);
	
	/**
	 * Takes the Activity plus the standard request code, result code and Intent, so a host
	 * activity can forward its own result callback here.
	 */
	public abstract void onActivityResult(Activity a, int requestCode, int resultCode, Intent data);
	/**
	 * Protected, so only subclasses and classes in oz.api can call it.
	 */
	protected abstract void initInstance();
}
