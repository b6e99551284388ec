/*
 * Lets the user switch calendar sync on or off and choose the Google account it uses, and keeps
 * both in the "GoogleCalendarSync" shared preferences. Tapping the account field while sync is on
 * runs sendPermission. It asks for GET_ACCOUNTS and WRITE_CALENDAR if either is missing, then
 * opens the account picker; the picked name is saved and authenticate fetches an OAuth token,
 * showing a consent screen first when AccountManager asks for one. A cancel, denial or token error
 * goes to disableGoogleCalendarSync, which clears the switch, the field and the stored account.
 * The companion flag switchActive follows "SyncActive" and can be read from outside this screen.
 */
package com.obvenia.uchida001tmhr.medicineschedule2

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.calendar.CalendarScopes

import java.io.IOException

class CalendarSyncActivity : AppCompatActivity() {

    // Google の認証情報
    private lateinit var mCredential : GoogleAccountCredential

    // AccountManager (トークン無効化用)
    private lateinit var manager: AccountManager

    // アカウント選択ダイアログでchooseしたアカウントを認証ダイアログでOKしたときまで保持しておくための変数
    private var pendingAccount : String? = null

    // グーグルアカウントの認証を受け取るために必要な処理の定数
    private val IsPermission_NoContacts_NoCalendar = 0
    private val IsPermission_IsContacts_NoCalendar = 1
    private val IsPermission_NoContacts_IsCalendar = 2
    private val IsPermission_IsContacts_IsCalendar = 3
    /**
     * Full calendar scope, used for the credential that builds the account picker; the token
     * request in authenticate asks for the events scope instead.
     */
    private val SCOPES = CalendarScopes.CALENDAR


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_sync)
        setTitle(R.string.title_calendar_sync)

        // 左上に戻るボタンを表示
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val preferences = getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE)

        // Reloaded from preferences on every creation, so the shared flag matches the stored state
        // even after another instance changed it.
        switchActive = preferences.getBoolean("SyncActive", false)

        // Google Calendar 同期スイッチ
        val switchCalendarSync = findViewById<SwitchMaterial>(R.id.switchCalendarSync)
        switchCalendarSync.isChecked = switchActive

        // Turning the switch on only stores the flag; an account is chosen later, when the field
        // is tapped. Turning it off also wipes the stored account.
        switchCalendarSync.setOnCheckedChangeListener { compoundButton, checked ->

            val editor = preferences.edit()
            editor.putBoolean("SyncActive", checked)
            editor.apply()
            switchActive = checked
            if (!checked) {
                disableGoogleCalendarSync()
            }

        }

        // Goole アカウントのメールアドレスの EditText
        val editTextGoogleAccount = findViewById<EditText>(R.id.editTextGoogleAccount)
        // With no stored account the field starts empty, because the default is "".
        editTextGoogleAccount.setText(preferences.getString("GoogleAccount", ""))

        editTextGoogleAccount.setOnClickListener {

            // While sync is off the tap does nothing. The field's text is only ever written, never
            // read back as input.
            if (switchActive) {
                sendPermission()
            }
        }
    }

    /**
     * Folds the two permission checks into one of the four codes. For example, GET_ACCOUNTS
     * granted and WRITE_CALENDAR denied gives IsPermission_IsContacts_NoCalendar (1). Only code 3
     * lets sendPermission skip the request.
     */
    private fun getPermission() : Int {

        var result = IsPermission_NoContacts_NoCalendar

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {

            result = if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                IsPermission_IsContacts_IsCalendar
            } else {
                IsPermission_IsContacts_NoCalendar
            }

        } else {

            result = if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                IsPermission_NoContacts_IsCalendar
            } else {
                IsPermission_NoContacts_NoCalendar
            }
        }
        return result
    }

    private fun sendPermission() {

        // Both permissions are requested even if one is already granted; the answer arrives in
        // requestPermission.
        if (getPermission() != IsPermission_IsContacts_IsCalendar) {

            requestPermission.launch(
                arrayOf(
                    android.Manifest.permission.GET_ACCOUNTS,
                    android.Manifest.permission.WRITE_CALENDAR
                )
            )
        } else {
            // The credential is built anew on each pass and is only used here to make the picker
            // intent.
            mCredential = GoogleAccountCredential
                .usingOAuth2(this, listOf(SCOPES))
                .setBackOff(ExponentialBackOff())
            requestAccountPicker.launch(mCredential.newChooseAccountIntent())
        }
    }

    private fun authenticate(account : String?) {

        val preferences = getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE)

        manager = AccountManager.get(this)

        val tokenStr = preferences.getString("AuthToken", null)

        // Dropping the saved token first makes AccountManager fetch a new one instead of handing
        // back the cached one.
        if (tokenStr != null) {
            manager.invalidateAuthToken("com.google", tokenStr)
        }

        // With notifyAuthFailure false, a needed consent comes back as an intent in the bundle
        // rather than as a notification; the null handler runs the callback on the main thread.
        manager.getAuthToken(
            Account(account, "com.google"),
            "oauth2:" + CalendarScopes.CALENDAR_EVENTS,
            null,
            false,
            { future: AccountManagerFuture<Bundle> ->

                try {
                    val result = future.result
                    // An intent here means the user must approve access. After OK,
                    // requestAuthDialog calls authenticate again, and that second call returns the
                    // token.
                    val launch: Intent? = result[AccountManager.KEY_INTENT] as Intent?
                    if (launch != null) {

                        requestAuthDialog.launch(launch)

                    } else {
                        // トークンを取得して保存
                        val token: String? = result[AccountManager.KEY_AUTHTOKEN] as String?
                        val editor = preferences.edit()
                        // If the bundle has no token, the null value removes the "AuthToken" key.
                        editor.putString("AuthToken", token)
                        editor.apply()
                    }

                } catch (e: OperationCanceledException) {
                    Log.d("authenticate", "OperationCanceledException")
                    e.printStackTrace()
                    disableGoogleCalendarSync()
                } catch (e: IOException) {
                    Log.d("authenticate", "IOException")
                    e.printStackTrace()
                    disableGoogleCalendarSync()
                } catch (e: AuthenticatorException) {
                    Log.d("authenticate", "AuthenticatorException")
                    e.printStackTrace()
                    disableGoogleCalendarSync()
                }

            },
            null)

    }

    // アカウント選択ダイアログからの情報を受け取る
    private val requestAccountPicker = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->

        val data = result.data

        // A cancelled picker or a result without extras is handled the same as a failure.
        if (result.resultCode != Activity.RESULT_OK || data == null || data.extras == null) {

            disableGoogleCalendarSync()
        } else {
            val account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            pendingAccount = account
            findViewById<EditText>(R.id.editTextGoogleAccount).setText(account)
            val preferences = getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString("GoogleAccount", account)
            editor.apply()
            authenticate(account)
        }

    }

    // 認証ダイアログからの情報を受け取る
    private val requestAuthDialog = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            // A screen made anew while the consent screen showed has no pendingAccount; the picked
            // account was saved before the consent screen opened.
            authenticate(pendingAccount ?: getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE).getString("GoogleAccount", null))
            // Cleared so that a later consent result falls back to the account stored in
            // preferences.
            pendingAccount = null  // 変数をクリア
        } else {
            disableGoogleCalendarSync()
        }
    }

    // パーミッション通知を受け取る
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ){ permissions ->

        var allGranted = true

        // A single denied permission is enough to abort and turn sync off.
        for (entry in permissions.entries){
            if (!entry.value) {
                allGranted = false
            }
        }

        if (allGranted) {
            mCredential = GoogleAccountCredential.usingOAuth2(this, listOf(SCOPES)).setBackOff(ExponentialBackOff())
            requestAccountPicker.launch(mCredential.newChooseAccountIntent())
        } else {
            disableGoogleCalendarSync()
        }
    }

    // 接続失敗時には Calendar 同期をオフ
    private fun disableGoogleCalendarSync() {

        val preferences = getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE)
        // If the switch was on, this fires its listener, which runs this method once more, nested;
        // both runs write the same values.
        findViewById<SwitchMaterial>(R.id.switchCalendarSync).isChecked = false

        val editor = preferences.edit()
        editor.putBoolean("SyncActive", false)

        findViewById<EditText>(R.id.editTextGoogleAccount) .setText("")

        // A null value removes the key, so later reads get their default of "".
        editor.putString("GoogleAccount", null)
        editor.apply()
        switchActive = false
    }

    // Google アカウントが設定されていないときの戻るボタンオペレーション対処
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        val preferences = getSharedPreferences("GoogleCalendarSync", Context.MODE_PRIVATE)
        val syncActive = preferences.getBoolean("SyncActive", false)
        val account = preferences.getString("GoogleAccount", "")

        var ret = false

        // This holds back the Back key when the switch is on but no account has been picked yet,
        // for example when the switch was just turned on and the field never tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK && syncActive && account == "") {

            Toast.makeText(this, R.string.choose_google_account, Toast.LENGTH_LONG).show()

        } else {

            ret = super.onKeyDown(keyCode, event)

        }
        return ret
    }

    // 左上の戻るボタンオペレーション対処
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up arrow finishes the screen directly, so the account check in onKeyDown does
            // not apply here.
            android.R.id.home -> {
                // 画面を終了
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * One flag shared by every instance of this screen and readable from other classes. It
         * stays in step with "SyncActive" because each write to one also sets the other.
         */
        var switchActive = false
    }

}
