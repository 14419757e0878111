/*
 * Declares the command set a report document exposes: chart styling, a server ping, reading and
 * writing named globals, title and paper size, and external event triggers. Every member is
 * abstract, so all behavior comes from a subclass.
 */
package oz.api;

public abstract class OZRViewerCmd {
	public abstract boolean SetChartStyle(String xml);
	public abstract boolean PingOZServer(String server);
	/**
	 * The sessionId overloads let a caller pick a session; the subclass decides which one the
	 * shorter forms use.
	 */
	public abstract boolean PingOZServer(String server, int sessionId);
	public abstract Object GetGlobal(String scope);
	public abstract Object GetGlobal(String scope, int sessionId);
	public abstract boolean SetGlobal(String scope, Object value);
	public abstract boolean SetGlobal(String scope, Object value, int sessionId);
	public abstract String GetTitle();
	public abstract float GetPaperWidth();
	public abstract float GetPaperHeight();
	public abstract String TriggerExternalEvent();
	public abstract String TriggerExternalEvent(String scope);
	public abstract String TriggerExternalEvent(String scope, String param1);
	public abstract String TriggerExternalEvent(String scope, String param1, String param2);
	public abstract String TriggerExternalEvent(String scope, String param1, String param2, String param3);
	/**
	 * The same trigger family, aimed at the document selected by docIndex.
	 */
	public abstract String TriggerExternalEventByDocIndex(int docIndex);
	public abstract String TriggerExternalEventByDocIndex(int docIndex, String scope);
	public abstract String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1);
	public abstract String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2);
	public abstract String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2, String param3);
}
