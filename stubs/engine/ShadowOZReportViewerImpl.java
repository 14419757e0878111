package engine;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

import oz.api.OZReportViewerImpl;

/**
 * Stand-in for the native report engine behind OZReportViewerImpl: it keeps the report, bound
 * data, scripts and preload requests that the viewer hands it and answers from them.
 */
@Implements(OZReportViewerImpl.class)
public class ShadowOZReportViewerImpl {
	private static final String C = "OZReportViewerImpl";

	private static void openReport(String name, String options) {
		Engine.reportName = name;
		Engine.reportOptions.clear();
		if (options == null) return;
		for (String pair : options.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) Engine.reportOptions.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	@Implementation
	public void NewReport(String sMrdName, String sOptions) {
		Engine.call(C, "NewReport", sMrdName, sOptions);
		openReport(sMrdName, sOptions);
	}

	@Implementation
	public void CreateReportEx(String type) {
		Engine.call(C, "CreateReportEx", type);
		openReport(type, null);
	}

	@Implementation
	public void CreateReportEx(String type, String options) {
		Engine.call(C, "CreateReportEx", type, options);
		openReport(type, options);
	}

	/**
	 * The JSON names the report ("name") and may hold its options as an object ("options"). A
	 * JSON that can't be read leaves the current report open.
	 */
	@Implementation
	public void CreateReport(String json) {
		Engine.call(C, "CreateReport", json);
		try {
			JSONObject report = new JSONObject(json);
			JSONObject options = report.optJSONObject("options");
			openReport(report.getString("name"), null);
			for (Iterator<String> keys = options == null ? null : options.keys(); keys != null && keys.hasNext();) {
				String key = keys.next();
				Engine.reportOptions.put(key, options.getString(key));
			}
		} catch (JSONException e) {
		}
	}

	private static void bind(int index, String datasource, String dbproperties, String xmldata, boolean isAppend) {
		String key = index + "/" + datasource;
		String old = Engine.boundData.get(key);
		Engine.boundData.put(key, isAppend && old != null ? old + xmldata : xmldata);
		if (dbproperties != null) Engine.boundData.put(key + "/db", dbproperties);
	}

	/** Without an append flag the data replaces what the data source held. */
	@Implementation
	public void ReBind(int index, String datasource, String xmldata) {
		Engine.call(C, "ReBind", index, datasource, xmldata);
		bind(index, datasource, null, xmldata, false);
	}

	@Implementation
	public void ReBind(int index, String datasource, String xmldata, boolean isAppend) {
		Engine.call(C, "ReBind", index, datasource, xmldata, isAppend);
		bind(index, datasource, null, xmldata, isAppend);
	}

	@Implementation
	public void ReBind(int index, String datasource, String dbproperties, String xmldata) {
		Engine.call(C, "ReBind", index, datasource, dbproperties, xmldata);
		bind(index, datasource, dbproperties, xmldata, false);
	}

	@Implementation
	public void ReBind(int index, String datasource, String dbproperties, String xmldata, boolean isAppend) {
		Engine.call(C, "ReBind", index, datasource, dbproperties, xmldata, isAppend);
		bind(index, datasource, dbproperties, xmldata, isAppend);
	}

	/** An option of the current report, "REPORT" its name, "HELP_URL" the help address. */
	@Implementation
	public String GetInformation(String key) {
		Engine.call(C, "GetInformation", key);
		if ("REPORT".equals(key)) return Engine.reportName;
		if ("HELP_URL".equals(key)) return Engine.helpURL;
		return Engine.reportOptions.get(key);
	}

	@Implementation
	public void preLoadRepositoryAddItem(String mrdId, String sid) {
		Engine.call(C, "preLoadRepositoryAddItem", mrdId, sid);
		Engine.preloadItems.add(mrdId + "=" + sid);
	}

	@Implementation
	public void preLoadRepositoryInitParam(String sHostAddress, String sRptID) {
		Engine.call(C, "preLoadRepositoryInitParam", sHostAddress, sRptID);
		Engine.preloadHost = sHostAddress;
		Engine.preloadReportId = sRptID;
	}

	/** Succeeds once every added item has had a response. */
	@Implementation
	public boolean preLoadRepositoryDownload() {
		Engine.call(C, "preLoadRepositoryDownload");
		if (Engine.preloadItems.isEmpty() || Engine.preloadResponses.size() < Engine.preloadItems.size()) {
			Engine.preloadError = Engine.preloadItems.size() - Engine.preloadResponses.size() + " item(s) without a response";
			return false;
		}
		Engine.preloadError = "";
		return true;
	}

	@Implementation
	public void preLoadRepositoryAddBinary(String binaryUri, InputStream binaryData, boolean zippedData) {
		Engine.call(C, "preLoadRepositoryAddBinary", binaryUri, binaryData, zippedData);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = binaryData.read(buf)) > 0;) out.write(buf, 0, n);
			Engine.preloadBinaries.put(binaryUri, out.toByteArray());
		} catch (IOException e) {
			Engine.preloadError = "cannot read " + binaryUri + ": " + e.getMessage();
		}
	}

	/** The first request: the host, the report id and the items, one a line. */
	@Implementation
	public byte[] preLoadRepositoryStart() {
		Engine.call(C, "preLoadRepositoryStart");
		if (Engine.preloadHost == null) {
			Engine.preloadError = "preLoadRepositoryInitParam was not called";
			return null;
		}
		return request(0);
	}

	private static byte[] request(int from) {
		StringBuilder sb = new StringBuilder(Engine.preloadHost + " " + Engine.preloadReportId + "\n");
		for (int i = from; i < Engine.preloadItems.size(); i++) sb.append(Engine.preloadItems.get(i)).append('\n');
		return sb.toString().getBytes();
	}

	/** Takes the response to the next item; answers the request for the items left, or null. */
	@Implementation
	public byte[] preLoadRepositoryResponse(byte[] responseBody) {
		Engine.call(C, "preLoadRepositoryResponse", responseBody);
		Engine.preloadResponses.add(responseBody);
		return Engine.preloadResponses.size() < Engine.preloadItems.size() ? request(Engine.preloadResponses.size()) : null;
	}

	@Implementation
	public String preLoadRepositoryGetLastError() {
		Engine.call(C, "preLoadRepositoryGetLastError");
		return Engine.preloadError;
	}

	/** No export is rebuilt: the table names the file, the export info and the report. */
	@Implementation
	public Hashtable GetMemoryStreamByExport(String sFile, String sInfo) {
		Engine.call(C, "GetMemoryStreamByExport", sFile, sInfo);
		Hashtable<String, String> table = new Hashtable<>();
		table.put("file", sFile);
		table.put("info", sInfo);
		if (Engine.reportName != null) table.put("report", Engine.reportName);
		return table;
	}

	@Implementation
	public void Script(String mycmd) {
		Engine.call(C, "Script", mycmd);
		Engine.scripts.add(mycmd);
	}

	/** Answers the number of scripts run on the report so far, or -1 when no report is open. */
	@Implementation
	public int ScriptEx(String script, String subKey, String arg) {
		Engine.call(C, "ScriptEx", script, subKey, arg);
		if (Engine.reportName == null) return -1;
		Engine.scripts.add(script);
		return Engine.scripts.size();
	}

	@Implementation
	public void setHelpURL(String onlineHelpURL) {
		Engine.call(C, "setHelpURL", onlineHelpURL);
		Engine.helpURL = onlineHelpURL;
	}

	@Implementation
	public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		Engine.call(C, "onActivityResult", a, requestCode, resultCode, data);
	}
}
