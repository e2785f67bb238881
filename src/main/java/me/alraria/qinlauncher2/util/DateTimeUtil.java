/*
 * Builds a compact local timestamp for backup naming in the pattern yyyyMMdd-HHmmss: four-digit
 * year, two-digit month and day, a hyphen, then 24-hour hours, minutes and seconds.
 */
package me.alraria.qinlauncher2.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateTimeUtil {
    public static String getBackupDateTime() {
        String dateTimeStr;
        // java.time exists only from API 26; older devices fall back to SimpleDateFormat with the
        // same pattern in the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime localDateTime = LocalDateTime.now();
            String pattern = "yyyyMMdd-HHmmss";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            dateTimeStr = localDateTime.format(formatter);
        } else {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("yyyyMMdd-HHmmss");
            Date date = new Date();
            dateTimeStr = format.format(date);
        }
        return dateTimeStr;
    }
}
