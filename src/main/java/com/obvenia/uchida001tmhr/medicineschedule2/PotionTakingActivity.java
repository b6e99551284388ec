/*
 * Records that the current user has taken a dose of a medicine. The screen lists the user's
 * medicines in a spinner, prefills the amount, date and time, and on register lowers the stored
 * stock and adds a history row. onCreate builds the spinner and the defaults; setSpinner caches
 * the current user id in user, and the selection listener fills potionUnit. The register listener
 * then reads those fields with potionDate and potionTime, which the date and time pickers rewrite.
 * All database access goes through one static DatabaseManager, whose databases onResume opens
 * before it titles the screen with the user's name.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class PotionTakingActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares the same manager; onResume reopens all of
     * its databases each time the screen comes back.
     */
    private static final DatabaseManager databaseManager = new DatabaseManager();
    Spinner spinnerPotionMedicine = null;
    ArrayAdapter<String> adapterOfSpinner = null;
    String potionMedicineName = "";
    /**
     * Overwritten in onCreate by the amount field's starting text and again on register, so the
     * stored dose is whatever the field holds.
     */
    float potionAmount = 1f;
    /**
     * Set only by the spinner's selection listener from the unit column; it is written to both the
     * stock row and the history row.
     */
    String potionUnit = "";
    /**
     * potionDate and potionTime hold the chosen day and time as text; register joins them with a
     * space and parses them into epoch milliseconds.
     */
    String potionDate = "";
    String potionTime = "";
    String potionMemo = "";
    /**
     * Current user's id, read in setSpinner; it stays 0 if the current-user table has no row.
     */
    long user = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potion_taking);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //recover params (activity口服薬)
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra names the medicine to preselect; if it matches none of the listed names, the
        // first entry stays selected.
        setSpinner(bundle.getString("nameOfMedicine"));
        EditText editTextPotionTakingAmount = findViewById(R.id.editTextPotionTakingAmount);
        // Takes the starting amount from the field's text, so the 1f default does not survive
        // onCreate.
        potionAmount = Float.parseFloat(editTextPotionTakingAmount.getText().toString());
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int date = calendar.get(java.util.Calendar.DATE);
        int hourOfDay = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendar.get(java.util.Calendar.MINUTE);
        // Calendar.MONTH counts from 0, hence the +1 (month 0 is written as 1). Month and day are
        // not zero-padded, and the lenient yyyy-MM-dd parsing used later still accepts that.
        potionDate = year + "-" + (month + 1) + "-" + date;
        EditText editTextPotionTakingDate = findViewById(R.id.editTextPotionTakingDate);
        editTextPotionTakingDate.setText(potionDate);
        editTextPotionTakingDate.setOnClickListener(new dateOnClickListener());
        // Hours and minutes are padded to two digits, e.g. 9 and 5 become 09:05, which matches the
        // HH:mm pattern used when parsing.
        potionTime = String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute);
        EditText editTextPotionTakingTime = findViewById(R.id.editTextPotionTakingTime);
        editTextPotionTakingTime.setText(potionTime);
        editTextPotionTakingTime.setOnClickListener(new timeOnClickListener());

        Button buttonPotionTakingRegister = findViewById(R.id.buttonPotionTakingRegister);
        buttonPotionTakingRegister.setOnClickListener(new registerOnClickListener());
        Button buttonPotionTakingCancel = findViewById(R.id.buttonPotionTakingCancel);
        buttonPotionTakingCancel.setOnClickListener(new cancelOnClickListener());
    }

    /**
     * Fills the spinner with the names of the potion medicines linked to the current user's
     * medicine rows and selects nameOfMedicine. The adapter and spinner are created once and
     * reused, and clearing the adapter first keeps repeated calls from duplicating entries.
     */
    private void setSpinner(String nameOfMedicine) {
        if (adapterOfSpinner == null)
            adapterOfSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapterOfSpinner.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        adapterOfSpinner.clear();
        if (spinnerPotionMedicine == null) {
            spinnerPotionMedicine = findViewById(R.id.spinnerPotionTakingMedicineName);
            spinnerPotionMedicine.setAdapter(adapterOfSpinner);
        }
        user = 0;
        Cursor cursor = databaseManager.queryDatabase_CurrentUserDatabase();
        // Only the first current-user row is read.
        if (cursor.moveToFirst()) {
            int userColumnIndex = cursor.getColumnIndexOrThrow("user");
            user = cursor.getLong(userColumnIndex);
        }
        cursor.close();
        int count = 0;
        int position = 0;
        Cursor medicineCursor = databaseManager.queryDatabase_MedicineDatabase(user);
        if (medicineCursor.moveToFirst()) {
            do {
                // A medicine row points at its potion medicine through the potions id. A value of
                // 0 means there is none, and such a row adds no spinner entry.
                int potionIdColumnIndex = medicineCursor.getColumnIndexOrThrow("potions");
                long potionId = medicineCursor.getLong(potionIdColumnIndex);
                if (potionId != 0) {
                    Cursor potionCursor = databaseManager.queryDatabase_PotionMedicineDatabase_ById(potionId);
                    if (potionCursor.moveToFirst()) {
                        int potionMedicineNameColumnIndex = potionCursor.getColumnIndexOrThrow("name_of_medicine");
                        String name = potionCursor.getString(potionMedicineNameColumnIndex);
                        // The first name found becomes the default, so potionMedicineName has a
                        // value before any selection event.
                        if (count == 0)
                            potionMedicineName = name;
                        adapterOfSpinner.add(name);
                        // count is the index the name just got in the adapter, e.g. a match on the
                        // third added name sets position 2. If names repeat, the last match wins.
                        if (name.equals(nameOfMedicine))
                            position = count;
                        ++count;
                    }
                    potionCursor.close();
                }
            } while (medicineCursor.moveToNext());
        }
        medicineCursor.close();
        adapterOfSpinner.notifyDataSetChanged();
        spinnerPotionMedicine.setSelection(position);
        // Each selection re-reads the unit for the chosen name and user and shows it beside the
        // amount. If no row matches, the previous unit and label are kept.
        spinnerPotionMedicine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                potionMedicineName = spinnerPotionMedicine.getSelectedItem().toString();
                Cursor cursor = databaseManager.queryDatabase_PotionMedicineDatabase(user, potionMedicineName);
                if (cursor.moveToFirst()) {
                    int potionUnitColumnIndex = cursor.getColumnIndexOrThrow("unit");
                    potionUnit = cursor.getString(potionUnitColumnIndex);
                    TextView textViewPotionTakingAmountUnit = findViewById(R.id.textViewPotionTakingAmountUnit);
                    textViewPotionTakingAmountUnit.setText(potionUnit);
                }
                cursor.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        databaseManager.openDatabase_All(this);
        String userNameInCurrentUserDatabase = "";
        int userInCurrentUserDatabase;
        // Walks every current-user row and keeps the last one's id, which then selects the user
        // name shown in the title.
        Cursor cursor = databaseManager.queryDatabase_CurrentUserDatabase();
        if (cursor.moveToFirst()) {
            do {
                int columnIndexUser = cursor.getColumnIndexOrThrow("user");
                userInCurrentUserDatabase = cursor.getInt(columnIndexUser);
            } while (cursor.moveToNext());
            cursor.close();
            Cursor queryUsername = databaseManager.queryDatabase_UsersDatabase_ByUserInId(userInCurrentUserDatabase);
            if (queryUsername.moveToFirst()) {
                do {
                    int columnIndexUsername = queryUsername.getColumnIndexOrThrow("user");
                    userNameInCurrentUserDatabase = queryUsername.getString(columnIndexUsername);
                } while (queryUsername.moveToNext());
            }
            queryUsername.close();
            Resources res = getResources();
            // The title is the screen title, a space, then the user name and honorific between the
            // bracket strings. The name is empty if no users row matches.
            setTitle(res.getString(R.string.title_potion_taking) + " " + res.getString(R.string.bracket_left) + userNameInCurrentUserDatabase + res.getString(R.string.honorific) + res.getString(R.string.bracket_right));
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            cursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, just closes the screen.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private class registerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EditText editTextPotionTakingAmount = findViewById(R.id.editTextPotionTakingAmount);
            try {
                // An empty or non-numeric amount stops registration with a warning, and nothing is
                // written.
                potionAmount = Float.parseFloat(editTextPotionTakingAmount.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(PotionTakingActivity.this, getResources().getString(R.string.warning_no_amount_of_taking), Toast.LENGTH_SHORT).show();
                return;
            }
            EditText editTextPotionTakingMemo = findViewById(R.id.editTextPotionTakingMemo);
            potionMemo = editTextPotionTakingMemo.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            long dateTime; // milli second or UNIX time * 1000
            try { // String → Date DateFormat→Parse
                // Parses the joined text with the yyyy-MM-dd HH:mm pattern in the device locale. A
                // parse failure returns silently, so nothing is saved and the screen stays open.
                dateTime = Objects.requireNonNull(sdf.parse(potionDate + " " + potionTime)).getTime();
            } catch (ParseException ignored) {
                return;
            }
            long potion = 0;
            float amount = 0;
            // Looks up the stock row for this user and medicine name. If several rows match, the
            // last one's id and amount are used.
            Cursor cursor = databaseManager.queryDatabase_PotionMedicineDatabase(user, potionMedicineName);
            if (cursor.moveToFirst()) {
                do {
                    int idColumnIndex = cursor.getColumnIndexOrThrow("_id");
                    potion = cursor.getLong(idColumnIndex);
                    int amountColumnIndex = cursor.getColumnIndexOrThrow("amount");
                    amount = cursor.getFloat(amountColumnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Remaining stock is the old amount minus the dose, clamped at zero: 3 in stock minus
            // a dose of 5 stores 0. If no row matched, potion stays 0 and amount clamps to 0
            // before the replace call.
            amount -= potionAmount;
            if (amount < 0) amount = 0f;
            databaseManager.replaceDatabase_PotionMedicineDatabase_ById(potion, user, potionMedicineName, potionUnit, amount, potionMemo);
            // The history row keeps the dose and the parsed timestamp, while the stock row above
            // keeps what is left. The screen closes only after both writes.
            databaseManager.insertDatabase_PotionHistoryDatabase(user, potionMedicineName, potionUnit, potionAmount, dateTime, potionMemo);
            finish();
        }
    }

    private class cancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class dateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Picker callback that writes the chosen date back in the same unpadded year-month-day
            // form as onCreate, shifting the 0-based month by one.
            final DatePickerDialog.OnDateSetListener listener = (view1, year, month, dayOfMonth) -> {
                potionDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                EditText editTextPotionTakingDate = findViewById(R.id.editTextPotionTakingDate);
                editTextPotionTakingDate.setText(potionDate);
            };
            final java.util.Calendar calendar = java.util.Calendar.getInstance();
            Date date;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                EditText editText = findViewById(R.id.editTextPotionTakingDate);
                String editTextDate = editText.getText().toString();
                // The picker opens on the date currently in the field. If that text does not
                // parse, the click does nothing.
                date = sdf.parse(editTextDate);
                if (date == null) return;
            } catch (ParseException ignored) {
                return;
            }
            calendar.setTime(date);
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH);
            int dayOfMonth = calendar.get(java.util.Calendar.DATE);
            DatePickerDialog dialog = new DatePickerDialog(view.getContext(), listener, year, month, dayOfMonth);
            dialog.show();
        }
    }

    private class timeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Picker callback that writes the chosen time back zero-padded as HH:mm, the same form
            // onCreate uses.
            final TimePickerDialog.OnTimeSetListener listener = (view1, hourOfDay, minute) -> {
                potionTime = String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute);
                EditText editTextPotionTakingTime = findViewById(R.id.editTextPotionTakingTime);
                editTextPotionTakingTime.setText(potionTime);
            };
            final java.util.Calendar calendar = java.util.Calendar.getInstance();
            Date date;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                EditText editText = findViewById(R.id.editTextPotionTakingTime);
                String editTextTime = editText.getText().toString();
                // Parsing HH:mm gives a Date on the epoch day, and only its hour and minute seed
                // the picker. Text that does not parse means no dialog opens.
                date = sdf.parse(editTextTime);
                if (date == null) return;
            } catch (ParseException ignored) {
                return;
            }
            calendar.setTime(date);
            int hourOfDay = calendar.get(java.util.Calendar.HOUR_OF_DAY);
            int minute = calendar.get(java.util.Calendar.MINUTE);
            // true selects the 24-hour picker, which matches the HH:mm text.
            TimePickerDialog dialog = new TimePickerDialog(view.getContext(), listener, hourOfDay, minute, true);
            dialog.show();
        }
    }
}
