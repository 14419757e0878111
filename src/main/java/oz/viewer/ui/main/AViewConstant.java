/*
 * Holds the command ids, numbered 1 to 19 with no gaps or repeats, that an AToolbarButton keeps in
 * m_command_id.
 */
package oz.viewer.ui.main;

/**
 * The command ids that toolbar buttons report with nativeOnEvent.
 */
public class AViewConstant {
	/**
	 * Page movement takes ids 1, 2, 5 and 6, and the two fit modes, 3 and 4, sit between the
	 * backward and forward pairs.
	 */
	public static final int EV_COMMAND_PREVMOST = 1;
	public static final int EV_COMMAND_PREV = 2;
	public static final int EV_COMMAND_SINGLEPAGE_FITTOFRAME = 3;
	public static final int EV_COMMAND_SINGLEPAGECONTINUOUS_FITTOWIDTH = 4;
	public static final int EV_COMMAND_NEXT = 5;
	public static final int EV_COMMAND_NEXTMOST = 6;
	public static final int EV_COMMAND_ROTATION = 7;
	public static final int EV_COMMAND_DEFAULT_ACTION_MODE = 8;
	public static final int EV_COMMAND_EDITMODE_PEN = 9;
	public static final int EV_COMMAND_NAGIGATOR = 10;
	public static final int EV_COMMAND_GARDENVIEW = 11;
	public static final int EV_COMMAND_TREEVIEW = 12;
	public static final int EV_COMMAND_CONTENTSVIEW = 13;
	public static final int EV_COMMAND_SEARCHVIEW = 14;
	public static final int EV_COMMAND_SPEAK = 15;
	public static final int EV_COMMAND_TRANSLATION = 16;
	public static final int EV_COMMAND_DICTIONARY = 17;
	/**
	 * Zoom out and zoom in take the two highest ids, 18 and 19, so an added command needs a value
	 * above 19 to stay unique.
	 */
	public static final int EV_COMMAND_ZOOMOUT = 18;
	public static final int EV_COMMAND_ZOOMIN = 19;
}
