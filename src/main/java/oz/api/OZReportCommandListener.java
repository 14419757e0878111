package oz.api;

/**
 * The host's listener for the viewer's commands, handed to OZReportViewer.setListener.
 */
public abstract class OZReportCommandListener {
}
