package com.belderel.nearhelp.utils

import java.util.Date

/**
 * Builds a coarse "N units ago" label. Integer division truncates: 90 s gives 1 minute, so "1
 * Minutes ago". Months are 30-day blocks up to a year, so 360 to 364 days give "12 Months ago";
 * years are 365 days.
 */
fun timeDistance(startDate: Date, endDate: Date): String {

    // get the difference in milliseconds
    val differenceInMilliSeconds = endDate.getTime() - startDate.getTime()

    // get the difference in seconds
    val differenceInSeconds = differenceInMilliSeconds / 1000

    // get the difference in minutes
    val difference_In_Minutes = differenceInSeconds / 60

    // get the difference in hours
    val difference_In_Hours = difference_In_Minutes / 60

    // get the difference in days
    val difference_In_Days = difference_In_Hours / 24

    // get the difference in months
    val difference_In_Months =  difference_In_Days / 30

    // get the difference in years
    val inYear = difference_In_Days / 365
    var msg = ""

    // Checks run from the smallest unit up. Under 10 seconds, a negative gap (end before start) or
    // more than 1000 years gives "Just now".
    if (differenceInSeconds in 10..59) {
        msg = differenceInSeconds.toString() + " Seconds ago"
    } else if (difference_In_Minutes in 1..59) {
        msg = difference_In_Minutes.toString() + " Minutes ago"
    } else if (difference_In_Hours in 1..23) {
        msg = difference_In_Hours.toString() + " Hours ago"
    } else if (difference_In_Days in 1..30) {
        msg = difference_In_Days.toString() + " Days ago"
    } else if (difference_In_Months in 1..12 && inYear == 0L) {
        msg = difference_In_Months.toString() + " Months ago"
    } else if (inYear in 1..1000) {
        msg = inYear.toString() + " Year ago"
    } else{
        msg = "Just now"
    }
    return msg
}

fun main() {
    val data = HelpName.values().first { it.number == 1 }.toString()
    println(data)
}

/**
 * Same number-to-text mapping as HelpName.
 */
fun getHelpName(number:Int): String {

    val data = when(number){
        1 -> "Need Relief"
        2 -> "Need to go to the hospital"
        3 ->"The tomb of the dead is needed"
        4 -> "Need mask and PPE"
        5 -> "Other"
        else -> "sdfsdf"
    }
    return data
}
