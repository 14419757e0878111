/*
 * Drives OZReportViewerImpl and its OZRViewerCmd document against the test Engine. It checks both
 * the values that come back and the call strings that Engine.log records for each native call.
 * setUp resets the Engine before it builds a fresh activity and viewer, so log entries and bound
 * data from one test never reach the next. The tests cover the frame's child order, report
 * creation, rebinding, scripts, the preload repository steps, dispose, globals with their
 * type-based setter choice, the mapping of overloads to natives and the ping command.
 */
package oz.api;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Hashtable;

import engine.Engine;
import oz.main.MainFrameView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OZReportViewerTest {
	Activity activity;
	FrameLayout layout;
	OZReportViewer viewer;

	@Before
	public void setUp() {
		Engine.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new FrameLayout(activity);
		activity.setContentView(layout);
		viewer = new OZReportViewerImpl(activity, layout);
	}

	/**
	 * Engine.log holds one string per native call, in call order; this returns the newest and
	 * throws on an empty log.
	 */
	private String lastCall() {
		return Engine.log.get(Engine.log.size() - 1);
	}

	@Test
	public void viewerCallsReachTheEngineAndItsAnswersComeBack() {
		// The child order follows MainFrameView's constructor: the page view comes first, so the
		// toolbar and realtime bar draw above it.
		MainFrameView frame = (MainFrameView) layout.getChildAt(0);
		assertSame(frame.m_pageView, frame.getChildAt(0));
		assertSame(frame.m_commentToolbar, frame.getChildAt(1));
		assertSame(frame.m_realtime, frame.getChildAt(2));
		assertTrue(frame.m_realtime.isInit());

		OZReportCommandListener listener = new OZReportCommandListener() {};
		viewer.setListener(listener);
		assertSame(listener, viewer.getListener());

		// Options are comma-separated key=value pairs; the space after the comma does not reach
		// the value, since region reads back as EU.
		viewer.NewReport("sales.ozr", "paper.width=595, region=EU");
		assertEquals("sales.ozr", viewer.Document().GetTitle());
		assertEquals("EU", viewer.GetInformation("region"));
		viewer.CreateReportEx("stock.ozr", "region=US");
		assertEquals("US", viewer.GetInformation("region"));
		// CreateReport takes the same data as JSON: a name plus an options object.
		viewer.CreateReport("{\"name\":\"memo.ozr\",\"options\":{\"region\":\"KR\"}}");
		assertEquals("memo.ozr", viewer.Document_GetTitle());
		assertEquals("KR", viewer.GetInformation("region"));

		// Passing true appends to the data already bound under 0/ds, which gives <a/><b/>; passing
		// false replaces it, so only <d/> stays under 1/db.
		viewer.ReBind(0, "ds", "<a/>");
		viewer.ReBind(0, "ds", "<b/>", true);
		assertEquals("<a/><b/>", Engine.boundData.get("0/ds"));
		viewer.ReBind(1, "db", "user=x", "<c/>");
		viewer.ReBind(1, "db", "user=x", "<d/>", false);
		assertEquals("<d/>", Engine.boundData.get("1/db"));
		// Log entries take the form Class.method(args), with strings quoted and the arguments in
		// declared order.
		assertEquals("OZReportViewerImpl.ReBind(1, \"db\", \"user=x\", \"<d/>\", false)", lastCall());

		viewer.Script("print");
		assertEquals(2, viewer.ScriptEx("next", "key", "arg"));
		viewer.setHelpURL("http://127.0.0.1/help");
		assertEquals("http://127.0.0.1/help", viewer.GetInformation("HELP_URL"));
		Hashtable export = viewer.GetMemoryStreamByExport("out.pdf", "format=pdf");
		assertEquals("memo.ozr", export.get("report"));
		// An Activity argument is logged by its type name, and RESULT_OK is logged as -1.
		viewer.onActivityResult(activity, 7, Activity.RESULT_OK, null);
		assertEquals("OZReportViewerImpl.onActivityResult(Activity, 7, -1, null)", lastCall());

		// The preload steps run in order: init with host and repository, add items and binaries,
		// start, then download. Start returns a body of one host line plus one key=value line per
		// item, and the binary is not part of it.
		viewer.preLoadRepositoryInitParam("127.0.0.1", "rpt");
		viewer.preLoadRepositoryAddItem("m1", "s1");
		viewer.preLoadRepositoryAddBinary("img.png", new ByteArrayInputStream(new byte[] {1, 2, 3}), false);
		assertEquals("127.0.0.1 rpt\nm1=s1\n", new String(viewer.preLoadRepositoryStart()));
		// Download fails while an added item has no response, and the last error counts the
		// pending items; after one response it succeeds and the Engine holds the binary bytes
		// unchanged.
		assertFalse(viewer.preLoadRepositoryDownload());
		assertEquals("1 item(s) without a response", viewer.preLoadRepositoryGetLastError());
		assertNull(viewer.preLoadRepositoryResponse(new byte[] {9}));
		assertTrue(viewer.preLoadRepositoryDownload());
		assertArrayEquals(new byte[] {1, 2, 3}, Engine.preloadBinaries.get("img.png"));

		// dispose takes the frame out of the host layout, leaving the layout with no children.
		viewer.dispose();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void documentCommandsReachTheEngine() throws Exception {
		OZRViewerCmd doc = viewer.Document();
		assertTrue(doc.SetGlobal("count", 3));
		assertEquals(3, doc.GetGlobal("count", 0));
		// The last argument picks the document index: a value set for index 2 is not found by the
		// one-argument get.
		assertTrue(viewer.Document_SetGlobal("name", "x", 2));
		assertEquals("x", viewer.Document_GetGlobal("name", 2));
		assertNull(viewer.Document_GetGlobal("name"));
		assertEquals("TriggerExternalEventArg2(\"s\", \"p\")", doc.TriggerExternalEvent("s", "p"));

		// The paper size comes from the paper.width and paper.height options and reads back as a
		// float.
		viewer.NewReport("sales.ozr", "paper.width=595,paper.height=842");
		assertEquals(595f, viewer.Document_GetPaperWidth(), 0);
		assertEquals(842f, doc.GetPaperHeight(), 0);
		assertTrue(doc.SetChartStyle("<style color=\"red\"/>"));
		// An unterminated tag is refused with false.
		assertFalse(viewer.Document_SetChartStyle("<style"));

		// Binding port 0 takes a free local port, so this ping reaches a listening socket; the log
		// shows -1 when no session is given.
		try (ServerSocket server = new ServerSocket(0)) {
			assertTrue(doc.PingOZServer("127.0.0.1:" + server.getLocalPort()));
			assertEquals("OZRViewerCmdImpl.PingOZServer(\"127.0.0.1:" + server.getLocalPort() + "\", -1)", lastCall());
		}
	}

	@Test
	public void setGlobalPicksTheSetterByType() {
		OZRViewerCmd doc = viewer.Document();
		Engine.log.clear();
		// Short and byte go to the int setter and float to the double setter; the long 2^53+1 is
		// logged as 2^53 because a double cannot hold it exactly.
		doc.SetGlobal("s", (short) 4);
		doc.SetGlobal("b", (byte) 5);
		doc.SetGlobal("f", 1.5f);
		doc.SetGlobal("l", 9007199254740993L);
		doc.SetGlobal("t", true);
		assertEquals(Arrays.asList(
				"OZRViewerCmdImpl.SetGlobalI(\"s\", 4, 0)",
				"OZRViewerCmdImpl.SetGlobalI(\"b\", 5, 0)",
				"OZRViewerCmdImpl.SetGlobalD(\"f\", 1.5, 0)",
				"OZRViewerCmdImpl.SetGlobalD(\"l\", 9.007199254740992E15, 0)",
				"OZRViewerCmdImpl.SetGlobalB(\"t\", true, 0)"), Engine.log);
		assertEquals(Boolean.TRUE, doc.GetGlobal("t"));

		Engine.log.clear();
		// A char, a BigDecimal and a null match no setter, so SetGlobal answers false without any
		// native call and the log stays empty.
		assertFalse(doc.SetGlobal("c", 'c'));
		assertFalse(doc.SetGlobal("d", new BigDecimal("1.5")));
		assertFalse(doc.SetGlobal("n", null, 1));
		assertTrue(Engine.log.isEmpty());
	}

	@Test
	public void eachOverloadMapsOntoItsOwnNative() {
		OZRViewerCmd doc = viewer.Document();
		// The returned string names the native that was picked, ending in ArgN for N arguments;
		// the ByDocIndex forms count the index as one of the N.
		assertEquals("TriggerExternalEventArg0()", viewer.Document_TriggerExternalEvent());
		assertEquals("TriggerExternalEventArg1(\"a\")", doc.TriggerExternalEvent("a"));
		assertEquals("TriggerExternalEventArg3(\"a\", \"b\", \"c\")", viewer.Document_TriggerExternalEvent("a", "b", "c"));
		assertEquals("TriggerExternalEventArg4(\"a\", \"b\", \"c\", \"d\")", doc.TriggerExternalEvent("a", "b", "c", "d"));
		assertEquals("TriggerExternalEventByDocIndexArg1(1)", viewer.Document_TriggerExternalEventByDocIndex(1));
		assertEquals("TriggerExternalEventByDocIndexArg2(1, \"a\")", doc.TriggerExternalEventByDocIndex(1, "a"));
		assertEquals("TriggerExternalEventByDocIndexArg3(1, \"a\", \"b\")", viewer.Document_TriggerExternalEventByDocIndex(1, "a", "b"));
		assertEquals("TriggerExternalEventByDocIndexArg4(1, \"a\", \"b\", \"c\")", doc.TriggerExternalEventByDocIndex(1, "a", "b", "c"));
		assertEquals("TriggerExternalEventByDocIndexArg5(1, \"a\", \"b\", \"c\", \"d\")", viewer.Document_TriggerExternalEventByDocIndex(1, "a", "b", "c", "d"));
	}

	@Test
	public void pingDefaultsToSessionMinusOneAndFailsWithoutAServer() throws Exception {
		// The socket is closed before the pings, so nothing listens on the port and both pings
		// fail.
		int port;
		try (ServerSocket server = new ServerSocket(0)) {
			port = server.getLocalPort();
		}
		assertFalse(viewer.Document_PingOZServer("http://127.0.0.1:" + port + "/server"));
		assertFalse(viewer.Document().PingOZServer("127.0.0.1:" + port, 3));
		// The log shows that the one-argument form passes -1, that the two-argument form passes
		// its session unchanged, and that the URL form is passed as given.
		assertEquals(Arrays.asList(
				"OZRViewerCmdImpl.PingOZServer(\"http://127.0.0.1:" + port + "/server\", -1)",
				"OZRViewerCmdImpl.PingOZServer(\"127.0.0.1:" + port + "\", 3)"), Engine.log.subList(Engine.log.size() - 2, Engine.log.size()));
	}
}
