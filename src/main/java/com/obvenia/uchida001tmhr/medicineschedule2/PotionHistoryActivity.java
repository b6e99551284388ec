/*
 * Shows the current user's medicine-intake history as a list, filtered by the memo text and sorted
 * by name or date-time, ascending or descending. The sort choices live in the "PotionHistory"
 * SharedPreferences: the radio-group listeners write them, and displayList reads them back to
 * choose one of four queries. displayList then rebuilds the static list and adapter from the
 * cursor rows. A long-press stores the row position in DataCenter. Confirming the delete dialog
 * runs AsyncDeleteProgress, which deletes the database row on a worker thread and then removes the
 * same position from the static list on the main thread.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The list, adapter and list view are static so that the static nested AsyncDeleteProgress can
 * reach the rows the activity is showing.
 */
public class PotionHistoryActivity extends AppCompatActivity {

    /**
     * The context and content view set on this instance in onCreate are read back later, through
     * separately created DataCenter objects, when the delete Snackbar is built.
     */
    private static final DataCenter dataCenter = new DataCenter();

    /**
     * Replaced on every displayList call, so it always wraps the list built in that call.
     */
    static ListAdapter adapter;
    /**
     * Row order matches the adapter positions, so a context-menu position indexes straight into
     * this list when deleting.
     */
    static List<ItemBean> list;

    /**
     * Looked up again on each displayList call, which also registers it for the context menu.
     */
    static ListView listView;

    // ストレージのデータベース (インスタンス)
    private static final DatabaseManager databaseManager = new DatabaseManager();

    /**
     * Each radio group has its saved selection restored before its listener is attached, and the
     * list is first drawn only after all the controls are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_potion_history);
        // Throws NullPointerException if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        {
            // データ基地
            dataCenter.setContextPotionHistory(this);

            // This content view is the anchor for the "in progress" Snackbar shown during a
            // delete.
            View view = this.findViewById(R.id.content_main);
            dataCenter.setViewPotionHistory(view);
        }

        // SharedPreferencesオブジェクトを取得
        SharedPreferences sharedPreferences = getSharedPreferences("PotionHistory", Context.MODE_PRIVATE);

        {
            // 種類 ID のセーブデータ
            int saveKindId = R.id.radioButtonPotionHistorySortName;

            // RadioGroupオブジェクトを取得
            RadioGroup radioGroupPotionHistorySortKind = findViewById(R.id.radioGroupPotionHistorySortKind);

            // 前回の選択の復元
            radioGroupPotionHistorySortKind.check(sharedPreferences.getInt("CompleteKind", saveKindId));

            // トリガー
            RadioGroup.OnCheckedChangeListener listener = new radioButtonKindChangedListener();
            // The listener is attached after check(), because RadioGroup.check fires an attached
            // listener; the restore would otherwise write the value back and redraw the list
            // needlessly.
            radioGroupPotionHistorySortKind.setOnCheckedChangeListener(listener);
        }

        {
            // 並び順 ID のセーブデータ
            int saveOrderId = R.id.radioButtonPotionHistorySortOrderASC;

            // RadioGroupオブジェクトを取得
            RadioGroup radioGroupPotionHistorySortOrder = findViewById(R.id.radioGroupPotionHistorySortOrder);

            // 前回の選択の復元
            radioGroupPotionHistorySortOrder.check(sharedPreferences.getInt("CompleteOrder", saveOrderId));

            // トリガー
            RadioGroup.OnCheckedChangeListener listener = new radioButtonOrderChangedListener();
            // Attached after the restore for the same reason as the kind group.
            radioGroupPotionHistorySortOrder.setOnCheckedChangeListener(listener);
        }

        {
            // メモ抽出用のテキスト
            EditText potionHistorySortMemo = findViewById(R.id.editTextPotionHistorySortMemo);
            // The text is read before the watcher is attached, so this first draw uses whatever
            // the layout holds, usually an empty string.
            String extractedMemo = potionHistorySortMemo.getText().toString();

            // トリガー
            potionHistorySortMemo.addTextChangedListener(new potionHistorySortMemoTextWatcher());

            // ListView の表示
            displayList(extractedMemo);
        }

    }

    // 服用ヒストリーのリスト・ビュー
    public void displayList(String extractedMemo) {
        {
            // ヒストリーのリストビュー
            list = new ArrayList<>();

            // カレント・ユーザー ID
            long user_id = 0;

            // 現在のユーザー ID を取得
            Cursor allCurrentUserDatabase = databaseManager.queryDatabase_CurrentUserDatabase();
            {
                // If the table has several rows, the last row's "user" wins. With no rows, user_id
                // stays 0 and the history query runs for id 0.
                if (allCurrentUserDatabase.moveToFirst()) {
                    do {
                        int columnId_userId = allCurrentUserDatabase.getColumnIndexOrThrow("user");
                        user_id = allCurrentUserDatabase.getLong(columnId_userId);
                    } while (allCurrentUserDatabase.moveToNext());

                }
            }
            // Closed before the history query opens its own cursor.
            allCurrentUserDatabase.close();

            // データベースから取得して表示

            // カーソル = データベースの検索結果を検知
            Cursor cursor;
            {
                // 服用ヒストリーデータを取得 (ORDER BY考慮)
                SharedPreferences sharedPreferences = getSharedPreferences("PotionHistory", Context.MODE_PRIVATE);
                // These defaults (name, ascending) are the same as those used in onCreate, so an
                // empty preferences file gives the same order the radio buttons show.
                int checkedKindID = sharedPreferences.getInt("CompleteKind", R.id.radioButtonPotionHistorySortName);
                int checkedOrderID = sharedPreferences.getInt("CompleteOrder", R.id.radioButtonPotionHistorySortOrderASC);

                // Any saved kind id other than the name button falls to the date-time branch. For
                // example, a saved date-time kind with a non-ASC order selects ByDateTime_ByDESC.
                if (checkedKindID == R.id.radioButtonPotionHistorySortName) {
                    if (checkedOrderID == R.id.radioButtonPotionHistorySortOrderASC) {
                        // extractedMemo is passed unchanged as the memo filter. When the EditText
                        // is blank, it is an empty string.
                        cursor = databaseManager.queryDatabase_PotionHistoryDatabase_ByMedicineName_ByASC(user_id, extractedMemo);
                    } else {
                        cursor = databaseManager.queryDatabase_PotionHistoryDatabase_ByMedicineName_ByDESC(user_id, extractedMemo);
                    }
                } else {
                    if (checkedOrderID == R.id.radioButtonPotionHistorySortOrderASC) {
                        cursor = databaseManager.queryDatabase_PotionHistoryDatabase_ByDateTime_ByASC(user_id, extractedMemo);
                    } else {
                        cursor = databaseManager.queryDatabase_PotionHistoryDatabase_ByDateTime_ByDESC(user_id, extractedMemo);
                    }
                }
            }

            // Declared outside the loop and overwritten for each row. Every value is copied into a
            // fresh ItemBean, so nothing carries over between rows.
            String memo;
            String name_of_medicine;
            float amount;
            String unit;
            long date_time;
            {
                // ヒット・ロウがあれば取得
                if (cursor.moveToFirst()) {
                    do {
                        // 服用歴のユニーク ID 取得
                        int columnId__id = cursor.getColumnIndexOrThrow("_id");
                        // The row's unique id is kept on the bean, because a delete later looks it
                        // up by list position.
                        long id = cursor.getLong(columnId__id);

                        // この服用歴の対象薬 取得
                        int columnId_name_of_medicine = cursor.getColumnIndexOrThrow("name_of_medicine");
                        name_of_medicine = cursor.getString(columnId_name_of_medicine);

                        // この服用歴の対象薬の量 取得
                        int	columnId_amount = cursor.getColumnIndexOrThrow("amount");
                        // Read as a float. getView later prints it with one decimal place.
                        amount = cursor.getFloat(columnId_amount);

                        // この服用歴の量の単位 取得
                        int	columnId_unit = cursor.getColumnIndexOrThrow("unit");
                        unit = cursor.getString(columnId_unit);

                        // この服用歴の時刻 取得
                        int columnId_date_time = cursor.getColumnIndexOrThrow("date_time");
                        // Treated as epoch milliseconds: getView passes it to
                        // Calendar.setTimeInMillis.
                        date_time = cursor.getLong(columnId_date_time);

                        // この服用歴のメモ 取得
                        int columnId_memo = cursor.getColumnIndexOrThrow("memo");
                        // Stored as the cursor returns it. getView uses its emptiness to choose
                        // between the two row layouts.
                        memo = cursor.getString(columnId_memo);

                        {
                            // リストへ登録
                            ItemBean itemBean = new ItemBean();

                            itemBean.setNameOfMedicine(name_of_medicine);
                            itemBean.setAmount(amount);
                            itemBean.setUnit(unit);
                            itemBean.setDateTIme(date_time);
                            itemBean.setMemo(memo);

                            // This id is what deleteDatabase_PotionHistoryDatabase_ById receives
                            // when the row is deleted.
                            itemBean.setId(id);

                            // Appended in cursor order, so the query's ORDER BY decides the
                            // on-screen order.
                            list.add(itemBean);
                        }

                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed only after every row has been copied into beans.
            cursor.close();
        }

        // A new adapter is created over the new list on every redraw, instead of changing the old
        // adapter's data.
        PotionHistoryActivity.adapter = new ListAdapter(this, list);
        listView = this.findViewById(R.id.listViewPotionHistory);
        listView.setAdapter(adapter);
        // Long-pressing a row now calls onCreateContextMenu with the row position in its menu
        // info.
        registerForContextMenu(listView);
    }

    /**
     * Resource id 0 is passed to super, because getView inflates its own layouts.
     */
    static class ListAdapter extends ArrayAdapter<ItemBean> {

        private final LayoutInflater mInflater;

        public ListAdapter(@NonNull Context context, List<ItemBean> list) {
            super(context, 0, list);
            // The inflater comes from the context passed in, here the activity.
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView,  ViewGroup parent) {
            // The position indexes the list handed to the constructor, which is
            // PotionHistoryActivity.list.
            ItemBean itemBean = getItem(position);

            if (itemBean != null) {
                String memo = itemBean.getMemo();

                // メモの有無でレイアウトを切り替える
                View view;
                // The layout depends on whether the memo is empty. A non-empty memo gets the
                // layout with a memo TextView.
                if (memo.isEmpty()) {
                    // A new view is inflated on every call with a null parent; convertView is
                    // never reused.
                    view = mInflater.inflate(R.layout.potion_list_potion_history_without_memo, null);
                } else {
                    view = mInflater.inflate(R.layout.potion_list_potion_history_with_memo, null);
                }

                {
                    // 薬品名
                    TextView textViewNameOfMedicine = view.findViewById(R.id.textViewPotionListMedicineName);
                    textViewNameOfMedicine.setText(itemBean.getNameOfMedicine());

                    // 薬の量
                    TextView textViewAmount = view.findViewById(R.id.textViewPotionListAmount);
                    // One decimal place in the device locale. For example, an amount of 2 shows as
                    // "2.0", or as "2,0" where the locale uses a comma.
                    textViewAmount.setText(String.format(Locale.getDefault(), "%.1f", itemBean.getAmount()));

                    // 量の単位
                    TextView textViewUnit = view.findViewById(R.id.textViewPotionListUnit);
                    textViewUnit.setText(itemBean.getUnit());

                    // 日付と時刻
                    TextView textViewDateAndTime = view.findViewById(R.id.textViewPotionListDateTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(itemBean.getDateTIme());
                    // Calendar.MONTH is zero-based, hence the +1. Month and day are not
                    // zero-padded.
                    String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                    // Hour and minute are zero-padded to two digits, so 9 hours 5 minutes shows as
                    // "09:05".
                    String hh = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
                    String mm = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
                    textViewDateAndTime.setText(date + " " + hh + ":" + mm);

                    // Only the with-memo layout is given a memo, matching the layout chosen above.
                    if (!memo.isEmpty()) {
                        // メモ
                        TextView textViewMemo = view.findViewById(R.id.textViewPotionListMemo);
                        textViewMemo.setText(itemBean.getMemo());
                    }
                }

                return view;
            }

            // Reached only when getItem returns null. It hands back the recycled view, which may
            // itself be null.
            return convertView;
        }
    }

    // 服用ヒストリーのコンテキスト (長押し選択) メニュー
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // 基底クラスの processing
        super.onCreateContextMenu(menu, v, menuInfo);

        // outputting
        if (v.getId() == R.id.listViewPotionHistory) {
            // The header is set only for the history list; other views get only the base-class
            // menu.
            Resources resources = PotionHistoryActivity.this.getResources();
            menu.setHeaderTitle(resources.getString(R.string.potion_context_menu_header_title));

            // 選択したリストのポジションを取得
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // This is an adapter position, so it indexes PotionHistoryActivity.list directly.
            int position = info.position;

            // ポジションをデータ署に保存 (削除対象の特定用)
            DataCenter dataCenter = new DataCenter();
            // The position saved here is read back by AsyncDeleteProgress, both on the worker
            // thread and in onPostExecute, to choose what to delete.
            dataCenter.setCurrentPosition_PotionHistory(position);

            // XML (レイアウトリソース) で コンテキストメニューを定義
            MenuInflater menuInflater = PotionHistoryActivity.this.getMenuInflater();
            // Items come from menu_context_potion_history; onContextItemSelected handles
            // potion_history_context_delete.
            menuInflater.inflate(R.menu.menu_context_potion_history, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Only the delete item is handled. Nothing is deleted here; the dialog's positive button
        // starts the work.
        int item_id = item.getItemId();

        // ヒストリーコンテキストメニューのイベントリスナ
        if (item_id == R.id.potion_history_context_delete) {
            // 確認ダイアログを表示
            DeleteConfirmationFragment dialog = new DeleteConfirmationFragment();
            // Shown with an empty tag.
            dialog.show(getSupportFragmentManager(), "");
        }

        // Returns true for every item, including ids not handled above.
        return true;    // このリスナで処理が完了した場合は true を返す
    }

    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        // The database is opened on every resume, before any query in this method.
        super.onResume();

        // データベースを開き、現在のユーザーの名前を取得して、ActionBar に表示する
        databaseManager.openDatabase_All(this);

        // 現在のユーザー ID を取得
        int user_id = 0;
        // Here the id is read as an int, whereas displayList reads the same column as a long.
        Cursor database_CurrentUserDatabase = databaseManager.queryDatabase_CurrentUserDatabase();
        {
            // get user_id
            if (database_CurrentUserDatabase.moveToFirst()) {
                do {
                    int columnId_userId = database_CurrentUserDatabase.getColumnIndexOrThrow("user");
                    user_id = database_CurrentUserDatabase.getInt(columnId_userId);
                } while (database_CurrentUserDatabase.moveToNext());
            } else {
                // 現在のユーザーが無い場合は警告のみ
                Resources resources = PotionHistoryActivity.this.getResources();
                // With no current user, a toast is shown and the method returns early, leaving the
                // title unchanged.
                Toast.makeText(this, resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show();
                database_CurrentUserDatabase.close();
                return;
            }
        }
        database_CurrentUserDatabase.close();

        // 現在のユーザー名を取得
        String user = "";
        // Looks up the display name for the id found above. If no row matches, user stays empty.
        Cursor database_UsersDatabase = databaseManager.queryDatabase_UsersDatabase_ByUserInId(user_id);
        {

            // 表示用
            if (database_UsersDatabase.moveToFirst()) {
                do {
                    int columnId_user = database_UsersDatabase.getColumnIndexOrThrow("user");
                    // As with the id lookup, the last matching row's name wins.
                    user = database_UsersDatabase.getString(columnId_user);
                } while (database_UsersDatabase.moveToNext());
            }
        }
        database_UsersDatabase.close();

        {
            // ActionBar に表示
            Resources resources = PotionHistoryActivity.this.getResources();
            // Built as the history title, a space, left bracket, user name, honorific, then right
            // bracket.
            String title = resources.getString(R.string.title_potion_history) + " " + resources.getString(R.string.bracket_left) + user + resources.getString(R.string.honorific) + resources.getString(R.string.bracket_right);
            PotionHistoryActivity.this.setTitle(title);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////

    // 戻るアイコン処理
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar up arrow closes this activity and returns to the previous one.
            finish();
            return true;
        }

        // All other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // AsyncTask の代替となる削除処理 (Executor + Handler)
    private static class AsyncDeleteProgress {
        /**
         * Created in onPreExecute and placed inside the Snackbar layout as a spinner.
         */
        ProgressBar progressBar;

        /**
         * Used for resources and to construct the ProgressBar. The dialog passes its hosting
         * activity.
         */
        final Context context;

        /**
         * Shown indefinitely in onPreExecute and dismissed in onPostExecute.
         */
        Snackbar snackbar;

        // コンストラクタ
        public AsyncDeleteProgress(Context context) {
            this.context = context;
        }

        /**
         * Builds views, so it must run on the main thread. execute calls it synchronously from the
         * dialog's click handler.
         */
        void onPreExecute() {
            DataCenter dataCenter = new DataCenter();
            Resources resources = this.context.getResources();

            // 処理中の Snackbar を作成
            snackbar = Snackbar.make(dataCenter.getViewPotionHistory(), resources.getString(R.string.process_in_progress), Snackbar.LENGTH_INDEFINITE);
            // The cast lets a ProgressBar be added directly into the Snackbar's own layout.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

            // A small-style spinner, added after the message text in the Snackbar.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            snackbarLayout.addView(progressBar);

            // Snackbar の表示
            snackbar.show();
        }

        private class AsyncRunnable implements Runnable {
            /**
             * Bound to the main looper, so runnables posted from the worker thread run on the UI
             * thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            /**
             * Runs on the executor's worker thread: it reads the saved position, looks up that
             * row's id, deletes it from the database, then posts onPostExecute.
             */
            @Override
            public void run() {
                DataCenter dataCenter = new DataCenter();
                // The position is the one saved when the context menu was opened for the
                // long-pressed row.
                int position = dataCenter.getCurrentPosition_PotionHistory();

                // 服用歴のデータベースから該当の服用歴を削除
                long idOfDelete = PotionHistoryActivity.list.get(position).getId();
                // A fresh DatabaseManager instance is used here rather than the activity's static
                // one.
                DatabaseManager databaseManager = new DatabaseManager();
                {
                    // 該当の服用歴を削除
                    databaseManager.deleteDatabase_PotionHistoryDatabase_ById(idOfDelete);
                }

                // UI を元のスレッドで実行
                handler.post(AsyncDeleteProgress.this::onPostExecute);
            }
        }

        /**
         * Order matters: onPreExecute shows the Snackbar first, then the delete is submitted.
         * shutdown() lets the submitted task finish while accepting no new ones, so each delete
         * uses its own single-thread executor.
         */
        void execute() {
            onPreExecute();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
            executor.shutdown();
        }

        /**
         * Runs on the main thread through the handler, after the database delete has completed.
         */
        void onPostExecute() {
            DataCenter dataCenter = new DataCenter();
            // The same stored position as the worker used, so the row removed from the list is the
            // one deleted from the database.
            int position = dataCenter.getCurrentPosition_PotionHistory();

            // リスト上から項目を削除
            PotionHistoryActivity.list.remove(position);

            // View 更新処理
            PotionHistoryActivity.adapter.notifyDataSetChanged();

            // Snackbar の消去処理
            if (snackbar.isShown()) {
                // Removed only when still shown; the Snackbar was made with LENGTH_INDEFINITE and
                // would otherwise stay.
                snackbar.dismiss();
            }
        }
    }

    /**
     * Public and static so the fragment manager can recreate it by its no-argument constructor.
     */
    public static class DeleteConfirmationFragment extends DialogFragment {

        /**
         * The positive button starts the background delete. The negative button does nothing, so
         * the dialog just closes.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // 削除確認の AlertDialog を作成する
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            {
                // 表示するAlertDialogメッセージを設定
                Context activity = getActivity();
                // Throws if the fragment is no longer attached to an activity.
                Resources resources = Objects.requireNonNull(activity).getResources();
                builder.setMessage(resources.getString(R.string.potion_context_menu_delete_warning))
                        .setPositiveButton(resources.getString(R.string.potion_context_menu_delete_yes),
                                (dialog, id) -> {
                                    // The activity serves as the context for the Snackbar's
                                    // resources and the spinner.
                                    new AsyncDeleteProgress(activity).execute();
                                })
                        .setNegativeButton(resources.getString(R.string.potion_context_menu_delete_no),
                                (dialog, id) -> {
                                });
            }

            // The dialog is built from the builder configured above.
            return builder.create();
        }
    }

    /**
     * Plain holder for one history row. displayList fills it from the cursor, getView reads it for
     * display, and the delete path reads its id.
     */
    public static class ItemBean {
        private long					id;              // 服用歴ユニーク ID

        private long					date_time;       // 服用日時

        private String					name_of_medicine;    // 服用した薬
        private float                   amount;              // 服用量
        private String					unit;                // 服用した薬の量の単位

        private String					memo;            // メモ

        // getter と setter

        public String getNameOfMedicine() {
            return name_of_medicine;
        }

        public void setNameOfMedicine(String name_of_medicine) {
            this.name_of_medicine = name_of_medicine;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public long getDateTIme() {
            return date_time;
        }

        public void setDateTIme(long datetime) {
            this.date_time = datetime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    // 種類・昇順（ASC）・降順（DESC）のチェックボタン切り替え

    private class radioButtonKindChangedListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Saves the selected kind button id and redraws the list with the current memo filter.
         */
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // SharedPreferencesオブジェクトを取得
            SharedPreferences sharedPreferences = getSharedPreferences("PotionHistory", Context.MODE_PRIVATE);

            // 選択したラジオボタンを保存
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The stored value is the raw view id, which displayList compares against R.id
            // constants.
            editor.putInt("CompleteKind", checkedId);
            // apply() updates the in-memory preferences at once, so the displayList call below
            // already reads the new choice, even though the disk write happens later.
            editor.apply();

            // note: editText に記述されたメモを引き継ぐ
            EditText potionHistorySortMemo = findViewById(R.id.editTextPotionHistorySortMemo);
            // Keeps the current memo filter, so changing the sort does not clear the filtering.
            String memo = potionHistorySortMemo.getText().toString();

            // ソート表示
            PotionHistoryActivity.this.displayList(memo);
        }
    }

    private class radioButtonOrderChangedListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Same as the kind listener, but saves the order choice under "CompleteOrder".
         */
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // SharedPreferencesオブジェクトを取得
            SharedPreferences sharedPreferences = getSharedPreferences("PotionHistory", Context.MODE_PRIVATE);

            // 選択したラジオボタンを保存
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // displayList treats any saved value other than the ASC button id as descending.
            editor.putInt("CompleteOrder", checkedId);
            editor.apply();

            // note: editText に記述されたメモを引き継ぐ
            EditText potionHistorySortMemo = findViewById(R.id.editTextPotionHistorySortMemo);
            // The current memo text is passed on so the filter stays in force when the order
            // changes.
            String memo = potionHistorySortMemo.getText().toString();

            // ソート表示
            PotionHistoryActivity.this.displayList(memo);
        }
    }

    // メモを抽出してソート表示

    private class potionHistorySortMemoTextWatcher implements TextWatcher {
        /**
         * Only afterTextChanged acts. Every edit to the memo box re-runs the full query with the
         * new text and replaces the adapter.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ここでは何もしません
        }

        // EditText内の値が変更されたとき
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ここでは何もしません
        }

        // EditText内の値が変更された後
        @Override
        public void afterTextChanged(Editable s) {

            // メモに入力されている文字列を抽出
            String memo = s.toString();

            // ListView を再表示する
            displayList(memo);
        }
    }
}
