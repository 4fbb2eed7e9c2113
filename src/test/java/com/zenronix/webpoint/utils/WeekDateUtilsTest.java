/*
 * Checks the week ranges that WeekDateUtils returns for offset 0.
 */
package com.zenronix.webpoint.utils;

import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;

import org.junit.Test;

public class WeekDateUtilsTest {

	/**
	 * A week runs from Monday, six days before the Sunday, to that Sunday, with both dates written
	 * as yyyyMMdd.
	 */
	private static void assertWeek(LocalDate sunday, Map<?, ?> week) {
		DateTimeFormatter format = DateTimeFormatter.BASIC_ISO_DATE;
		assertEquals(sunday.minusDays(6).format(format), week.get("startDate"));
		assertEquals(sunday.format(format), week.get("endDate"));
	}

	@Test
	public void currentWeekIsTheLastFullWeekBeforeTodayAndPreviousWeekTheOneBefore() throws Exception {
		// Going back a day first means a Sunday today still yields the Sunday a week earlier; on a
		// Monday it yields yesterday.
		LocalDate lastSunday = LocalDate.now().minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		assertWeek(lastSunday, WeekDateUtils.getCurrentWeek(0));
		assertWeek(lastSunday.minusWeeks(1), WeekDateUtils.getPreviousWeek(0));
	}
}
