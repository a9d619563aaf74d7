/*
 * Converts XML date values to Date objects and back for the Simple XML framework, and shifts dates
 * between local time and UTC. Reading tries three text patterns in turn, while writing always uses
 * the millisecond timestamp pattern, so a date-only value is written back with a midnight time.
 * The three formats are static and shared by every instance.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class DateConverter implements Converter<Date> {

	private static final DateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd' 'HH:mm:ss.SSS");
	private static final DateFormat burningDateTimeFormat = new SimpleDateFormat(
			"dd/MM/yyyy' 'HH:mm:ss");
	private static final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	@Override
	public Date read(InputNode node) throws Exception {
		String v = node.getValue();
		// A node with no value reads as the current time rather than null.
		return (v != null ? this.toDate(v) : new Date());
	}

	@Override
	public void write(OutputNode node, Date date) throws Exception {
		node.setValue(toString(date));
	}

	public Date toDate(String string) throws ParseException {
		Date date;

		// Patterns are tried from most to least detailed: the timestamp with milliseconds, then
		// year-month-day alone, then day/month/year with seconds; only the last pattern's
		// ParseException reaches the caller.
		try {
			date = dateTimeFormat.parse(string);
		} catch (ParseException e) {
			try {
				date = dateFormat.parse(string);
			} catch (ParseException e1) {
				date = burningDateTimeFormat.parse(string);
			}
		}

		return date;
	}

	public String toString(Date date) {
		return dateTimeFormat.format(date);
	}

	public Date toUTC(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Offsets are cut to whole hours by integer division, so a zone half an hour off a full
		// hour loses that half hour; in a zone one hour ahead with one hour of daylight saving, a
		// summer time is moved back two hours.
		int fuso = cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
		cal.add(Calendar.HOUR_OF_DAY, -fuso);
		// controllo ora legale
		int oraLegale = cal.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
		// The daylight check uses the calendar's zone, which the offsets come from.
		if (cal.getTimeZone().inDaylightTime(cal.getTime()))
			cal.add(Calendar.HOUR_OF_DAY, -oraLegale);
		return cal.getTime();
	}

	public Date toLocal(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int fuso = cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);
		// Mirror of toUTC: the same whole-hour offsets are added instead of subtracted, and the
		// daylight check is made on the already shifted time.
		cal.add(Calendar.HOUR_OF_DAY, fuso);
		// controllo ora legale
		int oraLegale = cal.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
		if (cal.getTimeZone().inDaylightTime(cal.getTime()))
			cal.add(Calendar.HOUR_OF_DAY, oraLegale);
		return cal.getTime();
	}

}
