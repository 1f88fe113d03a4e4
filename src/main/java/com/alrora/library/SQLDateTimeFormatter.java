/*
 * Turns SQL-style timestamp strings of the form yyyy-MM-dd HH:mm:ss into display text by slicing
 * fixed character positions. The date and time helpers read month, day, year, hours and minutes
 * straight from those positions, and getDateTimeString joins the short date with the 12-hour time.
 * The two relative-time methods parse the string as GMT and measure its age against the current
 * clock. Once the gap leaves their ranges they fall back to the short date. The class holds no
 * state, so one instance can serve any number of calls.
 */
package com.alrora.library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SQLDateTimeFormatter {

	public SQLDateTimeFormatter() {
		
	}
	
	/**
	 * The month comes from characters 5 to 7 and the day from 8 to 10, so month digits "07" with
	 * day digits "04" give "Jul 04"; the day keeps its leading zero.
	 */
	public String getDateString(String SQLDateTimeString)
	{
		
		String Month = "";
		
		//parse and generate date
		if (SQLDateTimeString.substring(5, 7).equals("01"))
			Month = "January";
		else if (SQLDateTimeString.substring(5, 7).equals("02"))
			Month = "February";
		else if (SQLDateTimeString.substring(5, 7).equals("03"))
			Month = "March";
		else if (SQLDateTimeString.substring(5, 7).equals("04"))
			Month = "April";
		else if (SQLDateTimeString.substring(5, 7).equals("05"))
			Month = "May";
		else if (SQLDateTimeString.substring(5, 7).equals("06"))
			Month = "June";
		else if (SQLDateTimeString.substring(5, 7).equals("07"))
			Month = "July";
		else if (SQLDateTimeString.substring(5, 7).equals("08"))
			Month = "August";
		else if (SQLDateTimeString.substring(5, 7).equals("09"))
			Month = "September";
		else if (SQLDateTimeString.substring(5, 7).equals("10"))
			Month = "October";
		else if (SQLDateTimeString.substring(5, 7).equals("11"))
			Month = "November";
		else if (SQLDateTimeString.substring(5, 7).equals("12"))
			Month = "December";
		
		// If the month digits match none of the twelve cases, Month stays empty and substring(0,
		// 3) throws StringIndexOutOfBoundsException.
		return Month.substring(0, 3) + " " + SQLDateTimeString.substring(8, 10);
	}
	
	public String getDateStringWithYear(String SQLDateTimeString)
	{
		
		String Month = "";
		
		//parse and generate date
		if (SQLDateTimeString.substring(5, 7).equals("01"))
			Month = "January";
		else if (SQLDateTimeString.substring(5, 7).equals("02"))
			Month = "February";
		else if (SQLDateTimeString.substring(5, 7).equals("03"))
			Month = "March";
		else if (SQLDateTimeString.substring(5, 7).equals("04"))
			Month = "April";
		else if (SQLDateTimeString.substring(5, 7).equals("05"))
			Month = "May";
		else if (SQLDateTimeString.substring(5, 7).equals("06"))
			Month = "June";
		else if (SQLDateTimeString.substring(5, 7).equals("07"))
			Month = "July";
		else if (SQLDateTimeString.substring(5, 7).equals("08"))
			Month = "August";
		else if (SQLDateTimeString.substring(5, 7).equals("09"))
			Month = "September";
		else if (SQLDateTimeString.substring(5, 7).equals("10"))
			Month = "October";
		else if (SQLDateTimeString.substring(5, 7).equals("11"))
			Month = "November";
		else if (SQLDateTimeString.substring(5, 7).equals("12"))
			Month = "December";
		
		// Uses the full month name, the day with any leading zero, and the first four characters
		// as the year, so month "07" and day "04" give "July 04, " followed by the year.
		return Month + " " + SQLDateTimeString.substring(8, 10) + ", " + SQLDateTimeString.substring(0, 4) ;
	}
	
	public String getTimeString(String SQLDateTimeString)
	{
		//parse and generate time
		String hours = SQLDateTimeString.substring(11, 13);
		String mins = SQLDateTimeString.substring(14, 16);
		String ampm = "";

		//calculate am/pm
		if(Integer.parseInt(hours) >= 12)
		{
			if(Integer.parseInt(hours) > 12)
				hours = Integer.toString(Integer.parseInt(hours) - 12);
			ampm = "pm";
		}
		else
		{
			ampm = "am"; 
			if(Integer.parseInt(hours) == 0)
				hours = "12";
				
		}
		
		return hours + ":" + mins + " " + ampm;
	}
	
	/**
	 * Applies the same 12-hour conversion as getTimeString, but the input starts with the time
	 * itself: hours at 0 to 2 and minutes at 3 to 5, as in "18:05:00".
	 */
	public String getTimeStringRetailerPage(String SQLDateTimeString)
	{
		//parse and generate time
		String hours = SQLDateTimeString.substring(0, 2);
		String mins = SQLDateTimeString.substring(3, 5);
		String ampm = "";

		//calculate am/pm
		if(Integer.parseInt(hours) >= 12)
		{
			if(Integer.parseInt(hours) > 12)
				hours = Integer.toString(Integer.parseInt(hours) - 12);
			ampm = "pm";
		}
		else
		{
			ampm = "am"; 
			if(Integer.parseInt(hours) == 0)
				hours = "12";
				
		}
		
		return hours + ":" + mins + " " + ampm;
	}
	
	public String getDateTimeString(String SQLDateTimeString)
	{
		// Both helpers slice the same full timestamp, so the input must carry a date as well as a
		// time.
		return getDateString(SQLDateTimeString) + ", " + getTimeString(SQLDateTimeString);
	}
	
	public String getFeedsTimeString(String SQLDateTimeString)
	{
		String returnTimeString;
		try{
			Date Now = new Date();
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// timestamps from the server are in GMT
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date  CommentDate =  DateFormat.parse(SQLDateTimeString);
			// The bounds are strict. A gap of exactly one hour, one day or one week matches no
			// branch and falls through to the short date. So does any future timestamp, because
			// Now.after fails and its negative gap matches no later branch.
			if((Now.getTime() - CommentDate.getTime()) < 3600000 && Now.after(CommentDate))
			{
					// The long gap is cast to int before the division. Under an hour it fits, and
					// integer division truncates, so 119 seconds counts as 1 minute.
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/60000) + " mins ago";
			}
			else if((Now.getTime() - CommentDate.getTime()) > 3600000 && (Now.getTime() - CommentDate.getTime()) < 86400000)
				returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/3600000) + " hours ago";
			else if((Now.getTime() - CommentDate.getTime()) > 86400000 && (Now.getTime() - CommentDate.getTime()) < 604800000)
			{
				// Gaps between one and two days use the singular "day"; gaps of two to seven days
				// divide down to 2 to 6 "days ago".
				if((Now.getTime() - CommentDate.getTime()) > 86400000 && (Now.getTime() - CommentDate.getTime()) < 172800000)
						returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/86400000) + " day ago";
				else returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/86400000) + " days ago";
			}
			else
				returnTimeString = getDateString(SQLDateTimeString);
		}catch(Exception e)
		{ returnTimeString = "";}
		
			
		return returnTimeString;
	}
	
	/**
	 * Only ParseException is caught here, so other runtime errors from the input propagate.
	 * getFeedsTimeString, by contrast, turns any exception into an empty string.
	 */
	public String getNotificationTimeString(String SQLDateTimeString)
	{
		String returnTimeString;
		try {
			Date Now = new Date();
			SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// timestamps from the server are in GMT
			DateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date  CommentDate =  DateFormat.parse(SQLDateTimeString);
			// Uses the same buckets and strict bounds as getFeedsTimeString, but a count of
			// exactly 1 takes the singular word, so a 90-minute gap gives "1 hour ago".
			if((Now.getTime() - CommentDate.getTime()) < 3600000 && Now.after(CommentDate))
				if( ((int)(Now.getTime() - CommentDate.getTime()))/60000 == 1)
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/60000) + " min ago";
				else 
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/60000) + " mins ago";
			else if((Now.getTime() - CommentDate.getTime()) > 3600000 && (Now.getTime() - CommentDate.getTime()) < 86400000)
				if( ((int)(Now.getTime() - CommentDate.getTime()))/3600000 == 1)
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/3600000) + " hour ago";	
				else
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/3600000) + " hours ago";
			else if((Now.getTime() - CommentDate.getTime()) > 86400000 && (Now.getTime() - CommentDate.getTime()) < 604800000)
			{
				if((Now.getTime() - CommentDate.getTime()) > 86400000 && (Now.getTime() - CommentDate.getTime()) < 172800000)
					returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/86400000) + " day ago";
				else returnTimeString = Integer.toString((int)(Now.getTime() - CommentDate.getTime())/86400000) + " days ago";
			}
			else
				returnTimeString = getDateString(SQLDateTimeString);
		
		}catch(ParseException e) {returnTimeString = "";}
		
			
		return returnTimeString;
		
	}
}
