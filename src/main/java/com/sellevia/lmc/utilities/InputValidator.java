/*
 * Static checks that decide whether text, often a servlet request parameter, is acceptable: free
 * of banned characters, an int that parses or sits in a range, one of a fixed set of strings, a
 * date, or a path to a readable and writable file or directory. Most checks first reject null or
 * empty input, then run containsOutlawCharacter, then make their own test, and turn any exception
 * into a failing result logged through Logger. The parameter methods read one request parameter
 * and hand it to the matching string check. containsOutlawCharacter,
 * containsOutlawUsernameCharacter and parameterContainsOutlawCharacter return true on failure,
 * while the other checks return false. encodeString and decodeString turn text into numeric
 * character references and decode percent escapes.
 */
package com.sellevia.lmc.utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Every method is static and the only fields are constants, so no state carries over from one call
 * to the next.
 */
public final class InputValidator {
	private static final boolean PRINT_DEBUG_MESSAGES = false;
	
    /* forDigit returns the null character for a digit outside the radix */
    private static final char NULL = Character.forDigit(-1, 10);
	

	/**
	 * Returns true when the string holds a banned character, and false for null or empty input.
	 * The scan runs left to right, stops at the first hit and logs one security event naming what
	 * it found. For "a;b" it stops at index 1 on ';'. Most other checks here call this first, so
	 * widening the banned set changes what all of them accept.
	 */
	public static boolean containsOutlawCharacter(String testString) {
		boolean containsOutlawCharacter = false;
		
		try {
			if (testString == null || testString.equals("")) {
				containsOutlawCharacter = false;
			}
			else {
				char[] chars = new char[testString.length()];
				testString.getChars(0, testString.length(), chars, 0);
				
				scanForProhibitedChars:
					for (int i = 0; i < chars.length; i++) {
						// We allow carriage returns and line feeds
						if (chars[i] == '\r' || chars[i] == '\n') {
							continue scanForProhibitedChars;
						}
						
						switch (chars[i]) {
							// The label is the numeric value of the general-category constant, so
							// it matches only the one char with that code. Other control
							// characters are caught further down by isISOControl.
							case (char) Character.CONTROL: {
								Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains \"Character.CONTROL\"");
								containsOutlawCharacter = true;
								break scanForProhibitedChars;
							}
							
							case '\"': {
								Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains \"");
								containsOutlawCharacter = true;
								break scanForProhibitedChars;
							}
							
							/*  !#$&'*;<>?@[]^{|}~ */
							case '!':
							case '#':
							case '$':
							case '&':
							case '\'':
							case '*':
							case ';':
							case '<':
							case '>':
							case '?':
							case '@':
							case '[':
							case ']':
							case '^':
							case '{':
							case '|':
							case '}':
							case '~': {
								// The message puts the found char between quotes, so the log shows
								// which member of the group matched.
								Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains \"" + chars[i] + "\"");
								containsOutlawCharacter = true;
								break scanForProhibitedChars;
							}
							
							default: {
								// These tests run in order and the first match decides the log
								// message. A tab is defined but is an ISO control char, so "a\tb"
								// is flagged at the second test.
								if (!Character.isDefined(chars[i])) {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains undefined character");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
								else if (Character.isISOControl(chars[i])) {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains ISO control character");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
								else if (Character.isIdentifierIgnorable(chars[i])) {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains Java identifier ignorable character");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
								else if (chars[i] == NULL) {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter()", "input contains the null character");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
								// Any other defined char passes, including letters, digits, space,
								// '-', '+', '%', '/', ':' and ','. The scan then moves to the next
								// char.
								break;
							}
						}
					}
			}
		}
		catch(Exception e) {
			// Any exception reports the input as containing an outlaw char, so callers treat a
			// failed scan as a rejection.
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawCharacter(String)", e);
			containsOutlawCharacter = true;
		}
		
		return containsOutlawCharacter;
	}
	
	
	/* Usernames are checked against their own set of prohibited characters */
	public static boolean containsOutlawUsernameCharacter(String testString) {
		// Only the listed punctuation is banned here. Characters such as '!', '@', '#' or a
		// control char pass, while '+', ',', '/', ':' and '=' are banned here even though the
		// general scan allows them. For "jo=x" the scan stops at '=' and returns true.
		boolean containsOutlawCharacter = false;
		
		try {
			if (testString == null || testString.equals("")) {
				containsOutlawCharacter = false;
			}
			else {
				char[] chars = new char[testString.length()];
				testString.getChars(0, testString.length(), chars, 0);
								
				scanForProhibitedChars:
					for (int i = 0; i < chars.length; i++) {
						// We allow carriage returns and line feeds in usernames
						if (chars[i] == '\r' || chars[i] == '\n') {
							continue scanForProhibitedChars;
						}
						
						switch (chars[i]) {
							case '"': {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawUsernameCharacter()", "input contains \" \" \"");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
							case '\'': {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawUsernameCharacter()", "input contains \" ' \"");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
							case '&':
							case '*':
							case '+':
							case ',':
							case '/':
							case ':':
							case ';':
							case '<':
							case '=':
							case '>':
							case '?':
							case '[':
							case ']':
							case '|': {
									Logger.getInstance().logSecurityEvent(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawUsernameCharacter()", "input contains \"" + chars[i] + "\"");
									containsOutlawCharacter = true;
									break scanForProhibitedChars;
								}
							default: {
									break;
								}
						}
					}
			}
		}
		catch(Exception e) {
			// As in the general scan, an exception counts as finding a banned char.
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "containsOutlawUsernameCharacter(String)", e);
			containsOutlawCharacter = true;
		}
		
		return containsOutlawCharacter;
	}
	
	
	/**
	 * Returns true only when the text parses as an int with lowerBound <= value <= upperBound,
	 * both ends inclusive. For bounds 1 and 31, "31" gives true and "32" false. Non-int text,
	 * including an overflowing value such as "99999999999", throws NumberFormatException and gives
	 * false without a log entry. '-' passes the outlaw scan, so "-3" is parsed normally.
	 */
	public static boolean isIntWithinRange(String testString, int lowerBound, int upperBound) {
		boolean isIntWithinRange = false;
		int testInt = 0;
		
		try {
			if (testString == null || testString.equals("")) {
				isIntWithinRange = false;
			}
			else if (containsOutlawCharacter(testString)) {
				isIntWithinRange = false;
			}
			else {
				testInt = Integer.parseInt(testString);
				
				if (testInt >= lowerBound && testInt <= upperBound) {
					isIntWithinRange = true;
				}
			}
		}
		catch (NumberFormatException e) {
			isIntWithinRange = false;
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isIntWithinRange()", e);
			isIntWithinRange = false;
		}
		
		return isIntWithinRange;
	}
	
	
	/**
	 * Zero is accepted, so "0" gives true and "-1" false. Parse failures give false without a log
	 * entry, as in isIntWithinRange.
	 */
	public static boolean isPositiveInt(String testString) {
		boolean isPositiveInt = false;
		int testInt = 0;
		
		try {
			if (testString == null || testString.equals("")) {
				isPositiveInt = false;
			}
			else if (containsOutlawCharacter(testString)) {
				isPositiveInt = false;
			}
			else {
				testInt = Integer.parseInt(testString);
				
				if (testInt >= 0) {
					isPositiveInt = true;
				}
			}
		}
		catch (NumberFormatException e) {
			isPositiveInt = false;
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isPositiveInt()", e);
			isPositiveInt = false;
		}
		
		return isPositiveInt;
	}
	
	
	/**
	 * Returns true only when the path names an existing directory that this process can both read
	 * and write. A missing path, a plain file or a read-only directory gives false, and a relative
	 * name resolves against the process working directory.
	 */
	public static boolean isReadWriteDirectory(String dirName) {
		boolean isReadWriteDirectory = false;
		File dir = null;
		
		try {
			if (dirName == null || dirName.equals("")) {
				isReadWriteDirectory = false;
			}
			else if (containsOutlawCharacter(dirName)) {
				isReadWriteDirectory = false;
			}
			else {
				dir = new File(dirName);
				
				if ( dir!=null && dir.exists() && dir.isDirectory() && dir.canRead() && dir.canWrite() ) {
					isReadWriteDirectory = true;
				}
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isReadWriteDirectory()", e);
			isReadWriteDirectory = false;
		}
		
		return isReadWriteDirectory;
	}
	
	
	/**
	 * Unlike the other checks, there is no blank or outlaw-char test here. A null path makes the
	 * File constructor throw NullPointerException, which is logged and gives false.
	 */
	public static boolean isReadWriteFile(String filePath) {
		boolean isReadWriteFile = false;
		
		File file = null;
		
		try {
			file = new File(filePath);
			
			if ( file!=null && file.exists() && file.isFile() && file.canRead() && file.canWrite() ) {
				isReadWriteFile = true;
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isReadWriteFile()", e);
			isReadWriteFile = false;
		}
		
		return isReadWriteFile;
	}
	
	
	/**
	 * Uses an exact, case-sensitive equals against each entry. For {"asc","desc"}, "desc" gives
	 * true and "DESC" false. A null or empty list gives false, and a null entry never matches
	 * because equals is called on testString.
	 */
	public static boolean isStringWithinRange(String testString, String[] acceptableValues) {
		boolean isStringWithinRange = false;
		
		try {
			if (testString == null || testString.equals("")) {
				isStringWithinRange = false;
			}
			else if (containsOutlawCharacter(testString)) {
				isStringWithinRange = false;
			}
			else if (acceptableValues == null || acceptableValues.length < 1) {
				isStringWithinRange = false;
			}
			else {
				for (int i = 0; i < acceptableValues.length; ++i) {
					if (testString.equals(acceptableValues[i])) {
						isStringWithinRange = true;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isStringWithinRange()", e);
			isStringWithinRange = false;
		}
		
		return isStringWithinRange;
	}
	
	
	/**
	 * Month is zero-based, as in Calendar, running 0 to 11, so "1" means the second month. The day
	 * must be 1 to 31 and the year may be any int. The day is not compared with the length of the
	 * month.
	 */
	public static boolean isValidDateString(String month, String date, String year) {
		GregorianCalendar cal = new GregorianCalendar();
		int m = 0, d = 0, y = 0;
		boolean isValidDate = false;
		
		try {
			if (!isValidInt(month)) {
				return false;
			}
			if (!isValidInt(date)) {
				return false;
			}
			if (!isValidInt(year)) {
				return false;
			}
			
			if (!isIntWithinRange(date, 1, 31)) {
				return false;
			}
			
			if (!isIntWithinRange(month, 0, 11)) {
				return false;
			}
			
			// set only stores the three fields and nothing reads them back, so reaching the next
			// line is what makes the result true.
			cal.clear();
			cal.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));
			isValidDate = true;
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isValidDateString()", e);
			isValidDate = false;
		}
		
		return isValidDate;
	}
	
	
	/**
	 * Returns true when the end date falls on the same day as the start or later. It returns false
	 * otherwise, or when any of the six strings is not an int. Months are zero-based and no range
	 * checks are made, so out-of-range fields roll over under the calendar's default lenient mode:
	 * month 12 of one year lands in month 0 of the next.
	 */
	public static boolean isStartDateBeforeOrEqualToEndDate(String startMonth, String startDay, String startYear, String endMonth, String endDay, String endYear) {
		GregorianCalendar cal = new GregorianCalendar();
		int m = 0, d = 0, y = 0;
		Date startDate = null;
		Date endDate = null;
		
		try {
			if (!isValidInt(startMonth)) {
				return false;
			}
			if (!isValidInt(startDay)) {
				return false;
			}
			if (!isValidInt(startYear)) {
				return false;
			}
			
			if (!isValidInt(endMonth)) {
				return false;
			}
			if (!isValidInt(endDay)) {
				return false;
			}
			if (!isValidInt(endYear)) {
				return false;
			}
			
			// The calendar is reused, and set leaves the time-of-day fields from construction in
			// place, so each date needs clear first. Both dates then sit at midnight, and equal
			// day, month and year compare equal.
			cal.clear();
			cal.set(Integer.parseInt(startYear), Integer.parseInt(startMonth), Integer.parseInt(startDay));
			startDate = cal.getTime();
			
			cal.clear();
			cal.set(Integer.parseInt(endYear), Integer.parseInt(endMonth), Integer.parseInt(endDay));
			endDate = cal.getTime();
			
			// compareTo is 0 for equal dates and positive when the end is later, so >= 0 covers
			// both cases.
			return (endDate.compareTo(startDate) >= 0);
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isStartDateBeforeOrEqualToEndDate()", e);
			return false;
		}
	}
	
	
	/**
	 * Parsing is handed to LocaleManager.parseDate with the caller's locale, and a non-null result
	 * counts as valid. Any exception it throws is logged and gives false.
	 */
	public static boolean isValidDate(String testString, Locale locale) {
		boolean isValidDate = false;
		long testDate = 0;
		
		try {
			if (testString == null || testString.equals("")) {
				isValidDate = false;
			}
			else if (containsOutlawCharacter(testString)) {
				isValidDate = false;
			}
			else {
				if (LocaleManager.getInstance().parseDate(testString, locale) != null) {
					isValidDate = true;
				}
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isValidDate()", e);
			isValidDate = false;
		}
		
		return isValidDate;
	}
	
	
	/**
	 * Accepts any value in the full int range that passes the outlaw scan. "+7" and "-7" both
	 * parse, while "7.0" and "0x7" throw NumberFormatException and give false.
	 */
	public static boolean isValidInt(String testString) {
		boolean isValidInt = false;
		int testInt = 0;
		
		try {
			if (testString == null || testString.equals("")) {
				isValidInt = false;
			}
			else if (containsOutlawCharacter(testString)) {
				isValidInt = false;
			}
			else {
				testInt = Integer.parseInt(testString);
				isValidInt = true;
			}
		}
		catch ( NumberFormatException e) {
			isValidInt = false;
		}
		catch ( Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "isValidInt()", e);
			isValidInt = false;
		}
		
		return isValidInt;
	}
	
	
	/**
	 * The result sense is the opposite of the other parameter checks: true means rejected. A null
	 * key, a missing or blank parameter, or any exception such as one from a null request all give
	 * true and are logged, so callers can treat true as "do not use this value".
	 */
	public static boolean parameterContainsOutlawCharacter(HttpServletRequest request, String parameterKey) {
		boolean parameterContainsOutlawCharacter = false;
		String parameterValue = null;
		
		try {
			if (parameterKey == null) {
				parameterContainsOutlawCharacter = true;
				Logger.getInstance().logError(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterContainsOutlawCharacter()", "\"parameterKey\" is null");
			}
			else {
				parameterValue = request.getParameter(parameterKey);
				
				if (parameterValue == null || parameterValue.equals("")) {
					// if the specified parameter is missing or blank, consider this test to have failed
					parameterContainsOutlawCharacter = true;
					Logger.getInstance().logError(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterContainsOutlawCharacter()", "required parameter value not found in request");
				}
				else {
					parameterContainsOutlawCharacter = containsOutlawCharacter(parameterValue);
				}
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterContainsOutlawCharacter(HttpServletRequest, String)", e);
			parameterContainsOutlawCharacter = true;
		}
		
		return parameterContainsOutlawCharacter;
	}
	
	
	/**
	 * The parameter checks from here on share one pattern. Read the parameter, give false for a
	 * missing or blank value or an outlaw char, then delegate to the matching string check. A null
	 * request throws NullPointerException inside the try, which is logged and gives false.
	 */
	public static boolean parameterIsIntWithinRange(HttpServletRequest request, String parameterKey, int lowerBound, int upperBound) {
		boolean parameterIsIntWithinRange = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsIntWithinRange = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsIntWithinRange = false;
			}
			else {
				parameterIsIntWithinRange = isIntWithinRange(parameterValue, lowerBound, upperBound);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsIntWithinRange()", e);
			parameterIsIntWithinRange = false;
		}
		
		return parameterIsIntWithinRange;
	}
	
	
	/**
	 * As in isPositiveInt, zero is accepted.
	 */
	public static boolean parameterIsPositiveInt(HttpServletRequest request, String parameterKey) {
		boolean parameterIsPositiveInt = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsPositiveInt = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsPositiveInt = false;
			}
			else {
				parameterIsPositiveInt = isPositiveInt(parameterValue);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsPositiveInt()", e);
			parameterIsPositiveInt = false;
		}
		
		return parameterIsPositiveInt;
	}
	
	
	/*
	 * Tells whether the request holds a non-blank value for the parameter.
	 */
	public static boolean parameterIsPresent(HttpServletRequest request, String parameterKey) {
		// No character scan is done, so a value full of banned characters still counts as present.
		boolean parameterIsPresent = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsPresent = false;
			}
			else {
				// the specified parameter has a non-blank value
				parameterIsPresent = true;
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsPresent()", e);
			parameterIsPresent = false;
		}
		
		return parameterIsPresent;
	}
	
	
	public static boolean parameterIsReadWriteDirectory(HttpServletRequest request, String parameterKey) {
		boolean parameterIsReadWriteDirectory = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsReadWriteDirectory = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsReadWriteDirectory = false;
			}
			else {
				// The path is checked on the file system of the machine running this code, so true
				// means that this process can read and write the directory there.
				parameterIsReadWriteDirectory = isReadWriteDirectory(parameterValue);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsReadWriteDirectory()", e);
			parameterIsReadWriteDirectory = false;
		}
		
		return parameterIsReadWriteDirectory;
	}
	
	
	public static boolean parameterIsReadWriteFile(HttpServletRequest request, String parameterKey) {
		boolean parameterIsReadWriteFile = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsReadWriteFile = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsReadWriteFile = false;
			}
			else {
				// isReadWriteFile adds the existence and permission tests. The '/' and ':'
				// separators pass the outlaw scan, while '~' and '$' do not, so a home-relative or
				// variable-style path is rejected.
				parameterIsReadWriteFile = isReadWriteFile(parameterValue);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsReadWriteFile()", e);
			parameterIsReadWriteFile = false;
		}
		
		return parameterIsReadWriteFile;
	}
	
	
	public static boolean parameterIsStringWithinRange(HttpServletRequest request, String parameterKey, String[] acceptableValues) {
		boolean parameterIsStringWithinRange = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsStringWithinRange = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsStringWithinRange = false;
			}
			else {
				// acceptableValues is passed on unchanged, so a null or empty list gives false.
				parameterIsStringWithinRange = isStringWithinRange(parameterValue, acceptableValues);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsStringWithinRange()", e);
			parameterIsStringWithinRange = false;
		}
		
		return parameterIsStringWithinRange;
	}
	
	
	public static boolean parameterIsValidDate(HttpServletRequest request, String parameterKey, Locale locale) {
		boolean parameterIsValidDate = false;
		String parameterValue = null;
		long longValue = 0;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsValidDate = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsValidDate = false;
			}
			else {
				// The locale goes on unchanged to isValidDate, which hands it to
				// LocaleManager.parseDate.
				parameterIsValidDate = isValidDate(parameterValue, locale);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsValidDate()", e);
			parameterIsValidDate = false;
		}
		
		return parameterIsValidDate;
	}
	
	
	public static boolean parameterIsValidInt(HttpServletRequest request, String parameterKey) {
		boolean parameterIsValidInt = false;
		String parameterValue = null;
		
		try {
			parameterValue = request.getParameter(parameterKey);
			
			if (parameterValue == null || parameterValue.equals("")) {
				parameterIsValidInt = false;
			}
			else if (containsOutlawCharacter(parameterValue)) {
				parameterIsValidInt = false;
			}
			else {
				parameterIsValidInt = isValidInt(parameterValue);
			}
		}
		catch (Exception e) {
			Logger.getInstance().logException(loadClass("com.sellevia.lmc.utilities.InputValidator"), "parameterIsValidInt()", e);
			parameterIsValidInt = false;
		}
		
		return parameterIsValidInt;
	}
	
	
	/**
	 * Each char becomes "&#" followed by its decimal code, with no separator. For example, "AB"
	 * becomes "&#65&#66". Null input is not handled.
	 */
	public static String encodeString( String in) {
		StringBuffer sout = new StringBuffer();
		char[] chars = in.toCharArray();
		
		for (int i = 0; i < chars.length; ++i) {
			// Each char is one UTF-16 unit, so a character outside the Basic Multilingual Plane
			// produces two "&#" entries, one for each surrogate.
			sout.append("&#" + ((int) chars[i]));
		}
		
		return sout.toString();
	}
	
	
	/* Decodes %XX escapes in the bytes of the string taken in the given charset */
	public static String decodeString(String s, String charset) {
		// Returns null for null input. The string is turned into bytes in charset, or in the
		// platform default when the charset name is unknown. The %XX escapes are then decoded into
		// single bytes, and the bytes are turned back into a String the same way. '+' is left as
		// it is, unlike in form decoding.
		byte[] bArr = null;
		byte[] bytes = null;
		
		if (s == null) {
			return null;
		}
		
		try {
			bytes = s.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		
		// Output never outgrows input: each step writes one byte while consuming one or three, so
		// j <= i and bytes.length is room enough.
		bArr = new byte[bytes.length];
		int j = 0;
		for (int i = 0; i < bytes.length; i++, j++) {
			switch (bytes[i]) {
				case '%':
					// A '%' with fewer than two bytes after it is copied as it is. In "a%4" the
					// '%' at index 1 has one byte after it, so the result is "a%4".
					if (i + 2 >= bytes.length) {
						bArr[j] = bytes[i];
						break;
					}
					// The two ++i consume both following bytes. Character.digit gives 0 to 15 for
					// a hex digit and -1 otherwise, and masking with 0xf turns -1 into 15. So
					// "%41" gives (4 << 4) | 1 = 0x41, while "%zz" gives 0xff.
					bArr[j] = (byte) ((Character.digit((char) bytes[++i], 16) & 0xf) << 4 | Character.digit( (char) bytes[++i], 16) & 0xf);
					break;
				default:
					bArr[j] = bytes[i];
			}
		}
		
		try {
			// Only the first j bytes hold output, and the rest of bArr is ignored.
			return new String(bArr, 0, j, charset);
		}
		catch (UnsupportedEncodingException e) {
			return new String(bArr, 0, j);
		}
	}
	
	/**
	 * Resolves a class by name for the Logger calls. A ClassNotFoundException becomes
	 * NoClassDefFoundError, an Error, which the catch (Exception) blocks in this class do not
	 * catch.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
