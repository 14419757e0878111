package engine;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native report engine, which can't be had here: the state that the library's
 * native calls leave with it, and the log of those calls. The Shadow classes beside this one take
 * the calls; none of the engine's drawing, report parsing or export is rebuilt.
 */
public class Engine {
	public static final List<String> log = new ArrayList<>();

	/** The engine's renderer type, which OZPageView.getGraphicType answers. */
	public static int graphicType = 0;

	/** The current report: its name and its "key=value,..." options. */
	public static String reportName = null;
	public static final Map<String, String> reportOptions = new HashMap<>();
	/** Data bound by ReBind, by "index/datasource". */
	public static final Map<String, String> boundData = new HashMap<>();
	/** Globals by session, then scope. */
	public static final Map<Integer, Map<String, Object>> globals = new HashMap<>();
	public static String chartStyle = null;
	public static String helpURL = null;
	public static final List<String> scripts = new ArrayList<>();

	public static String preloadHost = null, preloadReportId = null, preloadError = "";
	public static final List<String> preloadItems = new ArrayList<>();
	public static final Map<String, byte[]> preloadBinaries = new HashMap<>();
	public static final List<byte[]> preloadResponses = new ArrayList<>();

	/** What the input components reported, by component. */
	public static final Map<Object, Integer> selection = new IdentityHashMap<>();
	public static final Map<Object, Boolean> checked = new IdentityHashMap<>();
	public static final Map<Object, Boolean> focus = new IdentityHashMap<>();
	public static final Map<Object, Integer> valueUpdates = new IdentityHashMap<>();
	public static final Map<Object, String> signature = new IdentityHashMap<>();
	/** Group data that the engine hands a radio component when it asks (see setRadioGroupData). */
	public static final Map<Object, Object[]> radioGroupData = new IdentityHashMap<>();
	/** The native copy of each OZPathSkia with graphic type 1. */
	public static final Map<Object, Path> nativePaths = new IdentityHashMap<>();
	/** Pen thickness by comment mode. */
	public static final Map<Integer, Integer> thickness = new HashMap<>();

	public static void setRadioGroupData(Object radio, String[] values, boolean[] valueOrigin, boolean[] enable, int selectedIndex, boolean unCheckable) {
		radioGroupData.put(radio, new Object[] {values, valueOrigin, enable, selectedIndex, unCheckable});
	}

	/** Logs the call as "cls.method(args)" and answers "method(args)". */
	static String call(String cls, String method, Object... args) {
		StringBuilder sb = new StringBuilder(method).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (i > 0) sb.append(", ");
			if (a instanceof String) sb.append('"').append(a).append('"');
			else if (a instanceof byte[]) sb.append("byte[").append(((byte[]) a).length).append(']');
			else if (a != null && !(a instanceof Number || a instanceof Boolean)) sb.append(a.getClass().getSimpleName());
			else sb.append(a);
		}
		String made = sb.append(')').toString();
		log.add(cls + "." + made);
		return made;
	}

	public static List<String> calls(String prefix) {
		List<String> found = new ArrayList<>();
		for (String line : log)
			if (line.startsWith(prefix)) found.add(line);
		return found;
	}

	public static void printLog() {
		System.out.println("Engine stand-in log (" + log.size() + " calls):");
		for (String line : log)
			System.out.println("  " + line);
	}

	public static void reset() {
		log.clear();
		graphicType = 0;
		reportName = chartStyle = helpURL = preloadHost = preloadReportId = null;
		preloadError = "";
		for (Map<?, ?> m : new Map<?, ?>[] {reportOptions, boundData, globals, preloadBinaries, selection, checked, focus, valueUpdates, signature, radioGroupData, nativePaths, thickness})
			m.clear();
		scripts.clear();
		preloadItems.clear();
		preloadResponses.clear();
	}
}
