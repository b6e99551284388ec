/*
 * Edits, for one medicine given in the launching intent, the current user's unit of taking,
 * interval, notification switch and the amount for each taking timing. onCreate reads the current
 * user, seeds default rows when the unit, notification or timing tables have none for this
 * medicine, and wires the listeners; onResume calls openDatabase_All, sets the title and fills the
 * ListView through displayList. Long-pressing a row opens a popup whose Modify button writes a new
 * amount to the row at the same cursor position and updates the adapter item. The Register button
 * saves unit and interval, then schedules notifications on a background thread and finishes the
 * activity. The list, adapter and ListView are static fields, shared by the adapter, the listener
 * classes and displayList.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimingOfTakingActivity extends AppCompatActivity {

    public final int PARENT_ACTIVITY_ADDITION = 1, PARENT_ACTIVITY_EDIT = 2;
    /**
     * Popup for editing one row's amount; a new window replaces it on each long-press, and the
     * Modify and Cancel handlers check isShowing on whichever window the field holds when clicked.
     */
    private PopupWindow mPopupWindow;
    /**
     * displayList replaces all three on every call, so the unit watcher and the Modify handler
     * always act on the most recently built list and adapter.
     */
    static ListView listView;
    static List<ItemBean> list;
    static ListAdapter adapter;
    /**
     * Id of the medicine being edited, from the intent's medicine_database extra; it keys every
     * unit, notification and timing query together with the user.
     */
    long medicine_database = 0;
    String name_of_medicine = "";
    int parentActivity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_of_taking);

        //戻るボタンの有効化
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //シングルトンのインスタンス化
        DataCenter dataCenter = new DataCenter();

        //シングルトンへデータを格納
        dataCenter.setContextTimingOfTaking(this);//contextの格納
        dataCenter.setViewTimingOfTaking(findViewById(R.id.content_main));//Viewの格納

        //インテントから取得
        Bundle extra = this.getIntent().getExtras();
        // Bundle lookups on missing keys give null, 0L and 0, so a launch without these extras
        // shows no name and queries with medicine id 0.
        name_of_medicine = extra.getString("name_of_medicine");
        medicine_database = extra.getLong("medicine_database");
        parentActivity = extra.getInt("parent_activity");

        //データベースマネージャー
        DatabaseManager db = new DatabaseManager();

        //現在のユーザーを読み込む
        long user = 0;
        // Only the last row's user is kept, so with several rows the last wins; with none, user
        // stays 0, a toast warns and onCreate carries on with user 0. The same read pattern recurs
        // in the other handlers.
        Cursor cu = db.queryDatabase_CurrentUserDatabase();
        if (cu.moveToFirst()) {
            do {
                user = cu.getLong(cu.getColumnIndexOrThrow("user"));
            } while (cu.moveToNext());
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cu.close();

        //薬剤の名前をセット
        ((TextView) this.findViewById(R.id.textViewTimingOfTaking_NameOfMedicine)).setText(name_of_medicine);

        //服容の単位を読み込む
        Cursor CUT = db.queryDatabase_UnitOfTakingDatabase(user, medicine_database);
        // Seed a unit row when none exists, with the default unit string and an interval of 1, so
        // the second query below finds a row to fill both fields.
        if (!CUT.moveToFirst()) {
            String unit_of_taking = getResources().getString(R.string.default_unit_of_taking);
            long interval = 1;
            db.insertDatabase_UnitOfTakingDatabase(user, medicine_database, unit_of_taking, interval);
        }
        CUT.close();
        // Queried again instead of reusing CUT, because the first cursor was taken before the
        // insert and does not contain the new row.
        CUT = db.queryDatabase_UnitOfTakingDatabase(user, medicine_database);
        if (CUT.moveToFirst()) {
            String unit_of_taking = CUT.getString(CUT.getColumnIndexOrThrow("unit_of_taking"));
            long interval = CUT.getLong(CUT.getColumnIndexOrThrow("interval"));
            EditText editText = findViewById(R.id.editTextTimingOfTaking_UnitOfTaking);
            editText.setText(unit_of_taking);
            //Listenerを追加
            editText.addTextChangedListener(new unitOfTakingTextChangedListener());
            // The interval is shown as its decimal string, e.g. 1 becomes "1", and is read back
            // with Long.parseLong on register.
            EditText editText1 = findViewById(R.id.editTextInterval);
            editText1.setText(String.valueOf(interval));
        }
        CUT.close();

        //データがない場合、お知らせのデフォルト値を登録しておく
        Cursor CN = db.queryDatabase_NotificationDatabase(user, medicine_database);
        // With no notification row yet, one is seeded with 0 (off), so the switch starts unchecked
        // and the listener's update loop has a row to replace.
        if (!CN.moveToFirst()) {
            //notification
            long notification = 0;
            //データベースに登録
            db.insertDatabase_NotificationDatabase(user, medicine_database, notification);
        }
        CN.close();

        // スイッチインスタンス生成
        SwitchCompat switchCompat = findViewById(R.id.switchNotification);
        // リスナー設定
        switchCompat.setOnCheckedChangeListener(new notificationOnCheckedChangeListener());
        // クリック可能にする
        switchCompat.setClickable(true);

        //データベースからNotificationを読み込む
        CN = db.queryDatabase_NotificationDatabase(user, medicine_database);
        if (CN.moveToFirst()) {
            do {
                // Any stored value other than 1 counts as off and is rewritten as 0; e.g. a stored
                // 2 becomes 0 and leaves the switch unchecked.
                long notification = CN.getInt(CN.getColumnIndexOrThrow("notification"));
                if (notification == 1) {
                    db.replaceDatabase_NotificationDatabase(user, medicine_database, 1);
                    switchCompat.setChecked(true);
                } else {
                    db.replaceDatabase_NotificationDatabase(user, medicine_database, 0);
                    switchCompat.setChecked(false);
                }
            } while (CN.moveToNext());
        }
        CN.close();

        //データがない場合、TimingOfTakingのデフォルト値を登録しておく
        //データがあるのかチェック
        Cursor CTOT = db.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        // Only when this medicine has no timing rows: one row per TakingMedicineTiming row of the
        // user is added, keyed by that timing's _id with amount 0. When rows already exist, none
        // are added here, even for timings created since.
        if (!CTOT.moveToFirst()) {
            //データがない場合、予めTakingMedicineTimingを読み込み、各値を0にして登録する
            //TakingMedicineTimingDatabaseを読み込む
            Cursor CTMT = db.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user);
            if (CTMT.moveToFirst()) {
                do {
                    //タイミングの読み込み
                    long timing_of_taking = CTMT.getLong(CTMT.getColumnIndexOrThrow("_id"));
                    //量の値をセット
                    double amount_of_taking = 0;
                    //データベースに登録
                    db.insertDatabase_TimingOfTakingDatabase(user, medicine_database, timing_of_taking, amount_of_taking);
                } while (CTMT.moveToNext());
            }
            CTMT.close();
        }
        CTOT.close();

        //登録ボタンのリスナーを登録
        Button button = findViewById(R.id.buttonTimingOfTakingRegister);
        // Register saves unit and interval; amounts are saved separately, row by row, from the
        // popup.
        button.setOnClickListener(new timingOfTakingRegisterOnClickListener());
    }

    //通知パーミッション要求の結果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1000 is the one notificationOnCheckedChangeListener passes when asking for
        // POST_NOTIFICATIONS; the first grant result is read only when the array is non-empty,
        // since a cancelled request can deliver an empty array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = 0;
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                result = grantResults[0];
            }
        }
    }

    //服用タイミングをListViewに表示する
    public void displayList(long user, long medicine_database) {

        //リストを生成
        list = new ArrayList<>();

        //値を読み込む
        DatabaseManager db = new DatabaseManager();
        //現在のユーザーを読み込む
        long current_user = 0;
        // Rebuilds list from scratch on every call, which onResume makes each time the screen
        // shows. The unit is read with the current user looked up again here, while the timing
        // rows use the user parameter; onResume passes that same current user.
        Cursor cu = db.queryDatabase_CurrentUserDatabase();
        if (cu.moveToFirst()) {
            do {
                current_user = cu.getLong(cu.getColumnIndexOrThrow("user"));
            } while (cu.moveToNext());
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cu.close();
        Cursor c = db.queryDatabase_UnitOfTakingDatabase(current_user, medicine_database);
        // Empty when no unit row exists; with several rows the last one wins.
        String unit_of_taking = "";
        if (c.moveToFirst()) {
            do {
                unit_of_taking = c.getString(c.getColumnIndexOrThrow("unit_of_taking"));
            } while (c.moveToNext());
        }
        // Setting the unit field next fires afterTextChanged; list was just replaced by an empty
        // list, so the watcher's loop runs zero times and it only checks the interval and
        // refreshes the previous adapter.
        c.close();
        ((EditText) this.findViewById(R.id.editTextTimingOfTaking_UnitOfTaking)).setText(unit_of_taking);

        // Rows are listed in cursor order, and that order defines the positions that listViewEdit
        // and the Modify handler count through.
        c = db.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        if (c.moveToFirst()) {
            do {
                long timing_of_taking = c.getLong(c.getColumnIndexOrThrow("timing_of_taking"));
                double amount_of_taking = c.getDouble(c.getColumnIndexOrThrow("amount_of_taking"));
                ItemBean item = new ItemBean();
                item.setTimingOfTaking(timing_of_taking);
                item.setAmountOfTaking(amount_of_taking);
                item.setUnitOfTaking(unit_of_taking);
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        // The adapter wraps this same list object, so changing an item taken from the adapter also
        // changes the entry in list.
        adapter = new ListAdapter(this, list);

        // ListViewの設定
        listView = findViewById(R.id.listViewTimingOfTaking);
        listView.setAdapter(adapter);

        // リスナーを登録
        final timingOfTakingLongClickListener listener = new timingOfTakingLongClickListener();
        // One long-click listener serves every row; it only needs the position it is handed.
        listView.setOnItemLongClickListener(listener);
    }

    /**
     * Adapter over ItemBean rows that inflates timing_of_taking_list_item when no view is given
     * for reuse, and shows each row's timing label, amount and unit; the timing label is fetched
     * from the database on every bind.
     */
    static class ListAdapter extends ArrayAdapter<ItemBean> {

        private final LayoutInflater mInflater;

        public ListAdapter(Context context, List<ItemBean> items) {
            super(context, 0, items);
            // Inflater taken once from the context so getView does not look it up for each row.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already has the item layout, so only its three texts are overwritten
            // below; null means a new row view must be inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.timing_of_taking_list_item, null);
            }
            ItemBean item = getItem(position);
            if (item != null) {
                ((TextView) convertView.findViewById(R.id.textViewTimingOfTaking_ListItem_TimingOfTaking)).setText(getTimingOfTakingInString(item.getTimingOfTaking()));
                ((TextView) convertView.findViewById(R.id.textViewTimingOfTaking_ListItem_AmountOfTaking)).setText(String.valueOf(item.getAmountOfTaking()));
                ((TextView) convertView.findViewById(R.id.textViewTimingOfTaking_ListItem_UnitOfTaking)).setText(item.getUnitOfTaking());
            }

            return convertView;
        }
        /**
         * Resolves a TakingMedicineTiming _id to its taking_timing label; returns an empty string
         * when no row matches and the last row's label if several do. It queries on each call, so
         * on each getView.
         */
        static private String getTimingOfTakingInString(long id) {
            String timing_of_taking_in_string = "";
            DatabaseManager db = new DatabaseManager();
            Cursor CTMT = db.queryDatabase_TakingMedicineTimingDatabase_ById(id);
            if (CTMT.moveToFirst()) {
                do {
                    timing_of_taking_in_string = CTMT.getString(CTMT.getColumnIndexOrThrow("taking_timing"));
                } while (CTMT.moveToNext());
            }
            CTMT.close();
            return timing_of_taking_in_string;
        }
    }

    // カスタムデータを格納するクラス
    static public class ItemBean {
        private long user;
        private long medicine_database;
        /**
         * Holds a TakingMedicineTiming _id, turned into a label by ListAdapter; amount is a double
         * so fractional doses such as 0.5 can be stored.
         */
        private long timing_of_taking;
        private double amount_of_taking;
        private String unit_of_taking;

        public long getUser() {
            return user;
        }

        public void setUser(long user) {
            this.user = user;
        }

        public long getMedicineDatabase() {
            return medicine_database;
        }

        public void setMedicineDatabase(long medicine_database) {
            this.medicine_database = medicine_database;
        }

        public long getTimingOfTaking() {
            return timing_of_taking;
        }

        public void setTimingOfTaking(long timing_of_taking) {
            this.timing_of_taking = timing_of_taking;
        }

        public double getAmountOfTaking() {
            return amount_of_taking;
        }

        public void setAmountOfTaking(double amount_of_taking) {
            this.amount_of_taking = amount_of_taking;
        }

        public String getUnitOfTaking() {
            return unit_of_taking;
        }

        public void setUnitOfTaking(String unit_of_taking) {
            this.unit_of_taking = unit_of_taking;
        }
    }

    /**
     * The null theme makes the drawable resolve without theme attributes; used here for the popup
     * background.
     */
    public Drawable getDrawableResource(int drawableID_int){
        Resources resources = this.getResources();
        return resources.getDrawable(drawableID_int, null);
    }

    /**
     * Stores the pressed row's position in DataCenter, from where the popup's Modify handler reads
     * it back, then opens the edit popup for that row; returning true consumes the long-press so
     * no ordinary item click follows.
     */
    public class timingOfTakingLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            DataCenter dataCenter = new DataCenter();
            dataCenter.setCurrentPosition_TimingOfTaking(position);

            listViewEdit(position);

            return true;
        }
    }

    /**
     * Builds and shows a popup for the row at position, filled with that row's timing label,
     * current amount and the unit, and wires Modify to save the typed amount and Cancel to close
     * without saving. The row is found by counting cursor rows of the timing query, so position
     * must follow the same order displayList used.
     */
    public void listViewEdit(int position){

        // ポップアップ用のView
        mPopupWindow = new PopupWindow(this);
        //カスタムViewのインスタンス化
        View popupView = getLayoutInflater().inflate(R.layout.timing_of_taking_popup, null);

        DatabaseManager db = new DatabaseManager();
        //現在のユーザーを読み込む
        long user = 0;
        Cursor cu = db.queryDatabase_CurrentUserDatabase();
        if (cu.moveToFirst()) {
            do {
                user = cu.getLong(cu.getColumnIndexOrThrow("user"));
            } while (cu.moveToNext());
        } else {
            Toast.makeText(TimingOfTakingActivity.this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cu.close();
        //Timing_of_takingを読み込み
        Cursor COT = db.queryDatabase_TimingOfTakingDatabase(user, medicine_database);
        if (COT.moveToFirst()) {
            String strTimingOfTaking = "";
            String unit_of_taking = "";
            // p counts cursor rows; e.g. position 2 matches on the third row, and all other rows
            // are skipped.
            int p = 0;
            do {
                if(p == position) {
                    //タイミングを読み込む
                    long timing_of_taking = COT.getLong(COT.getColumnIndexOrThrow("timing_of_taking"));
                    //TakingMedicineTiming読み込み
                    Cursor CTMT = db.queryDatabase_TakingMedicineTimingDatabase_ById(timing_of_taking);
                    if (CTMT.moveToFirst()) {
                        do {
                            strTimingOfTaking = CTMT.getString(CTMT.getColumnIndexOrThrow("taking_timing"));
                        } while (CTMT.moveToNext());
                    }
                    CTMT.close();
                    ((TextView) popupView.findViewById(R.id.textViewTimingOfTakingPopup_TakingTiming)).setText(strTimingOfTaking);
                    //服容の量を読み込む
                    double amount_of_taking = COT.getDouble(COT.getColumnIndexOrThrow("amount_of_taking"));
                    EditText editText = popupView.findViewById(R.id.editTextTimingOfTakingPopup_AmountOfTaking);
                    String amountText = String.valueOf(amount_of_taking);
                    editText.setText(amountText);
                    // The cursor goes to the end of the text, e.g. "1.5" gets selection index 3,
                    // so typing appends to the amount.
                    editText.setSelection(amountText.length());
                    //unit of takingを読み込む
                    Cursor CUT = db.queryDatabase_CurrentUserDatabase();
                    if (CUT.moveToFirst()) {
                        do {
                            user = CUT.getLong(CUT.getColumnIndexOrThrow("user"));
                        } while (CUT.moveToNext());
                    } else {
                        Toast.makeText(TimingOfTakingActivity.this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
                    }
                    CUT.close();
                    CUT = db.queryDatabase_UnitOfTakingDatabase(user, medicine_database);
                    if (CUT.moveToFirst()) {
                        do {
                            unit_of_taking = CUT.getString(CUT.getColumnIndexOrThrow("unit_of_taking"));
                        } while (CUT.moveToNext());
                    }
                    CUT.close();
                    ((TextView) popupView.findViewById(R.id.textViewTimingOfTakingPopup_UnitOfTaking)).setText(unit_of_taking);

                }
                p++;
            } while (COT.moveToNext());
        }
        COT.close();


        //変更ボタンの設定
        Button button_register = popupView.findViewById(R.id.buttonTimingOfTakingPopup_Modify);
        // The save runs only while the popup is showing; nothing is written after it has been
        // dismissed.
        button_register.setOnClickListener(view -> {
            // ポップアップを閉じる
            if (mPopupWindow.isShowing()) {//ポップアップが表示されているかチェック
                DataCenter dataCenter = new DataCenter();
                // The position set by the long-press handler picks the row to update, counted the
                // same way as in listViewEdit.
                int p = dataCenter.getCurrentPosition_TimingOfTaking();
                DatabaseManager db1 = new DatabaseManager();
                //Userを読み込む
                long user1 = 0;
                Cursor cu1 = db1.queryDatabase_CurrentUserDatabase();
                if (cu1.moveToFirst()) {
                    do {
                        user1 = cu1.getLong(cu1.getColumnIndexOrThrow("user"));
                    } while (cu1.moveToNext());
                } else {
                    Toast.makeText(TimingOfTakingActivity.this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
                }
                cu1.close();
                //Timing_of_takingを読み込み
                Cursor COT1 = db1.queryDatabase_TimingOfTakingDatabase(user1, medicine_database);
                // Stays 0 unless a row is matched at position p, and that value then goes to the
                // adapter item below.
                double amount_of_taking = 0;
                if (COT1.moveToFirst()) {
                    int p1 = 0;
                    do {
                        if (p1 == p) {
                            //該当行の値を読み込む
                            long user2 = COT1.getLong(COT1.getColumnIndexOrThrow("user"));
                            long timing_of_taking1 = COT1.getLong(COT1.getColumnIndexOrThrow("timing_of_taking"));
                            //amount_of_takingを取得
                            EditText editText = popupView.findViewById(R.id.editTextTimingOfTakingPopup_AmountOfTaking);
                            String strAmountOfTaking = editText.getText().toString();
                            // Empty text, or a lone decimal point (the only other text the
                            // numberDecimal field takes that is no number), keeps the popup open
                            // and closes the cursor before returning, so nothing is saved.
                            if (strAmountOfTaking.equals("") || strAmountOfTaking.equals(".")) {
                                Toast.makeText(dataCenter.getContextTimingOfTaking(), getResources().getString(R.string.warning_no_amount_of_taking), Toast.LENGTH_SHORT).show();
                                COT1.close();
                                return;
                            }
                            // Forms such as "1." or ".5" parse to 1.0 and 0.5; the replace call
                            // receives p together with the row's own user and timing id.
                            amount_of_taking = Double.parseDouble(strAmountOfTaking);
                            //データベースに更新
                            db1.replaceDatabase_TimingOfTakingDatabase(p, user2, medicine_database, timing_of_taking1, amount_of_taking);
                        }
                        p1++;
                    } while (COT1.moveToNext());
                }
                COT1.close();

                //adapterを更新
                ItemBean item = adapter.getItem(p);
                // Updating the adapter item and notifying redraws the row at once without
                // re-querying the database.
                item.setAmountOfTaking(amount_of_taking);
                adapter.notifyDataSetChanged();

                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

            }
        });

        //キャンセルボタンの設定
        Button button_cancel = popupView.findViewById(R.id.buttonTimingOfTakingPopup_Cancel);
        // Cancel only closes the popup; the typed amount is dropped and nothing is written.
        button_cancel.setOnClickListener(view -> {
            // ポップアップを閉じる
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setContentView(popupView);

        // 背景を設定
        mPopupWindow.setBackgroundDrawable(getDrawableResource(R.drawable.popup_background));

        //外側タッチとフォーカスを有効化
        mPopupWindow.setOutsideTouchable(true);
        // Focusable so the amount field inside can take keyboard input; with a background set and
        // outside touches enabled, tapping outside dismisses the popup without saving.
        mPopupWindow.setFocusable(true);

        //サイズを設定
        // 横幅をdpからピクセルに変換
        float widthDp = 350.0f; // 横幅をdpで指定
        // Converts the fixed width to pixels for the device density; e.g. at density 2.0, 350 dp
        // gives 700 px, and the cast truncates any fraction.
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        mPopupWindow.setWidth(widthPx);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // ポップアップを表示（変更ボタンはこのポップアップウィンドウの親Viewを指定しているだけ）
        mPopupWindow.showAtLocation(popupView.<View>findViewById(R.id.buttonTimingOfTakingPopup_Modify), Gravity.CENTER, 0, 0);

    }

    @Override
    public void onResume(){
        super.onResume();

        //データベースマネージャーをインスタンス化
        DatabaseManager db = new DatabaseManager();
        // openDatabase_All is given this activity before any query in this method runs.
        db.openDatabase_All(this);

        //現在のユーザーを読み込む
        long current_user = 0;
        Cursor cu = db.queryDatabase_CurrentUserDatabase();
        if (cu.moveToFirst()) {
            do {
                current_user = cu.getLong(cu.getColumnIndexOrThrow("user"));
            } while (cu.moveToNext());
        } else {
            Toast.makeText(this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
        }
        cu.close();
        //読み込んだ値からユーザー名を取得
        String user_name = "";
        Cursor c = db.queryDatabase_UsersDatabase_ByUserInId(current_user);
        if(c.moveToFirst()){
            do{
                user_name = c.getString(c.getColumnIndexOrThrow("user"));
            }while(c.moveToNext());
        }
        c.close();

        // The title joins title, space, left bracket, user name, honorific and right bracket; e.g.
        // user name "A" gives title, space, then bracket, "A", honorific, bracket. An unknown user
        // leaves the name empty.
        Resources resources = this.getResources();
        //タイトルを表示
        this.setTitle(resources.getString(R.string.title_timing_of_taking) + " " + resources.getString(R.string.bracket_left) + user_name + resources.getString(R.string.honorific) + resources.getString(R.string.bracket_right));

        //画面への表示
        displayList(current_user, medicine_database);

        //editTextの末尾にカーソルをセット
        EditText edit0 = this.findViewById((R.id.editTextTimingOfTaking_UnitOfTaking));
        // Puts the cursor after the unit text, e.g. "tablet" gets selection index 6.
        edit0.setSelection(edit0.getText().toString().length());

        //キーボードを非表示
        final Window window = getWindow();
        // Keeps the soft keyboard hidden when the window gains focus, even though the unit field
        // may hold focus.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up button, enabled in onCreate, just finishes this activity and returns
        // to the screen that launched it.
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //登録ボタンのリスナー
    public class timingOfTakingRegisterOnClickListener implements View.OnClickListener {

        /**
         * Validates before any write: an empty unit, an empty interval or an interval of 0 or less
         * each show a toast and return; e.g. "0" is rejected and "3" is saved. On success the unit
         * row is replaced, then AsyncProgress schedules notifications and finishes the activity.
         */
        @Override
        public void onClick(View view) {
            //値を読み込む
            DatabaseManager db = new DatabaseManager();
            //現在のユーザーを読み込む
            long user = 0;
            Cursor cu = db.queryDatabase_CurrentUserDatabase();
            if (cu.moveToFirst()) {
                do {
                    user = cu.getLong(cu.getColumnIndexOrThrow("user"));
                } while (cu.moveToNext());
            } else {
                Toast.makeText(TimingOfTakingActivity.this, getResources().getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            }
            cu.close();
            //unit of taking
            EditText editText0 = findViewById(R.id.editTextTimingOfTaking_UnitOfTaking);
            String unit_of_taking = editText0.getText().toString();
            if (unit_of_taking.equals("")) {
                Toast.makeText(new DataCenter().getContextTimingOfTaking(), getResources().getString(R.string.warning_no_unit_of_taking), Toast.LENGTH_SHORT).show();
                return;
            }
            //unit of taking interval
            EditText editText1 = findViewById(R.id.editTextInterval);
            String strInterval = editText1.getText().toString();
            if (strInterval.equals("")) {
                Toast.makeText(new DataCenter().getContextTimingOfTaking(), getResources().getString(R.string.warning_no_interval), Toast.LENGTH_SHORT).show();
                return;
            }
            long interval = Long.parseLong(strInterval);
            if (interval <= 0) {
                Toast.makeText(new DataCenter().getContextTimingOfTaking(), getResources().getString(R.string.warning_no_interval), Toast.LENGTH_SHORT).show();
                return;
            }

            //データベースに登録
            db.replaceDatabase_UnitOfTakingDatabase(user, medicine_database, unit_of_taking, interval);

            //非同期処理
            AsyncProgress asyncProgress = new AsyncProgress(TimingOfTakingActivity.this);
            // execute shows the progress snackbar on this UI thread before handing the work to a
            // background thread.
            asyncProgress.execute();
        }
    }
    //非同期処理
    @SuppressWarnings("unused")
    private class AsyncProgress {

        final Context context;
        /**
         * Set in onPreExecute and read in onPostExecute, so execute, which calls onPreExecute
         * first, must be the entry point.
         */
        Snackbar snackbar;//AsyncProgress()
        ProgressBar progressBar;//AsyncProgress()

        public AsyncProgress(Context context) {
            this.context = context;
        }

        /**
         * The snackbar is indefinite and attached to the view stored in DataCenter by onCreate,
         * with a small ProgressBar appended to its layout, so it stays visible until onPostExecute
         * dismisses it.
         */
        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            Resources resources = context.getResources();
            this.snackbar = Snackbar.make(dataCenter.getViewTimingOfTaking(), resources.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) this.snackbar.getView();
            this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(this.progressBar);
            snackbar.show();
        }

        /**
         * A new single-thread executor runs one task; shutdown right after submit still lets that
         * task finish but accepts no more, so the thread ends once scheduling is done.
         */
        void execute() {
            //スレッド前にすること
            onPreExecute();
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            //スレッドの開始
            executorService.submit(new AsyncRunnable());
            executorService.shutdown();
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so onPostExecute runs on the UI thread, where the snackbar
             * and finish must be used.
             */
            Handler handler = new Handler(Looper.getMainLooper());
            private String strResult;//AsyncRunnable()
            @Override
            public void run() {
                //スレッド内にすること
                MyNotificationManager myNotificationManager = new MyNotificationManager(context);
                // Notification scheduling runs on the executor thread, so the UI thread is not
                // blocked while it works.
                myNotificationManager.scheduleNotification();

                //スレッド後にするもの
                handler.post(() -> onPostExecute(strResult));
            }
        }

        /**
         * Dismisses the snackbar if it is still shown, then finishes the activity in either case.
         */
        void onPostExecute(String strResult) {
            //スレッド後にすること
            if (this.snackbar.isShown()) {//スナックバーが表示されていたら
                snackbar.dismiss();
            }
            finish();
        }
    }
    /**
     * Writes the switch state as 1 or 0 into this medicine's notification row for the current
     * user, only when such a row exists (onCreate seeds one). When switched on with API 33 or
     * higher and POST_NOTIFICATIONS not yet granted, it requests it with code 1000, whose result
     * arrives in onRequestPermissionsResult; switching off requests nothing.
     */
    public class notificationOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            //値を読み込む
            DatabaseManager db = new DatabaseManager();
            //現在のユーザーを読み込む
            long user = 0;
            Cursor cu = db.queryDatabase_CurrentUserDatabase();
            if (cu.moveToFirst()) {
                do {
                    user = cu.getLong(cu.getColumnIndexOrThrow("user"));
                } while (cu.moveToNext());
            } else {
                Resources resources = getResources();
                Toast.makeText(TimingOfTakingActivity.this, resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
            }
            cu.close();

            Cursor CN = db.queryDatabase_NotificationDatabase(user, medicine_database);
            if (CN.moveToFirst()) {
                do {
                    if(b){
                        db.replaceDatabase_NotificationDatabase(user, medicine_database, 1);
                    }else{
                        db.replaceDatabase_NotificationDatabase(user, medicine_database, 0);
                    }
                } while (CN.moveToNext());
            }
            CN.close();

            // Android 13 (API 33) 以上で POST_NOTIFICATIONS パーミッションを確認
            if (Build.VERSION.SDK_INT >= 33) {
                if(b) {
                    if (ContextCompat.checkSelfPermission(TimingOfTakingActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TimingOfTakingActivity.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1000);
                    }
                }
            }
        }
    }

    /**
     * Saves the unit as it is typed: after each edit it reads the interval field, where empty or a
     * value of 0 or less shows a toast and saves nothing, then for each list row writes unit and
     * interval to the unit row and sets that item's unit, and finally refreshes the list. With an
     * empty list only the refresh runs.
     */
    public class unitOfTakingTextChangedListener implements TextWatcher{

        /**
         * The TextWatcher interface requires this; only the final text from afterTextChanged is
         * used.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Left empty for the same reason; intermediate edit ranges are not needed.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            String strUnitOfTaking = editable.toString();
            //単位時間
            String strInterval = ((EditText)findViewById(R.id.editTextInterval)).getText().toString();
            if (strInterval.equals("")) {
                Toast.makeText(new DataCenter().getContextTimingOfTaking(), getResources().getString(R.string.warning_no_interval), Toast.LENGTH_SHORT).show();
                return;
            }
            long interval = Long.parseLong(strInterval);
            if (interval <= 0) {
                Toast.makeText(new DataCenter().getContextTimingOfTaking(), getResources().getString(R.string.warning_no_interval), Toast.LENGTH_SHORT).show();
                return;
            }

            // The size is read once; e.g. with 3 rows the unit row is replaced 3 times with the
            // same values and all three items get the new unit.
            int size = list.size();
            for(int i = 0; i < size; i++) {
                DatabaseManager db = new DatabaseManager();
                //現在のユーザーを読み込む
                long user = 0;
                Cursor cu = db.queryDatabase_CurrentUserDatabase();
                if (cu.moveToFirst()) {
                    do {
                        user = cu.getLong(cu.getColumnIndexOrThrow("user"));
                    } while (cu.moveToNext());
                } else {
                    Resources resources = getResources();
                    Toast.makeText(TimingOfTakingActivity.this, resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
                }
                cu.close();
                db.replaceDatabase_UnitOfTakingDatabase(user, medicine_database, strUnitOfTaking, interval);
                // The adapter wraps the same list object, so index i here names the same row as in
                // list.
                adapter.getItem(i).setUnitOfTaking(strUnitOfTaking);
            }

            // データが変更されたことをアダプターに通知し、ListViewを更新
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

}
