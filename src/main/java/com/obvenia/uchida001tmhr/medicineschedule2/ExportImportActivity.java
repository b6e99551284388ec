/*
 * Backs up the app's medication data to one Shift_JIS CSV file and restores it again, from a
 * screen with an export button and an import button. Export checks a storage or media permission,
 * asks for confirmation in a dialog, and then hands over to AsyncExportProgress. That class shows
 * a progress snackbar, runs FileIO.exportFile on a single worker thread and, back on the main
 * looper, shows a toast with the result and offers the file to a share chooser.
 * AsyncImportProgress wraps FileIO.importFile in the same pre, background and post steps, then
 * clears the importing flag and reruns the main screen's resume logic. The context, view, Uri and
 * activity these steps need are passed through DataCenter rather than as parameters. The file is a
 * fixed sequence of titled sections of per-user counts and rows, and import rebuilds row ids from
 * positions in the file instead of keeping the exported ids.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * エクスポート・インポート画面
 * {@link ExportImportActivity}
 *
 */
public class ExportImportActivity extends AppCompatActivity {

    //+++++++++++++++++++++++++++++++++++++++
    // 定数宣言
    //+++++++++++++++++++++++++++++++++++++++

    /** 成功 */
    public static final int SUCCESS                     = 0;

    /** フォルダ生成失敗コード1 */
    public static final int FAIL_IN_MAKE_DIRECTORY_1    = -1;

    /** フォルダ生成失敗コード2 */
    public static final int FAIL_IN_MAKE_DIRECTORY_2    = -2;

    /** ファイルオープン失敗コード */
    public static final int FAIL_IN_FILE_OPEN           = -3;

    /** ファイル書き込み失敗コード */
    public static final int FAIL_IN_FILE_WRITE          = -4;

    /** ファイル読み込み失敗コード */
    public static final int FAIL_IN_FILE_READ           = -5;

    /** 本アプリケーション形式ファイルでない場合 失敗コード */
    public static final int NOT_MEDICINE_SCHEDULE_2_FILE= -6;

    /** 有効でないバージョン */
    public static final int INVALID_FILE_VERSION        = -7;

    /** 未購入 */
    public static final int NOT_PURCHASED               = -8;

    /** バージョン 1 */
    public static final int FILE_VERSION_1              = 1;

    /** バージョン 2 */
    public static final int FILE_VERSION_2              = 2;

    /** バージョン 3 */
    public static final int FILE_VERSION_3              = 3;

    /** バージョン 4 */
    public static final int FILE_VERSION_4              = 4;

    /** バージョン 5 */
    public static final int FILE_VERSION_5              = 5;


    //+++++++++++++++++++++++++++++++++++++++
    // メソッド
    //+++++++++++++++++++++++++++++++++++++++

    //-----------------------------------------------------------------
    // オーバーライドメソッド
    //-----------------------------------------------------------------

    /**
     * 生成(上書き)
     * <p>
     * {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs for each new activity instance. It gives DataCenter the export context and the
        // anchor view before it wires the buttons, because the export classes below read both from
        // DataCenter objects of their own instead of taking them as parameters.
        super.onCreate(savedInstanceState);

        // レイアウト設定
        setContentView(R.layout.activity_export_import);

        // アクションバーに戻るボタンを表示
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // エクスポートで使うデータをDataCenterにセット
        DataCenter data_center = new DataCenter();
        // The activity itself becomes the export context. AsyncExportProgress uses this one object
        // for the progress bar it builds, for the resources read on the worker thread, and for the
        // toast and share chooser at the end. It is set again each time onCreate runs.
        data_center.setContextExport(this);                         // エクスポート用Context
        {
            // content_main is the view the export snackbar is made on. Snackbar.make searches
            // upward from it for a parent to attach to, so the view has to be part of this
            // screen's layout.
            View containerView = findViewById(R.id.content_main);   // エクスポート用View
            // This is stored together with the context above. AsyncExportProgress.onPreExecute
            // reads both back when an export starts.
            data_center.setViewExport(containerView);
        }

        // エクスポート、インポートのボタンにリスナーをセット
        {
            // Export does not start from this button directly. The listener first checks a
            // permission and then opens ExportDialogFragment.
            Button buttonExport = findViewById(R.id.buttonExport);
            // A new listener instance is created here. It is an inner class, so it can use the
            // activity for the permission check and for the fragment manager.
            buttonExport.setOnClickListener(new exportOnClickListener());
        }
        {
            // The import button only opens ImportDialogFragment. No reading or database work
            // starts from this listener.
            Button buttonImport = findViewById(R.id.buttonImport);
            buttonImport.setOnClickListener(new importOnClickListener());
        }
    }

    /**
     * 権限リクエストの許諾後のコールバック
     * @param requestCode リクエストコード
     * @param permissions 許諾した権限
     * @param grantResults 権限に与えられた結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Android delivers empty permission and result arrays when a request is interrupted. The
        // length check below keeps grantResults[0] from being read out of range and treats that
        // case as no answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 is the request code used by both permission requests in exportOnClickListener. The
        // dialog opens if the first requested permission was granted, or on Android 13 and later
        // whatever the answer: the image permission does not govern the app's own folder that the
        // export writes to.
        if(requestCode == 1002 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)){
            // This only shows the confirmation dialog. The file is written later, and only if its
            // output button is pressed.
            new ExportDialogFragment().show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 再開
     * <p>
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // The title is set on every resume rather than once in onCreate, so it is put back
        // whenever the screen returns to the front.
        super.onResume();
        // アクションバーのタイトルを設定
        setTitle(getResources().getString(R.string.title_export_import));
    }

    /**
     * 戻るボタンが選択された場合は画面を閉じる
     * @param item 選択された項目
     * @return true: 処理済 false: 未処理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that onCreate turns on. Finishing closes this screen
        // and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every other item goes to the default handling, and its result is returned unchanged.
        return super.onOptionsItemSelected(item);
    }


    //-----------------------------------------------------------------
    // ローカルメソッド
    //-----------------------------------------------------------------

    /**
     * LongArrayを検索する
     * @param longArray 検索対象のlong[]
     * @param search_long 検索する値
     * @return 検索した際のindex(値が見つからなかった場合は-1)
     */
    private static long searchLongArray(final long[] longArray, final long search_long){
        // Finds the position of an id taken from the CSV in an array of ids read from the same
        // file. importFile uses this position to work out ids in the rebuilt database. For {7, 3,
        // 9} and 3 the result is 1, and callers add one to get 2. For 5 the result is -1, so
        // callers end up with 0.
        long ret = -1;
        // This is a plain linear scan. When a value appears more than once, the first position
        // wins because of the break below.
        for(int i = 0; i < longArray.length; i ++){
            if(longArray[i] == search_long){
                ret = i;
                break;
            }
        }

        // The result is a long, so callers can add their offsets without a cast. A result of -1
        // means the value was not found.
        return ret;
    }


    //++++++++++++++++++++++++++++++++++++++++++++++
    // イベントリスナー
    //++++++++++++++++++++++++++++++++++++++++++++++

    /**--------------------------------------
     * エクスポートボタンのリスナー
     * <p>
     * {@link R.id#buttonExport}
     ---------------------------------------*/
    private class exportOnClickListener implements View.OnClickListener{
        /**
         * Chooses the permission by platform level: READ_MEDIA_IMAGES on TIRAMISU and later,
         * WRITE_EXTERNAL_STORAGE below it. If the permission is already granted, the dialog opens
         * at once. Otherwise the system prompt appears, and onRequestPermissionsResult opens the
         * dialog under request code 1002.
         */
        @Override
        public void onClick(View v) {
            // OSバージョンによる処理分け
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                // From TIRAMISU on, both the check and the request use the media image permission.
                if(ContextCompat.checkSelfPermission(
                        ExportImportActivity.this,
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    // The permission is already held, so the confirmation dialog opens without a
                    // prompt.
                    new ExportDialogFragment().show(getSupportFragmentManager(), "");
                } else {
                    // Request code 1002 must be the same as the one tested in
                    // onRequestPermissionsResult. Otherwise an answer to this prompt would never
                    // open the dialog.
                    ActivityCompat.requestPermissions(
                            ExportImportActivity.this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            1002);
                }
            } else {
                // Below TIRAMISU, WRITE_EXTERNAL_STORAGE must be granted before the export dialog
                // opens.
                if(ContextCompat.checkSelfPermission(
                        ExportImportActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Same path as the TIRAMISU branch once the permission is held.
                    new ExportDialogFragment().show(getSupportFragmentManager(), "");
                } else {
                    // This uses the same request code as the other branch, so one result handler
                    // serves both platform levels.
                    ActivityCompat.requestPermissions(
                            ExportImportActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1002);
                }
            }
        }
    }

    /**--------------------------------------
     * インポートボタンのリスナー
     * <p>
     * {@link R.id#buttonImport}
     ---------------------------------------*/
    private class importOnClickListener implements View.OnClickListener{
        /**
         * This is an inner listener class. It only opens the import dialog through the activity's
         * fragment manager.
         */
        @Override
        public void onClick(View v) {
            // A fresh fragment is created on each click. The fragment is a public static class, so
            // the fragment manager can recreate it after a configuration change.
            DialogFragment newFragment = new ImportDialogFragment();
            // The empty tag is not used to find the dialog again anywhere in this file.
            newFragment.show(getSupportFragmentManager(), "");
        }
    }


    //+++++++++++++++++++++++++++++++++++++++
    // 以下インナークラス
    //+++++++++++++++++++++++++++++++++++++++

    /**--------------------------------------
     * インポートダイアログ
     ---------------------------------------*/
    public static class ImportDialogFragment extends DialogFragment {
        /**
         * フラグメントを生成する(上書き)
         * <p>
         * {@inheritDoc}
         * @param savedInstanceState {@inheritDoc}
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // 生成するダイアログのスタイルを設定する
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // The message and button text are read from the hosting activity's resources.
            Resources res = requireActivity().getResources();
            // Only a yes button is set, and its listener body is empty. Pressing it just closes
            // the dialog, and nothing in this dialog starts AsyncImportProgress.
            builder.setMessage(res.getString(R.string.import_dialog))
                    .setPositiveButton(res.getString(R.string.yes), (dialog, id) -> {
                    });

            // The builder's dialog is returned to DialogFragment, which shows it and takes care of
            // it across recreation.
            return builder.create();    // ダイアログを生成
        }
    }

    /**--------------------------------------
     * エクスポートダイアログ
     ---------------------------------------*/
    public static class ExportDialogFragment extends DialogFragment {
        /**
         * フラグメントを生成する(上書き)
         * <p>
         * {@inheritDoc}
         * @param savedInstanceState {@inheritDoc}
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // 生成するダイアログのスタイルを設定する
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // The texts come from the hosting activity's resources, as in the import dialog.
            Resources res = requireActivity().getResources();
            // There are two buttons. Output starts the export; cancel only closes the dialog.
            builder.setMessage(res.getString(R.string.export_dialog))
                    .setPositiveButton(res.getString(R.string.output), (dialog, id) -> {
                        // Each press creates its own AsyncExportProgress, with its own snackbar,
                        // progress bar and single-thread executor.
                        new AsyncExportProgress().execute();
                    })
                    .setNegativeButton(res.getString(R.string.cancel), (dialog, id) -> {
                        // 何もしない
                    });

            // DialogFragment shows this dialog and restores it after recreation.
            return builder.create();    // ダイアログを生成
        }
    }

    /**--------------------------------------
     * エクスポート時のプログレスバー
     * <p>
     * エクスポートダイアログで「出力」を
     * 選択した際に表示される
     ---------------------------------------*/
    private static class AsyncExportProgress{
        /** プログレスバー */
        ProgressBar progressBar;
        /** スナックバー */
        Snackbar snackbar;

        /**--------------------------------------
         * スレッド前処理
         ---------------------------------------*/
        void onPreExecute(){
            // This runs on the thread that calls execute, which is the main thread when started
            // from the export dialog. That matters because it creates views and shows the
            // snackbar.
            DataCenter data_center = new DataCenter();
            // エクスポートからセットされたContext、Viewからスナックバーを生成
            Context context_export = data_center.getContextExport();
            // LENGTH_INDEFINITE keeps the snackbar up until onPostExecute dismisses it. The empty
            // text leaves the progress bar as its only visible content.
            snackbar = Snackbar.make(data_center.getViewExport(), "", Snackbar.LENGTH_INDEFINITE);

            // スナックバーにプログレスバーを追加する
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView(); // SnackBarを取得
            // The horizontal style gives a determinate bar, so exportFile's setMax(15) and its
            // setProgress calls from 1 to 15 show as steps filling the bar.
            progressBar = new ProgressBar(context_export, null, android.R.attr.progressBarStyleHorizontal);
            // The bar is added as a child of the snackbar's own layout, so it appears and
            // disappears with the snackbar.
            snackbarLayout.addView(progressBar);

            // 表示
            snackbar.show();
        }

        /**--------------------------------------
         * 実行
         ---------------------------------------*/
        void execute(){
            // onPreExecute must run before the task is submitted, because AsyncRunnable passes the
            // progressBar field to exportFile. If the bar were null, the first setMax call inside
            // exportFile's try would throw a NullPointerException, and the export would be
            // reported as FAIL_IN_FILE_WRITE.
            onPreExecute();
            // A new executor is made for each export, so each export gets one worker thread of its
            // own.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // The Future is not kept. The result reaches the UI only through the handler post at
            // the end of run.
            executorService.submit(new AsyncRunnable());
            // shutdown still lets the submitted task run to the end. It only stops the executor
            // from taking more work, so the worker thread ends when the export finishes.
            executorService.shutdown();
        }

        /**--------------------------------------
         * スレッド後処理
         * @param strResult
         * 成功したか失敗したかでトーストメッセージを変える
         * @param dstFile 出力したファイル
         ---------------------------------------*/
        void onPostExecute(String strResult, File dstFile){
            // This runs on the main looper, through the handler in AsyncRunnable. The isShown
            // check skips dismissing a snackbar that is no longer on screen.
            if(snackbar.isShown()) {
                // スナックバーを隠す
                snackbar.dismiss();
            }

            // トーストを表示
            Context context = new DataCenter().getContextExport();
            // The toast shows the message chosen in AsyncRunnable. The same string then decides
            // whether sharing follows, by comparing it with the success text.
            Toast.makeText(context, strResult, Toast.LENGTH_SHORT).show();
            // A failed export leaves no file, or a partial one, to share.
            if (!strResult.equals(context.getString(R.string.success))) return;

            // FileProviderを介して出力ファイルのURIを取得
            Uri outUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    dstFile);

            // 出力ファイルを共有する
            new ShareCompat.IntentBuilder(context)
                    .setChooserTitle(context.getString(R.string.emailer_chooser))
                    .setSubject(context.getString(R.string.file_title))
                    .setText(context.getString(R.string.file_title))
                    .setHtmlText(HtmlCompat.toHtml(new SpannableStringBuilder((context.getText(R.string.file_title))), HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL))
                    .setStream(outUri) // uri from FileProvider
                    .setType("message/rfc822")
                    .startChooser();
        }

        /**--------------------------------------
         * 非同期スレッド
         ---------------------------------------*/
        private class AsyncRunnable implements Runnable{
            /**
             * The handler is bound to the main looper by name. Posting from the executor thread
             * therefore reaches the UI thread, whichever thread built this object.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            /**
             * Written in run before the post and read by the posted lambda on the main thread.
             * Each task object carries one result.
             */
            private String strResult;

            /**
             * Runs on the executor thread. All file and database work happens here, and only the
             * UI step is posted back.
             */
            @Override
            public void run() {
                // バックグランドで行う処理
                FileIO fileIO = new FileIO();
                // This is a separate DataCenter object. It is used only to read back the context
                // stored in onCreate.
                DataCenter data_center = new DataCenter();
                // Resources and the file location both come from this context.
                Context context = data_center.getContextExport();
                // Resources are read here so the result message can be chosen on the worker
                // thread.
                Resources res = context.getResources();
                // exportFile returns a RetVal, so the written file travels to onPostExecute
                // together with the code.
                RetVal retVal = fileIO.exportFile(context, progressBar);

                // Maps the result code to a message. The two folder codes share one message. Any
                // code not listed, SUCCESS included, falls through to the success text.
                switch (retVal.result) {
                    // exportFile never returns the two folder codes, but the mapping covers them
                    // anyway.
                    case FAIL_IN_MAKE_DIRECTORY_1:
                    case FAIL_IN_MAKE_DIRECTORY_2:
                        strResult = res.getString(R.string.error_make_folder);
                        break;
                    // Reached when the output file could not be opened.
                    case FAIL_IN_FILE_OPEN:
                        strResult = res.getString(R.string.error_file_open);
                        break;
                    // Reached for any IOException or NullPointerException while writing.
                    case FAIL_IN_FILE_WRITE:
                        strResult = res.getString(R.string.error_file_write);
                        break;
                    case SUCCESS:
                    default:
                        // This success text is also what onPostExecute compares against to decide
                        // whether to share the file.
                        strResult = res.getString(R.string.success);
                        break;
                }

                // onPostExecute works with the snackbar, a toast and a chooser activity, so it has
                // to run on the main thread.
                handler.post(()->{
                    // 続いてUIスレッドの処理
                    onPostExecute(strResult, retVal.dstFile);
                });
            }
        }
    }

    /**--------------------------------------
     * インポート時のプログレスバー
     ---------------------------------------*/
    public static class AsyncImportProgress{
        /** プログレスバー */
        ProgressBar progressBar;
        /** スナックバー */
        Snackbar snackbar;

        /**--------------------------------------
         * スレッド前処理
         ---------------------------------------*/
        void onPreExecute(){
            // Same setup as the export's onPreExecute, but with the import context and view from
            // DataCenter. Both must be set there before execute is called.
            DataCenter data_center = new DataCenter();
            // インポートからセットされたContext、Viewからスナックバーを生成
            Context context_import = data_center.getContextImport();
            // The snackbar is anchored to the import view and stays until onPostExecute dismisses
            // it.
            snackbar = Snackbar.make(data_center.getViewImport(), "", Snackbar.LENGTH_INDEFINITE);

            // スナックバーにプログレスバーを追加する
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView(); // SnackBarを取得
            // Horizontal, so importFile's maximum of 11, 12, 13 or 15 steps, chosen by file
            // version, shows as a filling bar.
            progressBar = new ProgressBar(context_import, null, android.R.attr.progressBarStyleHorizontal);
            // The bar goes inside the snackbar's layout, so dismissing the snackbar removes it as
            // well.
            snackbarLayout.addView(progressBar);

            // 表示
            snackbar.show();
        }

        /**--------------------------------------
         * 実行
         ---------------------------------------*/
        void execute(){
            // progressBar is created in onPreExecute, so that method must finish before
            // AsyncRunnable is submitted.
            onPreExecute();
            // One new worker thread per import.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new AsyncRunnable());
            // The submitted import still runs to the end. The executor just takes no further work.
            executorService.shutdown();
        }

        /**--------------------------------------
         * スレッド後処理
         * @param strResult
         * 成功したか失敗したかでトーストメッセージを変える
         ---------------------------------------*/
        void onPostExecute(String strResult){
            // Runs on the main thread after every import, whatever the result. It dismisses the
            // snackbar, shows the message, clears the importing flag in DataCenter and reruns the
            // main screen's resume logic for the activity DataCenter holds.
            if(snackbar.isShown()) {
                // スナックバーを隠す
                snackbar.dismiss();
            }

            // トーストを表示
            DataCenter data_center = new DataCenter();
            // The import context from DataCenter is used here, not this object's own state.
            Context context = data_center.getContextImport();
            // The toast is shown before the flag is cleared and the main screen reloads.
            Toast.makeText(context, strResult, Toast.LENGTH_SHORT).show();

            // インポートIdle
            data_center.setImporting(false);

            // メイン画面再起動
            new MainActivity.OnResumeBody(data_center.getActivityImport()).onResume();
        }

        /**--------------------------------------
         * 非同期スレッド
         ---------------------------------------*/
        private class AsyncRunnable implements Runnable{
            /**
             * A main-looper handler, so the result can be posted from the worker thread.
             */
            Handler handler = new Handler(Looper.getMainLooper());

            /**
             * Holds the chosen message for the posted lambda.
             */
            private String strResult;

            /**
             * All file reading and database writes for the import happen on this worker thread.
             */
            @Override
            public void run() {
                // バックグランドで行う処理
                FileIO fileIO = new FileIO();
                // A separate DataCenter object, used only to read back the import context and Uri.
                DataCenter data_center = new DataCenter();
                // The import reads its context from DataCenter rather than taking it as a
                // parameter.
                Context context_import = data_center.getContextImport();
                // Resources for the result message are taken from the import context.
                Resources res = context_import.getResources();
                // importFile returns only a code. It moves the progress bar itself while it reads
                // the sections.
                int result = fileIO.importFile(
                        context_import,
                        data_center.getImportUri(),
                        progressBar);

                // FAIL_IN_FILE_OPEN, FAIL_IN_FILE_READ and NOT_PURCHASED each have their own
                // message. An invalid version and a malformed file share one message. Any code not
                // listed, SUCCESS included, shows the success text.
                switch (result) {
                    case FAIL_IN_FILE_OPEN:
                        strResult = res.getString(R.string.error_file_open);
                        break;
                    case FAIL_IN_FILE_READ:
                        strResult = res.getString(R.string.error_file_read);
                        break;
                    // Comes from importFile's purchase check, which runs before anything is
                    // dropped.
                    case NOT_PURCHASED:
                        strResult = res.getString(R.string.error_not_purchased);
                        break;
                    // A version number outside 1 to 5 gets the same message as a file whose
                    // content does not match the format.
                    case INVALID_FILE_VERSION:
                    case NOT_MEDICINE_SCHEDULE_2_FILE:
                        strResult = res.getString(R.string.error_not_medicine_schedule_2_data);
                        break;
                    case SUCCESS:
                    default:
                        strResult = res.getString(R.string.success);
                        break;
                }

                // Posted so the UI step and the main screen refresh run on the main thread.
                handler.post(()->{
                    // 続いてUIスレッドの処理
                    onPostExecute(strResult);
                });
            }
        }
    }

    /**--------------------------------------
     * ファイル操作
     ---------------------------------------*/
    public static class FileIO {
        //-----------------------------------------------------------------
        // ローカルメソッド
        //-----------------------------------------------------------------

        /**
         * エクスポートファイル作成
         *
         * データベースの内容をCSVファイルに出力する
         * @param context Context
         * @param progressBar ProgressBar
         * @return 結果を含むRetVal
         */
        public RetVal exportFile(Context context, ProgressBar progressBar) {

            // RetVal carries both the code and the file. Every return path below fills in dstFile,
            // so the caller never gets it unset.
            RetVal retVal = new RetVal();
            // The file name is fixed and sits in the app's external files folder, so each export
            // replaces the previous file, because FileOutputStream truncates an existing one. The
            // share step needs this same File.
            File dstFile = new File(context.getExternalFilesDir(null), "MedicineSchedule2AllData.csv");

            // Section titles and labels come from string resources. The importer compares lines
            // with the same resources, so both sides must resolve to the same text.
            Resources res = context.getResources();

            // One DatabaseManager serves every query below. Each cursor is closed at the end of
            // its own block.
            DatabaseManager dbManager = new DatabaseManager();

            // csvファイルを出力する
            try {
                // プログレスバーの最大値
                progressBar.setMax(15);

                // ファイルストリーム生成
                OutputStream out = new FileOutputStream(dstFile);
                // Shift_JIS is used on both sides. importFile reads with the same charset, so the
                // labels compare equal after a round trip.
                OutputStreamWriter writer = new OutputStreamWriter(out, "Shift_JIS");
                // Rows are built by string concatenation with '\n' and appended in exactly the
                // section order that importFile reads back.
                PrintWriter printWriter = new PrintWriter(writer);

                // ファイル先頭には識別子を出力
                printWriter.append(res.getString(R.string.file_title) + "\n\n");

                // ファイルバージョン
                printWriter.append(res.getString(R.string.file_version) + "," + FILE_VERSION_5 + "\n\n");

                // ユーザー
                long user_id[];
                {
                    // ユーザーデータ
                    Cursor cursor = dbManager.queryDatabase_UsersDatabase();

                    // ユーザーの登録件数を取得
                    int cursor_count = cursor.getCount();

                    // ユーザーのIDを格納する配列を生成
                    user_id = new long[cursor_count];

                    // ファイルに出力
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_users) + '\n');

                        // ユーザーの登録件数
                        printWriter.append(res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");

                        // Rows are written only if the cursor has any. The count line above is
                        // written either way, so an empty table exports as a count of 0 with
                        // nothing after it.
                        if (cursor.moveToFirst()) {
                            // i walks through user_id in cursor order. The array was sized from
                            // getCount, so it is filled exactly.
                            int i = 0;
                            do {
                                // Column indexes are looked up again for every row.
                                // getColumnIndexOrThrow throws IllegalArgumentException if the
                                // column is absent.
                                int column_id = cursor.getColumnIndexOrThrow("_id");
                                // The database id is read as a long because it is both stored in
                                // user_id and written to the file.
                                long _id = cursor.getLong(column_id);
                                // The ids are kept so each later section can query per user, in
                                // this same order. The importer gives users new ids by this
                                // position: the third user written becomes user 3.
                                user_id[i] = _id;

                                // ユーザー名
                                int columnIndex = cursor.getColumnIndexOrThrow("user");
                                // The name is written raw. The importer reads it back as the
                                // second comma-separated field.
                                String setting_name = cursor.getString(columnIndex);

                                // Idとユーザー名をファイルに書き込み
                                printWriter.append(
                                        _id + "," +
                                                setting_name + "\n");
                                // Moves to the next slot of user_id for the next cursor row.
                                i++;

                            } while (cursor.moveToNext());      // 次のユーザーを取得。無ければbreak
                        }
                    }
                    // Closed before the next section opens its own cursors.
                    cursor.close();
                }
                // A blank line ends each section. The importer skips it with a readLine whose
                // result is not used.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(1);

                // 服薬タイミング設定
                printWriter.append(res.getString(R.string.file_taking_medicine_timing_setting) + "\n");

                // ユーザー毎のデータを読み込む
                for(int i = 0; i < user_id.length; i ++) {
                    // One cursor per user, queried in user_id order. The importer reads the same
                    // number of per-user blocks in the same order.
                    Cursor cursor = dbManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt(user_id[i]);
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // This section has a count line per user but no column-name line. importFile
                    // reads it the same way and does not skip a line here.
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");

                    // ファイルに出力
                    if (cursor.moveToFirst()) {
                        do {
                            String setting_name;
                            String timing;

                            int columnIndex;

                            // ユーザーID
                            columnIndex = cursor.getColumnIndexOrThrow("user");
                            // The row's stored user id is written, which is the database id, not
                            // the position. The importer maps it back through searchLongArray.
                            long user = cursor.getLong(columnIndex);

                            // 服用タイミング設定項目名
                            columnIndex = cursor.getColumnIndexOrThrow("taking_timing");
                            // The setting name is written as stored text. A comma inside it would
                            // shift the fields the importer splits.
                            setting_name = cursor.getString(columnIndex);

                            // 服用タイミング切り替え時刻
                            columnIndex = cursor.getColumnIndexOrThrow("time");
                            // The switch time is written as the stored string, unparsed.
                            timing = cursor.getString(columnIndex);

                            // データ出力
                            printWriter.append(
                                    user + "," +
                                            setting_name + "," +
                                            timing + "\n");

                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                    }
                    // Closed before the next user's query.
                    cursor.close();
                }
                // Blank line ending the timing section.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(2);

                // 服用済薬剤
                printWriter.append(res.getString(R.string.file_complete_medicine) + '\n');

                // ユーザー毎のデータを読み込む
                for (int i = 0; i < user_id.length; i++) {
                    // 服用済薬剤データベース
                    Cursor cursor = dbManager.queryDatabase_CompleteMedicineDatabase_OrderByName_ByASC(user_id[i]);
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // 登録件数
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");
                    // カラム名
                    printWriter.append(
                            res.getString(R.string.file_user_id) + "," +
                                    res.getString(R.string.file_complete_medicine_id) + "," +
                                    res.getString(R.string.file_medicine_name_of_medicine) + "," +
                                    res.getString(R.string.file_medicine_date_of_obtain) + "," +
                                    res.getString(R.string.file_medicine_potions) + "," +
                                    res.getString(R.string.file_medicine_days_of_taking) + "," +
                                    res.getString(R.string.file_medicine_date_of_start) + "," +
                                    res.getString(R.string.file_medicine_date_of_end) + "," +
                                    res.getString(R.string.file_medicine_timing_of_start) + "," +
                                    res.getString(R.string.file_medicine_memo) + "\n");

                    // Each row has ten fields in this order: user, id, name, date obtained,
                    // potions, days, start date, end date, start timing, memo. importFile reads
                    // indexes 0 to 9 in the same order.
                    if (cursor.moveToFirst()) {
                        do {
                            String name_of_medicine;
                            String date_of_obtain;
                            String date_of_start;
                            String date_of_end;

                            long user;
                            long _id;
                            long potions;
                            long days_of_taking;
                            long timing_of_start;

                            int column_id;

                            // ユーザーId
                            column_id = cursor.getColumnIndexOrThrow("user");
                            // The stored user id, which the importer maps to a position.
                            user = cursor.getLong(column_id);

                            // 服用済薬剤Id
                            column_id = cursor.getColumnIndexOrThrow("_id");
                            // The complete medicine id is written so the later complete-medicine
                            // sections can refer to it. The importer stores it per user and
                            // replaces it with an id based on position.
                            _id = cursor.getLong(column_id);

                            // 薬剤の名前
                            column_id = cursor.getColumnIndexOrThrow("name_of_medicine");
                            name_of_medicine = cursor.getString(column_id);

                            // 薬剤を入手した日
                            column_id = cursor.getColumnIndexOrThrow("date_of_obtain");
                            date_of_obtain = cursor.getString(column_id);

                            // 服用薬剤の量
                            column_id = cursor.getColumnIndexOrThrow("potions");
                            // Read as a long and written as decimal text, which the importer
                            // parses with Long.parseLong.
                            potions = cursor.getLong(column_id);

                            // 服用日数
                            column_id = cursor.getColumnIndexOrThrow("days_of_taking");
                            days_of_taking = cursor.getLong(column_id);

                            // 服用開始日
                            column_id = cursor.getColumnIndexOrThrow("date_of_start");
                            date_of_start = cursor.getString(column_id);

                            // 服用終了日
                            column_id = cursor.getColumnIndexOrThrow("date_of_end");
                            date_of_end = cursor.getString(column_id);

                            // 服用開始タイミング
                            column_id = cursor.getColumnIndexOrThrow("timing_of_start");
                            // Start timing is numeric and is field 8 of the row.
                            timing_of_start = cursor.getLong(column_id);

                            // メモ
                            column_id = cursor.getColumnIndexOrThrow("memo");
                            String memo = cursor.getString(column_id);
                            // Commas and double quotes in the memo are replaced with markers so
                            // the row still splits into ten fields. The memo a,"b" is written as
                            // a[comma][quote]b[quote]. Import undoes this for files of version 3
                            // and later.
                            memo = memo.replace(",", "[comma]");
                            // Runs after the comma replacement. The [comma] marker holds no double
                            // quote, so this pass leaves it alone.
                            memo = memo.replace("\"", "[quote]");

                            // データを出力
                            printWriter.append(
                                    user + "," +
                                            _id + "," +
                                            name_of_medicine + "," +
                                            date_of_obtain + "," +
                                            potions + "," +
                                            days_of_taking + "," +
                                            date_of_start + "," +
                                            date_of_end + "," +
                                            timing_of_start + "," +
                                            memo + "\n");

                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                    }
                    // Closed before the next user's complete medicines are queried.
                    cursor.close();
                }
                // Blank line ending the complete medicine section.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(3);

                // 服用済薬剤服薬タイミング設定
                printWriter.append(res.getString(R.string.file_complete_timing_of_taking) + '\n');

                // ユーザー毎のデータを読み込む
                for (int i = 0; i < user_id.length; i++) {
                    // Same per-user layout as the section above: a count line, a column-name line,
                    // then the rows.
                    Cursor cursor = dbManager.queryDatabase_CompleteTimingOfTakingDatabase(user_id[i]);
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // 登録件数
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");
                    // カラム名
                    printWriter.append(
                            res.getString(R.string.file_user_id) + "," +
                                    res.getString(R.string.file_complete_medicine_id) + "," +
                                    res.getString(R.string.file_timing_of_taking_timing_id) + "," +
                                    res.getString(R.string.file_timing_of_taking_amount_of_taking) + "\n");

                    // No rows are written for a user with a count of 0. Only the count line and
                    // the column-name line appear.
                    if (cursor.moveToFirst()) {
                        do {
                            long user;
                            long complete_medicine_database;
                            long timing_of_taking;
                            double amount_of_taking;

                            int column_index;

                            // ユーザーId
                            column_index = cursor.getColumnIndexOrThrow("user");
                            user = cursor.getLong(column_index);

                            // 服用済薬剤Id
                            column_index = cursor.getColumnIndexOrThrow("complete_medicine_database");
                            // This is the exported complete medicine id from the previous section,
                            // which the importer maps to a rebuilt id.
                            complete_medicine_database = cursor.getLong(column_index);

                            // 服用タイミング
                            column_index = cursor.getColumnIndexOrThrow("timing_of_taking");
                            timing_of_taking = cursor.getLong(column_index);

                            // 服用量
                            column_index = cursor.getColumnIndexOrThrow("amount_of_taking");
                            // Read as a double, so amounts such as 0.5 survive. The text written
                            // is Java's double form, such as 1.0, which Double.parseDouble reads
                            // back.
                            amount_of_taking = cursor.getDouble(column_index);

                            // Four fields: user, complete medicine id, timing, amount.
                            printWriter.append(
                                    user + "," +
                                            complete_medicine_database + "," +
                                            timing_of_taking + "," +
                                            amount_of_taking + "\n");

                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                    }
                    // Closed for each user in turn.
                    cursor.close();
                }
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(4);

                // 服用済薬剤服薬ユニット設定
                printWriter.append(res.getString(R.string.file_complete_unit_of_taking) + '\n');

                // ユーザー毎のデータを読み込む
                for (int i = 0; i < user_id.length; i++) {
                    // 服用済薬剤服薬ユニットデータベース
                    Cursor cursor = dbManager.queryDatabase_CompleteUnitOfTakingDatabase(user_id[i]);
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // 登録件数
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");
                    // カラム名
                    printWriter.append(
                            res.getString(R.string.file_user_id) + "," +
                                    res.getString(R.string.file_complete_medicine_id) + "," +
                                    res.getString(R.string.file_unit_of_taking) + "," +
                                    res.getString(R.string.file_interval) + "\n");

                    // Rows only when the user has any.
                    if (cursor.moveToFirst()) {
                        do {
                            long user;
                            long complete_medicine_database;
                            String unit_of_taking;
                            long interval;

                            int column_index;

                            // ユーザーId
                            column_index = cursor.getColumnIndexOrThrow("user");
                            user = cursor.getLong(column_index);

                            // 服用済薬剤Id
                            column_index = cursor.getColumnIndexOrThrow("complete_medicine_database");
                            complete_medicine_database = cursor.getLong(column_index);

                            // 服用ユニット
                            column_index = cursor.getColumnIndexOrThrow("unit_of_taking");
                            // The unit is stored text, written as is.
                            unit_of_taking = cursor.getString(column_index);

                            // 服用期間
                            column_index = cursor.getColumnIndexOrThrow("interval");
                            // The interval is written as a long. Import reads it for version 3
                            // files and later.
                            interval = cursor.getLong(column_index);

                            // Four fields: user, complete medicine id, unit, interval.
                            printWriter.append(
                                    user + "," +
                                            complete_medicine_database + "," +
                                            unit_of_taking + "," +
                                            interval + "\n");

                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                    }
                    cursor.close();
                }
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(5);

                // 服用済薬剤通知
                printWriter.append(res.getString(R.string.file_complete_notification) + '\n');

                // ユーザー毎のデータを読み込む
                for (int i = 0; i < user_id.length; i++) {
                    // 服用済薬剤通知データベース
                    Cursor cursor = dbManager.queryDatabase_CompleteNotificationDatabase(user_id[i]);
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // 登録件数
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");
                    // カラム名
                    printWriter.append(
                            res.getString(R.string.file_user_id) + "," +
                                    res.getString(R.string.file_complete_medicine_id) + "," +
                                    res.getString(R.string.file_notification) + "\n");

                    // Rows only when the user has any.
                    if (cursor.moveToFirst()) {
                        do {
                            long user;
                            long complete_medicine_database;
                            long notification;

                            int column_index;

                            // ユーザーId
                            column_index = cursor.getColumnIndexOrThrow("user");
                            user = cursor.getLong(column_index);

                            // 服用済薬剤Id
                            column_index = cursor.getColumnIndexOrThrow("complete_medicine_database");
                            complete_medicine_database = cursor.getLong(column_index);

                            // 通知有無
                            column_index = cursor.getColumnIndexOrThrow("notification");
                            // The notification value is written as the stored long and parsed back
                            // with Long.parseLong.
                            notification = cursor.getLong(column_index);

                            // Three fields: user, complete medicine id, notification.
                            printWriter.append(
                                    user + "," +
                                            complete_medicine_database + "," +
                                            notification + "\n");

                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                    }
                    cursor.close();
                }
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(6);
                {
                    // 服用済薬剤スケジュールデータベース
                    {
                        // カラム名表示
                        printWriter.append(res.getString(R.string.file_complete_schedule) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // Queried per user like the other sections. Rows carry the complete
                            // medicine id, the date and timing text, and the taken flag.
                            Cursor cursor = dbManager.queryDatabase_CompleteMedicineScheduleDatabase(j);
                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            // 登録件数
                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n");
                            // カラム名
                            printWriter.append(
                                    res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_complete_medicine_id) + "," +
                                            res.getString(R.string.file_schedule_date_of_taking) + "," +
                                            res.getString(R.string.file_schedule_timing_of_taking) + "," +
                                            res.getString(R.string.file_schedule_taken) + "\n");

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    long user;
                                    long complete_medicine_database;
                                    String date_of_taking;
                                    String timing_of_taking;
                                    long taken;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 服用済薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("complete_medicine_database");
                                    complete_medicine_database = cursor.getLong(columnIndex);

                                    // 服用日
                                    columnIndex = cursor.getColumnIndexOrThrow("date_of_taking");
                                    // Date and timing are written as stored text. The importer
                                    // passes them on without parsing.
                                    date_of_taking = cursor.getString(columnIndex);

                                    // 服用タイミング
                                    columnIndex = cursor.getColumnIndexOrThrow("timing_of_taking");
                                    timing_of_taking = cursor.getString(columnIndex);

                                    // 服用有無
                                    columnIndex = cursor.getColumnIndexOrThrow("taken");
                                    // The taken flag is field 4, which the importer parses as a
                                    // long.
                                    taken = cursor.getLong(columnIndex);

                                    // データ出力
                                    printWriter.append(
                                            user + "," +
                                                    complete_medicine_database + "," +
                                                    date_of_taking + "," +
                                                    timing_of_taking + "," +
                                                    taken + "\n");

                                } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the complete schedule section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(7);

                    // 一般薬剤登録
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_medicine) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // 一般薬剤データベース
                            Cursor cursor = dbManager.queryDatabase_MedicineDatabase(j);

                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            // Here the count line and the column-name line go out in a single
                            // append. The layout is the same as in the sections above.
                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                            res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_medicine_id) + "," +
                                            res.getString(R.string.file_medicine_name_of_medicine) + "," +
                                            res.getString(R.string.file_medicine_date_of_obtain) + "," +
                                            res.getString(R.string.file_medicine_potions) + "," +
                                            res.getString(R.string.file_medicine_days_of_taking) + "," +
                                            res.getString(R.string.file_medicine_date_of_start) + "," +
                                            res.getString(R.string.file_medicine_timing_of_start) + "," +
                                            res.getString(R.string.file_medicine_memo) + "\n");

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    String name_of_medicine;
                                    String date_of_obtain;
                                    String date_of_start;
                                    String memo;

                                    long user;
                                    long _id;
                                    long potions;
                                    long days_of_taking;
                                    long timing_of_start;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("_id");
                                    // The medicine id written here is what the later
                                    // general-medicine sections refer to.
                                    _id = cursor.getLong(columnIndex);

                                    // 薬剤を入手した日
                                    columnIndex = cursor.getColumnIndexOrThrow("date_of_obtain");
                                    date_of_obtain = cursor.getString(columnIndex);

                                    // 薬剤の名前
                                    columnIndex = cursor.getColumnIndexOrThrow("name_of_medicine");
                                    name_of_medicine = cursor.getString(columnIndex);

                                    // 服用薬剤の量
                                    columnIndex = cursor.getColumnIndexOrThrow("potions");
                                    potions = cursor.getLong(columnIndex);

                                    // 服用日数
                                    columnIndex = cursor.getColumnIndexOrThrow("days_of_taking");
                                    days_of_taking = cursor.getLong(columnIndex);

                                    // 服用開始日
                                    columnIndex = cursor.getColumnIndexOrThrow("date_of_start");
                                    date_of_start = cursor.getString(columnIndex);

                                    // 服用開始タイミング
                                    columnIndex = cursor.getColumnIndexOrThrow("timing_of_start");
                                    timing_of_start = cursor.getLong(columnIndex);

                                    // メモ
                                    columnIndex = cursor.getColumnIndexOrThrow("memo");
                                    // The memo is read from the cursor before the marker
                                    // replacement below.
                                    memo = cursor.getString(columnIndex);
                                    // Same marker replacement as for complete-medicine memos, so
                                    // commas cannot add fields.
                                    memo = memo.replace(",", "[comma]");
                                    // Quotes become [quote] after the commas have been replaced.
                                    memo = memo.replace("\"", "[quote]");

                                    // Nine fields. This section has no end-date column, so start
                                    // timing is field 7 and the memo is field 8, which is where
                                    // importFile reads them.
                                    String line =
                                            user + "," +
                                                    _id + "," +
                                                    name_of_medicine + "," +
                                                    date_of_obtain + "," +
                                                    potions + "," +
                                                    days_of_taking + "," +
                                                    date_of_start + "," +
                                                    timing_of_start;
                                    if (memo != null) {
                                        line += "," + memo;
                                    }
                                    // The newline ends the row. The importer reads one row per
                                    // line.
                                    line += "\n";

                                    // データをファイルに書き込み
                                    printWriter.append(line);

                                } while (cursor.moveToNext());      // 次の薬剤を取得。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the general medicine section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(8);

                    // 一般薬剤服薬タイミング設定データベース
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_timing_of_taking) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // Timing rows for general medicines. They refer to the medicine ids
                            // written in the previous section.
                            Cursor cursor = dbManager.queryDatabase_TimingOfTakingDatabase(j);
                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            // A count line and a column-name line per user, written in one append.
                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                            res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_medicine_id) + "," +
                                            res.getString(R.string.file_timing_of_taking_timing_id) + "," +
                                            res.getString(R.string.file_timing_of_taking_amount_of_taking) + '\n');

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    long user;
                                    long medicine_database;
                                    long timing_of_taking;
                                    double amount_of_taking;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("medicine_database");
                                    medicine_database = cursor.getLong(columnIndex);

                                    // 服用タイミング
                                    columnIndex = cursor.getColumnIndexOrThrow("timing_of_taking");
                                    timing_of_taking = cursor.getLong(columnIndex);

                                    // 服用量
                                    columnIndex = cursor.getColumnIndexOrThrow("amount_of_taking");
                                    // Read as a double, the same as the complete-medicine amounts.
                                    amount_of_taking = cursor.getDouble(columnIndex);

                                    // Four fields, read back as user, medicine id, timing and
                                    // amount.
                                    String line =
                                            user + "," +
                                                    medicine_database + "," +
                                                    timing_of_taking + "," +
                                                    amount_of_taking + "\n";
                                    // データをファイルに書き込み
                                    printWriter.append(line);

                                } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the timing section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(9);

                    // 一般薬剤服薬ユニット設定
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_unit_of_taking) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // 一般薬剤服用ユニットデータベース
                            Cursor cursor = dbManager.queryDatabase_UnitOfTakingDatabase(j);
                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            // Per-user count line and column-name line for the unit rows.
                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                            res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_medicine_id) + "," +
                                            res.getString(R.string.file_unit_of_taking) + "," +
                                            res.getString(R.string.file_interval) + "\n");

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    long user;
                                    long medicine_database;
                                    String unit_of_taking;
                                    long interval;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("medicine_database");
                                    medicine_database = cursor.getLong(columnIndex);

                                    // 服用ユニット
                                    columnIndex = cursor.getColumnIndexOrThrow("unit_of_taking");
                                    unit_of_taking = cursor.getString(columnIndex);

                                    // 服用期間
                                    columnIndex = cursor.getColumnIndexOrThrow("interval");
                                    interval = cursor.getLong(columnIndex);

                                    // Four fields. The interval is field 3, which importFile reads
                                    // for version 3 files and later.
                                    String line =
                                            user + "," +
                                                    medicine_database + "," +
                                                    unit_of_taking + "," +
                                                    interval + "\n";

                                    // データをファイルに書き込み
                                    printWriter.append(line);

                                } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the unit section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(10);

                    // 一般薬剤通知設定
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_notification) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // Notification rows for general medicines, one block per user.
                            Cursor cursor = dbManager.queryDatabase_NotificationDatabase(j);
                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                            res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_medicine_id) + "," +
                                            res.getString(R.string.file_notification) + "\n");

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    long user;
                                    long medicine_database;
                                    long notification;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("medicine_database");
                                    medicine_database = cursor.getLong(columnIndex);

                                    // 通知有無
                                    columnIndex = cursor.getColumnIndexOrThrow("notification");
                                    notification = cursor.getLong(columnIndex);

                                    // Three fields: user, medicine id, notification.
                                    String line =
                                            user + "," +
                                                    medicine_database + "," +
                                                    notification + "\n";

                                    // データをファイルに書き込み
                                    printWriter.append(line);

                                } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the notification section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(11);

                    // 服薬スケジュール設定
                    {
                        // カラム名
                        printWriter.append(res.getString(R.string.file_schedule) + '\n');

                        // ユーザー毎のデータを読み込む
                        for (long j : user_id) {
                            // Schedule rows for general medicines, one block per user.
                            Cursor cursor = dbManager.queryDatabase_TakingMedicineScheduleDatabase(j);
                            // 登録件数を取得
                            int cursor_count = cursor.getCount();

                            // Count line and column-name line for this user's schedule rows.
                            printWriter.append(
                                    res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                            res.getString(R.string.file_user_id) + "," +
                                            res.getString(R.string.file_medicine_id) + "," +
                                            res.getString(R.string.file_schedule_date_of_taking) + "," +
                                            res.getString(R.string.file_schedule_timing_of_taking) + "," +
                                            res.getString(R.string.file_schedule_taken) + "\n");

                            // Rows only when the user has any.
                            if (cursor.moveToFirst()) {
                                do {
                                    long user;
                                    long medicine_database;
                                    String date_of_taking;
                                    String timing_of_taking;
                                    long taken;

                                    int columnIndex;

                                    // ユーザーId
                                    columnIndex = cursor.getColumnIndexOrThrow("user");
                                    user = cursor.getLong(columnIndex);

                                    // 薬剤Id
                                    columnIndex = cursor.getColumnIndexOrThrow("medicine_database");
                                    medicine_database = cursor.getLong(columnIndex);

                                    // 服用日
                                    columnIndex = cursor.getColumnIndexOrThrow("date_of_taking");
                                    date_of_taking = cursor.getString(columnIndex);

                                    // 服用タイミング
                                    columnIndex = cursor.getColumnIndexOrThrow("timing_of_taking");
                                    timing_of_taking = cursor.getString(columnIndex);

                                    // 服用有無
                                    columnIndex = cursor.getColumnIndexOrThrow("taken");
                                    taken = cursor.getLong(columnIndex);

                                    // Five fields. The importer takes the taken flag from field 4
                                    // and passes the date and timing on as text.
                                    String line =
                                            user + "," +
                                                    medicine_database + "," +
                                                    date_of_taking + "," +
                                                    timing_of_taking + "," +
                                                    taken + "\n";

                                    // データをファイルに書き込み
                                    printWriter.append(line);

                                } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                            }
                            // Closed for each user in turn.
                            cursor.close();
                        }
                    }
                    // Blank line ending the schedule section.
                    printWriter.append("\n");

                    // プログレスバーの表示を進める
                    progressBar.setProgress(12);
                }

                // 病院データベース
                {
                    // Unlike the other sections, this one queries every row at once. It therefore
                    // has a single count line and one column-name line instead of one pair per
                    // user.
                    Cursor cursor = dbManager.queryDatabase_GoToHospitalDatabase();
                    // 登録件数を取得
                    int cursor_count = cursor.getCount();

                    // カラム名
                    printWriter.append(res.getString(R.string.file_hospital) + '\n');

                    // The count covers every user's rows together.
                    printWriter.append(
                            res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                    res.getString(R.string.file_user_id) + "," +
                                    res.getString(R.string.file_hospital_name) + "," +
                                    res.getString(R.string.file_hospital_date) + "\n");

                    // Rows only when the table has any.
                    if (cursor.moveToFirst()) {
                        do {
                            long user;
                            String hospital_name;
                            String date_str;

                            int columnIndex;

                            // ユーザーId
                            columnIndex = cursor.getColumnIndexOrThrow("user");
                            user = cursor.getLong(columnIndex);

                            // 病院名
                            columnIndex = cursor.getColumnIndexOrThrow("hospital_name");
                            hospital_name = cursor.getString(columnIndex);

                            // 受診日
                            columnIndex = cursor.getColumnIndexOrThrow("date");
                            date_str = cursor.getString(columnIndex);

                            // Three fields. The user id is written as stored, and the importer
                            // maps it through the user positions.
                            String line =
                                    user + "," +
                                            hospital_name + "," +
                                            date_str + "\n";

                            // データをファイルに書き込み
                            printWriter.append(line);

                        } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                    }
                    // Closed once, because this section has a single cursor.
                    cursor.close();
                }
                // Blank line ending the hospital section.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(13);

                // 処方薬剤データベース
                {
                    // カラム名
                    printWriter.append(res.getString(R.string.file_potion_registration) + '\n');

                    // ユーザー毎のデータを読み込む
                    for (long j : user_id) {
                        // Prescription medicines per user. Their ids are written so the importer
                        // can map them to the ids it assigns and rewrite the references in the
                        // medicine table.
                        Cursor cursor = dbManager.queryDatabase_PotionMedicineDatabase(j);
                        // 登録件数を取得
                        int cursor_count = cursor.getCount();

                        // Count line and column-name line for this user's prescription rows.
                        printWriter.append(
                                res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                        res.getString(R.string.file_user_id) + "," +
                                        res.getString(R.string.file_potion_id) + "," +
                                        res.getString(R.string.file_potion_medicine_name) + "," +
                                        res.getString(R.string.file_potion_unit) + "," +
                                        res.getString(R.string.file_potion_remaining_amount) + "," +
                                        res.getString(R.string.file_potion_memo) + '\n');

                        // Rows only when the user has any.
                        if (cursor.moveToFirst()) {
                            do {
                                long user;
                                long _id;
                                String name_of_medicine;
                                String unit;
                                float amount;
                                String memo;

                                int columnIndex;

                                // 処方薬剤Id
                                columnIndex = cursor.getColumnIndexOrThrow("_id");
                                _id = cursor.getLong(columnIndex);

                                // ユーザーId
                                columnIndex = cursor.getColumnIndexOrThrow("user");
                                user = cursor.getLong(columnIndex);

                                // 薬剤の名前
                                columnIndex = cursor.getColumnIndexOrThrow("name_of_medicine");
                                name_of_medicine = cursor.getString(columnIndex);

                                // 単位
                                columnIndex = cursor.getColumnIndexOrThrow("unit");
                                unit = cursor.getString(columnIndex);

                                // 量
                                columnIndex = cursor.getColumnIndexOrThrow("amount");
                                // amount is read as a float and written in Java's float form, such
                                // as 2.5, which Float.parseFloat reads back.
                                amount = cursor.getFloat(columnIndex);

                                // メモ
                                columnIndex = cursor.getColumnIndexOrThrow("memo");
                                // This memo is written without the marker replacement used for the
                                // medicine memos.
                                memo = cursor.getString(columnIndex);

                                // Six fields with the memo last. The importer takes the id from
                                // field 1 and the name, unit, amount and memo from fields 2 to 5.
                                String line =
                                        user + "," +
                                                _id + "," +
                                                name_of_medicine + "," +
                                                unit + "," +
                                                amount + "," +
                                                memo + "\n";

                                // データをファイルに書き込み
                                printWriter.append(line);

                            } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                        }
                        // Closed for each user in turn.
                        cursor.close();
                    }
                }
                // Blank line ending the prescription section.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(14);

                // 処方薬剤使用履歴データベース
                {
                    // カラム名
                    printWriter.append(res.getString(R.string.file_potion_history) + '\n');

                    // ユーザー毎のデータを読み込む
                    for (long j : user_id) {
                        // Prescription usage history per user, the last section of the file.
                        Cursor cursor = dbManager.queryDatabase_PotionHistoryDatabase(j);
                        // 登録件数を取得
                        int cursor_count = cursor.getCount();

                        // Count line and column-name line for this user's history rows.
                        printWriter.append(
                                res.getString(R.string.file_number_of_registered) + "," + cursor_count + "\n" +
                                        res.getString(R.string.file_user_id) + "," +
                                        res.getString(R.string.file_potion_medicine_name) + "," +
                                        res.getString(R.string.file_potion_unit) + "," +
                                        res.getString(R.string.file_potion_amount) + "," +
                                        res.getString(R.string.file_potion_date_time) + "," +
                                        res.getString(R.string.file_potion_memo) + '\n');

                        // Rows only when the user has any.
                        if (cursor.moveToFirst()) {
                            do {
                                long user;
                                String name_of_medicine;
                                String unit;
                                float amount;
                                long date_time;
                                String memo;

                                int columnIndex;

                                // ユーザーId
                                columnIndex = cursor.getColumnIndexOrThrow("user");
                                user = cursor.getLong(columnIndex);

                                // 薬剤の名前
                                columnIndex = cursor.getColumnIndexOrThrow("name_of_medicine");
                                name_of_medicine = cursor.getString(columnIndex);

                                // 単位
                                columnIndex = cursor.getColumnIndexOrThrow("unit");
                                unit = cursor.getString(columnIndex);

                                // 量
                                columnIndex = cursor.getColumnIndexOrThrow("amount");
                                amount = cursor.getFloat(columnIndex);

                                // 時間
                                columnIndex = cursor.getColumnIndexOrThrow("date_time");
                                // date_time is a long and is written as its decimal text.
                                date_time = cursor.getLong(columnIndex);

                                // メモ
                                columnIndex = cursor.getColumnIndexOrThrow("memo");
                                memo = cursor.getString(columnIndex);

                                // Six fields. Unlike the prescription rows there is no id column,
                                // so the importer reads the name from field 1.
                                String line =
                                        user + "," +
                                                name_of_medicine + "," +
                                                unit + "," +
                                                amount + "," +
                                                date_time + "," +
                                                memo + "\n";

                                // データをファイルに書き込み
                                printWriter.append(line);

                            } while (cursor.moveToNext());      // 次のデータを取得。無ければbreak
                        }
                        // Closed for each user in turn.
                        cursor.close();
                    }
                }
                // Blank line ending the last section, which matches the readLine the importer
                // makes after it.
                printWriter.append("\n");

                // プログレスバーの表示を進める
                progressBar.setProgress(15);

                // 変更したデータをファイルに反映させる
                printWriter.close();
                // Closing the PrintWriter first pushes its buffered text through the encoder into
                // the file. The file is complete only after that.
                writer.close();
                out.close();

            } catch (FileNotFoundException fileNotFoundException) {
                // FileNotFoundException comes from opening the output stream, before anything has
                // been written.
                retVal.result = FAIL_IN_FILE_OPEN;
                // The path is returned even on failure. onPostExecute does not share it, because
                // the message is not the success text.
                retVal.dstFile = dstFile;
                return retVal;
            } catch(IOException | NullPointerException ioException) {
                // A NullPointerException anywhere in the block, such as a null string from a
                // cursor being passed to replace, is also reported as a write failure.
                retVal.result = FAIL_IN_FILE_WRITE;
                retVal.dstFile = dstFile;
                return retVal;
            }

            // Reached only when the whole block has run. By then the progress bar stands at 15 of
            // 15.
            retVal.result = SUCCESS;
            retVal.dstFile = dstFile;
            return retVal;
        }

        /**
         * インポートファイル読み込み
         *
         * データベースを初期化し、CSVファイルの内容を登録する
         * @param context Context
         * @param uri 読み込むファイルのUri
         * @param progressBar ProgressBar
         * @return 結果コード
         */
        public int importFile(Context context,
                          Uri uri,
                          ProgressBar progressBar) {
            // One manager serves the whole import. dropDatabase uses the same object, and after
            // the drop it reopens every database so the inserts below go through it.
            DatabaseManager dbManager = new DatabaseManager();

            // Run only once the file has passed the checks of its first lines (title, version, user
            // count and purchase), so a refused file leaves the data and its alarms as they were.
            Runnable dropDatabase = () -> {
            // 登録済みのアラームを解除する
            {
                // The alarms are read from the alarm list before the tables are dropped. After the
                // drop their notification ids would be gone.
                Cursor cursor = dbManager.queryDatabase_AlarmListDatabase();
                if (cursor.moveToFirst()) {
                    do {
                        // notification_id is used as the request code of the PendingIntent rebuilt
                        // below.
                        int columnIndex = cursor.getColumnIndexOrThrow("notification_id");
                        int notification_id = cursor.getInt(columnIndex);

                        // アラーム解除
                        Intent myIntent = new Intent(context, AlarmReceiver.class);

                        // AlarmManager.cancel removes alarms whose PendingIntent matches this one.
                        // Matching compares the request code and the Intent's action, data, type,
                        // component and categories, but not its extras, so a plain Intent for
                        // AlarmReceiver is enough. From Android 12 on, a mutability flag such as
                        // FLAG_IMMUTABLE must be given.
                        PendingIntent pending_intent = PendingIntent.getBroadcast(
                                context,
                                notification_id,
                                myIntent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarm_manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        // Cancels the alarm for this notification_id, if one is set.
                        alarm_manager.cancel(pending_intent);

                    } while (cursor.moveToNext());  // 次のアラームを取得。無ければbreak
                }
                // Closed before the databases are dropped and reopened.
                cursor.close();
            }

            // データベースを削除して生成しなおす
            dbManager.dropDatabase_AllForImport(context);

            // データベースをオープン
            dbManager.openDatabase_All(context);
            };
            // Once dropDatabase has run, every early return leaves the freshly recreated database
            // with only the sections read so far.
            Resources res = context.getResources();
            // Everything from opening the Uri to the last section runs inside this try. The
            // catches turn I/O errors and malformed content into result codes. Only a run that
            // leaves the switch normally reaches the alarm rescheduling below.
            try {
                // openInputStream throws FileNotFoundException when the Uri cannot be opened, and
                // that maps to FAIL_IN_FILE_OPEN.
                InputStream is = context.getContentResolver().openInputStream(uri);
                // This must match the Shift_JIS used by exportFile, or the resource labels
                // compared below will not match.
                InputStreamReader isReader = new InputStreamReader(is, "Shift_JIS");
                // The file is read line by line. Each section's layout decides how many lines are
                // consumed.
                BufferedReader reader = new BufferedReader(isReader);

                // ファイル先頭の識別子を確認
                if(!reader.readLine().equals(res.getString(R.string.file_title))) {
                    // readLine returns null at the end of input. Calling equals on that null
                    // throws a NullPointerException, which the last catch reports as
                    // NOT_MEDICINE_SCHEDULE_2_FILE. The same applies to every line whose text is
                    // used below.
                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                }

                // とばす
                reader.readLine();

                // ファイルバージョンを取得
                String file_version[] = reader.readLine().split(",");
                // The version line has the form label,number. A line without a comma gives a
                // one-element array, so file_version[1] throws ArrayIndexOutOfBoundsException,
                // which is also caught as a file not of this app.
                if(!file_version[0].equals(res.getString(R.string.file_version))){
                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                }

                // A non-numeric version throws NumberFormatException. A number outside 1 to 5
                // reaches the default case, still before anything is dropped.
                int version = Integer.parseInt(file_version[1]);

                // とばす
                reader.readLine();

                // ユーザーのIDを格納する配列
                long user_id[];
                // ユーザー毎の一般薬剤Id
                long[][] medicine_id;
                // ユーザー毎の服用済薬剤Id
                long[][] complete_medicine_id;

                // Reused for every line read below.
                String str;

                // ファイルバージョンによってファイル読み込みの処理を分ける
                switch (version) {
                    // Version 5 files hold fifteen sections, matching the fifteen progress steps
                    // that exportFile writes.
                    case FILE_VERSION_5:    // 最新ファイル
                        progressBar.setMax(15);

                        // ユーザー
                        {
                            // カラム名
                            if (!reader.readLine().equals(res.getString(R.string.file_users))) {
                                // A wrong users title is refused before any data is touched.
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザーの登録数を取得
                            str = reader.readLine();
                            // The count line has the form label,count.
                            String segmentationStr[] = str.split(",");
                            // The label is checked before the count is parsed.
                            if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // A negative count passes the zero and purchase checks and reaches
                            // dropDatabase. It then fails when user_id is allocated, with a
                            // NegativeArraySizeException that is caught as a malformed file.
                            int col_count = Integer.parseInt(segmentationStr[1]);

                            // ユーザーの登録件数が0件ならここで終了
                            if (col_count == 0) {
                                // An empty user list still replaces the data: the databases are
                                // dropped and recreated empty. This return skips the alarm
                                // rescheduling at the end of the method.
                                dropDatabase.run();
                                return SUCCESS;
                            }

                            // 購入していない状態で2人以上いるデータをインポートする場合は処理を終了
                            if(col_count > 1) {
                                // Checked only for files with two or more users, and before
                                // anything is dropped, so a refused import leaves the data
                                // untouched. Every purchase row must hold 1. An empty purchase
                                // table lets the import continue.
                                Cursor cursor_purchase = dbManager.queryDatabase_PurchaseDatabase();
                                if (cursor_purchase.moveToFirst()) {
                                    do {
                                        int columnIndex = cursor_purchase.getColumnIndexOrThrow("purchased");
                                        // Read as a long and compared with 1.
                                        long purchased = cursor_purchase.getLong(columnIndex);
                                        // 1: 購入済
                                        if(purchased != 1) {
                                            return NOT_PURCHASED;
                                        }
                                    } while(cursor_purchase.moveToNext());
                                }
                                cursor_purchase.close();
                            }
                            // After this call, the new data is built from the file alone.
                            dropDatabase.run();

                            // user_id holds the file's user ids by position. medicine_id and
                            // complete_medicine_id get one row per user, filled in by their own
                            // sections and used by the sections that refer to them.
                            user_id = new long[col_count];
                            medicine_id = new long[col_count][];
                            complete_medicine_id = new long[col_count][];

                            // ユーザーの登録データをCSVファイルから読み込む
                            for (int i = 0; i < col_count; i++) {
                                // One line per user: id, then name.
                                str = reader.readLine();
                                segmentationStr = str.split(",");
                                // The file id is only remembered. The user row inserted next gets
                                // no id from the file, and every later section refers to users by
                                // position plus one.
                                user_id[i] = Long.parseLong(segmentationStr[0]);    // ユーザーId

                                // Only the name is passed.
                                dbManager.insertDatabase_UsersDatabase(             // ユーザー名
                                        segmentationStr[1]
                                );

                                // One medicine order root per user, keyed by position plus one,
                                // with empty links. The general medicine section fills in its
                                // first and last ids.
                                dbManager.insertDatabase_MedicineOrderRootDatabase(i + 1, 0L, 0L, 0L);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(1);

                        // 服薬設定
                        {
                            // カラム名
                            if (!reader.readLine().equals(res.getString(R.string.file_taking_medicine_timing_setting))) {
                                // Timing blocks follow the users section after one blank line.
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                // 登録数を取得
                                str = reader.readLine();
                                // Timing blocks have no column-name line, matching exportFile, so
                                // the rows follow the count directly.
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                // col_count rows follow straight after the count line.
                                int col_count = Integer.parseInt(segmentationStr[1]);
                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);
                                    String timing_str = segmentationStr[1];
                                    String time_str = segmentationStr[2];

                                    // The row's user is mapped by position. For user_id {12, 40},
                                    // a row for user 40 is stored under user 2. An id that is not
                                    // found maps to 0.
                                    dbManager.insertDatabase_TakingMedicineTimingDatabase(
                                            searchLongArray(user_id, user) + 1,        // ユーザーId
                                            timing_str,         // 服薬タイミング設定項目名
                                            time_str            // 服薬タイミング切り替え時間
                                    );
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(2);

                        // 服用済薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            // The complete medicine title must follow the blank line.
                            if (!str.equals(res.getString(R.string.file_complete_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                // Each user's block starts with its own count line.
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // Sized from the count, so each row's exported id can be stored at
                                // its position i.
                                complete_medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                // Rows follow the column-name line that was skipped above.
                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // The mapped user is the position in user_id plus one.
                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;  // ユーザーId
                                    // The exported id is kept only for lookups. The code takes the
                                    // inserted row's id to be this position, plus the counts of
                                    // earlier users, plus one, and the complete-medicine sections
                                    // below use the same rule.
                                    complete_medicine_id[j][i] = Long.parseLong(segmentationStr[1]);    // 服用済薬剤Id
                                    // Fields 4, 5 and 8 are numeric. A non-numeric value ends the
                                    // import with NumberFormatException after the databases have
                                    // been dropped.
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    long timing_of_start = Long.parseLong(segmentationStr[8]);  // 服用開始タイミング
                                    // String.split drops trailing empty strings, so a row whose
                                    // memo is empty has only nine fields, and that branch inserts
                                    // an empty memo. For example, 1,2,A,d1,3,7,d2,d3,0, splits
                                    // into nine parts.
                                    if (segmentationStr.length >= 10) {
                                        String memo = segmentationStr[9];   // メモ
                                        // コンマ、クォーテーションマークを戻す
                                        memo = memo.replace("[comma]", ",");
                                        // Restores the markers that exportFile wrote:
                                        // a[comma][quote]b[quote] becomes a,"b" again.
                                        memo = memo.replace("[quote]", "\"");

                                        // Note the argument order: the date obtained, field 3, is
                                        // passed before the name, field 2.
                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3], // 入手日
                                                        segmentationStr[2], // 薬剤名
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6], // 服用開始日
                                                        segmentationStr[7], // 服用終了日
                                                        timing_of_start,    // 服用開始タイミング
                                                        memo                // メモ
                                                );
                                    } else {
                                        // Same insert with an empty memo.
                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6],
                                                        segmentationStr[7],
                                                        timing_of_start,    // 服用開始タイミング
                                                        ""                  // メモ
                                                );
                                    }
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(3);

                        // 服用済薬剤服薬タイミング設定
                        {
                            // カラム名
                            str = reader.readLine();
                            // Complete-medicine timing rows come next.
                            if (!str.equals(res.getString(R.string.file_complete_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // offset counts the complete medicines of the users already processed.
                            // This turns a position within one user into an id across all users.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                // One row per count, after the skipped column-name line.
                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);  // ユーザーId
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);       // 服用済薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]);                 // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);           // 服用量

                                    // Example: user 1 had 3 complete medicines and user 2's
                                    // exported ids are {50, 51}. A row of user 2 that refers to 51
                                    // gets 1 + 3 + 1 = 5.
                                    dbManager.insertDatabase_CompleteTimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,   // 服用済薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                // Advanced by the size recorded in the complete medicine section,
                                // not by this block's own row count.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(4);

                        // 服用済薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            // Complete-medicine unit rows come next.
                            if (!str.equals(res.getString(R.string.file_complete_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in the timing section.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);                  // ユーザーId
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);   // 服用済薬剤Id
                                    String unit_of_taking = segmentationStr[2];                         // 服用ユニット
                                    long interval_of_taking = Long.parseLong(segmentationStr[3]);       // 服用期間

                                    // The same position-plus-offset mapping as in the timing
                                    // section. An unknown complete medicine id gives -1 + offset +
                                    // 1 = offset, which is the previous user's last id, or 0 for
                                    // the first user.
                                    dbManager.insertDatabase_CompleteUnitOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,   // 服用済薬剤Id
                                                    unit_of_taking,         // 服用ユニット
                                                    interval_of_taking      // 服用期間
                                            );
                                }
                                // Moves past this user's complete medicines.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(5);

                        // 服用済薬剤通知
                        {
                            // カラム名
                            str = reader.readLine();
                            // Complete-medicine notification rows come next.
                            if (!str.equals(res.getString(R.string.file_complete_notification))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule again.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);  // ユーザーId
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);   // 服用済薬剤Id
                                    long notification = Long.parseLong(segmentationStr[2]);             // 通知有無

                                    // The notification value is field 2, parsed as a long.
                                    dbManager.insertDatabase_CompleteNotificationDatabase
                                            (searchLongArray(user_id, user) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,   // 服用済薬剤Id
                                                    notification        // 通知有無
                                            );
                                }
                                // Moves past this user's complete medicines.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(6);

                        // 服用済薬剤スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            // The complete schedule follows the notification section in version 5.
                            if (!str.equals(res.getString(R.string.file_complete_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as the other complete-medicine sections.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);                      // ユーザーId
                                    // The exported complete medicine id, mapped below.
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);   // 服用済薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    // Date and timing go in as text, and the taken flag as a long.
                                    dbManager.insertDatabase_CompleteMedicineScheduleDatabase(
                                            searchLongArray(user_id, user) + 1,
                                            searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken
                                    );
                                }
                                // Moves past this user's complete medicines.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(7);

                        // 一般薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            // General medicines come next.
                            if (!str.equals(res.getString(R.string.file_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Here offset counts the medicines already inserted. After each user
                            // it holds the id of that user's last medicine.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // Filled as rows are read. The later general-medicine sections
                                // look ids up here.
                                medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // The user is mapped by position, as elsewhere.
                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;    // ユーザーId
                                    // The exported medicine id is stored at position i for later
                                    // lookups.
                                    medicine_id[j][i] = Long.parseLong(segmentationStr[1]);        // 薬剤Id
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    // Field 7 is start timing because this section has no end-date
                                    // column.
                                    long timing_of_start = Long.parseLong(segmentationStr[7]);  // 服用開始タイミング
                                    // Nine fields with a memo. There are eight when the memo is
                                    // empty and split drops it.
                                    if (segmentationStr.length >= 9) {
                                        String memo = segmentationStr[8];   // メモ
                                        // コンマ、クォーテーションマークを戻す
                                        memo = memo.replace("[comma]", ",");
                                        memo = memo.replace("[quote]", "\"");

                                        // The last three arguments link each medicine to its
                                        // neighbours by rebuilt id. With offset 3 and i 0 they are
                                        // 5, 3 and 4, placing id 4 between 3 and 5. The first and
                                        // last rows point across user boundaries until the replace
                                        // calls after the loop set those links to 0.
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],     // 入手日
                                                        segmentationStr[2],     // 薬剤名
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],     // 服用開始日
                                                        timing_of_start,
                                                        memo,
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    } else {
                                        // Same linking for a row without a memo.
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],
                                                        timing_of_start,
                                                        "",
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    }
                                }
                                // After this, offset is the rebuilt id of this user's last
                                // medicine.
                                offset += col_count;
                                // 先頭と末尾の薬剤をつなぎ直す
                                if (col_count > 0) {
                                    // With 3 medicines before and 2 for this user, offset is 5.
                                    // Medicine 5's next link and medicine 4's previous link become
                                    // 0, and root j + 1 gets 4 as its first and 5 as its last.
                                    dbManager.replaceDatabase_MedicineDatabaseNextId(offset, 0L);
                                    dbManager.replaceDatabase_MedicineDatabasePrevId(offset - col_count + 1, 0L);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabaseNextId(j + 1, offset - col_count + 1);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabasePrevId(j + 1, offset);
                                }
                                // Runs for every user, including one with no medicines, whose root
                                // keeps its empty links.
                                dbManager.scan_MedicineDatabaseOrder(j + 1);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(8);

                        // 一般薬剤服薬タイミング
                        {
                            // カラム名
                            str = reader.readLine();
                            // General-medicine timing rows come next.
                            if (!str.equals(res.getString(R.string.file_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // The offset sums the sizes of the medicine_id rows of earlier users.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);   // ユーザーId
                                    long medicine_file_id = Long.parseLong(segmentationStr[1]);       // 薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]); // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);   // 服用量

                                    // Medicine id = position in this user's medicine_id row + the
                                    // medicines of earlier users + 1.
                                    dbManager.insertDatabase_TimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], medicine_file_id) + offset + 1,         // 薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                // Moves past this user's medicines.
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(9);

                        // 一般薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            // General-medicine unit rows come next.
                            if (!str.equals(res.getString(R.string.file_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    // Only the position is kept here. The offset is added in the
                                    // call below.
                                    long medicine_index = searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1]));   // 薬剤Id
                                    long interval_of_taking = Long.parseLong(segmentationStr[3]);   // 服用期間

                                    // Unit text from field 2, interval from field 3.
                                    dbManager.insertDatabase_UnitOfTakingDatabase
                                            (user,   // ユーザーId
                                                    medicine_index + offset + 1,         // 薬剤Id
                                                    segmentationStr[2],         // 服用ユニット
                                                    interval_of_taking          // 服用期間
                                            );
                                }
                                // Moves past this user's medicines.
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(10);

                        // 一般薬剤通知設定
                        {
                            // カラム名
                            str = reader.readLine();
                            // General-medicine notification rows come next.
                            if (!str.equals(res.getString(R.string.file_notification))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // Both ids are mapped inline. Field 2 is the notification
                                    // value.
                                    dbManager.insertDatabase_NotificationDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,         // 薬剤Id
                                                    Long.parseLong(segmentationStr[2])     // 通知有無
                                            );
                                }
                                // Moves past this user's medicines.
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(11);

                        // 服薬スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            // The general medicine schedule comes next.
                            if (!str.equals(res.getString(R.string.file_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            int offset = 0;
                            for (int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    // The schedule row's medicine is mapped with the same offset
                                    // rule.
                                    long medicine = searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1;   // 薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    // The last argument starts at 0. The call after this user's
                                    // rows runs for that user once all of them are inserted.
                                    dbManager.insertDatabase_TakingMedicineScheduleDatabase(
                                            user,
                                            medicine,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken,
                                            0L
                                    );
                                }
                                // Called once per user, with the user's position plus one.
                                dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(j + 1);
                                // Moves past this user's medicines.
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(12);

                        // 病院データベース
                        {
                            // カラム名
                            str = reader.readLine();
                            // The hospital section.
                            if (!str.equals(res.getString(R.string.file_hospital))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // One count for all users. Unlike the other sections, this one is not
                            // split per user.
                            str = reader.readLine();
                            String segmentationStr[] = str.split(",");
                            if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            int col_count = Integer.parseInt(segmentationStr[1]);
                            // カラム名
                            reader.readLine();

                            // One row per count, after the skipped column-name line.
                            for (int i = 0; i < col_count; i++) {
                                // データ行
                                str = reader.readLine();
                                segmentationStr = str.split(",");
                                // Field 0 is the user, mapped in the call below.
                                String hospital_name = segmentationStr[1];   // 病院名
                                String date = segmentationStr[2];      // 受診日

                                // As in the other sections, the file's user id is remapped
                                // through searchLongArray.
                                dbManager.insertDatabase_GoToHospitalDatabase
                                        (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,          // ユーザーId
                                                hospital_name,      // 病院名
                                                date          // 受診日
                                        );
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(13);

                        // 処方薬剤データベース
                        {
                            // カラム名
                            str = reader.readLine();
                            // The prescription section.
                            if (!str.equals(res.getString(R.string.file_potion_registration))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ファイル上の処方薬剤Id → 登録した処方薬剤Id
                            HashMap<Long, Long> potion_id_map = new HashMap<Long, Long>();

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                // Per-user count line.
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");
                                    // The user is mapped by position.
                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    long potion_id;
                                    // Six fields with a memo, five when the memo is empty and
                                    // split drops it.
                                    if(segmentationStr.length >= 6) {
                                        // Unlike the other sections, the new id is taken from the
                                        // insert's return value, not computed from positions.
                                        potion_id = dbManager.insertDatabase_PotionMedicineDatabase
                                                (user,           // ユーザーId
                                                        segmentationStr[2],     // 処方薬剤の名前
                                                        segmentationStr[3],     // 単位
                                                        Float.parseFloat(segmentationStr[4]),   // 量
                                                        segmentationStr[5],     // メモ
                                                        0L,
                                                        0L,
                                                        0L
                                                );
                                    } else {
                                        potion_id = dbManager.insertDatabase_PotionMedicineDatabase
                                                (user,           // ユーザーId
                                                        segmentationStr[2],
                                                        segmentationStr[3],
                                                        Float.parseFloat(segmentationStr[4]),
                                                        "",
                                                        0L,
                                                        0L,
                                                        0L
                                                );
                                    }
                                    // Maps the exported id to the new one. A repeated exported id
                                    // keeps only the last mapping.
                                    long _id = Long.parseLong(segmentationStr[1]);              // 処方薬剤Id
                                    // The map is applied to the medicine table after every user's
                                    // prescription rows have been inserted.
                                    potion_id_map.put(_id, potion_id);

                                    // 並び順のルートが無ければ生成する
                                    Cursor cursor = dbManager.queryDatabase_PotionMedicineOrderRootDatabase(user);
                                    // A user's order root is created with their first prescription
                                    // row and reused for the rest.
                                    if(!cursor.moveToFirst()) {
                                        dbManager.insertDatabase_PotionMedicineOrderRootDatabase(user, 0L, 0L, 0L);
                                    }
                                    cursor.close();

                                    // The queue manager works on the root table and the
                                    // prescription table for this user, using their _id, prev_id
                                    // and next_id columns.
                                    DatabaseQueueManager queueManager = new DatabaseQueueManager(
                                            DatabaseManager.getSQLiteDatabase_PotionMedicineOrderRootDatabase(),
                                            "potion_medicine_order_root_database",
                                            "_id",
                                            "prev_id",
                                            "next_id",
                                            "user",
                                            user,
                                            DatabaseManager.getSQLiteDatabase_PotionMedicineDatabase(),
                                            "potion_medicine_database",
                                            "_id",
                                            "prev_id",
                                            "next_id");
                                    // Called on the new row before the row is linked into the
                                    // order.
                                    queueManager.queueInit(potion_id);

                                    // 末尾に追加する
                                    cursor = dbManager.queryDatabase_PotionMedicineOrderRootDatabase(user);
                                    // The root's prev_id is read as the current last row, and the
                                    // new row is inserted after it. The loop body runs once per
                                    // root row found for the user.
                                    if (cursor.moveToFirst()) {
                                        do {
                                            int columnIndex = cursor.getColumnIndexOrThrow("prev_id");
                                            long prev_id = cursor.getLong(columnIndex);

                                            queueManager.insert(potion_id, prev_id);
                                        } while (cursor.moveToNext());      // 次のデータを読み込み。無ければbreak
                                    }
                                    cursor.close();
                                    // Runs after each row has been linked.
                                    dbManager.scan_PotionMedicineDatabaseOrder(user);
                                }
                            }

                            // 一般薬剤に紐づく処方薬剤Idを置き換える
                            // A new id may equal a file id not replaced yet, and the replacement
                            // matches every user's rows: rows first take the negated new id, then
                            // its sign is restored, so no row is replaced twice.
                            for (Map.Entry<Long, Long> entry : potion_id_map.entrySet()) {
                                // Example: exported ids 1 and 2 become 2 and 3. Without the sign
                                // step, rows holding 1 would become 2 and then, with the rows
                                // already holding 2, become 3. Here 1 becomes -2 and 2 becomes -3,
                                // and then -2 becomes 2 and -3 becomes 3, so the map's iteration
                                // order does not matter.
                                dbManager.replaceDatabase_MedicineDatabase_ChangePotionId(entry.getKey(), -entry.getValue());
                            }
                            for (Map.Entry<Long, Long> entry : potion_id_map.entrySet()) {
                                dbManager.replaceDatabase_MedicineDatabase_ChangePotionId(-entry.getValue(), entry.getValue());
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(14);

                        // 処方薬剤使用履歴データベース
                        {
                            // カラム名
                            str = reader.readLine();
                            // Prescription history, the last section of a version 5 file.
                            if (!str.equals(res.getString(R.string.file_potion_history))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                // Per-user count line.
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");
                                    // The user is mapped by position.
                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    if(segmentationStr.length >= 6) {
                                        // Field 4 is the time as a long, written as decimal text
                                        // by exportFile.
                                        dbManager.insertDatabase_PotionHistoryDatabase
                                                (user,           // ユーザーId
                                                        segmentationStr[1],     // 処方薬剤の名前
                                                        segmentationStr[2],     // 単位
                                                        Float.parseFloat(segmentationStr[3]),   // 量
                                                        Long.parseLong(segmentationStr[4]),     // 服薬日時
                                                        segmentationStr[5]      // メモ
                                                );
                                    } else {
                                        // Same insert with an empty memo.
                                        dbManager.insertDatabase_PotionHistoryDatabase
                                                (user,           // ユーザーId
                                                        segmentationStr[1],
                                                        segmentationStr[2],
                                                        Float.parseFloat(segmentationStr[3]),
                                                        Long.parseLong(segmentationStr[4]),
                                                        ""
                                                );
                                    }
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(15);
                        // Leaves the switch, so the alarms are rescheduled below.
                        break;

                    // Files of versions 2, 3 and 4 have the same sections as version 5 up to the
                    // medicine schedule, without the prescription sections. Version 4 adds the
                    // hospital section, and version 2 differs in memos and intervals, which the
                    // checks inside this block handle.
                    case FILE_VERSION_4:    // １バージョン前
                    case FILE_VERSION_3:    // ２バージョン前
                    case FILE_VERSION_2:    // ３バージョン前
                    {
                        // バージョン4は病院データまで、バージョン3以前は服薬スケジュールまで
                        progressBar.setMax(version == FILE_VERSION_4 ? 13 : 12);

                        // ユーザー
                        {
                            // カラム名
                            str = reader.readLine();
                            // The users section starts straight after the header lines, as in
                            // version 5.
                            if (!str.equals(res.getString(R.string.file_users))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザーの登録数を取得
                            str = reader.readLine();
                            String segmentationStr[] = str.split(",");
                            if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // A negative count leads to the same sequence as in version 5: dropped
                            // data, then a caught NegativeArraySizeException.
                            int col_count = Integer.parseInt(segmentationStr[1]);

                            // ユーザーの登録件数が0件ならここで終了
                            if (col_count == 0) {
                                // As for version 5, an empty user list clears the data and returns
                                // before rescheduling.
                                dropDatabase.run();
                                return SUCCESS;
                            }

                            // 購入していない状態で2人以上いるデータをインポートする場合は処理を終了
                            if(col_count > 1) {
                                // Same purchase rule as for version 5, again checked before the
                                // drop.
                                Cursor cursor_purchase = dbManager.queryDatabase_PurchaseDatabase();
                                if (cursor_purchase.moveToFirst()) {
                                    do {
                                        int columnIndex = cursor_purchase.getColumnIndexOrThrow("purchased");
                                        long purchased = cursor_purchase.getLong(columnIndex);
                                        // 1: 購入済
                                        if(purchased != 1) {
                                            return NOT_PURCHASED;
                                        }
                                    } while(cursor_purchase.moveToNext());
                                }
                                cursor_purchase.close();
                            }
                            // From here on, the existing data has been replaced.
                            dropDatabase.run();

                            user_id = new long[col_count];
                            medicine_id = new long[col_count][];
                            complete_medicine_id = new long[col_count][];

                            // ユーザーの登録データをCSVファイルから読み込む
                            for (int i = 0; i < col_count; i++) {
                                str = reader.readLine();
                                segmentationStr = str.split(",");
                                // File ids are remembered by position. New users get position plus
                                // one.
                                user_id[i] = Long.parseLong(segmentationStr[0]);    // ユーザーId

                                dbManager.insertDatabase_UsersDatabase(             // ユーザー名
                                        segmentationStr[1]
                                );

                                // One empty medicine order root per user, linked later in the
                                // medicine section.
                                dbManager.insertDatabase_MedicineOrderRootDatabase(i + 1, 0L, 0L, 0L);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(1);

                        // 服薬設定
                        {
                            // カラム名
                            if (!reader.readLine().equals(res.getString(R.string.file_taking_medicine_timing_setting))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                // Timing blocks have no column-name line in these versions either.
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);
                                    String timing_str = segmentationStr[1];
                                    String time_str = segmentationStr[2];

                                    // Users mapped by position, as in version 5.
                                    dbManager.insertDatabase_TakingMedicineTimingDatabase(
                                            searchLongArray(user_id, user) + 1,        // ユーザーId
                                            timing_str,         // 服薬タイミング設定項目名
                                            time_str            // 服薬タイミング切り替え時間
                                    );
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(2);

                        // 服用済薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // Sized by count so the exported ids can be looked up later.
                                complete_medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;  // ユーザーId
                                    // The exported id is stored at position i.
                                    complete_medicine_id[j][i] = Long.parseLong(segmentationStr[1]);    // 服用済薬剤Id
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    long timing_of_start = Long.parseLong(segmentationStr[8]);  // 服用開始タイミング
                                    // Ten fields when a memo is present, as in version 5.
                                    if (segmentationStr.length >= 10) {
                                        String memo = segmentationStr[9];   // メモ
                                        // Version 2 memos are kept exactly as read, so any marker
                                        // text in them is stored literally.
                                        if (version != FILE_VERSION_2) {
                                            // コンマ、クォーテーションマークを戻す
                                            memo = memo.replace("[comma]", ",");
                                            memo = memo.replace("[quote]", "\"");
                                        }

                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3], // 入手日
                                                        segmentationStr[2], // 薬剤名
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6], // 服用開始日
                                                        segmentationStr[7], // 服用終了日
                                                        timing_of_start,    // 服用開始タイミング
                                                        memo                // メモ
                                                );
                                    } else {
                                        // A nine-field row, whose empty memo was dropped by split.
                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6],
                                                        segmentationStr[7],
                                                        timing_of_start,    // 服用開始タイミング
                                                        ""                  // メモ
                                                );
                                    }
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(3);

                        // 服用済薬剤服薬タイミング設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);  // ユーザーId
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);       // 服用済薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]);                 // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);           // 服用量

                                    // Position in the user's complete medicines + earlier users'
                                    // counts + 1.
                                    dbManager.insertDatabase_CompleteTimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,   // 服用済薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                // Moves past this user's complete medicines.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(4);

                        // 服用済薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;  // ユーザーId
                                    // Field 3 is read only for versions 3 and 4, so a version 2
                                    // row with just three fields does not throw.
                                    long complete_medicine_index = searchLongArray(complete_medicine_id[j], Long.parseLong(segmentationStr[1]));   // 服用済薬剤Id
                                    // バージョン2は服用期間を1固定
                                    long interval_of_taking = (version == FILE_VERSION_2) ? 1L : Long.parseLong(segmentationStr[3]);

                                    dbManager.insertDatabase_CompleteUnitOfTakingDatabase
                                            (user,           // ユーザーId
                                                    complete_medicine_index + offset + 1,   // 服用済薬剤Id
                                                    segmentationStr[2],     // 服用ユニット
                                                    interval_of_taking      // 服用期間
                                            );
                                }
                                // Moves past this user's complete medicines.
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(5);

                        // 服用済薬剤通知
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_notification))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // Both ids mapped inline, with the notification value from
                                    // field 2.
                                    dbManager.insertDatabase_CompleteNotificationDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,   // 服用済薬剤Id
                                                    Long.parseLong(segmentationStr[2])        // 通知有無
                                            );
                                }
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(6);

                        // 服用済薬剤スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    // Complete medicine mapped with the offset.
                                    long complete_medicine = searchLongArray(complete_medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1;   // 服用済薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    dbManager.insertDatabase_CompleteMedicineScheduleDatabase(
                                            user,
                                            complete_medicine,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken
                                    );
                                }
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(7);

                        // 一般薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // offset ends each user as the id of that user's last medicine.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // Filled with exported ids for the later lookups.
                                medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;    // ユーザーId
                                    medicine_id[j][i] = Long.parseLong(segmentationStr[1]);        // 薬剤Id
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    // Field 7, as this section has no end-date column.
                                    long timing_of_start = Long.parseLong(segmentationStr[7]);  // 服用開始タイミング
                                    if (segmentationStr.length >= 9) {
                                        String memo = segmentationStr[8];   // メモ
                                        // As in the complete medicine section, version 2 memos are
                                        // not unescaped.
                                        if (version != FILE_VERSION_2) {
                                            // コンマ、クォーテーションマークを戻す
                                            memo = memo.replace("[comma]", ",");
                                            memo = memo.replace("[quote]", "\"");
                                        }

                                        // The trailing three values link neighbours by rebuilt id,
                                        // as in version 5.
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],     // 入手日
                                                        segmentationStr[2],     // 薬剤名
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],     // 服用開始日
                                                        timing_of_start,
                                                        memo,
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    } else {
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],
                                                        timing_of_start,
                                                        "",
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    }
                                }
                                // offset is now this user's last medicine id.
                                offset += col_count;
                                // 先頭と末尾の薬剤をつなぎ直す
                                if (col_count > 0) {
                                    // Same linking as in version 5: the user's first and last
                                    // medicines become the ends of its order.
                                    dbManager.replaceDatabase_MedicineDatabaseNextId(offset, 0L);
                                    dbManager.replaceDatabase_MedicineDatabasePrevId(offset - col_count + 1, 0L);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabaseNextId(j + 1, offset - col_count + 1);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabasePrevId(j + 1, offset);
                                }
                                // Runs for every user, even one with no medicines.
                                dbManager.scan_MedicineDatabaseOrder(j + 1);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(8);

                        // 一般薬剤服薬タイミング
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);   // ユーザーId
                                    long medicine_file_id = Long.parseLong(segmentationStr[1]);       // 薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]); // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);   // 服用量

                                    // Medicine id = position + earlier users' medicines + 1.
                                    dbManager.insertDatabase_TimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], medicine_file_id) + offset + 1,         // 薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(9);

                        // 一般薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    // Field 3 is skipped for version 2 by the check below, so
                                    // three-field rows import with an interval of 1.
                                    long medicine_index = searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1]));   // 薬剤Id
                                    // バージョン2は服用期間を1固定
                                    long interval_of_taking = (version == FILE_VERSION_2) ? 1L : Long.parseLong(segmentationStr[3]);

                                    dbManager.insertDatabase_UnitOfTakingDatabase
                                            (user,   // ユーザーId
                                                    medicine_index + offset + 1,         // 薬剤Id
                                                    segmentationStr[2],         // 服用ユニット
                                                    interval_of_taking          // 服用期間
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(10);

                        // 一般薬剤通知設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_notification))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // Both ids mapped inline.
                                    dbManager.insertDatabase_NotificationDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,         // 薬剤Id
                                                    Long.parseLong(segmentationStr[2])     // 通知有無
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(11);

                        // 服薬スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in version 5.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    long medicine = searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1;   // 薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    // The last argument starts at 0 and is handled by the call
                                    // after the user's rows.
                                    dbManager.insertDatabase_TakingMedicineScheduleDatabase(
                                            user,
                                            medicine,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken,
                                            0L
                                    );
                                }
                                // Called once per user after that user's schedule rows.
                                dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(j + 1);
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(12);

                        // Only version 4 has the hospital section. For versions 2 and 3 the file
                        // ends after the schedule, and the bar stops at its maximum of 12.
                        if (version == FILE_VERSION_4) {
                            // 病院データベース
                            {
                                // カラム名
                                str = reader.readLine();
                                if (!str.equals(res.getString(R.string.file_hospital))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                str = reader.readLine();
                                // One count for all users, as in version 5.
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");
                                    String hospital_name = segmentationStr[1];   // 病院名
                                    String date = segmentationStr[2];      // 受診日

                                    // As in version 5, the hospital user id is remapped.
                                    dbManager.insertDatabase_GoToHospitalDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,          // ユーザーId
                                                    hospital_name,      // 病院名
                                                    date          // 受診日
                                            );
                                }
                            }
                            // 空行
                            reader.readLine();

                            // プログレスバーの表示を進める
                            progressBar.setProgress(13);
                        }
                        // Leaves the switch for the alarm rescheduling.
                        break;
                    }

                    // Version 1 files have eleven sections. There is no complete-medicine
                    // notification section, so the complete schedule follows the complete unit
                    // section, and there are no hospital or prescription sections.
                    case FILE_VERSION_1:    // ４バージョン前
                        progressBar.setMax(11);

                        // ユーザー
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_users))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザーの登録数を取得
                            str = reader.readLine();
                            String segmentationStr[] = str.split(",");
                            if(!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))){
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same count handling as in the later versions, including the negative
                            // case.
                            int col_count = Integer.parseInt(segmentationStr[1]);

                            // ユーザーの登録件数が0件ならここで終了
                            if(col_count == 0) {
                                // An empty user list clears the data and returns before
                                // rescheduling.
                                dropDatabase.run();
                                return SUCCESS;
                            }

                            // 購入していない状態で2人以上いるデータをインポートする場合は処理を終了
                            if(col_count > 1) {
                                // Same purchase rule, checked before the drop.
                                Cursor cursor_purchase = dbManager.queryDatabase_PurchaseDatabase();
                                if (cursor_purchase.moveToFirst()) {
                                    do {
                                        int columnIndex = cursor_purchase.getColumnIndexOrThrow("purchased");
                                        long purchased = cursor_purchase.getLong(columnIndex);
                                        // 1: 購入済
                                        if(purchased != 1) {
                                            return NOT_PURCHASED;
                                        }
                                    } while(cursor_purchase.moveToNext());
                                }
                                cursor_purchase.close();
                            }
                            // The existing data is replaced from here on.
                            dropDatabase.run();

                            user_id = new long[col_count];
                            medicine_id = new long[col_count][];
                            complete_medicine_id = new long[col_count][];

                            // ユーザーの登録データをCSVファイルから読み込む
                            for(int i = 0; i < col_count; i ++) {
                                str = reader.readLine();
                                segmentationStr = str.split(",");
                                // File ids are remembered by position.
                                user_id[i] = Long.parseLong(segmentationStr[0]);    // ユーザーId

                                dbManager.insertDatabase_UsersDatabase(             // ユーザー名
                                        segmentationStr[1]
                                );

                                // One empty medicine order root per user.
                                dbManager.insertDatabase_MedicineOrderRootDatabase(i + 1, 0L, 0L, 0L);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(1);

                        // 服薬設定
                        {
                            // カラム名
                            if(!reader.readLine().equals(res.getString(R.string.file_taking_medicine_timing_setting))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for(int i = 0; i < user_id.length; i ++) {
                                // Here the outer loop uses i and the inner loop j. They play the
                                // same roles as in the other versions.
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                for (int j = 0; j < col_count; j++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);
                                    String timing_str = segmentationStr[1];
                                    String time_str = segmentationStr[2];

                                    // Users mapped by position.
                                    dbManager.insertDatabase_TakingMedicineTimingDatabase(
                                            searchLongArray(user_id, user) + 1,        // ユーザーId
                                            timing_str,         // 服薬タイミング設定項目名
                                            time_str            // 服薬タイミング切り替え時間
                                    );
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(2);

                        // 服用済薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_complete_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // ユーザー毎のデータを読み込む
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // Sized by count for the later lookups.
                                complete_medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;  // ユーザーId
                                    complete_medicine_id[j][i] = Long.parseLong(segmentationStr[1]);    // 服用済薬剤Id
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    long timing_of_start = Long.parseLong(segmentationStr[8]);  // 服用開始タイミング
                                    // Version 1 memos are stored exactly as read, without any
                                    // marker replacement.
                                    if (segmentationStr.length >= 10) {
                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3], // 入手日
                                                        segmentationStr[2], // 薬剤名
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6], // 服用開始日
                                                        segmentationStr[7], // 服用終了日
                                                        timing_of_start,    // 服用開始タイミング
                                                        segmentationStr[9]  // メモ
                                                );
                                    } else {
                                        // A nine-field row, whose empty memo was dropped.
                                        dbManager.insertDatabase_CompleteMedicineDatabase
                                                (user,    // ユーザーId
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,            // 内服量
                                                        days_of_taking,     // 服用日数
                                                        segmentationStr[6],
                                                        segmentationStr[7],
                                                        timing_of_start,    // 服用開始タイミング
                                                        ""                  // メモ
                                                );
                                    }
                                }
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(3);

                        // 服用済薬剤服薬タイミング設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_complete_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule as in the later versions.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);  // ユーザーId
                                    long complete_medicine_file_id = Long.parseLong(segmentationStr[1]);   // 服用済薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]);             // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);       // 服用量

                                    dbManager.insertDatabase_CompleteTimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], complete_medicine_file_id) + offset + 1,   // 服用済薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(4);

                        // 服用済薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_complete_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // Version 1 rows carry no interval, so 1 is passed and field 3
                                    // is never read.
                                    dbManager.insertDatabase_CompleteUnitOfTakingDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,           // ユーザーId
                                                    searchLongArray(complete_medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,   // 服用済薬剤Id
                                                    segmentationStr[2],     // 服用ユニット
                                                    1L                      // 服用期間は1固定
                                            );
                                }
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(5);

                        // 服用済薬剤スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            // This comes directly after the unit section, as version 1 has no
                            // complete-medicine notification section.
                            if(!str.equals(res.getString(R.string.file_complete_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    long complete_medicine = searchLongArray(complete_medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1;   // 服用済薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    dbManager.insertDatabase_CompleteMedicineScheduleDatabase(
                                            user,
                                            complete_medicine,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken
                                    );
                                }
                                offset += complete_medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(6);

                        // 一般薬剤
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_medicine))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // offset ends each user as the id of that user's last medicine.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                medicine_id[j] = new long[col_count];

                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;    // ユーザーId
                                    medicine_id[j][i] = Long.parseLong(segmentationStr[1]);        // 薬剤Id
                                    long potions = Long.parseLong(segmentationStr[4]);  // 内服量
                                    long days_of_taking = Long.parseLong(segmentationStr[5]);   // 服用日数
                                    long timing_of_start = Long.parseLong(segmentationStr[7]);  // 服用開始タイミング
                                    // Nine fields when a memo is present. The memo is used without
                                    // marker replacement.
                                    if (segmentationStr.length >= 9) {
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],     // 入手日
                                                        segmentationStr[2],     // 薬剤名
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],     // 服用開始日
                                                        timing_of_start,
                                                        segmentationStr[8],     // メモ
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    } else {
                                        dbManager.insertDatabase_MedicineDatabase
                                                (user,
                                                        segmentationStr[3],
                                                        segmentationStr[2],
                                                        potions,
                                                        days_of_taking,
                                                        segmentationStr[6],
                                                        timing_of_start,
                                                        "",
                                                        i+2+offset,
                                                        i+offset,
                                                        i+1+offset);
                                    }
                                }
                                // offset is now this user's last medicine id.
                                offset += col_count;
                                // 先頭と末尾の薬剤をつなぎ直す
                                if (col_count > 0) {
                                    // The same first and last linking as in the later versions.
                                    dbManager.replaceDatabase_MedicineDatabaseNextId(offset, 0L);
                                    dbManager.replaceDatabase_MedicineDatabasePrevId(offset - col_count + 1, 0L);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabaseNextId(j + 1, offset - col_count + 1);
                                    dbManager.replaceDatabase_MedicineOrderRootDatabasePrevId(j + 1, offset);
                                }
                                // Runs for every user.
                                dbManager.scan_MedicineDatabaseOrder(j + 1);
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(7);

                        // 一般薬剤服薬タイミング
                        {
                            // カラム名
                            str = reader.readLine();
                            if (!str.equals(res.getString(R.string.file_timing_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for (int j = 0; j < user_id.length; j++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = Long.parseLong(segmentationStr[0]);   // ユーザーId
                                    long medicine_file_id = Long.parseLong(segmentationStr[1]);       // 薬剤Id
                                    long timing_of_taking = Long.parseLong(segmentationStr[2]); // 服用タイミング
                                    double amount_of_taking = Double.parseDouble(segmentationStr[3]);   // 服用量

                                    dbManager.insertDatabase_TimingOfTakingDatabase
                                            (searchLongArray(user_id, user) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], medicine_file_id) + offset + 1,         // 薬剤Id
                                                    timing_of_taking,   // 服用タイミング
                                                    amount_of_taking    // 服用量
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(8);

                        // 一般薬剤服薬ユニット設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_unit_of_taking))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    // Version 1 has no interval field, so 1 is passed.
                                    dbManager.insertDatabase_UnitOfTakingDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,         // 薬剤Id
                                                    segmentationStr[2],         // 服用ユニット
                                                    1L                          // 服用期間は1固定
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(9);

                        // 一般薬剤通知設定
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_notification))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    dbManager.insertDatabase_NotificationDatabase
                                            (searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1,   // ユーザーId
                                                    searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1])) + offset + 1,         // 薬剤Id
                                                    Long.parseLong(segmentationStr[2])     // 通知有無
                                            );
                                }
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(10);

                        // 服薬スケジュール
                        {
                            // カラム名
                            str = reader.readLine();
                            if(!str.equals(res.getString(R.string.file_schedule))) {
                                return NOT_MEDICINE_SCHEDULE_2_FILE;
                            }

                            // Same offset rule.
                            int offset = 0;
                            for(int j = 0; j < user_id.length; j ++) {
                                str = reader.readLine();
                                String segmentationStr[] = str.split(",");
                                if (!segmentationStr[0].equals(res.getString(R.string.file_number_of_registered))) {
                                    return NOT_MEDICINE_SCHEDULE_2_FILE;
                                }

                                int col_count = Integer.parseInt(segmentationStr[1]);
                                // カラム名
                                reader.readLine();

                                for (int i = 0; i < col_count; i++) {
                                    // データ行
                                    str = reader.readLine();
                                    segmentationStr = str.split(",");

                                    long user = searchLongArray(user_id, Long.parseLong(segmentationStr[0])) + 1;   // ユーザーId
                                    long medicine_index = searchLongArray(medicine_id[j], Long.parseLong(segmentationStr[1]));   // 薬剤Id
                                    long taken = Long.parseLong(segmentationStr[4]);                        // 服用有無

                                    dbManager.insertDatabase_TakingMedicineScheduleDatabase(
                                            user,
                                            medicine_index + offset + 1,
                                            segmentationStr[2],     // 服用日
                                            segmentationStr[3],     // 服用タイミング
                                            taken,
                                            0L
                                    );
                                }
                                // Called once per user after that user's schedule rows.
                                dbManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(j + 1);
                                offset += medicine_id[j].length;
                            }
                        }
                        // 空行
                        reader.readLine();

                        // プログレスバーの表示を進める
                        progressBar.setProgress(11);
                        // Leaves the switch for the alarm rescheduling.
                        break;

                    default:
                        // Any version number other than 1 to 5 is refused, before the database
                        // is dropped.
                        return INVALID_FILE_VERSION;
                }
            } catch (FileNotFoundException fileNotFoundException) {
                // This comes first because FileNotFoundException is an IOException. It covers a
                // Uri that cannot be opened.
                return FAIL_IN_FILE_OPEN;
            } catch(IOException ioException) {
                // Other read errors, including an unsupported charset name, which
                // InputStreamReader reports as UnsupportedEncodingException.
                return FAIL_IN_FILE_READ;
            } catch(NumberFormatException
                    | ArrayIndexOutOfBoundsException
                    | NegativeArraySizeException
                    | NullPointerException formatException) {
                // ファイルの内容が形式に沿っていない
                return NOT_MEDICINE_SCHEDULE_2_FILE;
            }

            // Alarm処理
            MyNotificationManager myNotificationManager = new MyNotificationManager(context);
            // Reached only after a complete import. Alarms are set up from the newly imported
            // data. The early returns above, the zero-user case included, skip this step.
            myNotificationManager.scheduleNotification();

            // Also returned when a file's last section is followed by more lines, because nothing
            // after the final readLine is checked.
            return SUCCESS;
        }
    }

    /**
     * Export result: a code from the constants above, and the file it refers to. exportFile sets
     * both on every return.
     */
    private static class RetVal {
        /**
         * One of SUCCESS, FAIL_IN_FILE_OPEN or FAIL_IN_FILE_WRITE, as set by exportFile.
         */
        int result;
        /**
         * The CSV path under the app's external files folder, used for sharing after a successful
         * export.
         */
        File dstFile;
    }
}
