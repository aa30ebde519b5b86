/*
 * Turns millisecond timestamps into display strings: times of day, dates, durations, file-name
 * stamps and relative labels such as minutes ago or yesterday. Most methods share static
 * SimpleDateFormat instances built once in the static initializer, two of them from app string
 * resources. Many methods compare a moment with the current time through Calendar,
 * android.text.format.Time or startOfDayMillis, which finds local midnight from the time zone's
 * raw offset. formatTime and formatTitleTime lock on the class; the other methods use the shared
 * formats without locking.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;

public class TimeFormatUtils {
    static final SimpleDateFormat dateFormat;
    static final SimpleDateFormat dateTimeFormat;
    static final SimpleDateFormat fileNameFormat;
    static final SimpleDateFormat monthDayFormat;
    static final SimpleDateFormat monthDayTimeFormat;
    static final SimpleDateFormat monthFormat;
    static final SimpleDateFormat timeFormat;
    static final SimpleDateFormat yearFormat;
    static final SimpleDateFormat yearMonthDashFormat;
    static final SimpleDateFormat yearMonthDotFormat;
    static final SimpleDateFormat yearMonthFormat;

    static {
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        yearMonthFormat = new SimpleDateFormat("yyyy\u5E74MM\u6708", Locale.getDefault());
        monthFormat = new SimpleDateFormat("MM\u6708", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // These two patterns come from string resources, so AppContext.getContext() must return a
        // context when the class first loads, or class initialization fails.
        monthDayFormat = new SimpleDateFormat(AppContext.getContext().getString(R.string.xhalo_DATE_FORMAT_Md), Locale.getDefault());
        monthDayTimeFormat = new SimpleDateFormat(AppContext.getContext().getString(R.string.xhalo_DATE_FORMAT_MMdd_HHmm), Locale.getDefault());
        
        fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        yearFormat = new SimpleDateFormat("yyyy\u5E74");
        yearMonthDashFormat = new SimpleDateFormat("yyyy-MM");
        yearMonthDotFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    }
    
    /**
     * Works on the absolute gap in whole seconds, so a future time is labelled the same way as a
     * past one at the same distance.
     */
    public static String timeAgo(long time) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(time);
    	Calendar now = Calendar.getInstance();
    	now.setTimeInMillis(System.currentTimeMillis());
    	long diffTime = Math.abs(now.getTimeInMillis() - time) / 1000;
    	// The thresholds are up to 60 s for the fixed label, up to an hour for whole minutes, up
    	// to a day for whole hours, and up to 30 days for whole days. Up to 360 days gives 30-day
    	// months, and beyond that the difference of calendar years. For example, 7200 s gives 2
    	// with the hour suffix and 90000 s gives 1 with the day suffix.
    	return diffTime <= 60 ? "刚刚" 
    			: diffTime <= 3600 ? diffTime / 60 + "分钟前" 
    			: diffTime <= 86400 ? diffTime / 3600 + "小时前" 
					: diffTime <= 86400 * 30 ? diffTime / 3600 / 24 + "天前" 
						: diffTime <= 86400 * 30 * 12 ? diffTime / 3600 / 24 / 30 + "月前" : now.get(Calendar.YEAR) - c.get(Calendar.YEAR) + "年前";
    }

    /**
     * Today gives the today label followed by HH:mm. Otherwise the current year uses the
     * month-day-time resource pattern, and older years keep the full date-time pattern.
     */
    public static String formatChatDate(long data) {
        Date date = new Date(data);
        String date_string;
        if (DateUtils.isToday(data)) {
            date_string = TimeFormatUtils.timeFormat.format(date);
            return AppContext.getContext().getString(R.string.xhalo_today) + date_string;
        }
        SimpleDateFormat dateFormatter = TimeFormatUtils.dateTimeFormat;
        try {
            // get year
            date_string = dateFormatter.format(date);
            // The year is read back as the first four characters, since the pattern starts with
            // yyyy. A parse failure just keeps the full pattern.
            String year = date_string.substring(0, 4);
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == Integer.parseInt(year)) {
                // in the same year
                dateFormatter = monthDayTimeFormat;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return dateFormatter.format(date);
    }


    /**
     * Uses the month-only pattern for the current year and the year-month pattern otherwise, then
     * drops one leading zero. A year-month text starts with the year, so stripping only matters
     * for months 1 to 9 in the month-only form, e.g. 03 becomes 3 before the literal. Failures
     * leave an empty string.
     */
    public static String formatYearMonth(long data) {
        Date date = new Date(data);
        String month = "";

        SimpleDateFormat dateFormatter = TimeFormatUtils.yearMonthFormat;
        try {
            Calendar data_calender = Calendar.getInstance();
            data_calender.setTimeInMillis(data);
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == data_calender.get(Calendar.YEAR)) {
                // in the same year
                dateFormatter = monthFormat;
            }
            month = dateFormatter.format(date);
            if(!TextUtils.isEmpty(month) && month.startsWith("0")) {
                month = month.substring(1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return month;
    }


    /**
     * Splits into minutes and seconds and switches to an hour field once minutes reach 60. For
     * example, 75,000 ms gives 1:15, and 3,725,000 ms gives 62 minutes, shown as 1:02:05.
     */
    public static String formatDuration(long millis) {
        int sec = (int) millis / 1000;
        int min = sec / 60;
        sec = sec % 60;
        String result = null;
        if (min < 60 ) {
            result = String.format("%d:%02d", min, sec);
        } else {
            int hour = min / 60;
            min = min % 60;
            result = String.format("%d:%02d:%02d", hour, min, sec);

        }
        return result;
    }

    /**
     * A null context gives null. The same day gives HH:mm, and yesterday or the day before gives a
     * resource label, a space and HH:mm. Other days this year give MM-dd, and other years
     * yyyy-MM-dd. Days are compared by yearDay only within one year, so Dec 31 seen on Jan 1 takes
     * the different-year branch and shows the full date.
     */
    public static String formatRelativeDay(Context context, long millis) {
        if (context == null) {
            return null;
        }

        Time time = new Time();
        time.set(millis);

        Time t = new Time(); 
        t.setToNow(); 
        String dateStr = time.format("%H:%M");
        if (time.year != t.year) {
            dateStr = time.format("%Y-%m-%d");
        } else if (time.yearDay != t.yearDay) {
            if (time.yearDay == t.yearDay - 1) {
                dateStr = context.getString(R.string.xhalo_yesterday) + " " + dateStr;
            } else if (time.yearDay == t.yearDay - 2) {
                dateStr = context.getString(R.string.xhalo_before_yesterday) + " " + dateStr;
            } else {
                dateStr = time.format("%m-%d");
            }
        }
        return dateStr;
    }
    
    /** Now, as a name part (yyyyMMdd_HHmmss). */
    public static String getTimestamp() {
        return currentFileStamp();
    }

    /** The time of day (HH:mm) of a moment today, its month and day with the time otherwise. */
    public static synchronized String formatTime(long millis) {
        Date date = new Date(millis);
        // Two moments share a local day when both round down to the same midnight, e.g. 23:59 and
        // 00:01 the next day do not.
        if (startOfDayMillis(millis) == startOfDayMillis(System.currentTimeMillis())) {
            return timeFormat.format(date);
        }
        return monthDayTimeFormat.format(date);
    }

    /** The day of a moment (yyyy-MM-dd), as in a title. */
    public static synchronized String formatTitleTime(long millis) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * The stamp uses fixed-width digits and one underscore, so for four-digit years text order
     * matches time order.
     */
    public static String currentFileStamp() {
        Date date = new Date();
        return fileNameFormat.format(date);
    }

    /**
     * Gives the same output as formatTitleTime, but without the class lock.
     */
    public static String formatDate(long millis) {
        Date date = new Date();
        date.setTime(millis);
        return dateFormat.format(date);
    }

    
    /**
     * Zero returns an empty string. A future time within 5 minutes shows just now, and one further
     * ahead shows yyyy-MM-dd. A time after today's local midnight goes by its age in minutes or
     * hours. An earlier time counts days back from that midnight.
     */
    public static String formatCommunityTime(Context context, long timeMillis) {
    	if (timeMillis == 0) {
            return "";
    	}
    
		final long nowMillis = System.currentTimeMillis();
		final long todayMillis = startOfDayMillis(nowMillis);
		final long diffMillis = nowMillis - timeMillis;
		// A new US-locale formatter on each call, so this date text does not depend on the default
		// locale and nothing here is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar	=	Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		String readableDate = null;
		if (nowMillis < timeMillis) {
			// Unless the ahead time is more than 5 minutes
			if (-diffMillis < 5 * 60 * 1000L) {
				readableDate = context.getString(
						R.string.xhalo_community_datetime_just_now);
			} else {
				readableDate = dateFormat.format(calendar.getTime());
			}
		} else if (timeMillis > todayMillis) {
			// Posted today
			if (diffMillis < 60 * 1000L) {
				// Within a minute
				readableDate = context.getString(
						R.string.xhalo_community_datetime_just_now);
			} else if (diffMillis < 60 * 60 * 1000L) {
				// Within an hour
				int minutes = (int) (diffMillis / (60 * 1000L));
				// Whole minutes, rounded down: 119 s gives 1 and the one-minute label, 120 s gives
				// 2.
				if (minutes > 1) {
					readableDate = context.getString(
							R.string.xhalo_community_datetime_n_mins_ago, minutes);
				} else {
					readableDate = context.getString(
							R.string.xhalo_community_datetime_one_min_ago);
				}
			} else if (diffMillis < 24 * 60 * 60 * 1000L) {
				// Within a day
				int hours = (int) (diffMillis / (60 * 60 * 1000L));
				// Whole hours, rounded down, e.g. 90 minutes ago gives 1 and the one-hour label.
				if (hours > 1) {
					readableDate = context.getString(
							R.string.xhalo_community_datetime_n_hours_ago, hours);
				} else {
					readableDate = context.getString(
							R.string.xhalo_community_datetime_one_hour_ago);
				}
			} else {
				readableDate = dateFormat.format(calendar.getTime());
			}
		} else {
			// Posted before today
			int daysDiff = (int) ((todayMillis - timeMillis) / (24 * 60 * 60 * 1000L)) + 1;
			// daysDiff is the whole days from the moment to today's midnight, plus one. Any time
			// from yesterday's midnight up to today's gives 1, and 30 hours before today's
			// midnight gives 2. Results of 2 to 6 use the days-ago label, and 7 or more fall back
			// to the date.
			if (daysDiff == 1) {
				// Yesterday
				return context.getString(
						R.string.xhalo_community_datetime_yesterday);
			} else if (daysDiff < 7) {
				// Within a week
				return context.getString(
						R.string.xhalo_community_datetime_n_days_ago, daysDiff);
			} else {
				// More than a week
				readableDate = dateFormat.format(calendar.getTime());
			}
		}
		return readableDate;
	}
    
	/**
	 * Shifts the UTC moment by the zone's raw offset, rounds down to a whole day, and shifts back.
	 * getRawOffset leaves out daylight saving, so the boundary follows standard time. For example,
	 * with a +8 h offset, 1,000 ms becomes local 28,801,000, which rounds to 0 and gives
	 * -28,800,000.
	 */
	public static long startOfDayMillis(long timestamp) {
		int offset = TimeZone.getDefault().getRawOffset();
		long localTimestamp = offset + timestamp;
		long oneDayInMillis = 24 * 60 * 60 * 1000L;
		if (localTimestamp >= 0) { 
			// Post 1970
			return localTimestamp / oneDayInMillis * oneDayInMillis - offset;
		} else { 
			// Pre 1970
			double mod = localTimestamp * -1.0d / (oneDayInMillis * 1.0d);
			long days = (long) mod;
			if (mod > days) {
				days += 1;
			}
			return  -oneDayInMillis * days - offset;
		}
	}

}
