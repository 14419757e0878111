package oz.viewer.ui.main;

/**
 * The parameter toolbar; the flag tells whether it shows.
 */
public class AParameterToolbar {
	public static boolean isParameterShow = false;
}
