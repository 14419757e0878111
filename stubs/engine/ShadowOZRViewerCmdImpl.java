/*
 * Robolectric routes the natives of OZRViewerCmdImpl here; each logs itself through Engine.call
 * and then reads or writes Engine's static fields, so results depend on what earlier calls left
 * there unless Engine.reset clears it.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oz.api.OZRViewerCmdImpl;

/**
 * Stand-in for the native report engine behind OZRViewerCmdImpl: globals per session and scope,
 * the current report's title and paper, a real connection attempt for PingOZServer, and
 * TriggerExternalEvent answers that name the native reached and its arguments.
 */
@Implements(OZRViewerCmdImpl.class)
public class ShadowOZRViewerCmdImpl {
	private static final String C = "OZRViewerCmdImpl";

	/** Parses the chart style XML; keeps it when it is well formed. */
	@Implementation
	public boolean SetChartStyle(String xml) {
		Engine.call(C, "SetChartStyle", xml);
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			Engine.chartStyle = xml;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Connects to "host:port" or to a URL's host and port, within two seconds. */
	@Implementation
	public boolean PingOZServer(String server, int sessionId) {
		Engine.call(C, "PingOZServer", server, sessionId);
		try {
			URI uri = new URI(server.contains("://") ? server : "tcp://" + server);
			int port = uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(uri.getHost(), port), 2000);
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Implementation
	public String GetTitle() {
		Engine.call(C, "GetTitle");
		return Engine.reportName;
	}

	/** The paper size in the report's options (paper.width, paper.height), 0 when not given. */
	@Implementation
	public float GetPaperWidth() {
		Engine.call(C, "GetPaperWidth");
		return paper("paper.width");
	}

	@Implementation
	public float GetPaperHeight() {
		Engine.call(C, "GetPaperHeight");
		return paper("paper.height");
	}

	private static float paper(String key) {
		String value = Engine.reportOptions.get(key);
		// A paper option that is not a number throws NumberFormatException to the caller.
		return value == null ? 0 : Float.parseFloat(value);
	}

	@Implementation
	public Object GetGlobal(String scope, int sessionId) {
		Engine.call(C, "GetGlobal", scope, sessionId);
		Map<String, Object> session = Engine.globals.get(sessionId);
		return session == null ? null : session.get(scope);
	}

	private static boolean set(String scope, Object value, int sessionId) {
		Map<String, Object> session = Engine.globals.get(sessionId);
		if (session == null) Engine.globals.put(sessionId, session = new HashMap<>());
		session.put(scope, value);
		return true;
	}

	@Implementation
	public boolean SetGlobalB(String scope, boolean value, int sessionId) {
		Engine.call(C, "SetGlobalB", scope, value, sessionId);
		return set(scope, value, sessionId);
	}

	@Implementation
	public boolean SetGlobalI(String scope, int value, int sessionId) {
		Engine.call(C, "SetGlobalI", scope, value, sessionId);
		return set(scope, value, sessionId);
	}

	@Implementation
	public boolean SetGlobalD(String scope, double value, int sessionId) {
		Engine.call(C, "SetGlobalD", scope, value, sessionId);
		return set(scope, value, sessionId);
	}

	@Implementation
	public boolean SetGlobalS(String scope, String value, int sessionId) {
		Engine.call(C, "SetGlobalS", scope, value, sessionId);
		return set(scope, value, sessionId);
	}

	/* Each TriggerExternalEvent answer names the native that was reached and its arguments. */

	@Implementation
	public String TriggerExternalEventArg0() {
		return Engine.call(C, "TriggerExternalEventArg0");
	}

	@Implementation
	public String TriggerExternalEventArg1(String scope) {
		return Engine.call(C, "TriggerExternalEventArg1", scope);
	}

	@Implementation
	public String TriggerExternalEventArg2(String scope, String param1) {
		return Engine.call(C, "TriggerExternalEventArg2", scope, param1);
	}

	@Implementation
	public String TriggerExternalEventArg3(String scope, String param1, String param2) {
		return Engine.call(C, "TriggerExternalEventArg3", scope, param1, param2);
	}

	@Implementation
	public String TriggerExternalEventArg4(String scope, String param1, String param2, String param3) {
		return Engine.call(C, "TriggerExternalEventArg4", scope, param1, param2, param3);
	}

	@Implementation
	public String TriggerExternalEventByDocIndexArg1(int docIndex) {
		return Engine.call(C, "TriggerExternalEventByDocIndexArg1", docIndex);
	}

	@Implementation
	public String TriggerExternalEventByDocIndexArg2(int docIndex, String scope) {
		return Engine.call(C, "TriggerExternalEventByDocIndexArg2", docIndex, scope);
	}

	@Implementation
	public String TriggerExternalEventByDocIndexArg3(int docIndex, String scope, String param1) {
		return Engine.call(C, "TriggerExternalEventByDocIndexArg3", docIndex, scope, param1);
	}

	@Implementation
	public String TriggerExternalEventByDocIndexArg4(int docIndex, String scope, String param1, String param2) {
		return Engine.call(C, "TriggerExternalEventByDocIndexArg4", docIndex, scope, param1, param2);
	}

	@Implementation
	public String TriggerExternalEventByDocIndexArg5(int docIndex, String scope, String param1, String param2, String param3) {
		return Engine.call(C, "TriggerExternalEventByDocIndexArg5", docIndex, scope, param1, param2, param3);
	}
}
