/*
 * Defines a flat set of public compile-time String constants, one per translatable tag, grouped by
 * area: files, windows, views, editing, look and feel, file errors and tooltips, search, help and
 * licensing, XML tools, tips, find and replace options, line numbers, language names, XSL output
 * kinds, general dialog words, folders, projects, colours, fonts, encodings and pretty-print
 * options. There are no methods and no mutable state, so other code reads the fields directly.
 * Every field is static final with a literal value, so the Java compiler copies each value into
 * the classes that use it, and a changed value reaches those classes only when they are recompiled
 * too.
 */
package ro.dalvetec.exml;

/**
 * This class is an encapsulation of tags used for inter-language translations.
 * Every tag that has to be translated has a constant in this class.
 */
public class Tags {
  /**
   * Values use underscores in place of spaces and are case-sensitive strings, so each must be
   * copied exactly wherever a matching tag is expected; for example FILE_SAVE_AS holds
   * File_Save_As, not File_save_as.
   */
  public final static String FILE = "File";
  /**
   * FILE_ALREADY_ADDED is the one tag in this group whose value does not start with File_, so a
   * prefix search for File_ will not find it.
   */
  public final static String FILE_ALREADY_ADDED = "This_file_was_already_added";
  public final static String FILE_NEW = "File_New";
  public final static String FILE_OPEN = "File_Open";
  public final static String FILE_SAVE = "File_Save";
  public final static String FILE_SAVE_AS = "File_Save_As";
  public final static String FILE_SAVE_ALL = "File_Save_All";
  public final static String FILE_SAVE_RESULTS = "File_Save_Results";

  public final static String FILE_PRINT="File_Print";
  public final static String FILE_PRINT_RESULTS = "File_Print_Results";
  public final static String FILE_CLOSE = "File_Close";
  public final static String FILE_CLOSE_ALL = "File_Close_All";
  public final static String FILE_REOPEN = "File_Reopen";
  public final static String FILE_REOPEN_PROJECT = "File_Reopen_Project";
  public final static String FILE_EXIT = "File_Exit";

  /**
   * CLOSE_RESULTS and SAVE_RESULTS carry values different from FILE_SAVE_RESULTS, so these are
   * three separate tags even though two of them mention saving results.
   */
  public final static String CLOSE_RESULTS = "Close_the_results_tab";
  public final static String SAVE_RESULTS = "Save_results";

  public final static String WINDOW = "Window";
  public final static String WINDOW_NEXT = "Window_Next";
  public final static String WINDOW_PREVIOUS = "Window_Previous";

  /**
   * VIEW and LANGUAGE are single-word tags with no sub-entries beside them; the language names
   * appear further down, from FRENCH to ITALIAN.
   */
  public final static String VIEW="View";
  public final static String LANGUAGE="Language";


  /**
   * Each edit tag repeats the bare EDIT value as its prefix, the same group-then-entry pattern
   * used by FILE and WINDOW above.
   */
  public final static String EDIT="Edit";
  public final static String EDIT_UNDO="Edit_Undo";
  public final static String EDIT_REDO="Edit_Redo";
  public final static String EDIT_CUT="Edit_Cut";
  public final static String EDIT_COPY="Edit_Copy";
  public final static String EDIT_PASTE="Edit_Paste";
  public final static String EDIT_SELECT_ALL="Edit_Select_All";

  public final static String LOOK_AND_FEEL = "Look_and_feel";
  public final static String CANT_CHANGE_LOOK_AND_FEEL = "Cant_change_look_and_feel";
  public final static String INVALID_PLAF = "Invalid_PLAF";

  public final static String CANT_FIND_THE_SPECIFIED_FILE = "Cant_find_the_specified_file";
  public final static String CANT_OPEN_THE_SPECIFIED_FILE = "Cant_open_the_specified_file";
  public final static String FILE_NOT_FOUND = "File_not_found";
  /**
   * FILE_SAVE_TOOL_TIP_TEXT holds Save_the_file_with_a_different_name, wording unrelated to its
   * constant name, and SAVE_AS_FILE_TOOLTIP below holds a different value, so the two are not
   * interchangeable.
   */
  public final static String FILE_SAVE_TOOL_TIP_TEXT = "Save_the_file_with_a_different_name";
  public final static String CANT_SAVE_THE_FILE = "Cant_save_the_file";
  public final static String FILE_NOT_SAVED = "File_not_saved";
  /**
   * UNTITLED, MODIFIED, INSERT and OVERWRITE have no prefix, so each value is just the constant
   * name with only its first letter capitalised.
   */
  public final static String UNTITLED = "Untitled";
  public final static String MODIFIED = "Modified";
  public final static String INSERT = "Insert";
  public final static String OVERWRITE = "Overwrite";
  /**
   * The values of SAVE_AS_FILE_TOOLTIP and SAVE_ALL_FILE_TOOLTIP add the words the_file, so they
   * cannot be rebuilt from the constant names alone.
   */
  public final static String NEW_FILE_TOOLTIP="New_file_tooltip";
  public final static String OPEN_FILE_TOOLTIP="Open_file_tooltip";
  public final static String SAVE_FILE_TOOLTIP="Save_file_tooltip";
  public final static String SAVE_AS_FILE_TOOLTIP="Save_the_file_as_tooltip";
  public final static String SAVE_ALL_FILE_TOOLTIP="Save_the_file_all_tooltip";

  /**
   * SEARCH_FIND and the later FIND are distinct tags, Search_find against Find, and the same holds
   * for SEARCH_FIND_ALL against FIND_ALL and SEARCH_REPLACE against REPLACE.
   */
  public final static String SEARCH="Search";
  public final static String SEARCH_FIND="Search_find";
  public final static String SEARCH_FIND_ALL="Search_find_all";
  public final static String SEARCH_REPLACE="Search_replace";
  public final static String WORD_NOT_FOUND="Word_not_found";
  public final static String SEARCH_ERROR="Search_error";
  public final static String CANNOT_SEARCH_FOR_A_BLANK_STRING="Cannot_search_for_a_blank_string";
  public final static String END_OF_FILE="End_of_file";
  /**
   * SEARCH_GO_TO_LINE holds Go_to_Line, without the Search prefix its neighbours use.
   */
  public final static String SEARCH_GO_TO_LINE="Go_to_Line";


  public final static String HELP = "Help";
  public final static String OPTIONS = "Options";
  public final static String ABOUT = "About";
  public final static String ABOUT_SYNCRO_OXYGEN = "About_SyncRO_oXygen";
  public final static String COPYRIGHT_SYNCRO_SOFT = "Copyright_SyncRO_Soft";
  public final static String SYNCRO_URL = "SyncRO_url";
  /**
   * The constant name and its value are spelled differently here, so code refers to
   * THE_CURENT_VERSION_IS while any text matching uses The_current_version_is.
   */
  public final static String THE_CURENT_VERSION_IS = "The_current_version_is";
  public final static String NEW_VERSION_AVAILABLE = "New_version_available";
  public final static String CHECK_THE_LINK = "Check_the_link";
  public final static String CHECK_FOR_NEW_VERSIONS = "Check_for_new_versions";
  public final static String SAME_VERSION_DETECTED = "Same_version_detected";
  public final static String LICENSE_KEY_HAS_EXPIRED = "License_key_has_expired";
  public final static String LICENSED_TO = "Licensed_to";
  public final static String LICENSE_TYPE = "License_type";
  public final static String DAYS = "Days";
  public final static String DAYS_LEFT = "Days_left";
  public final static String PERMANENT = "Permanent";
  public final static String AUTOMATIC_VERSION_CHECKING="Automatic_version_checking";
  public final static String LICENSE_FILE_NOT_FOUND="License_file_not_found";
  public final static String ERROR_READING_FROM_LICENSE_FILE="Error_reading_from_license_file";
  public final static String INVALID_LICENSE_FORMAT="Invalid_license_format";
  /**
   * ENABLE_AUTO_CHECKING_VERSION holds a whole question as its value instead of a form of its
   * name, so searching for the name's words will not find the value.
   */
  public final static String ENABLE_AUTO_CHECKING_VERSION="Do_you_want_to_check_for_new_IDE_updates";
  public final static String LICENSE_KEY_NOT_FOUND_IN_CUR_DIR = "License_key_not_found_in_current_directory";
  public final static String YOU_CAN_RECEIVE_A_LICENSE_KEY = "You_can_receive_a_license_key";
  public final static String PLEASE_COPY_THIS_FILE = "Please_copy_this_file";
  public final static String AFTER_REGISTRATION_YOU_SHOULD_RECEIVE = "After_registration_you_should_receive";
  public final static String IF_THE_PROBLEM_PERSISTS_CONTACT_SYNCRO = "If_the_problem_persists_contact_SyncRo";
  public final static String THANKS_FOR_EVALUATING_OXYGEN_EDITOR = "Thanks_for_evaluating_oxygen_editor";
  public final static String THE_EVALUATION_PERIOD_IS_OVER = "The_evaluation_period_is_over";
  public final static String IF_YOU_STILL_WANT_TO_USE_OXYGEN = "If_you_still_want_to_use_oxygen";
  public final static String SORRY_OPERATION_CANNOT_BE_PERFORMED = "Sorry_operation_cannot_be_performed";
  /**
   * As with THE_CURENT_VERSION_IS, code uses the name INTREGRATE_INTO_SHELL_MENU while the value
   * is spelled Integrate_into_shell_menu.
   */
  public final static String INTREGRATE_INTO_SHELL_MENU = "Integrate_into_shell_menu";
  public final static String BASE_URL = "Base_URL";
  public final static String INPUT_BASE_URL = "Input_Base_URL";

  public final static String PRETTY_PRINT_XML_TOOLTIP = "Pretty_print_XML_tooltip";
  public final static String WITH_DTD = "With_DTD";
  public final static String WITHOUT_DTD = "Without_DTD";

  public final static String CREATE_AN_XML_DOCUMENT = "Create_an_XML_document";
  public final static String DOCUMENT_ROOT = "Document_root";

  public final static String VALIDATE_XML_TOOLTIP = "Validate_XML_tooltip";
  public final static String WELL_FORMED_XML_TOOLTIP = "Well_formed_XML_tooltip";
  public final static String DOCUMENT_IS_VALID = "Document_is_valid";
  public final static String DOCUMENT_IS_WELLFORMED = "Document_is_wellformed";
  public final static String LEARN_STRUCTURE_XML_TOOLTIP = "Learn_structure_XML_tooltip";
  public final static String SAVE_STRUCTURE_XML_TOOLTIP = "Save_structure_XML_tooltip";
  public final static String LEARN_COMPLETED = "Learn_completed";


  /**
   * Code refers to INVALID_XPATH_EXPRESION, while the value is spelled Invalid_XPath_expression.
   */
  public final static String INVALID_XPATH_EXPRESION = "Invalid_XPath_expression";
  public final static String INVALID_INPUT = "Invalid_Input";
  public final static String APPLY_STYLE_SHEET_TOOLTIP = "Apply_style_sheet_tooltip";

  /**
   * APPLY_XSL_XML_INPUT_REQUIRED and APPLY_XML_XSL_INPUT_REQUIRED differ only in the order of XSL
   * and XML, in both name and value, so swapping one for the other selects the other tag.
   */
  public final static String APPLY_XSL_XML_INPUT_REQUIRED = "Apply_XSL_XML_input_required";
  public final static String APPLY_XML_XSL_INPUT_REQUIRED = "Apply_XML_XSL_input_required";
  /**
   * These four tooltip values write Xml and Xsl in mixed case, unlike the upper-case XML in the
   * tooltip values above.
   */
  public final static String BROWSE_XML_TOOLTIP="Browse_Xml_Tooltip";
  public final static String BROWSE_XSL_TOOLTIP="Browse_Xsl_Tooltip";
  public final static String OPEN_XML_TOOLTIP="Open_Xml_Tooltip";
  public final static String OPEN_XSL_TOOLTIP="Open_Xsl_Tooltip";
  public final static String SCHEMA_DTD_INSTRUCTIONS="Schema_DTD_Instructions";

  public final static String SHOW_NEXT_TIP="Show_next_tip";
  public final static String SHOW_THIS_AT_STARTUP="Show_this_at_startup";
  public final static String DID_YOU_KNOW="Did_you_know";
  public final static String TIP_OF_THE_DAY="Tip_of_the_day";
  public final static String RESET_TIPS="Reset_tips";

  public final static String CASE_SENSITIVE = "Case_sensitive";
  public final static String WHOLE_WORDS_ONLY = "Whole_words_only";
  public final static String SEARCH_FROM_THE_START_OF_FILE = "Search_from_the_start_of_file";
  public final static String FIND_IN_TAGS = "Find_in_tags";
  public final static String TEXT_TO_FIND = "Text_to_find";
  public final static String REPLACE_WITH = "Replace_with";
  public final static String REPLACE_THIS_OCCURENCE = "Replace_this_occurence";
  public final static String FIND = "Find";
  public final static String FIND_ALL = "Find_all";
  public final static String FIND_NEXT = "Find_next";
  public final static String FIND_ALL_RESULTS = "Find_all_results";
  public final static String REPLACE = "Replace";
  public final static String REPLACE_ALL = "Replace_all";
  public final static String SKIP = "Skip";

  public final static String ENTER_NEW_LINE_NUMBER = "Enter_new_line_number";
  public final static String THE_LINE_NUMBER_IS_WRONG = "The_line_number_is_wrong";
  public final static String INVALID_NUMBER_FORMAT = "Invalid_number_format";
  public final static String LINE_NUMBER_MUST_BE_BETWEEN = "Line_number_must_be_between";

  public final static String FRENCH = "French";
  public final static String ENGLISH = "English";
  public final static String ROMANIAN = "Romanian";
  public final static String GERMAN = "German";
  public final static String ITALIAN = "Italian";

  public final static String XSL_TEXT = "XSL_text";
  public final static String XSL_XML = "XSL_xml";
  public final static String XSL_HTML = "XSL_html";


  /**
   * ERRORS and ERROR are distinct tags, Errors and Error, so the plural and singular forms must
   * not be swapped.
   */
  public final static String ERRORS = "Errors";
  public final static String ERROR = "Error";
  public final static String SUCCESS = "Success";

  public final static String BROWSE = "Browse";
  public final static String CANCEL = "Cancel";
  /**
   * OK holds Ok with a lower-case k, unlike its all-capital constant name.
   */
  public final static String OK = "Ok";


  public final static String YOU_CHOOSED = "You_choosed";
  public final static String RESTART_APPLICATION = "Restart_application";
  public final static String ALREADY_EXISTS = "Already_exists";
  public final static String NEW_FOLDER = "New_folder";
  public final static String SPECIFY_THE_NAME_OF_THE_NEW_FOLDER = "Specify_the_name_of_the_new_folder";
  public final static String RENAME_FOLDER = "Rename_folder";
  public final static String SPECIFY_THE_NEW_NAME_OF_THE_FOLDER = "Specify_the_new_name_of_the_folder";
  public final static String SAVE_FOLDER = "Save_folder";
  public final static String REMOVE_FOLDER = "Remove_folder";
  public final static String REMOVE_FILE = "Remove_file";
  public final static String SHOW_FULL_PATH = "Show_full_path";
  public final static String ADD_FILE = "Add_file";
  public final static String ADD_SELECTED_FILE = "Add_selected_file";

  public final static String NEW_PROJECT = "New_project";
  public final static String OPEN_PROJECT = "Open_project";
  public final static String SAVE_PROJECT = "Save_project";
  public final static String SAVE_PROJECT_AS = "Save_project_as";
  public final static String PROJECT_UNSAVED = "Project_unsaved";
  public final static String SAVE_THE_CURRENT_PROJECT = "Save_the_current_project";
  /**
   * SHOW_PROJECT and HIDE_PROJECT keep an upper-case P in their values, while the other project
   * values use lower case after the first word.
   */
  public final static String SHOW_PROJECT = "Show_Project";
  public final static String HIDE_PROJECT = "Hide_Project";

  public final static String CHANGE_EDITOR_COLORS = "Change_editor_colors";
  public final static String MODIFY="Modify";
  public final static String CHOOSE_EDITOR = "Choose_editor";
  public final static String TOKENS = "Tokens";
  public final static String FONT = "Font";

  public final static String SAMPLE = "Sample";

  public final static String CHANGE_EDITOR_FONT = "Change_editor_font";
  public final static String FONT_FAMILY = "Font_family";
  public final static String FONT_SIZE = "Font_size";
  public final static String FONT_SAMPLE_TEXT = "Font_sample_text";

  public final static String AVAILABLE_JAVA_ENCODINGS = "Available_java_encodings";
  /**
   * The two longest tags span two source lines only for layout; each value is still a single
   * string literal with no spaces or line breaks.
   */
  public final static String THE_DOCUMENT_ENCODING_CANNOT_BE_MAPPED_INTO_A_JAVA_ENCODING =
          "The_document_encoding_cannot_be_mapped_into_a_Java_encoding";
  public final static String THE_DOCUMENT_COULD_NOT_BE_LOADED_USING_THE_CHOOSED_JAVA_ENCODING =
          "The_document_could_not_be_loaded_using_the_choosed_Java_encoding";

  /**
   * The value keeps the spelling Pretty_print_formating_options exactly as written, so matching
   * must use that form.
   */
  public final static String PRETTY_PRINT_FORMATING_OPTIONS = "Pretty_print_formating_options";
  public final static String INDENT_SIZE = "Indent_size";
  public final static String LINE_WIDTH = "Line_width";

}
