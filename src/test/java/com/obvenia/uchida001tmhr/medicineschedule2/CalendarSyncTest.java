/*
 * Robolectric tests of Google Calendar sync for hospital visits. They run against a
 * CalendarServerStandIn server, whose root URL reaches the app through a system property, with a
 * Google account registered in the shadow AccountManager. The main test turns sync on through the
 * sync screen (account chooser, consent, recreation), then adds, changes, makes all-day and
 * deletes a visit, checking the calendar cells and the events the server holds, and finally turns
 * sync off. Other tests check the popup's input refusals, the case of an unreachable server, and
 * event times under a foreign zone and a non-ASCII-digit locale. App work runs on other threads,
 * so await polls the main looper.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import calendarserver.CalendarServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {

    private static final String ACCOUNT = "visit.test@gmail.com";
    /**
     * A fresh server for each test instance, started in setUp and stopped in tearDown.
     */
    private final CalendarServerStandIn server = new CalendarServerStandIn();
    /**
     * The calendar opens on the current month, so day cells and expected event dates are built
     * from this year and 0-based month.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);

    @Before
    public void setUp() throws Exception {
        // start() returns the root URL, which is set before any screen is built.
        System.setProperty(CalendarServerStandIn.ROOT_URL_PROPERTY, server.start());
        // The account exists before the chooser runs, so the name handed back below resolves to
        // it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the property does not carry into other test classes.
        System.clearProperty(CalendarServerStandIn.ROOT_URL_PROPERTY);
    }

    @Test
    public void withSyncOnVisitsAreCalendarEvents() throws Exception {
        // Sync off: a visit kept in the app.
        Activity calendar = openCalendar();
        selectDay(calendar, 10);
        calendar.findViewById(R.id.buttonAddition).performClick();
        ((TextView) CalendarActivity.popupView.findViewById(R.id.editTextPopupHospital)).setText("Own Clinic");
        CalendarActivity.popupView.findViewById(R.id.buttonPopupRegister).performClick();
        // With sync still off, the visit is stored by the app and shows in the cell at once.
        assertTrue(shows(calendar, 10, "Own Clinic"));

        // The sync screen: switch on, choose the account, give consent.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CALENDAR);
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        Activity setting = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.buttonSetting);
        setting.findViewById(R.id.buttonCalendarSync).performClick();
        ActivityController<CalendarSyncActivity> syncScreen = Robolectric.buildActivity(CalendarSyncActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        Activity sync = syncScreen.get();
        sync.findViewById(R.id.switchCalendarSync).performClick();
        sync.findViewById(R.id.editTextGoogleAccount).performClick();
        ShadowActivity shadow = shadowOf(sync);
        // Tapping the account field starts the account chooser for a result, and its intent limits
        // types to com.google.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.google", chooser.getStringArrayExtra("allowableAccountTypes")[0]);
        // Hands back the chosen account name. The looper drain lets the app act on it and start
        // the consent request captured next.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        // A token is stored for the CALENDAR_EVENTS scope, and the AuthToken preference below is
        // expected to hold this value.
        AccountManager.get(app).setAuthToken(new Account(ACCOUNT, "com.google"), "oauth2:" + CalendarScopes.CALENDAR_EVENTS, "granted");
        // The screen is made anew, as on rotation, while the consent screen shows.
        syncScreen.recreate();
        sync = syncScreen.get();
        // Uses the request code captured before recreation.
        shadowOf(sync).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // Sync state lives in the GoogleCalendarSync preferences under SyncActive, GoogleAccount
        // and AuthToken.
        SharedPreferences preferences = app.getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("SyncActive", false));
        assertEquals(ACCOUNT, preferences.getString("GoogleAccount", ""));
        assertEquals("granted", preferences.getString("AuthToken", null));
        assertEquals(ACCOUNT, ((TextView) sync.findViewById(R.id.editTextGoogleAccount)).getText().toString());

        // Sync on, from the app's start: add, change, make all-day, delete.
        calendar = openCalendar();
        selectDay(calendar, 10);
        calendar.findViewById(R.id.buttonAddition).performClick();
        register("Clinic A", null, "10:00", "11:00");
        Activity c = calendar;
        // c is an effectively final copy for the lambdas, since calendar is reassigned later.
        await(() -> shows(c, 10, "Clinic A"));
        // With sync on, the cell shows server events, so the visit stored while sync was off is
        // absent.
        assertFalse(shows(calendar, 10, "Own Clinic"));
        Event event = only();
        assertEquals("Clinic A", event.getSummary());
        // Times are compared by RFC 3339 prefix, so whatever zone offset follows the seconds is
        // accepted.
        assertTrue(event.getStart().getDateTime().toStringRfc3339().startsWith(date(10) + "T10:00:00"));
        assertTrue(event.getEnd().getDateTime().toStringRfc3339().startsWith(date(10) + "T11:00:00"));

        openVisit(calendar, 10);
        assertEquals("10:00", text(R.id.editTextPopupHospitalGoogleFrom));
        // date(12) uses dashes and the popup's date field takes slashes, hence the replace. The
        // change moves the one event and adds none, as only() checks.
        register("Clinic B", date(12).replace('-', '/'), "13:30", "14:00");
        await(() -> shows(c, 12, "Clinic B"));
        event = only();
        assertEquals("Clinic B", event.getSummary());
        assertTrue(event.getStart().getDateTime().toStringRfc3339().startsWith(date(12) + "T13:30:00"));
        assertTrue(event.getEnd().getDateTime().toStringRfc3339().startsWith(date(12) + "T14:00:00"));

        openVisit(calendar, 12);
        // Empty from and to times make the event all-day. The start then has a date but no time,
        // and the end date is the following day.
        register("Clinic C", null, "", "");
        await(() -> shows(c, 12, "Clinic C"));
        event = only();
        assertNull(event.getStart().getDateTime());
        assertEquals(date(12), event.getStart().getDate().toStringRfc3339());
        assertEquals(date(13), event.getEnd().getDate().toStringRfc3339());

        openVisit(calendar, 12);
        CalendarActivity.popupView.findViewById(R.id.buttonPopupDelete).performClick();
        await(() -> !shows(c, 12, "Clinic C"));
        // Deleting removes the event from the server, leaving none for the account.
        assertTrue(server.events(ACCOUNT).isEmpty());

        // Sync off again: the app's own visit shows.
        sync = open(open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.buttonSetting), R.id.buttonCalendarSync);
        sync.findViewById(R.id.switchCalendarSync).performClick();
        assertFalse(preferences.getBoolean("SyncActive", true));
        Activity off = openCalendar();
        await(() -> shows(off, 10, "Own Clinic"));
    }

    @Test
    public void addAndChangePopupsRefuseBadInput() throws Exception {
        // Sync is switched on straight in the preferences, skipping the sync screen. commit writes
        // synchronously, before the calendar reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE).edit()
                .putBoolean("SyncActive", true).putString("GoogleAccount", ACCOUNT).commit();
        Activity calendar = openCalendar();
        selectDay(calendar, 10);
        calendar.findViewById(R.id.buttonAddition).performClick();
        refusals(calendar);
        // None of the refused inputs reached the server.
        assertTrue(server.events(ACCOUNT).isEmpty());
        // An all-day visit is accepted after the refusals, so the popup was still usable.
        register("Clinic A", null, "", "");
        await(() -> shows(calendar, 10, "Clinic A"));
        openVisit(calendar, 10);
        // The change popup applies the same checks, and the event keeps its name.
        refusals(calendar);
        assertEquals("Clinic A", only().getSummary());

        // With the server out of reach the visit cannot be read: the progress bar goes and no
        // popup opens.
        View screen = calendar.getWindow().getDecorView();
        String progress = calendar.getString(R.string.process_in_progress);
        // Waits, for up to 100 looper steps of 100 ms, until the progress text from earlier work
        // is gone, so the check below sees only the new attempt.
        for (int i = 0; i < 100 && contains(screen, progress); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        CalendarActivity.mPopupWindow.dismiss();
        // With the server stopped, the read behind the next tap fails.
        server.stop();
        ((ListView) calendar.findViewById(R.id.listViewContent)).performItemClick(null, 0, 0);
        // A fixed wait of 50 rounds instead of await, because the expected end state, no popup,
        // also holds before the app has done anything.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(contains(screen, progress));
        assertFalse(CalendarActivity.mPopupWindow.isShowing());
    }

    @Test
    public void eventTimesTakeTheOffsetOfTheirDayAndAsciiDigits() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // Summer time in New York, and a locale that writes Arabic-Indic digits.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Under this locale, digits formatted by the default locale are not ASCII, so event times
        // must be written without it.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            GoogleCalendarAccess access = new GoogleCalendarAccess(RuntimeEnvironment.getApplication(), ACCOUNT);
            GoogleCalendarAccess.CALENDAR_EVENT visit = new GoogleCalendarAccess.CALENDAR_EVENT();
            visit.hospitalName = "Clinic";
            // Months use Calendar's 0-based constants; only the hours are set here.
            visit.startYear = visit.endYear = 2030;
            visit.startMonth = visit.endMonth = Calendar.JULY;
            visit.startDate = visit.endDate = 1;
            visit.startHour = 10;
            visit.endHour = 11;
            access.insertCalendarEvent(visit);
            Calendar start = Calendar.getInstance();
            start.clear();
            start.set(2030, Calendar.JULY, 1, 10, 0);
            // The expected instant is 10:00 in the default zone on that day, so the event must
            // carry that day's offset and not today's.
            assertEquals(start.getTimeInMillis(), only().getStart().getDateTime().getValue());
            start.set(Calendar.HOUR_OF_DAY, 0);
            // Reading from that midnight, with null as the second argument, returns the one event,
            // and its hour converts back to 10 in the same zone.
            List<GoogleCalendarAccess.CALENDAR_EVENT> read = access.getCalendarEvent(start, null);
            assertEquals(1, read.size());
            assertEquals(10, read.get(0).startHour);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    /** Each bad input is refused with its message; the popup stays open and nothing is sent. */
    private void refusals(Activity activity) {
        // Four cases match four messages by index: empty name, missing end, missing start, and end
        // before start.
        String[][] cases = {{"", "10:00", "11:00"}, {"X", "10:00", ""}, {"X", "", "11:00"}, {"X", "12:00", "11:00"}};
        int[] messages = {R.string.input_hospital_name, R.string.input_end_time, R.string.input_start_time,
                R.string.end_time_must_be_later_than_start_time};
        for (int i = 0; i < cases.length; i++) {
            register(cases[i][0], null, cases[i][1], cases[i][2]);
            // Each refusal shows its toast and leaves the popup open.
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(CalendarActivity.mPopupWindow.isShowing());
        }
    }

    private Activity openCalendar() throws Exception {
        Activity calendar = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.buttonCalendar);
        // A filled header shows that the first month pass is done.
        await(() -> ((TextView) calendar.findViewById(R.id.textViewYearMonth)).getText().length() > 0);
        return calendar;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked because Class.forName returns Class<?>.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void selectDay(Activity calendar, int day) {
        // A lone ACTION_DOWN at 0,0 selects the day.
        cell(calendar, day).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Taps the day's visit row; the change popup opens once the event is read from the server. */
    private void openVisit(Activity calendar, int day) throws Exception {
        selectDay(calendar, day);
        ((ListView) calendar.findViewById(R.id.listViewContent)).performItemClick(null, 0, 0);
        await(() -> CalendarActivity.mPopupWindow.isShowing());
    }

    private static void register(String name, String date, String from, String to) {
        View popup = CalendarActivity.popupView;
        ((TextView) popup.findViewById(R.id.editTextPopupHospitalGoogle)).setText(name);
        if (date != null) {
            ((TextView) popup.findViewById(R.id.editTextPopupHospitalGoogleDate)).setText(date);
        }
        ((TextView) popup.findViewById(R.id.editTextPopupHospitalGoogleFrom)).setText(from);
        ((TextView) popup.findViewById(R.id.editTextPopupHospitalGoogleTo)).setText(to);
        popup.findViewById(R.id.buttonPopupRegister).performClick();
    }

    private static String text(int id) {
        return ((TextView) CalendarActivity.popupView.findViewById(id)).getText().toString();
    }

    private Event only() {
        List<Event> events = server.events(ACCOUNT);
        assertEquals(1, events.size());
        // Each event the app creates carries the description MS2.
        assertEquals("MS2", events.get(0).getDescription());
        return events.get(0);
    }

    private String date(int day) {
        // Month is 0-based, so 1 is added and both parts are zero-padded; for example, month index
        // 2 and day 5 give YYYY-03-05.
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    private View cell(Activity calendar, int day) {
        // The date text is tagged year/month/day, and its grandparent is the day cell that holds
        // the visit texts.
        View date = calendar.findViewById(R.id.calendarView).findViewWithTag(year + "/" + (month + 1) + "/" + day);
        return (View) date.getParent().getParent();
    }

    private boolean shows(Activity calendar, int day, String text) {
        return contains(cell(calendar, day), text);
    }

    private static boolean contains(View view, String text) {
        // Exact text match, searched depth-first over the whole subtree.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The app's tasks run on their own threads and post back to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 seconds, each followed by a looper drain so posted
        // results are applied. The final assert reports a timeout.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
