/*
 * Reads, rewrites, adds and removes Google Calendar events for one account, using the account name
 * as the calendar id in every request. Events written by insertCalendarEvent and
 * updateCalendarEvent get the Identifier marker as their description. getCalendarEvent keeps only
 * events whose plain-text description ends with that marker, within 42 days of a given moment, and
 * turns each one's start and end into CALENDAR_EVENT fields. The CALENDAR_EVENT objects it returns
 * carry the event id that updateCalendarEvent and deleteCalendarEvent need. Each public method
 * builds its own credential and service, and every execute() is a blocking network call.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.clapper.util.html.HTMLUtil;

/**
 * Holds only the account name, the context and the marker, so one instance can serve any number of
 * calls in any order.
 */
public class GoogleCalendarAccess {

    /**
     * Months are zero-based as in java.util.Calendar. Hour, minute and second set to -1 mark a
     * date-only (all-day) value. eventId is filled only by getCalendarEvent.
     */
    public static class CALENDAR_EVENT {
        String hospitalName;
        int startYear;
        int startMonth;
        int startDate;
        int startHour;
        int startMinute;
        int startSecond;
        int endYear;
        int endMonth;
        int endDate;
        int endHour;
        int endMinute;
        int endSecond;
        String eventId;
    }

    /**
     * Written as the whole description of each event this class creates or updates; reading
     * matches it at the end of the description text.
     */
    String Identifier = "MS2";

    private final String account;
    private final Context context;

    public GoogleCalendarAccess(Context context, String accountName) {
        this.context = context;
        this.account = accountName;
    }

    /**
     * Returns null when no account is set or when any event date fails to parse, an empty list
     * when the list request fails, and otherwise the matching events. A null hospitalName turns
     * off the summary filter.
     */
    public ArrayList<CALENDAR_EVENT> getCalendarEvent(Calendar today, String hospitalName) {
        if (account == null || account.equals("")) {
            return null;
        }

        ArrayList<CALENDAR_EVENT> calendarEventlist = new ArrayList<>();

        // RFC 3339 text takes ASCII digits, whatever the device's locale writes.
        final Locale locale = Locale.US;
        // The suffix is the zone's offset at the given moment, daylight saving included.
        // insertCalendarEvent and updateCalendarEvent take it at the event's start.
        final String zoneOffset = getZoneOffset(today);

        // The credential asks only for the calendar-events scope, and the back-off makes it retry
        // failed token requests with growing delays.
        GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(context, Arrays.asList(CalendarScopes.CALENDAR_EVENTS))
                .setBackOff(new ExponentialBackOff());

        credential.setSelectedAccountName(account);

        // The builder first passes through rootUrl, so a set system property redirects every
        // request from this method.
        com.google.api.services.calendar.Calendar service = rootUrl(new com.google.api.services.calendar.Calendar.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)).build();

        DateTime timeMin;
        {
            final int year = today.get(Calendar.YEAR);
            final int month = today.get(Calendar.MONTH);
            final int date = today.get(Calendar.DATE);
            final int hour = today.get(Calendar.HOUR_OF_DAY);
            final int minute = today.get(Calendar.MINUTE);
            final int second = today.get(Calendar.SECOND);

            final String y = String.format(locale, "%04d", year);
            final String m = String.format(locale, "%02d", month + 1);
            final String d = String.format(locale, "%02d", date);
            final String h = String.format(locale, "%02d", hour);
            final String min = String.format(locale, "%02d", minute);
            final String s = String.format(locale, "%02d", second);

            final String strDate = y + "-" + m + "-" + d;
            final String strTime = h + ":" + min + ":" + s;

            // Each field is zero-padded, so for 9:05:07 the time part reads "09:05:07". The month
            // gets +1 because Calendar counts January as 0.
            timeMin = DateTime.parseRfc3339(strDate + "T" + strTime + zoneOffset);
        }

        final Calendar endDay = Calendar.getInstance();
        DateTime timeMax;
        // The fields are copied into a separate Calendar so that adding days below leaves the
        // caller's today untouched. Milliseconds come from the current time, but they are never
        // formatted.
        endDay.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));

        // 6 * 7 gives a 42-day window. Adding through Calendar.DATE carries over month and year
        // ends.
        endDay.add(Calendar.DATE, 6 * 7);

        {
            final int year = endDay.get(Calendar.YEAR);
            final int month = endDay.get(Calendar.MONTH);
            final int date = endDay.get(Calendar.DATE);
            final int hour = endDay.get(Calendar.HOUR_OF_DAY);
            final int minute = endDay.get(Calendar.MINUTE);
            final int second = endDay.get(Calendar.SECOND);

            final String y = String.format(locale, "%04d", year);
            final String m = String.format(locale, "%02d", month + 1);
            final String d = String.format(locale, "%02d", date);
            final String h = String.format(locale, "%02d", hour);
            final String min = String.format(locale, "%02d", minute);
            final String s = String.format(locale, "%02d", second);

            final String strDate = y + "-" + m + "-" + d;
            final String strTime = h + ":" + min + ":" + s;
            // The offset for timeMax is taken at endDay, so a daylight-saving change within the 42
            // days shows in the upper bound.
            timeMax = DateTime.parseRfc3339(strDate + "T" + strTime + getZoneOffset(endDay));
        }

        List<Event> items = null;
        try {
            // One request for the whole window; its item list is the only source of ids for the
            // loop below.
            Events events = service.events().list(account).setTimeMin(timeMin).setTimeMax(timeMax).execute();
            items = events.getItems();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty list here can't be told apart from a window with no matching events.
            return calendarEventlist;
        }

        // a network error stops reading and keeps the events collected so far
        try {
            for (Event event : items) {
                String eventId = event.getId();
                String htmlDescription = event.getDescription();
                if (htmlDescription == null) {
                    // Events with no description can't carry the marker and are skipped.
                    continue;
                }
                // Markup is stripped and the text trimmed, so trailing whitespace or line breaks
                // in the HTML don't hide a marker at the end.
                String eventDescription = HTMLUtil.textFromHTML(htmlDescription).trim();

                // create calendar event
                CALENDAR_EVENT calendarEvent = new CALENDAR_EVENT();

                // Only the ending is checked, so a description such as "take after meals MS2"
                // still matches.
                if (!eventDescription.endsWith(Identifier)) {
                    continue;
                }

                // Summary, id and end come from this fresh fetch by id rather than from the list
                // item.
                Event ev = service.events().get(account, eventId).execute();

                calendarEvent.hospitalName = ev.getSummary();
                calendarEvent.eventId = ev.getId();

                if (hospitalName != null) {
                    // Exact, case-sensitive comparison against the event summary.
                    if (!calendarEvent.hospitalName.equals(hospitalName)) {
                        continue;
                    }
                }

                // get start event date-time
                {
                    EventDateTime startEventTime;
                    // With a name filter the start comes from one more fetch by id; without one it
                    // comes from ev.
                    if (hospitalName != null) {
                        startEventTime = service.events().get(account, eventId).execute().getStart();
                    } else {
                        startEventTime = ev.getStart();
                    }
                    DateTime dateTime = startEventTime.getDateTime();
                    // A missing date-time means the start was stored as a date only.
                    if (dateTime == null) {
                        // all-day event
                        DateTime dateStart = startEventTime.getDate();

                        // A date-only value prints as "yyyy-MM-dd", which the pattern below reads
                        // as midnight in the device's default zone.
                        String RFC3339JST = dateStart.toStringRfc3339();
                        SimpleDateFormat RFC3339 = new SimpleDateFormat("yyyy-MM-dd", locale);
                        Date date;
                        try {
                            date = RFC3339.parse(RFC3339JST);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A single unreadable date makes the whole method return null and
                            // drops every event already collected.
                            return null;
                        }
                        if (date != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            calendarEvent.startYear = cal.get(Calendar.YEAR);
                            calendarEvent.startMonth = cal.get(Calendar.MONTH);
                            calendarEvent.startDate = cal.get(Calendar.DATE);
                            // -1 marks "no time"; updateCalendarEvent and insertCalendarEvent
                            // check startHour >= 0 to pick a date-only start.
                            calendarEvent.startHour = -1;
                            calendarEvent.startMinute = -1;
                            calendarEvent.startSecond = -1;
                        }
                    } else {
                        String RFC3339JST = dateTime.toStringRfc3339();
                        // The pattern has no zone letters, so parse reads the date and time digits
                        // as written and ignores the offset that follows them. The digits are then
                        // taken as device-local time.
                        SimpleDateFormat RFC3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
                        Date date;
                        try {
                            date = RFC3339.parse(RFC3339JST);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (date != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            calendarEvent.startYear = cal.get(Calendar.YEAR);
                            calendarEvent.startMonth = cal.get(Calendar.MONTH);
                            calendarEvent.startDate = cal.get(Calendar.DATE);
                            calendarEvent.startHour = cal.get(Calendar.HOUR_OF_DAY);
                            calendarEvent.startMinute = cal.get(Calendar.MINUTE);
                            calendarEvent.startSecond = cal.get(Calendar.SECOND);
                        }
                    }
                }

                // get end event date-time
                {
                    // Unlike the start, the end is always read from ev, whether or not a name
                    // filter is set.
                    EventDateTime endEventTime = ev.getEnd();
                    DateTime dateTime = endEventTime.getDateTime();
                    // Same split as the start: a date-only end gets -1 in its three time fields.
                    if (dateTime == null) {
                        // all-day event
                        DateTime dateFinish = endEventTime.getDate();

                        String RFC3339JST = dateFinish.toStringRfc3339();
                        SimpleDateFormat RFC3339 = new SimpleDateFormat("yyyy-MM-dd", locale);
                        Date date;
                        try {
                            date = RFC3339.parse(RFC3339JST);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (date != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);

                            calendarEvent.endYear = cal.get(Calendar.YEAR);
                            calendarEvent.endMonth = cal.get(Calendar.MONTH);
                            calendarEvent.endDate = cal.get(Calendar.DATE);
                            calendarEvent.endHour = -1;
                            calendarEvent.endMinute = -1;
                            calendarEvent.endSecond = -1;
                        }
                    } else {
                        String RFC3339JST = dateTime.toStringRfc3339();
                        SimpleDateFormat RFC3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
                        Date date;
                        try {
                            date = RFC3339.parse(RFC3339JST);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (date != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);

                            calendarEvent.endYear = cal.get(Calendar.YEAR);
                            calendarEvent.endMonth = cal.get(Calendar.MONTH);
                            calendarEvent.endDate = cal.get(Calendar.DATE);
                            calendarEvent.endHour = cal.get(Calendar.HOUR_OF_DAY);
                            calendarEvent.endMinute = cal.get(Calendar.MINUTE);
                            calendarEvent.endSecond = cal.get(Calendar.SECOND);
                        }
                    }
                }

                // An event is added only after both its start and its end have been filled.
                calendarEventlist.add(calendarEvent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return calendarEventlist;
    }

    /**
     * Sends a new Event built from only summary, start, end and marker to the id in
     * calendarEvent.eventId. The calendar event under that id is replaced by this content.
     */
    public void updateCalendarEvent(CALENDAR_EVENT calendarEvent) {
        // Without an account nothing is sent, and the caller is not told.
        if (account == null || account.equals("")) {
            return;
        }

        final Locale locale = Locale.US;
        final Calendar calendar = Calendar.getInstance();
        // The five-argument set leaves seconds and milliseconds at the current time; this Calendar
        // serves only to find the zone offset. With startHour -1 the lenient Calendar rolls back
        // to 23:00 of the previous day, but the offset is then used only if the end has a time.
        calendar.set(calendarEvent.startYear, calendarEvent.startMonth, calendarEvent.startDate, calendarEvent.startHour, calendarEvent.startMinute);
        final String zoneOffset = getZoneOffset(calendar);

        GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(context, Arrays.asList(CalendarScopes.CALENDAR_EVENTS))
                .setBackOff(new ExponentialBackOff());

        credential.setSelectedAccountName(account);

        com.google.api.services.calendar.Calendar service = rootUrl(new com.google.api.services.calendar.Calendar.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)).build();

        EventDateTime start;
        {
            final String y = String.format(locale, "%04d", calendarEvent.startYear);
            // The stored zero-based month gets +1, so startMonth 0 is written as "01".
            final String m = String.format(locale, "%02d", calendarEvent.startMonth + 1);
            final String d = String.format(locale, "%02d", calendarEvent.startDate);
            final String strDate = y + "-" + m + "-" + d;

            // A negative hour selects a date-only start: parseRfc3339 on "yyyy-MM-dd" alone gives
            // a date-only DateTime, which goes into setDate rather than setDateTime.
            if (calendarEvent.startHour >= 0) {
                final String h = String.format(locale, "%02d", calendarEvent.startHour);
                final String min = String.format(locale, "%02d", calendarEvent.startMinute);
                final String s = String.format(locale, "%02d", calendarEvent.startSecond);
                final String strTime = h + ":" + min + ":" + s;

                DateTime dtStart = DateTime.parseRfc3339(strDate + "T" + strTime + zoneOffset);
                start = new EventDateTime().setDateTime(dtStart);
            } else {
                DateTime dtStart = DateTime.parseRfc3339(strDate);
                start = new EventDateTime().setDate(dtStart);
            }
        }

        EventDateTime end;
        {
            final String y = String.format(locale, "%04d", calendarEvent.endYear);
            final String m = String.format(locale, "%02d", calendarEvent.endMonth + 1);
            final String d = String.format(locale, "%02d", calendarEvent.endDate);
            final String strDate = y + "-" + m + "-" + d;

            // The end picks timed or date-only on its own endHour, so start and end can differ in
            // kind.
            if (calendarEvent.endHour >= 0) {
                final String h = String.format(locale, "%02d", calendarEvent.endHour);
                final String min = String.format(locale, "%02d", calendarEvent.endMinute);
                final String s = String.format(locale, "%02d", calendarEvent.endSecond);
                final String strTime = h + ":" + min + ":" + s;

                DateTime dtEnd = DateTime.parseRfc3339(strDate + "T" + strTime + zoneOffset);
                end = new EventDateTime().setDateTime(dtEnd);
            } else {
                DateTime dtEnd = DateTime.parseRfc3339(strDate);
                end = new EventDateTime().setDate(dtEnd);
            }
        }

        Event event = new Event();
        event.setSummary(calendarEvent.hospitalName);
        event.setStart(start);
        event.setEnd(end);
        // The marker description lets getCalendarEvent find this event again.
        event.setDescription(Identifier);

        try {
            // Failures are only printed, so the caller can't tell whether the update took place.
            service.events().update(account, calendarEvent.eventId, event).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same Event as updateCalendarEvent but creates a new one, so calendarEvent.eventId
     * is not read.
     */
    public void insertCalendarEvent(CALENDAR_EVENT calendarEvent) {
        if (account == null || account.equals("")) {
            return;
        }

        final Locale locale = Locale.US;
        final Calendar calendar = Calendar.getInstance();
        calendar.set(calendarEvent.startYear, calendarEvent.startMonth, calendarEvent.startDate, calendarEvent.startHour, calendarEvent.startMinute);
        final String zoneOffset = getZoneOffset(calendar);

        GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(context, Arrays.asList(CalendarScopes.CALENDAR_EVENTS))
                .setBackOff(new ExponentialBackOff());

        credential.setSelectedAccountName(account);

        com.google.api.services.calendar.Calendar service = rootUrl(new com.google.api.services.calendar.Calendar.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)).build();

        EventDateTime start;

        {
            final String y = String.format(locale, "%04d", calendarEvent.startYear);
            final String m = String.format(locale, "%02d", calendarEvent.startMonth + 1);
            final String d = String.format(locale, "%02d", calendarEvent.startDate);
            final String strDate = y + "-" + m + "-" + d;

            if (calendarEvent.startHour >= 0) {
                final String h = String.format(locale, "%02d", calendarEvent.startHour);
                final String min = String.format(locale, "%02d", calendarEvent.startMinute);
                final String s = String.format(locale, "%02d", calendarEvent.startSecond);
                final String strTime = h + ":" + min + ":" + s;

                DateTime dtStart = DateTime.parseRfc3339(strDate + "T" + strTime + zoneOffset);
                start = new EventDateTime().setDateTime(dtStart);
            } else {
                DateTime dtStart = DateTime.parseRfc3339(strDate);
                start = new EventDateTime().setDate(dtStart);
            }
        }

        EventDateTime end;
        {
            final String y = String.format(locale, "%04d", calendarEvent.endYear);
            final String m = String.format(locale, "%02d", calendarEvent.endMonth + 1);
            final String d = String.format(locale, "%02d", calendarEvent.endDate);
            final String strDate = y + "-" + m + "-" + d;

            if (calendarEvent.endHour >= 0) {
                final String h = String.format(locale, "%02d", calendarEvent.endHour);
                final String min = String.format(locale, "%02d", calendarEvent.endMinute);
                final String s = String.format(locale, "%02d", calendarEvent.endSecond);
                final String strTime = h + ":" + min + ":" + s;

                DateTime dtEnd = DateTime.parseRfc3339(strDate + "T" + strTime + zoneOffset);
                end = new EventDateTime().setDateTime(dtEnd);
            } else {
                DateTime dtEnd = DateTime.parseRfc3339(strDate);
                end = new EventDateTime().setDate(dtEnd);
            }
        }

        Event event = new Event();
        event.setSummary(calendarEvent.hospitalName);
        event.setStart(start);
        event.setEnd(end);
        event.setDescription(Identifier);

        try {
            // The server assigns the new event's id. The returned Event is discarded, so
            // calendarEvent.eventId stays as it was.
            service.events().insert(account, event).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an eventId, which only getCalendarEvent supplies. Only the id is read from
     * calendarEvent.
     */
    public void deleteCalendarEvent(CALENDAR_EVENT calendarEvent) {
        if (account == null || account.equals("")) {
            return;
        }

        GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(context, Arrays.asList(CalendarScopes.CALENDAR_EVENTS))
                .setBackOff(new ExponentialBackOff());

        credential.setSelectedAccountName(account);

        com.google.api.services.calendar.Calendar service = rootUrl(new com.google.api.services.calendar.Calendar.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)).build();

        try {
            // An IOException here is printed and the method returns normally.
            service.events().delete(account, calendarEvent.eventId).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the client at the Calendar server named by the system property
     * medicineschedule2.calendar.rootUrl when it is set; otherwise Google's address is kept.
     */
    private static com.google.api.services.calendar.Calendar.Builder rootUrl(com.google.api.services.calendar.Calendar.Builder builder) {
        // Read on every service build, so a value set at run time applies to the next call.
        String rootUrl = System.getProperty("medicineschedule2.calendar.rootUrl");
        return rootUrl == null ? builder : builder.setRootUrl(rootUrl);
    }

    /**
     * Converts the zone offset at the calendar's moment, daylight saving included, to an RFC 3339
     * suffix. For example an offset of 32400000 milliseconds gives 32400 seconds, hour 9, minute 0,
     * so "+09:00". -12600000 gives hour -3 and minute -30, so "-03:30".
     */
    private String getZoneOffset(Calendar moment) {
        final Locale locale = Locale.US;
        // The standard offset and the daylight-saving offset, both in milliseconds, are summed and
        // turned into whole seconds. For +05:45 this gives 20700.
        final int mod = (moment.get(Calendar.ZONE_OFFSET) + moment.get(Calendar.DST_OFFSET)) / 1000;
        // Integer division truncates toward zero, so 20700 gives hour 5 and a negative offset
        // gives a negative hour.
        final int hour = (mod / 3600);
        // Remaining seconds become minutes: 20700 - 5 * 3600 = 2700, so 45.
        final int min = (mod - hour * 3600) / 60;
        // The width of 3 includes the sign, so hour 5 becomes "+05" and hour -3 becomes "-03".
        final String strHour = String.format(locale, "%+03d", hour);
        // The minute is negative for negative offsets, and the sign is already carried by the hour
        // part.
        final String strMin = String.format(locale, "%02d", Math.abs(min));
        return strHour + ":" + strMin;
    }
}
