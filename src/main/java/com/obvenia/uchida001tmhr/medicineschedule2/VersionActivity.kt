/*
 * Shows the app's version name framed by two string resources, with the up arrow closing the
 * screen.
 */
package com.obvenia.uchida001tmhr.medicineschedule2

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class VersionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version)

        // 左上に戻るボタンを表示
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // The displayed text is version_1 + versionName + version_2, joined with no separator
        // added.
        val head = resources.getString(R.string.version_1)
        val foot = resources.getString(R.string.version_2)
        var version = ""

        try {
            // if文でバージョンを確認し、Tiramisu以降の場合新しい関数を使う
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Flags of 0 ask for no extra package details; versionName is filled in anyway.
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }

            version = packageInfo.versionName

        } catch (e: ActivityNotFoundException) {
            // Returning here skips setting the text, so the TextView keeps whatever the layout
            // gives it.
            return
        }

        val textViewVersion = findViewById<TextView>(R.id.textViewVersion)
        val fullText = head + version + foot
        textViewVersion.text = fullText
    }

    // 左上の戻るボタンオペレーション対処
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Finishing the screen returns to the one beneath it on the back stack.
            android.R.id.home -> {
                // 画面を終了
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
