/*
 * Checks that day counts given as strings split into weeks and leftover days, and that non-numeric
 * input is returned unchanged.
 */
package com.gr.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The week counts that the client and reservation pages show. */
public class DueDateUtilsTest {

    @Test
    public void daysBecomeWeeksWithLeftoverDays() {
        assertEquals("6周", DueDateUtils.getDueDate("42"));
        assertEquals("5周+5", DueDateUtils.getDueDate("40"));
        assertEquals("未知", DueDateUtils.getDueDate("未知"));
    }

    @Test
    public void weekAndDayOfADayCount() {
        // 20 days is 2 weeks and 6 days.
        assertEquals("2", DayUtils.getWeek("20"));
        assertEquals("6", DayUtils.getDay("20"));
        assertEquals("x", DayUtils.getWeek("x"));
    }
}
