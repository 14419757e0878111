/*
 * Implements the document command set on top of native methods and holds no Java state. Direct
 * calls go straight to native code. The Java wrappers do one of three things: fill in a default
 * sessionId, turn a global's Object value into a typed native setter call, or forward each
 * event-trigger overload to a native method named for its argument count.
 */
package oz.api;

public class OZRViewerCmdImpl extends OZRViewerCmd {
	public native boolean SetChartStyle(String xml);
	public native boolean PingOZServer(String server, int sessionId);
	public native String GetTitle();
	public native float GetPaperWidth();
	public native float GetPaperHeight();
	
	public native Object GetGlobal(String scope, int sessionId);
	
	/**
	 * One native setter per value kind; SetGlobal below converts its Object argument and picks
	 * one.
	 */
	public native boolean SetGlobalB(String scope, boolean value, int sessionId);
	public native boolean SetGlobalI(String scope, int value, int sessionId);
	public native boolean SetGlobalD(String scope, double value, int sessionId);
	public native boolean SetGlobalS(String scope, String value, int sessionId);
	
	/**
	 * The global accessors default to sessionId 0, while PingOZServer below defaults to -1.
	 */
	public Object GetGlobal(String scope) {
		return GetGlobal(scope, 0);
	}
	public boolean PingOZServer(String server) {
		return PingOZServer(server, -1);
	}
	public boolean SetGlobal(String scope, Object value) {
		return SetGlobal(scope, value, 0);
	}
	public boolean SetGlobal(String scope, Object value, int sessionId) {
		// Integer, Short and Byte all fit in an int, so a Short 7 reaches SetGlobalI as int 7.
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return SetGlobalI(scope, ((Number) value).intValue(), sessionId);
		}
		else if (value instanceof Float || value instanceof Double || value instanceof Long) {
			return SetGlobalD(scope, ((Number) value).doubleValue(), sessionId);
		}
		else if (value instanceof String) {
			return SetGlobalS(scope, value.toString(), sessionId);
		}
		else if (value instanceof Boolean) {
			return SetGlobalB(scope, ((Boolean) value).booleanValue(), sessionId);
		}
		// A null value, or a type such as Character or BigDecimal, matches no branch and returns
		// false without any native call.
		return false;
	 }
	
	/**
	 * Each arity gets its own native name, so the public overloads below only forward; the suffix
	 * counts every argument.
	 */
	public native String TriggerExternalEventArg0();
	public native String TriggerExternalEventArg1(String scope);
	public native String TriggerExternalEventArg2(String scope, String param1);
	public native String TriggerExternalEventArg3(String scope, String param1, String param2);
	public native String TriggerExternalEventArg4(String scope, String param1, String param2, String param3);
	/**
	 * Here the suffix also counts docIndex: ByDocIndexArg1 takes just the index, and Arg5 takes
	 * the index, scope and three params.
	 */
	public native String TriggerExternalEventByDocIndexArg1(int docIndex);
	public native String TriggerExternalEventByDocIndexArg2(int docIndex, String scope);
	public native String TriggerExternalEventByDocIndexArg3(int docIndex, String scope, String param1);
	public native String TriggerExternalEventByDocIndexArg4(int docIndex, String scope, String param1, String param2);
	public native String TriggerExternalEventByDocIndexArg5(int docIndex, String scope, String param1, String param2, String param3);
	
	public String TriggerExternalEvent() {
		return TriggerExternalEventArg0();
	}
	public String TriggerExternalEvent(String scope) {
		return TriggerExternalEventArg1(scope);
	}
	public String TriggerExternalEvent(String scope, String param1) {
		return TriggerExternalEventArg2(scope, param1);
	}
	public String TriggerExternalEvent(String scope, String param1, String param2) {
		return TriggerExternalEventArg3(scope, param1, param2);
	}
	public String TriggerExternalEvent(String scope, String param1, String param2, String param3) {
		return TriggerExternalEventArg4(scope, param1, param2, param3);
	}
	public String TriggerExternalEventByDocIndex(int docIndex) {
		return TriggerExternalEventByDocIndexArg1(docIndex);
	}
	public String TriggerExternalEventByDocIndex(int docIndex, String scope) {
		return TriggerExternalEventByDocIndexArg2(docIndex, scope);
	}
	public String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1) {
		return TriggerExternalEventByDocIndexArg3(docIndex, scope, param1);
	}
	public String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2) {
		return TriggerExternalEventByDocIndexArg4(docIndex, scope, param1, param2);
	}
	public String TriggerExternalEventByDocIndex(int docIndex, String scope, String param1, String param2, String param3) {
		return TriggerExternalEventByDocIndexArg5(docIndex, scope, param1, param2, param3);
	}
}
