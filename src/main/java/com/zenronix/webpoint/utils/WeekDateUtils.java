/*
 * Computes values for a week counted back from today: week number, year, month, Monday start and
 * Sunday end as yyyyMMdd strings, and the month before. getPreviousWeek is getCurrentWeek shifted
 * one week further back.
 */
package com.zenronix.webpoint.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//这个类的作用很简单，算出所有相关的日期 ;			
public class WeekDateUtils {
	
	public static Map getCurrentWeek(int weekOffset) throws Exception {		
		// Every result is computed from this one instant, taken at each call; the formatter is
		// per call too, as SimpleDateFormat is not thread-safe.
		Date date = new Date();
		SimpleDateFormat formatter=   new   SimpleDateFormat("yyyyMMdd");		
		Map map = new HashMap();		
		Calendar c = Calendar.getInstance();		
		c.setTime(date);
		// Steps back one day first; the lenient Calendar rolls the first day of a year back to the
		// last day of the previous year.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 1); 
		// weekOffset 0 moves back one week, and 1 moves back two.
		c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR) - (weekOffset + 1));		
		// 本周
		map.put("week", c.get(Calendar.WEEK_OF_YEAR));		
		map.put("year", c.get(Calendar.YEAR));		
		map.put("month", (c.get(Calendar.MONTH) + 1));		
		/*		
		 * 设置一周的第一天，按中国的习惯一周的第一天应该是周一， 要按另外的格式，可能为周日 		
		 */		
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);		
		map.put("startDate", formatter.format(c.getTime()));		
		// 周日
		c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR) + 1);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);		
		map.put("endDate", formatter.format(c.getTime()));		
		// 当周最后一天的日期加一
		map.put("day", (c.get(Calendar.DAY_OF_MONTH) + 1));
		// 上月
		c.setTime(date);
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 1); 
		c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR) - (weekOffset + 1));
		// Lenient rollover means January gives previousMonth 12 and a yearPreviousMonth one less.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH)-1);	
		map.put("previousMonth",(c.get(Calendar.MONTH) + 1));
		map.put("yearPreviousMonth",c.get(Calendar.YEAR));
		return map;
	}			
		
	public static Map getPreviousWeek(int weekOffset) throws Exception {		
		return getCurrentWeek(weekOffset + 1);				
	}		
}
