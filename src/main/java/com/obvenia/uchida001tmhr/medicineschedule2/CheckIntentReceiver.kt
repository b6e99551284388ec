/*
 * Reports whether at least one installed activity can handle a given intent, so a caller can test
 * before starting it.
 */
package com.obvenia.uchida001tmhr.medicineschedule2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

class CheckIntentReceiver {

    fun check(context: Context, intent: Intent): Boolean {

        val packageManager = context.packageManager
        // if文でバージョンを確認し、Tiramisu以降の場合新しい関数を使う
        val list: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches pass MATCH_ALL; from API 33 the flag must be wrapped in
            // ResolveInfoFlags, while older levels take the plain int form.
            packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
        } else {
            @Suppress("DEPRECATION")
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        }

        return list.isNotEmpty()
    }

}
