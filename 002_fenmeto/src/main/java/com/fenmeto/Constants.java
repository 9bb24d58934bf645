/*
 * Holds the shared constants for the application: a demo flag, labels for buttons, menus, titles
 * and view types, font and window sizes, and relative file paths built with the platform
 * separator. The arrays at the end pick subsets of the view-type and button labels, keeping the
 * same order in each, so callers can offer a shorter list when some features are not wanted. TITLE
 * is the only value not fixed in the source: it is read through PropertiesUtil when the class is
 * first loaded, so touching any constant also triggers that property lookup.
 */
package com.fenmeto;

import com.fenmeto.util.PropertiesUtil;

import java.io.File;

public class Constants {

	// Determine if the full version or demo version.
	public static final boolean isDemo = true;
	
	// General
	public static final String BUY_NAME = "Purchase";
	/**
	 * Labels for the purchase menu and its entries, shown by the demo build's buy option.
	 */
	public static final String BUY_ITEM_PURCHASE_NOW = "Purchase Now";
	public static final String BUY_ITEM_INTERNET_DOWNLOAD = "Internet Download";
	public static final String BUY_ITEM_ON_A_CDROM = "On a CD-ROM";
	public static final String ERR_OPEN_FILE = "Open File Error.";
	/**
	 * Flag states are stored as single letters; SELECTED_TRUE and SELECTED_FALSE below use the
	 * same two values.
	 */
	public static final String FLAGGED_TRUE = "Y";
	public static final String FLAGGED_FALSE = "N";
	// Font Size
	public static final int FONT_SIZE_SMALL = 10;
	public static final int FONT_SIZE_MEDIUM = 12;
	public static final int FONT_SIZE_LARGE = 14;
	/**
	 * Font sizes in points, from small to extra large.
	 */
	public static final int FONT_SIZE_EXTEA_LARGE = 20;
	// GUI size
	public static final int GUI_WIDTH = 920; 
	/**
	 * Default window size in pixels, 920 wide by 720 high.
	 */
	public static final int GUI_HEIGHT = 720;
	
	// Menu
	public static final String MENU_ABOUT = "About"; 
	public static final String MENU_HELP = "Help"; 
	public static final String MENU_TIPS = "Tips & Tricks"; 
	public static final String MENU_UPDATES = "Updates"; 
	// Messages
	public static final String MSG_EXIT_CONFIRMATION = "Are you sure you want to exit?"; 
	// File IO
	public static final String PATH_CONFIG = "." + File.separator + "config" + File.separator;
	public static final String PATH_UPDATA_FILE = PATH_CONFIG + "updater.config";
	public static final String PATH_IMAGE = "." + File.separator + "images" + File.separator;
	public static final String PATH_HELP = "." + File.separator + "help" + File.separator;
	public static final String PATH_USERDATA = "." + File.separator + "userData" + File.separator;
	public static final String PATH_USERDATA_FILE = PATH_USERDATA + "userData.xml";
	/**
	 * Unlike the paths above, this one is a fixed relative path with a forward slash and does not
	 * use File.separator.
	 */
	public static final String PATH_LIST_FILE = "config/filelist.xml";
	
	// Button
	public static final String RESET = "Reset All";
	public static final String RESUME = "Resume Session";
	public static final String ROTATE = "Rotate Choices";
	public static final String ROTATE_EXCLUDE = "DoNotRotateChoice";
	public static final String REWORD = "Reword Questions";
	public static final String SUMMARY = "View Summary";
	public static final String ALL_NOTES = "View All Notes";
	public static final String CLEAR_FLAGS = "Clear All Flags";
	public static final String CLEAR_NOTESS = "Clear All Notes";
	public static final String SELECTED_TRUE = "Y";
	public static final String SELECTED_FALSE = "N";

	public static final String SEPARATOR_QUESTION = "^^";
	
	// GUI Title
	public static final String TITLE = PropertiesUtil.getProperty("title");
	public static final String TITLE_ABOUT = "About";
	public static final String TITLE_ALERT = "Alert";
	public static final String TITLE_CONFIRM = "Confirmation";
	public static final String TITLE_ERR = "Error";
	public static final String TITLE_MSG = "Message";
	public static final String TITLE_WRN = "Warning";
	public static final String TITLE_NOTE = "Add Custom Note";
	
	// View Types
	public static final String VIEW_TYPE_VIEW_ALL = "View All";
	public static final String VIEW_TYPE_VIEW_FLAGGED = "View Flagged";
	public static final String VIEW_TYPE_VIEW_SKIPPED = "View Skipped";
	public static final String VIEW_TYPE_VIEW_SHORTCUTS = "View Shortcuts";
	
	// Lists
	public static final String[] VIEW_TYPES = new String[]{VIEW_TYPE_VIEW_ALL, 
		VIEW_TYPE_VIEW_FLAGGED, 
		VIEW_TYPE_VIEW_SKIPPED, 
		SUMMARY, 
		VIEW_TYPE_VIEW_SHORTCUTS, 
		ALL_NOTES, 
		REWORD, 
		ROTATE, 
		RESUME, 
		CLEAR_FLAGS, 
		CLEAR_NOTESS, 
		RESET};
	/**
	 * Same order as VIEW_TYPES but with 9 of its 12 entries: SUMMARY, ALL_NOTES and CLEAR_NOTESS
	 * are left out.
	 */
	public static final String[] VIEW_TYPES_NOSUMMARY = {VIEW_TYPE_VIEW_ALL, VIEW_TYPE_VIEW_FLAGGED, 
		VIEW_TYPE_VIEW_SKIPPED, VIEW_TYPE_VIEW_SHORTCUTS, REWORD, ROTATE, RESUME, CLEAR_FLAGS, RESET};
	/**
	 * Leaves out only REWORD, giving 11 entries.
	 */
	public static final String[] VIEW_TYPES_NOREWORD = {VIEW_TYPE_VIEW_ALL, VIEW_TYPE_VIEW_FLAGGED, 
		VIEW_TYPE_VIEW_SKIPPED, SUMMARY, VIEW_TYPE_VIEW_SHORTCUTS, ALL_NOTES, ROTATE, RESUME, CLEAR_FLAGS, 
		CLEAR_NOTESS, RESET};
	/**
	 * Leaves out SUMMARY, ALL_NOTES, REWORD and CLEAR_NOTESS, giving 8 entries.
	 */
	public static final String[] VIEW_TYPES_NOREWORD_NOSUMMARY = {VIEW_TYPE_VIEW_ALL, VIEW_TYPE_VIEW_FLAGGED, 
		VIEW_TYPE_VIEW_SKIPPED, VIEW_TYPE_VIEW_SHORTCUTS, ROTATE, RESUME, CLEAR_FLAGS, RESET};
	/**
	 * Menu entries in display order; MENU_UPDATES is also sent directly by the Ctrl/Cmd+U
	 * shortcut.
	 */
	public static final String[] MENUS = new String[]{MENU_HELP, MENU_TIPS, MENU_ABOUT, MENU_UPDATES};

	// UI Settings
	public static final String UI_SETTING_HEIGHT = "settingHeight";
}
