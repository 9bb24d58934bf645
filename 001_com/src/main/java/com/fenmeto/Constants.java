package com.fenmeto;

import com.fenmeto.util.PropertiesUtil;

import java.io.File;

/**
 * The Class Constants.
 */
public class Constants {
	
	/**
	 * This is a compile-time constant, so classes that read it keep the value they were built
	 * with. Changing it means rebuilding those classes too.
	 */
	public static final boolean isDemo = true;
	public static final String BUY_NAME = "Purchase";
	public static final String BUY_ITEM_PURCHASE_NOW = "Purchase Now";
	public static final String BUY_ITEM_INTERNET_DOWNLOAD = "Internet Download";
	public static final String BUY_ITEM_ON_A_CDROM = "On a CD-ROM";
	
	
	/** The Constant ERR_OPEN_FILE. */
	public static final String ERR_OPEN_FILE = "Open File Error.";
	
	/** The Constant FLAGGED_TRUE. */
	public static final String FLAGGED_TRUE = "Y";
	
	/** The Constant FLAGGED_FALSE. */
	public static final String FLAGGED_FALSE = "N";
	
	/** The Constant FONT_SIZE_SMALL. */
	public static final int FONT_SIZE_SMALL = 10;
	
	/** The Constant FONT_SIZE_MEDIUM. */
	public static final int FONT_SIZE_MEDIUM = 12;
	
	/** The Constant FONT_SIZE_LARGE. */
	public static final int FONT_SIZE_LARGE = 14;
	
	/** The Constant FONT_SIZE_EXTEA_LARGE. */
	public static final int FONT_SIZE_EXTEA_LARGE = 20;
	
	/** The Constant GUI_WIDTH. */
	public static final int GUI_WIDTH = 960;
	
	/** The Constant GUI_HEIGHT. */
	public static final int GUI_HEIGHT = 720;
	
	/** The Constant MENU_ABOUT. */
	public static final String MENU_ABOUT = "About";
	
	/** The Constant MENU_HELP. */
	public static final String MENU_HELP = "Help";	
	
	/** The Constant MENU_TIPS. */
	public static final String MENU_TIPS = "Tips & Tricks";
	
	/** The Constant MENU_UPDATES. */
	public static final String MENU_UPDATES = "Updates";
	
	/** The Constant MSG_EXIT_CONFIRMATION. */
	public static final String MSG_EXIT_CONFIRMATION = "Are you sure you want to exit?";
	
	/** The Constant PATH_CONFIG. */
	public static final String PATH_CONFIG = "." + File.separator + "config" + File.separator;
	
	/** The Constant PATH_UPDATA_FILE. */
	public static final String PATH_UPDATA_FILE = PATH_CONFIG + "updater.config";
	
	/** The Constant PATH_IMAGE. */
	public static final String PATH_IMAGE = "." + File.separator + "images" + File.separator;
	
	/** The Constant PATH_HELP. */
	public static final String PATH_HELP = "." + File.separator + "help" + File.separator;
	
	/** The Constant PATH_USERDATA. */
	public static final String PATH_USERDATA = "." + File.separator + "userData" + File.separator;
	
	/** The Constant PATH_USERDATA_FILE. */
	public static final String PATH_USERDATA_FILE = PATH_USERDATA + "userData" + ".xml";
	
	/** The Constant PATH_LIST_FILE. */
	public static final String PATH_LIST_FILE = "config/filelist.xml";
	
	/** The Constant RESET. */
	public static final String RESET = "Reset All";
	
	/** The Constant RESUME. */
	public static final String RESUME = "Resume Session";
	
	/** The Constant ROTATE. */
	public static final String ROTATE = "Rotate Choices";
	
	public static final String ROTATE_EXCLUDE = "DoNotRotateChoice";

	/** The Constant REWORD. */
	public static final String REWORD = "Reword Questions";
	
	/** The Constant SUMMARY. */
	public static final String SUMMARY = "View Summary";
	
	/** The Constant ALL_NOTES. */
	public static final String ALL_NOTES = "View All Notes";
	
	public static final String CLEAR_FLAGS = "Clear All Flags";
	
	public static final String CLEAR_NOTESS = "Clear All Notes";
	
	
	/** The Constant SELECTED_TRUE. */
	public static final String SELECTED_TRUE = "Y";
	
	/** The Constant SELECTED_FALSE. */
	public static final String SELECTED_FALSE = "N";
	
	/** The Constant SEPARATOR_QUESTION. */
	public static final String SEPARATOR_QUESTION = "^^";
	
	/** The Constant TITLE. */
	public static final String TITLE = PropertiesUtil.getProperty("title");
	
	/** The Constant TITLE_ABOUT. */
	public static final String TITLE_ABOUT = "About";
	
	/** The Constant TITLE_ALERT. */
	public static final String TITLE_ALERT = "Alert";
	
	/** The Constant TITLE_CONFIRM. */
	public static final String TITLE_CONFIRM = "Confirmation";
	
	/** The Constant TITLE_ERR. */
	public static final String TITLE_ERR = "Error";
	
	/** The Constant TITLE_MSG. */
	public static final String TITLE_MSG = "Message";
	
	/** The Constant TITLE_WRN. */
	public static final String TITLE_WRN = "Warning";
	public static final String TITLE_NOTE = "Add Custom Note";
	
	/** The Constant VIEW_TYPE_VIEW_ALL. */
	public static final String VIEW_TYPE_VIEW_ALL = "View All";
	
	/** The Constant VIEW_TYPE_VIEW_FLAGGED. */
	public static final String VIEW_TYPE_VIEW_FLAGGED = "View Flagged";
	
	/** The Constant VIEW_TYPE_VIEW_SKIPPED. */
	public static final String VIEW_TYPE_VIEW_SKIPPED = "View Skipped";
	
	/** The Constant VIEW_TYPE_VIEW_SHORTCUTS. */
	public static final String VIEW_TYPE_VIEW_SHORTCUTS = "View Shortcuts";
	
	/** The Constant VIEW_TYPE_GOTO. */
	public static final String VIEW_TYPE_GOTO = "Go To Question";
	
	/**
	 * Only the two practice lists include this entry and View Incorrect. The lists refer to these
	 * constants, so changing the text here changes every list that holds it.
	 */
	public static final String VIEW_TYPE_VIEW_CORRECT = "View Correct";
	
	public static final String VIEW_TYPE_VIEW_INCORRECT = "View Incorrect";
	
	/** The Constant VIEW_TYPES. */
	public static final String[] VIEW_TYPES = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			SUMMARY, 
			VIEW_TYPE_VIEW_SHORTCUTS,
			ALL_NOTES,
			VIEW_TYPE_GOTO,  
			REWORD,
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,	
			CLEAR_NOTESS,
			RESET};
	/**
	 * Same entries as VIEW_TYPES but without Summary, All Notes and Clear All Notes, and with Go
	 * To moved ahead of Shortcuts: 10 entries against 13. The same item sits at different
	 * positions across these lists (Go To is index 6 in VIEW_TYPES, 3 here), so code that selects
	 * an entry by position must know which list is loaded.
	 */
	public static final String[] VIEW_TYPES_NOSUMMARY = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			VIEW_TYPE_GOTO,
			VIEW_TYPE_VIEW_SHORTCUTS,
			REWORD,
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,		
			RESET};
	/**
	 * Practice form of VIEW_TYPES_NOSUMMARY, with 12 entries. View Correct and View Incorrect
	 * follow View Skipped, which pushes Go To to index 5 and Shortcuts to index 6.
	 */
	public static final String[] VIEW_TYPES_NOSUMMARY_PRACTICE = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			VIEW_TYPE_VIEW_CORRECT,
			VIEW_TYPE_VIEW_INCORRECT,
			VIEW_TYPE_GOTO,
			VIEW_TYPE_VIEW_SHORTCUTS,
			REWORD,
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,		
			RESET};
	/**
	 * Practice list without Reword, with 11 entries. Here Shortcuts comes before Go To (indices 5
	 * and 6), the reverse of VIEW_TYPES_NOSUMMARY_PRACTICE.
	 */
	public static final String[] VIEW_TYPES_NOREWORD_NOSUMMARY_PRACTICE = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			VIEW_TYPE_VIEW_CORRECT,
			VIEW_TYPE_VIEW_INCORRECT,
			VIEW_TYPE_VIEW_SHORTCUTS,
			VIEW_TYPE_GOTO,
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,		
			RESET};
	/**
	 * VIEW_TYPES minus Reword Questions, with 12 entries. Every item after Go To moves up one
	 * position.
	 */
	public static final String[] VIEW_TYPES_NOREWORD = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			SUMMARY, 
			VIEW_TYPE_VIEW_SHORTCUTS,
			ALL_NOTES,
			VIEW_TYPE_GOTO,  
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,	
			CLEAR_NOTESS,
			RESET};
	/**
	 * No Reword, Summary or notes items, leaving 9 entries. Shortcuts is index 3 and Go To index
	 * 4, the reverse of VIEW_TYPES_NOSUMMARY.
	 */
	public static final String[] VIEW_TYPES_NOREWORD_NOSUMMARY = new String[] {
			VIEW_TYPE_VIEW_ALL, 
			VIEW_TYPE_VIEW_FLAGGED, 
			VIEW_TYPE_VIEW_SKIPPED, 
			VIEW_TYPE_VIEW_SHORTCUTS,
			VIEW_TYPE_GOTO,  
			ROTATE, 
			RESUME,			
			CLEAR_FLAGS,			
			RESET};
	/** The Constant MENUS. */
	public static final String[] MENUS = new String[] {MENU_HELP,MENU_TIPS, MENU_ABOUT, MENU_UPDATES};

	/** The Constant UI_SETTING_HEIGHT. */
	public static final String UI_SETTING_HEIGHT = "settingHeight";
	
	/**
	 * The shared flag.
	 */
	public static boolean flag = false;
}
