/*
 * Checks timeDistance from Date(0) to s seconds later at the edges of each unit, using the key as
 * the failure message. Under 10 seconds, negative gaps included, reads "Just now". Months count as
 * whole 30-day blocks, so 359 days gives 11 and 360 to 364 days give 12, until 365 days reads "1
 * Year".
 */
package com.belderel.nearhelp

import com.belderel.nearhelp.utils.timeDistance
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 16: timeDistance labels the gap between two dates in whole units. */
class UtilsTest {
    @Test
    fun labelsEachUnitAtItsBoundaries() {
        val day = 86_400L
        mapOf(-60L to "Just now", 0L to "Just now", 9L to "Just now", 10L to "10 Seconds ago", 59L to "59 Seconds ago",
            60L to "1 Minutes ago", 3599L to "59 Minutes ago", 3600L to "1 Hours ago", day - 1 to "23 Hours ago",
            day to "1 Days ago", 30 * day to "30 Days ago", 31 * day to "1 Months ago", 359 * day to "11 Months ago",
            360 * day to "12 Months ago", 364 * day to "12 Months ago", 365 * day to "1 Year ago", 730 * day to "2 Year ago"
        ).forEach { (s, label) -> assertEquals("$s s", label, timeDistance(Date(0), Date(s * 1000))) }
    }
}
