package com.android.kk.user.plist;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;

/**
 * Represents a Date object
 * 
 * Either an ISO date-time stamp in the format yyyy-MM-dd'T'HH:mm:ss
 * or a date string understood by java.util.Date#parse.
 */
public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {

	private static final long serialVersionUID = 3846688440069431376L;
	private static final String TAG = Date.class.getSimpleName();
	
	private SimpleDateFormat iso8601Format;

	protected java.util.Date date;

	public Date() {
		setType(PListObjectType.DATE);
		iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}

	public java.util.Date getValue() {
		return date;
	}

	public void setValue(java.util.Date val) {
		date = val;
	}
	
	
	public void setValue(String val) {
		if (val == null || val.length() < 1) {
			date = null;
			return;
		}
		
		// first, let's figure out what standard encoding this is...
		Scanner scanner = new Scanner(val).useDelimiter("-");
		if (scanner.hasNextInt()) {
			// we have a date in yyyy-mm-dd format!
			try {
				// On a parse failure the error is logged and the previous date is kept.
				date = iso8601Format.parse(val);
			} catch (ParseException e) {
				Log.e(TAG, "#setValue - error parsing val=" + val, e);
			}
		} else {
			// we assume that its mmm dd, yyyy
			date = new java.util.Date(java.util.Date.parse(val.trim()));
		}
		
	}

}
