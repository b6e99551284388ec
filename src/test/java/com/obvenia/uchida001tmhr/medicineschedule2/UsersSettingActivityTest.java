/*
 * Robolectric tests that reach the users-setting screen the way a user does (home, then settings,
 * then users) and check the outcome both on screen and through DatabaseManager queries. openUsers
 * builds each activity from the intent the one before it started. The remaining helpers type a
 * name into the popup and press register, or long-press a list row and choose a context-menu item.
 * One test shows that an unpaid install cannot add a second user. The other marks the app as
 * purchased, then adds, renames and deletes a user, checking that the user's linked rows go with
 * it.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsersSettingActivityTest {

    /**
     * Both tests and every helper use this manager to read and write the database directly.
     */
    private final DatabaseManager db = new DatabaseManager();

    /** Home, then Settings, then the users button. */
    private UsersSettingActivity openUsers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonSetting).performClick();
        // The click only records the intent main started, so the settings activity is built from
        // that intent and receives any extras main put in it.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.buttonUsersSetting).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        return Robolectric.buildActivity(UsersSettingActivity.class, intent).setup().get();
    }

    private long userId(String name) {
        Cursor c = db.queryDatabase_UsersDatabase_ByUserInString(name);
        // Returns -1 when no user has that name, which lets the tests assert that a user is gone.
        long id = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("_id")) : -1;
        c.close();
        return id;
    }

    private int count(Cursor c) {
        // The cursor is closed right after counting, so no cursor stays open between assertions.
        int n = c.getCount();
        c.close();
        return n;
    }

    private void register(PopupWindow popup, String name) {
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.editTextUsersSettingPopUp)).setText(name);
        content.findViewById(R.id.buttonUsersSettingPopupRegister).performClick();
    }

    /** Long-presses the list row, then picks the context menu item. */
    private void contextItem(UsersSettingActivity activity, int position, int item) {
        ListView list = activity.findViewById(R.id.listViewUsers);
        // Idling first lets the list lay out its rows, so getChildAt can return the row that is
        // then long-pressed.
        ShadowLooper.idleMainLooper();
        list.getChildAt(position).performLongClick();
        // The chosen item is passed straight to onContextItemSelected as a RoboMenuItem carrying
        // that id.
        activity.onContextItemSelected(new RoboMenuItem(item));
    }

    @Test
    public void secondUserIsRefusedWhileUnpaid() {
        UsersSettingActivity activity = openUsers();
        activity.findViewById(R.id.buttonUsersSettingAdd).performClick();
        assertEquals(activity.getString(R.string.warning_please_purchase), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Only the default user exists.
        assertEquals(1, count(db.queryDatabase_UsersDatabase()));
    }

    @Test
    public void addRenameAndDeleteUserWhenPaid() {
        UsersSettingActivity activity = openUsers();
        db.replaceDatabase_PurchaseDatabase(db.DB_PURCHASED_YES);
        String first = activity.getString(R.string.defaultCurrentUserName);
        ListView list = activity.findViewById(R.id.listViewUsers);

        activity.findViewById(R.id.buttonUsersSettingAdd).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An empty name is refused with a warning, and the same popup is reused for the next
        // tries.
        register(popup, "");
        assertEquals(activity.getString(R.string.warning_no_name_of_user), ShadowToast.getTextOfLatestToast());
        register(popup, first);
        // A duplicate is reported as warning_1, then the name, then warning_2.
        assertEquals(activity.getString(R.string.warning_double_name_of_user_1) + first
                + activity.getString(R.string.warning_double_name_of_user_2), ShadowToast.getTextOfLatestToast());
        register(popup, "Hanako");
        assertFalse(popup.isShowing());
        // A valid name closes the popup and adds a second row.
        assertEquals(2, list.getCount());
        long hanako = userId("Hanako");
        // The new user gets 11 medicine-timing rows.
        assertEquals(11, count(db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(hanako)));

        // Row 1 is Hanako, because the default user sits at row 0.
        contextItem(activity, 1, R.id.user_setting_edit_context_edit);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Hanako", ((EditText) popup.getContentView().findViewById(R.id.editTextUsersSettingPopUp)).getText().toString());
        register(popup, first);
        assertEquals(activity.getString(R.string.warning_double_name_of_user_1) + first
                + activity.getString(R.string.warning_double_name_of_user_2), ShadowToast.getTextOfLatestToast());
        register(popup, "Taro");
        // Renaming keeps the same id.
        assertEquals(hanako, userId("Taro"));
        assertEquals("Taro", list.getItemAtPosition(1));

        // These rows tie hospital and notification data to the user, so the delete has to remove
        // them as well.
        db.insertDatabase_GoToHospitalDatabase(hanako, "Clinic", "2024/1/1");
        db.insertDatabase_CompleteNotificationDatabase(hanako, 1, 1);
        contextItem(activity, 1, R.id.user_setting_edit_context_delete);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run up to 100 times with 20 ms sleeps (about 2 s), so any work the
        // delete posts to the main thread finishes before the asserts.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        assertEquals(1, list.getCount());
        assertEquals(-1, userId("Taro"));
        assertEquals(0, count(db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(hanako)));
        assertEquals(0, count(db.queryDatabase_GoToHospitalDatabase(hanako)));
        assertEquals(0, count(db.queryDatabase_CompleteNotificationDatabase(hanako)));
        Cursor current = db.queryDatabase_CurrentUserDatabase();
        current.moveToFirst();
        // After the delete, the current user is the default user again.
        assertEquals(userId(first), current.getLong(current.getColumnIndexOrThrow("user")));
        current.close();
    }
}
