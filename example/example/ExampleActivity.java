package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import oz.api.OZReportViewer;
import oz.api.OZReportViewerImpl;

/**
 * A host Activity: it creates the viewer in its layout and opens a report by name.
 */
public class ExampleActivity extends Activity {
	OZReportViewer viewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		setContentView(layout);
		viewer = new OZReportViewerImpl(this, layout);
		viewer.NewReport("sales.ozr", "paper.width=595,paper.height=842");
		System.out.println("Title: " + viewer.Document().GetTitle());
	}
}
