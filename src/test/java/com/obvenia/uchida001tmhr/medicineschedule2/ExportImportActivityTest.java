/*
 * Drives export and import end to end. Export clicks home's export/import button, builds the
 * started ExportImportActivity, denies the image permission, confirms the export dialog and polls
 * for the share chooser, whose stream extra is a FileProvider content Uri. Import starts a new
 * MainActivity with ACTION_VIEW for a Uri, polls until DataCenter reports no import running and
 * returns the latest toast. Between export and import the tests change data through
 * DatabaseManager, then compare users, timings, visits and the linked medicine order, and check
 * refusals for an unpaid two-user file and for files that are not the app's data.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExportImportActivityTest {
    /**
     * Used to seed data before an export and to read it back after an import.
     */
    private final DatabaseManager dm = new DatabaseManager();

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), running pending main-looper work each
     * time so work posted to the main thread gets to run; fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The condition is tested before each sleep, and its last value is kept in ok for the
        // assertion.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ok);
    }

    /** FileProvider keeps its roots in a static cache, which outlives each test's own files folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is static, so it is read with a null receiver; setAccessible opens it to
        // reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home's export/import button, the permission the user denies, the export dialog: the shared Uri. */
    private Uri export(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.buttonExportImport).performClick();
        // The home screen only records the intent, so the activity is built from it here.
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        ExportImportActivity activity = Robolectric.buildActivity(ExportImportActivity.class, open).setup().get();
        String[] perm = {Manifest.permission.READ_MEDIA_IMAGES};
        // Denying the permission makes the export ask for it, which the next assertion checks.
        Shadows.shadowOf(activity.getApplication()).denyPermissions(perm);
        ShadowDialog.reset();
        activity.findViewById(R.id.buttonExport).performClick();
        assertEquals(perm[0], Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // This intent is consumed so that the next started activity polled below is the chooser.
        Shadows.shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        // The image permission does not govern the app's own folder that the export writes to.
        activity.onRequestPermissionsResult(1002, perm, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the main looper so the export dialog that follows the denial appears.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is polled for, since the export may finish later; the one-slot array lets
        // the lambda keep the intent it found.
        waitFor(() -> (chooser[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", share.getType());
        // The file to share travels as EXTRA_STREAM of the inner send intent.
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Opens the file with the app as a viewer would; returns the toast the import shows. */
    private String importFile(Uri uri) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // A fresh MainActivity receiving the view intent is what starts the import.
        Robolectric.buildActivity(MainActivity.class, view).setup();
        // Each poll asks a new DataCenter instance whether an import is still running.
        waitFor(() -> !new DataCenter().isImporting());
        return ShadowToast.getTextOfLatestToast();
    }

    private long userId(String name) {
        Cursor c = dm.queryDatabase_UsersDatabase_ByUserInString(name);
        // Gives 0 when no user has that name; the tests use this to show that a user is gone.
        long id = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("_id")) : 0;
        c.close();
        return id;
    }

    /** A potion medicine as the medicine list adds it: potion row, medicine row, appended to the order. */
    private void addPotion(long user, String name) {
        // The potion row's id is passed to the medicine row, linking the two rows that
        // medicineOrder checks by name.
        long potion = dm.insertDatabase_PotionMedicineDatabase(user, name, "tab", 10f, "", 0, 0, 0);
        long id = dm.insertDatabase_MedicineDatabase(user, "", name, potion, 0, "", 0, "", 0, 0, 0);
        // Root rows live in medicine_order_root_database keyed by user, and nodes live in
        // medicine_database, each with prev_id and next_id.
        DatabaseQueueManager queue = new DatabaseQueueManager(
                DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(), "medicine_order_root_database",
                "_id", "prev_id", "next_id", "user", user,
                DatabaseManager.getSQLiteDatabase_MedicineDatabase(), "medicine_database", "_id", "prev_id", "next_id");
        queue.queueInit(id);
        Cursor root = dm.queryDatabase_MedicineOrderRootDatabase(user);
        root.moveToFirst();
        // Inserting after the root's prev_id, the tail, appends the medicine at the end.
        queue.insert(id, root.getLong(root.getColumnIndexOrThrow("prev_id")));
        root.close();
        dm.scan_MedicineDatabaseOrder(user);
    }

    /** Walks the user's medicine order from the root; each potion medicine must point at its potion row. */
    private List<String> medicineOrder(long user) {
        List<String> names = new ArrayList<>();
        Cursor root = dm.queryDatabase_MedicineOrderRootDatabase(user);
        // Starts at the head, or at 0 when the user has no root row.
        long id = root.moveToFirst() ? root.getLong(root.getColumnIndexOrThrow("next_id")) : 0;
        root.close();
        // At most 20 steps, so a cycle ends the walk and fails the final check.
        for (int n = 0; id != 0 && n < 20; n++) {
            Cursor c = dm.queryDatabase_MedicineDatabase_ById(id);
            assertTrue(c.moveToFirst());
            String name = c.getString(c.getColumnIndexOrThrow("name_of_medicine"));
            Cursor p = dm.queryDatabase_PotionMedicineDatabase_ById(c.getLong(c.getColumnIndexOrThrow("potions")));
            assertTrue(p.moveToFirst());
            assertEquals(name, p.getString(p.getColumnIndexOrThrow("name_of_medicine")));
            p.close();
            names.add(name);
            id = c.getLong(c.getColumnIndexOrThrow("next_id"));
            c.close();
        }
        // A next_id of 0 here proves the walk reached the list's end rather than the step limit.
        assertEquals(0, id);
        return names;
    }

    @Test
    public void exportWritesTheFileAndSharesItThroughTheFileProvider() throws Exception {
        Uri uri = export(home());
        Application app = RuntimeEnvironment.getApplication();
        // The shared Uri is a content Uri under the app's .provider authority naming the export
        // file, and that file sits in the app's external files folder.
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertEquals("MedicineSchedule2AllData.csv", uri.getLastPathSegment());
        File file = new File(app.getExternalFilesDir(null), "MedicineSchedule2AllData.csv");
        assertTrue(file.length() > 0);
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // Opening a stream through the content resolver shows that the provider resolves the Uri
        // to the written file.
        assertNotNull(app.getContentResolver().openInputStream(uri));
    }

    @Test
    public void openingTheExportedFileRestoresItsDataWithPotionLinks() throws Exception {
        MainActivity home = home();
        long user = userId(home.getString(R.string.defaultCurrentUserName));
        addPotion(user, "A");
        addPotion(user, "B");
        // The file holds A and B; C and the new user row come after it, so the import must undo
        // both.
        Uri uri = export(home);
        addPotion(user, "C");
        // Writes a user row named Other, which the import must remove.
        dm.replaceDatabase_UsersDatabase(0, "Other");

        assertEquals(home.getString(R.string.success), importFile(uri));
        // The default user's id is looked up again after the import instead of reusing the earlier
        // one.
        user = userId(home.getString(R.string.defaultCurrentUserName));
        assertEquals(0, userId("Other"));
        Cursor timings = dm.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
        assertEquals(11, timings.getCount());
        timings.close();
        // C is gone and the order is back to the exported A, B, each still linked to its own
        // potion row.
        assertEquals(List.of("A", "B"), medicineOrder(user));
        // A potion added after an import is listed before the imported ones in the next file.
        addPotion(user, "D");
        // A second round trip, exporting right after D was added, keeps all three.
        assertEquals(home.getString(R.string.success), importFile(export(home)));
        assertEquals(List.of("A", "B", "D"), medicineOrder(userId(home.getString(R.string.defaultCurrentUserName))));
    }

    @Test
    public void twoUserFileIsRefusedWhileUnpaidAndAcceptedWhenPaid() throws Exception {
        MainActivity home = home();
        // Gone is added and then deleted, leaving the default user and Second, two users in the
        // exported file.
        new UsersSettingActivity().addUser(home, "Gone");
        new UsersSettingActivity().addUser(home, "Second");
        dm.deleteDatabase_UsersDatabase_ByUserInInt(userId("Gone"));
        addPotion(userId("Second"), "P");
        dm.insertDatabase_GoToHospitalDatabase(userId("Second"), "Clinic", "2025/01/06");
        Uri uri = export(home);

        // While unpaid, the import is refused with its own message and Second's data is left as it
        // was.
        assertEquals(home.getString(R.string.error_not_purchased), importFile(uri));
        assertEquals(List.of("P"), medicineOrder(userId("Second")));

        // Marking the purchase as done lets the same file through.
        dm.replaceDatabase_PurchaseDatabase(dm.DB_PURCHASED_YES);
        assertEquals(home.getString(R.string.success), importFile(uri));
        assertEquals(List.of("P"), medicineOrder(userId("Second")));
        Cursor visits = dm.queryDatabase_GoToHospitalDatabase(userId("Second"));
        assertEquals(1, visits.getCount());
        visits.close();
        // The person spinner of the activity DataCenter holds for the import lists both users of
        // the file.
        assertEquals(2, ((Spinner) new DataCenter().getActivityImport().findViewById(R.id.spinnerPerson)).getCount());
    }

    @Test
    public void filesThatAreNotThisAppsDataAreRefusedWithTheirReason() throws Exception {
        MainActivity home = home();
        File other = new File(home.getExternalFilesDir(null), "other.csv");
        File newer = new File(home.getExternalFilesDir(null), "newer.csv");
        // A CSV without the app's title line.
        Files.write(other.toPath(), "name,amount\n".getBytes());
        // Has the app's title and a file_version row, yet must still be refused.
        Files.write(newer.toPath(), (home.getString(R.string.file_title) + "\n\n"
                + home.getString(R.string.file_version) + ",9\n\n").getBytes());
        long user = userId(home.getString(R.string.defaultCurrentUserName));
        addPotion(user, "A");
        String refused = home.getString(R.string.error_not_medicine_schedule_2_data);
        assertEquals(refused, importFile(Uri.fromFile(other)));
        assertEquals(refused, importFile(Uri.fromFile(newer)));
        // A refused file leaves the data as it was.
        assertEquals(List.of("A"), medicineOrder(user));
        // A Uri to a file that does not exist gives the open error rather than the format error.
        assertEquals(home.getString(R.string.error_file_open),
                importFile(Uri.fromFile(new File(home.getExternalFilesDir(null), "missing.csv"))));
    }
}
