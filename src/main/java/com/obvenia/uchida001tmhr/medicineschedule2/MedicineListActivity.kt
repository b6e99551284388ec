/*
 * Shows the current user's medicines in their stored order and lets the user reorder them by drag,
 * complete, edit or delete an entry, or add a normal or potion medicine. onResume opens the
 * databases and sets the title, then displayList rebuilds the companion list and ListAdapter from
 * the database. Drops, completions and deletions change the on-screen list at once and hand the
 * stored-order work to one background executor, showing a snackbar until the task posts back to
 * the main thread. Shared state lives in the companion object and in DataCenter, which carries the
 * pressed row's medicine id and position from onCreateContextMenu to onContextItemSelected, the
 * delete dialog and the background tasks.
 */
package com.obvenia.uchida001tmhr.medicineschedule2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment

import com.google.android.material.snackbar.Snackbar
import com.obvenia.uchida001tmhr.databasequeuemanager.DatabaseQueueManager
import com.obvenia.uchida001tmhr.dragsortlistview.DragSortController
import com.obvenia.uchida001tmhr.dragsortlistview.DragSortListView

import java.util.concurrent.Executors

class MedicineListActivity : AppCompatActivity() {
    /**
     * The drag-sort list. It is set in onCreate, and displayList dereferences it with !!, so
     * displayList must run after onCreate.
     */
    private var mDslv: DragSortListView? = null

    /**
     * Both ids are read before the adapter is changed, so the indexes refer to the order before
     * the drop. insertId names the item the moved one should follow. Example with [A,B,C,D]:
     * dragging 1 to 3 gives removeId B and insertId D, and the local result is [A,C,D,B]. Dragging
     * 3 to 1 gives removeId D and insertId A, and the result is [A,D,B,C].
     */
    private val onDrop = DragSortListView.DropListener { from, to ->
        if (from != to) {
            val removeId: Long
            val insertId: Long
            if (from < to) {
                removeId = adapter!!.getItem(from)!!.medicineId
                insertId = adapter!!.getItem(to)!!.medicineId
            } else {
                removeId = adapter!!.getItem(from)!!.medicineId
                // Dropping at the top inserts before the head of the queue
                insertId = if (to == 0) 0L else adapter!!.getItem(to - 1)!!.medicineId
            }

            // ArrayAdapter edits the list it was built with, so this also reorders the companion
            // list that onCreateContextMenu indexes by position.
            val item = adapter!!.getItem(from)
            adapter!!.remove(item)
            adapter!!.insert(item, to)
            // The ids travel in a Bundle. The runnable reads them back with 0L as the default.
            val arg = Bundle()
            arg.putLong("removeId", removeId)
            arg.putLong("insertId", insertId)
            // The screen already shows the new order. The stored order is changed later on the
            // list executor.
            AsyncSortProgress(arg).execute()
        }
    }

    /**
     * Relinks one moved medicine in the stored order. The snackbar is shown on the calling thread,
     * the database work runs on listExecutor, and the dismissal is posted back to the main looper.
     */
    private class AsyncSortProgress(val arg: Bundle){
        var snackbar: Snackbar? = null
        var progressBar: ProgressBar? = null

        /**
         * Uses the context and root view that onCreate stored in DataCenter. LENGTH_INDEFINITE
         * keeps the snackbar up until onPostExecute dismisses it.
         */
        fun onPreExecute() {
            val dataCenter = DataCenter()
            val contextMedicineListAndRegister = dataCenter.getContextMedicineListAndRegister()
            val resources =  contextMedicineListAndRegister.resources
            snackbar = Snackbar.make(dataCenter.getViewMedicineListAndRegister(), resources.getString(R.string.process_in_progress) , Snackbar.LENGTH_INDEFINITE)
            progressBar = ProgressBar(contextMedicineListAndRegister, null, android.R.attr.progressBarStyleSmall)
            (snackbar!!.view as Snackbar.SnackbarLayout).addView(progressBar)
            snackbar!!.show()
        }

        /**
         * All calls share the one list executor, so each move is stored only after the work
         * submitted before it.
         */
        fun execute() {
            // Runs on the caller's thread, the main thread for a drop, before the work is queued.
            this.onPreExecute()

            listExecutor.submit(AsyncRunnable())
        }

        private inner class AsyncRunnable : Runnable {
            /**
             * Bound to the main looper, so onPostExecute touches the snackbar on the UI thread and
             * not on the executor thread.
             */
            var handler = Handler(Looper.getMainLooper())

            override fun run() {
                val removeId = arg.getLong("removeId", 0L)
                val insertId = arg.getLong("insertId", 0L)

                    // Uses the companion databaseManager. If no current-user row exists, user
                    // stays 0 and the queue is addressed with that value.
                    val cursor = databaseManager.queryDatabase_CurrentUserDatabase()
                    var user = 0
                    if (cursor.moveToFirst()) {
                        user =
                                cursor.getInt(cursor.getColumnIndexOrThrow("user"))
                    }
                    cursor.close()

                    // The queue is keyed on the user's row in medicine_order_root_database and
                    // linked through the prev_id and next_id columns of medicine_database.
                    val databaseQueueManager = DatabaseQueueManager(
                            DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                            "medicine_order_root_database",
                            "_id",
                            "prev_id",
                            "next_id",
                            "user",
                            user.toLong(),
                            DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                            "medicine_database",
                            "_id",
                            "prev_id",
                            "next_id"
                    )

                    // The moved item is taken out of the stored order and put back relative to
                    // insertId, matching the local move made in onDrop.
                    databaseQueueManager.remove(removeId)
                    databaseQueueManager.insert(removeId, insertId)

                    // The new order is scanned first and then copied into the taking-medicine
                    // schedule, so both tables follow the list.
                    databaseManager.scan_MedicineDatabaseOrder(user.toLong())
                    databaseManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(user.toLong())

                handler.post { onPostExecute() }
            }
        }

        /**
         * Dismisses only if the snackbar is still shown.
         */
        fun onPostExecute() {
            if (snackbar!!.isShown) {
                snackbar!!.dismiss()
            }
        }
    }

    /**
     * Configures drag-to-sort with a drag handle and with swipe-remove turned off. dslv must be
     * non-null, or the !! throws.
     */
    private fun buildController(dslv: DragSortListView?): DragSortController {
        val controller = DragSortController(dslv!!)
        controller.setDragHandleId(R.id.drag_handle)
        controller.setRemoveEnabled(false)
        controller.setSortEnabled(true)
        controller.setDragInitMode(0)
        controller.setRemoveMode(1)
        controller.setBackgroundColor(Color.rgb(129,199,132))
        return controller
    }

    /**
     * Stores this activity and its content view in DataCenter, where the background tasks and the
     * delete dialog read them back through fresh DataCenter instances. The one controller serves
     * both as the float view manager and as the touch listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medicine_list)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val dataCenter = DataCenter()
        dataCenter.setContextMedicineListAndRegister(this)
        dataCenter.setViewMedicineListAndRegister(findViewById(R.id.content_main))

        val buttonMedicineAddition = findViewById<Button>(R.id.buttonMedicineAddition)
        buttonMedicineAddition.setOnClickListener(MedicineAdditionOnClickListener())

        // The drop listener is attached here. The adapter is attached later, in displayList.
        mDslv = findViewById<View>(R.id.listViewMedicineList) as DragSortListView?
        val controller = buildController(mDslv)
        mDslv?.setFloatViewManager(controller)
        mDslv?.setOnTouchListener(controller)
        mDslv?.setDragEnabled(true)
        mDslv?.setDropListener(onDrop)
    }

    /**
     * Opens all databases on every resume before any query. When there is a current user, it sets
     * the title and then refreshes the list. With no current user it shows a toast and returns,
     * leaving the list as it was.
     */
    public override fun onResume() {
        super.onResume()

        val databaseManager = DatabaseManager()
        databaseManager.openDatabase_All(this)

        val cursor = databaseManager.queryDatabase_CurrentUserDatabase()

        // The loop keeps the user from the last row the cursor returns.
        if (cursor.moveToFirst()) {
            var user = 0
            do {
                user = cursor.getInt(cursor.getColumnIndexOrThrow("user"))
            } while (cursor.moveToNext())
            cursor.close()

            // If no users row matches, the name stays empty and the title shows empty brackets.
            val usersDatabase = databaseManager.queryDatabase_UsersDatabase_ByUserInId(user.toLong())
            var nameOfUser = ""
            if (usersDatabase.moveToFirst()) {
                do {
                    nameOfUser = usersDatabase.getString(usersDatabase.getColumnIndexOrThrow("user"))
                } while (usersDatabase.moveToNext())
            }
            usersDatabase.close()

            // The title is built as the title string, a space, the left bracket, the user's name,
            // the honorific and the right bracket.
            title = resources.getString(R.string.title_medicine_list_and_register_setting) + " " + resources.getString(R.string.bracket_left) + nameOfUser + resources.getString(R.string.honorific) + resources.getString(R.string.bracket_right)
        } else {
            Toast.makeText(this, resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show()
            cursor.close()
            return
        }

        displayList()
    }

    /**
     * Rebuilds the companion list and a new adapter from the medicine rows of the current user, in
     * the order the query returns them. Unlike onResume, it takes the user from the first
     * current-user row. It is also called after the potion add and edit popups save their data.
     */
    fun displayList() {
        list = mutableListOf()
        val databaseManager = DatabaseManager()

        var user = 0L
        var cursor = databaseManager.queryDatabase_CurrentUserDatabase()

        if (cursor.moveToFirst()) {
            user = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
            cursor.close()

            cursor = databaseManager.queryDatabase_MedicineDatabase(user)

            if (cursor.moveToFirst()) {
                do {
                    val medicineId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    val nameOfMedicine = cursor.getString(cursor.getColumnIndexOrThrow("name_of_medicine"))
                    val potionMedicineId = cursor.getLong(cursor.getColumnIndexOrThrow("potions"))

                    // With no stored period, period stays empty. Otherwise it is the start date,
                    // the from_to string and the end date.
                    val bean = databaseManager.getPeriodOfTaking(user, medicineId)
                    var period = ""
                    if (bean != null) {
                        period = bean.dateOfStart + resources.getString(R.string.from_to) + bean.dateOfEnd
                    }

                    val itemBean = ItemBean()
                    itemBean.user = user
                    itemBean.medicineId = medicineId
                    itemBean.nameOfMedicine = nameOfMedicine
                    itemBean.period = period
                    // A potions id of 0 marks a normal medicine. Any other value links the row to
                    // a potion record, and such rows get the potion layout and the potion context
                    // menu.
                    itemBean.potion = if (potionMedicineId == 0L) {
                        false
                    } else {
                        true
                    }

                    list?.add(itemBean)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } else {
            Toast.makeText(this, resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show()
            cursor.close()
            return
        }

        // The adapter wraps this same list object, so edits made through either one are seen by
        // the other.
        adapter = ListAdapter(
                this,
                list
        )

        mDslv!!.adapter = adapter
        // Turns on the long-press context menu that onCreateContextMenu builds.
        registerForContextMenu(mDslv)

    }

    /**
     * Reacts only to the medicine list. It saves the pressed row's medicine id and position in
     * DataCenter, because onContextItemSelected, the delete dialog and the background tasks read
     * them from there. The menu resource is chosen by the row's potion flag.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo)
        if (view.id == R.id.listViewMedicineList) {
            menu.setHeaderTitle(resources.getString(R.string.medicine_list_and_register_context_title))

            // Position indexes the companion list, which stays aligned with the adapter because
            // both share one list.
            val info = menuInfo as AdapterView.AdapterContextMenuInfo
            val medicineId = list!![info.position].medicineId
            val isPotion = list!![info.position].potion

            val dataCenter = DataCenter()
            dataCenter.setPendingMedicine(medicineId)
            dataCenter.setCurrentPosition_MedicineListAndRegisterSetting(info.position)

            if (isPotion) {
                menuInflater.inflate(R.menu.menu_context_medicine_list_potion, menu)
            } else {
                menuInflater.inflate(R.menu.menu_context_medicine_list, menu)
            }
        }
    }

    /**
     * Reads back the row saved by onCreateContextMenu and looks up its potions id, keeping the
     * last matching row or 0 if none. Complete runs the move task and drops the row locally. Edit
     * opens MedicineEditActivity for a normal medicine or a prefilled popup for a potion. Delete
     * asks for confirmation first. Every path returns true.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val dataCenter = DataCenter()
        val currentPosition = dataCenter.getCurrentPosition_MedicineListAndRegisterSetting()
        val medicineId = dataCenter.getPendingMedicine()

        var itemPotionMedicineId = 0L
        var potionCursor = databaseManager.queryDatabase_MedicineDatabase_ById(medicineId)
        if (potionCursor.moveToFirst()) {
            do {
                itemPotionMedicineId = potionCursor.getLong(potionCursor.getColumnIndexOrThrow("potions"))
            } while (potionCursor.moveToNext())
        }
        potionCursor.close()

        when(item.itemId) {
            R.id.medicine_list_and_register_context_complete -> {
                // The task reads the pending medicine from DataCenter on the executor thread, so
                // the local removal below does not wait for it.
                AsyncMoveProgress(this).execute()

                // Removing from the shared list and notifying the adapter updates the screen at
                // once.
                list!!.removeAt(currentPosition)
                adapter!!.notifyDataSetChanged()
            }
            R.id.medicine_list_and_register_context_edit -> {
                if (itemPotionMedicineId == 0L) {
                    val intent = Intent(this, MedicineEditActivity::class.java)
                    // The position is passed as a String extra, not an Int.
                    intent.putExtra("position", currentPosition.toString())
                    startActivity(intent)
                } else {
                    // The popup and its view go into companion fields so the button lambdas below
                    // can reach them.
                    mPopupWindow = PopupWindow(this)

                    popupView = layoutInflater.inflate(R.layout.popup_edit_potion_medicine, null)

                    val buttonPotionPopupRegister = popupView?.findViewById<Button>(R.id.buttonPotionPopupRegister)
                    // Does nothing unless the popup is showing. Input is rejected with a toast
                    // when an amount is not a number, the name is empty or the unit is empty.
                    // Otherwise it saves the data, rebuilds the list and closes the popup.
                    buttonPotionPopupRegister?.setOnClickListener {
                        if (mPopupWindow!!.isShowing) {
                            val  potionMedicineName:String
                            val  potionUnit:String
                            val  remainingAmount:Float
                            val  addedAmount:Float
                            var potionMemo:String = ""

                            try {
                                potionMedicineName = popupView?.findViewById<EditText>(R.id.editTextPotionPopupMedicineName)?.text.toString()
                                potionUnit = popupView?.findViewById<EditText>(R.id.editTextPotionPopupUnit)?.text.toString()
                                // toFloat throws NumberFormatException for empty or non-numeric
                                // text, and the catch below turns that into a toast with nothing
                                // saved.
                                remainingAmount = popupView?.findViewById<EditText>(R.id.editTextPotionPopupRemainingAmount)?.text.toString().toFloat()
                                addedAmount = popupView?.findViewById<EditText>(R.id.editTextPotionPopupAddedAmount)?.text.toString().toFloat()
                                potionMemo = popupView?.findViewById<EditText>(R.id.editTextPotionPopupMemo)?.text.toString()
                            } catch (e: NumberFormatException) {
                                Toast.makeText(this, R.string.warning_Please_enter_corrent_number, Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            }

                            if(potionMedicineName.isEmpty()){
                                Toast.makeText(this, R.string.warning_please_enter_potion_medicine_name, Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            } else
                                if(potionUnit.isEmpty()) {
                                    Toast.makeText(this, R.string.warning_please_enter_potion_unit, Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                } else {
                                    // The stored amount is remaining plus added. For example, 12.5
                                    // remaining and 3 added stores 15.5. The potion id and user
                                    // come from the DataCenter fields set below, before the popup
                                    // is shown.
                                    databaseManager.replaceDatabase_PotionMedicineDatabase_ById(DataCenter.medicineListCPotionMedicine, DataCenter.medicineListCurrentUser, potionMedicineName, potionUnit, remainingAmount + addedAmount, potionMemo)
                                    // Rewrites the medicine row with the potion's new name and the
                                    // same potion id, so the list shows the new name.
                                    databaseManager.replaceDatabase_MedicineDatabase_ById(medicineId, DataCenter.medicineListCurrentUser, "", potionMedicineName, DataCenter.medicineListCPotionMedicine, 0, "", 0, "")

                                    // Rebuilding the list makes the row show the new remaining
                                    // amount and unit.
                                    displayList()
                                    mPopupWindow!!.dismiss()
                                }
                        }
                    }

                    val buttonPotionPopupCancel = popupView?.findViewById<Button>(R.id.buttonPotionPopupCancel)
                    buttonPotionPopupCancel?.setOnClickListener {
                        if (mPopupWindow!!.isShowing) {
                            mPopupWindow!!.dismiss()
                        }
                    }

                    mPopupWindow!!.contentView = popupView

                    // Prefill the fields from the potion record. Added amount starts at "0.0", so
                    // saving without changes keeps the remaining amount as it was.
                    var potionMedicineId = 0L
                    var c = databaseManager.queryDatabase_MedicineDatabase_ById(medicineId)
                    if (c.moveToFirst()) {
                        potionMedicineId = c.getLong(c.getColumnIndexOrThrow("potions"))
                    }
                    c.close()

                    // With no potion row, the fields keep their layout defaults and
                    // potionMedicineName stays empty for the lookup below.
                    c = databaseManager.queryDatabase_PotionMedicineDatabase_ById(potionMedicineId)
                    var potionMedicineName = ""
                    if (c.moveToFirst()) {
                        potionMedicineName = c.getString(c.getColumnIndexOrThrow("name_of_medicine"))
                        popupView?.findViewById<EditText>(R.id.editTextPotionPopupMedicineName)?.setText(potionMedicineName)

                        val potionUnit = c.getString(c.getColumnIndexOrThrow("unit"))
                        popupView?.findViewById<EditText>(R.id.editTextPotionPopupUnit)?.setText(potionUnit)

                        val remainingAmount = c.getFloat(c.getColumnIndexOrThrow("amount"))
                        popupView?.findViewById<EditText>(R.id.editTextPotionPopupRemainingAmount)?.setText(remainingAmount.toString())
                        popupView?.findViewById<EditText>(R.id.editTextPotionPopupAddedAmount)?.setText("0.0")

                        val potionMemo = c.getString(c.getColumnIndexOrThrow("memo"))
                        popupView?.findViewById<EditText>(R.id.editTextPotionPopupMemo)?.setText(potionMemo)
                    }
                    c.close()

                    // The last current-user row is stored in DataCenter.medicineListCurrentUser,
                    // which the register handler reads when it saves.
                    c = databaseManager.queryDatabase_CurrentUserDatabase()

                    if (c.moveToFirst()) {
                        do {
                            DataCenter.medicineListCurrentUser = c.getLong(c.getColumnIndexOrThrow("user"))
                        } while (c.moveToNext())
                        c.close()

                        // The potion record id is looked up by user and the name read above. If
                        // no potion row matched, the name is empty and the lookup uses that.
                        c = databaseManager.queryDatabase_PotionMedicineDatabase(DataCenter.medicineListCurrentUser, potionMedicineName)
                        // If no potion row matches, DataCenter.medicineListCPotionMedicine keeps
                        // whatever value it held before.
                        if (c.moveToFirst()) {
                            DataCenter.medicineListCPotionMedicine = c.getLong(c.getColumnIndexOrThrow("_id"))
                        }
                        c.close()
                    } else {
                        Toast.makeText(this, R.string.warning_no_current_user, Toast.LENGTH_SHORT).show()
                        // With no current user, the popup is built but never shown.
                        return true
                    }

                    // With a background set, outside touches dismiss the popup. Being focusable
                    // lets its EditTexts take keyboard input.
                    mPopupWindow!!.setBackgroundDrawable((AppCompatResources.getDrawable(applicationContext, R.drawable.popup_background)))
                    mPopupWindow!!.isOutsideTouchable = true
                    mPopupWindow!!.isFocusable = true

                    // Set width of the popup
                    val convertValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics)
                    // Converts 300 dp to whole pixels. On a screen with density 2.0 this gives 600
                    // px.
                    mPopupWindow!!.width = convertValue.toInt()
                    mPopupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    // Set gravity for the popup
                    mPopupWindow!!.showAtLocation(
                            popupView?.findViewById<View>(R.id.buttonPotionPopupRegister),
                            Gravity.CENTER, 0, 0
                    )
                }
            }
            R.id.medicine_list_and_register_context_delete -> {
                // The dialog reads the position from DataCenter rather than taking it as an
                // argument.
                val confirmationFragment = DeleteConfirmationFragment()
                confirmationFragment.show(supportFragmentManager, "")
            }
        }
        return true
    }

    /**
     * Sums the doses still to take. It goes through each schedule row for this user and medicine
     * whose taken value equals DB_TAKEN_NO, maps that row's timing name to a timing id (last
     * match, or 0 if none) and adds every amount_of_taking stored for that user, medicine and
     * timing. For example, three untaken rows at a timing with amount 1.0 give 3.0. Taken rows add
     * nothing.
     */
    private fun calculateRemainingMedicine(user: Long, medicineId: Long): Double {
        val databaseManager = DatabaseManager()
        var c = databaseManager.queryDatabase_TakingMedicineScheduleDatabase(user, medicineId)
        var remainingMedicine = 0.0
        if (c.moveToFirst()) {
            do {
                if (c.getLong(c.getColumnIndexOrThrow("taken")) == databaseManager.DB_TAKEN_NO) {
                    var timingOfTakingLong = 0L
                    val timingOfTaking = c.getString(c.getColumnIndexOrThrow("timing_of_taking"))
                    // Each untaken row triggers two more queries, and getView calls this method
                    // for every normal row it draws.
                    val cTakingMedicineTiming = databaseManager.queryDatabase_TakingMedicineTimingDatabase_ByUserInInt_ByTiming(user, timingOfTaking)
                    if (cTakingMedicineTiming.moveToFirst()) {
                        do {
                            timingOfTakingLong = cTakingMedicineTiming.getLong(cTakingMedicineTiming.getColumnIndexOrThrow("_id"))
                        } while (cTakingMedicineTiming.moveToNext())
                    }
                    cTakingMedicineTiming.close()

                    val cTimingOfTaking = databaseManager.queryDatabase_TimingOfTakingDatabase(user, medicineId, timingOfTakingLong)
                    if (cTimingOfTaking.moveToFirst()) {
                        do {
                            remainingMedicine += cTimingOfTaking.getDouble(cTimingOfTaking.getColumnIndexOrThrow("amount_of_taking"))
                        } while (cTimingOfTaking.moveToNext())
                    }
                    cTimingOfTaking.close()
                }
            } while (c.moveToNext())
        }
        c.close()
        return remainingMedicine
    }

    /**
     * Returns the amount stored on the potion record linked from the medicine row. It is 0.0 when
     * either row is missing.
     */
    private fun calculateRemainingPotionMedicine(medicineId: Long): Double {
        val databaseManager = DatabaseManager()
        var potionMedicine = 0L
        val cMedicine = databaseManager.queryDatabase_MedicineDatabase_ById(medicineId)
        if (cMedicine.moveToFirst()) {
            potionMedicine = cMedicine.getLong(cMedicine.getColumnIndexOrThrow("potions"))
        }
        cMedicine.close()

        var remainingPotionMedicine = 0.0
        val cPotion = databaseManager.queryDatabase_PotionMedicineDatabase_ById(potionMedicine)
        if (cPotion.moveToFirst()) {
            remainingPotionMedicine = cPotion.getDouble(cPotion.getColumnIndexOrThrow("amount"))
        }
        cPotion.close()
        return remainingPotionMedicine
    }

    /**
     * Returns the unit from the first matching row, or null when none exists. TextView shows null
     * text as empty.
     */
    private fun getUnitOfTaking(user: Long, medicineId: Long): String? {
        var unitOfTakingVal: String? = null
        val cursor = DatabaseManager().queryDatabase_UnitOfTakingDatabase(user, medicineId)
        if (cursor.moveToFirst()) {
            unitOfTakingVal = cursor.getString(cursor.getColumnIndexOrThrow("unit_of_taking"))
        }
        cursor.close()

        return unitOfTakingVal
    }

    /**
     * Follows the medicine row's potions id to the potion record and returns its unit, or an empty
     * string when either row is missing.
     */
    private fun getUnitOfTakingInPotion(medicineId: Long): String {
        val databaseManager = DatabaseManager()
        var potionMedicine = 0L
        val cursor = databaseManager.queryDatabase_MedicineDatabase_ById(medicineId)
        if (cursor.moveToFirst()) {
            potionMedicine = cursor.getLong(cursor.getColumnIndexOrThrow("potions"))
        }
        cursor.close()

        val cursor2 = databaseManager.queryDatabase_PotionMedicineDatabase_ById(potionMedicine)
        var potionUnit = ""
        if (cursor2.moveToFirst()) {
            potionUnit = cursor2.getString(cursor2.getColumnIndexOrThrow("unit"))
        }
        cursor2.close()

        return potionUnit
    }

    /**
     * Asks which kind of medicine to add. The positive button opens MedicineAdditionActivity. The
     * negative button builds and shows the add-potion popup.
     */
    private inner class MedicineAdditionOnClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            AlertDialog.Builder(this@MedicineListActivity)
                    .setMessage(R.string.medicine_list_select_medicine)
                    .setPositiveButton(R.string.medicine_list_select_medicine_normal) { _, _ ->
                        val intent = Intent(this@MedicineListActivity, MedicineAdditionActivity::class.java)
                        startActivity(intent)
                    }
                    .setNegativeButton(R.string.medicine_list_select_medicine_potion
                    ) { _, _ ->
                        mPopupWindow = PopupWindow(this@MedicineListActivity)

                        popupView = layoutInflater.inflate(R.layout.popup_add_potion_medicine, null)

                        val buttonPotionPopupRegister = popupView?.findViewById<Button>(R.id.buttonPotionPopupRegister)
                        // Does nothing unless the popup is showing. After validation it checks the
                        // current user and rejects a potion name the user already has. It then
                        // inserts the potion row and a medicine row that points to it, links the
                        // new medicine into the stored order, rescans and rebuilds the list. All
                        // of this runs on the main thread, not on listExecutor.
                        buttonPotionPopupRegister?.setOnClickListener {
                            if (mPopupWindow!!.isShowing) {
                                val  potionMedicineName:String
                                val  potionUnit:String
                                val  potionAmount:Float
                                var  potionMemo:String = ""

                                try {
                                    potionMedicineName = popupView?.findViewById<EditText>(R.id.editTextPotionPopupMedicineName)?.text.toString()
                                    potionUnit = popupView?.findViewById<EditText>(R.id.editTextPotionPopupUnit)?.text.toString()
                                    // As in the edit popup, a non-numeric or empty amount throws
                                    // NumberFormatException and is reported by the catch below.
                                    potionAmount = popupView?.findViewById<EditText>(R.id.editTextPotionPopupAmount)?.text.toString().toFloat()
                                    potionMemo = popupView?.findViewById<EditText>(R.id.editTextPotionPopupMemo)?.text.toString()
                                } catch (e: NumberFormatException) {
                                    Toast.makeText(this@MedicineListActivity, R.string.warning_Please_enter_corrent_number, Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }

                                if(potionMedicineName.isEmpty()){
                                    Toast.makeText(this@MedicineListActivity, R.string.warning_please_enter_potion_medicine_name, Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }
                                if(potionUnit.isEmpty()) {
                                    Toast.makeText(this@MedicineListActivity, R.string.warning_please_enter_potion_unit, Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }

                                // Takes the user from the last current-user row, using the
                                // companion databaseManager.
                                var cursor = databaseManager.queryDatabase_CurrentUserDatabase()
                                var user = 0L
                                if (cursor.moveToFirst()) {
                                    do {
                                        user = cursor.getLong(cursor.getColumnIndexOrThrow("user"))
                                    } while (cursor.moveToNext())
                                    cursor.close()
                                } else {
                                    Toast.makeText(this@MedicineListActivity, R.string.warning_no_current_user, Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }

                                // Any existing potion row with this name for this user blocks the
                                // insert and shows a toast with the name.
                                cursor = databaseManager.queryDatabase_PotionMedicineDatabase(user, potionMedicineName)
                                if (cursor.moveToFirst()) {
                                    val message = resources.getString(R.string.warning_double_name_of_medicine_1) + potionMedicineName + resources.getString(R.string.warning_double_name_of_medicine_2)
                                    Toast.makeText(this@MedicineListActivity, message, Toast.LENGTH_SHORT).show()
                                    cursor.close()
                                    return@setOnClickListener
                                }
                                cursor.close()

                                // The new potion id is stored in the medicine row's potions
                                // column. That nonzero value is what marks the row as a potion in
                                // displayList.
                                val pendingPotionMedicineId = databaseManager.insertDatabase_PotionMedicineDatabase(user, potionMedicineName, potionUnit, potionAmount, potionMemo, 0, 0, 0)
                                val pendingId = databaseManager.insertDatabase_MedicineDatabase(user, "", potionMedicineName, pendingPotionMedicineId, 0, "", 0, "", 0, 0, 0)

                                val databaseQueueManager = DatabaseQueueManager(
                                        DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                                        "medicine_order_root_database",
                                        "_id",
                                        "prev_id",
                                        "next_id",
                                        "user",
                                        user,
                                        DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                                        "medicine_database",
                                        "_id",
                                        "prev_id",
                                        "next_id"
                                )
                                // The new id is prepared for linking before it is inserted
                                // relative to the user's root row.
                                databaseQueueManager.queueInit(pendingId)

                                cursor = databaseManager.queryDatabase_MedicineOrderRootDatabase(user)
                                if (cursor.moveToFirst()) {
                                    do {
                                        // Inserts the new medicine relative to the prev_id held by
                                        // each root row the query returns.
                                        databaseQueueManager.insert(pendingId, cursor.getLong(cursor.getColumnIndexOrThrow("prev_id")))
                                    } while (cursor.moveToNext())
                                }
                                cursor.close()

                                // The order is rescanned before displayList reads the medicines
                                // back.
                                databaseManager.scan_MedicineDatabaseOrder(user)

                                displayList()
                                mPopupWindow!!.dismiss()
                            }
                        }

                        val buttonPotionPopupCancel = popupView?.findViewById<Button>(R.id.buttonPotionPopupCancel)
                        buttonPotionPopupCancel?.setOnClickListener {
                            if (mPopupWindow!!.isShowing) {
                                mPopupWindow!!.dismiss()
                            }
                        }

                        mPopupWindow!!.contentView = popupView

                        mPopupWindow!!.setBackgroundDrawable((AppCompatResources.getDrawable(applicationContext, R.drawable.popup_background)))
                        mPopupWindow!!.isOutsideTouchable = true
                        mPopupWindow!!.isFocusable = true

                        // Set width of the popup
                        val convertValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, resources.displayMetrics)
                        // The width is converted from 300 dp, as in the edit popup.
                        mPopupWindow!!.width = convertValue.toInt()
                        // The height follows the content. The show call below places this popup
                        // 300 pixels above center, in raw pixels and not dp.
                        mPopupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

                        // Set gravity for the popup
                        mPopupWindow!!.showAtLocation(
                                popupView?.findViewById<View>(R.id.buttonPotionPopupRegister),
                                Gravity.CENTER, 0, -300
                        )

                    }
                    .show()
        }
    }

    /**
     * The home arrow enabled in onCreate closes the activity. Other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    /**
     * Deletes the medicine at the saved position on listExecutor, then posts a result code to the
     * main thread, where a toast appears only when there is no current user.
     */
    private class AsyncProgress(val context: Context){
        var snackbar: Snackbar? = null
        var progressBar: ProgressBar? = null

        fun onPreExecute() {
            val dataCenter = DataCenter()
            val resources =  context.resources
            snackbar = Snackbar.make(dataCenter.getViewMedicineListAndRegister(), resources.getString(R.string.process_in_progress) , Snackbar.LENGTH_INDEFINITE)
            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
            (snackbar!!.view as Snackbar.SnackbarLayout).addView(progressBar)
            snackbar!!.show()
        }

        fun execute() {
            this.onPreExecute()

            listExecutor.submit(AsyncRunnable())
        }

        private inner class AsyncRunnable : Runnable {
            var handler = Handler(Looper.getMainLooper())
            /**
             * Set to SUCCESS or NO_CURRENT_USER before being posted.
             */
            private var result = 0

            override fun run() {
                val dataCenter = DataCenter()
                // The position is read on the executor thread, after the dialog has already
                // removed the row from the adapter.
                val currentPosition = dataCenter.getCurrentPosition_MedicineListAndRegisterSetting()

                val databaseManager = DatabaseManager()

                val cursor = databaseManager.queryDatabase_CurrentUserDatabase()
                var user:Long
                var medicineId:Long
                var nameOfMedicine = ""
                var potionMedicineId = 0L
                if (cursor.moveToFirst()) {
                    do {
                        user = cursor.getInt(cursor.getColumnIndexOrThrow("user")).toLong()
                    } while (cursor.moveToNext())
                    cursor.close()

                    // Walks the medicine rows in query order and counts rows to find the one at
                    // the saved position. This relies on the same order that displayList used.
                    val cur = databaseManager.queryDatabase_MedicineDatabase(user)
                    if (cur.moveToFirst()) {
                        var count = 0
                        do {
                            // Only the row whose count equals the position is unlinked. Position 2
                            // matches the third row. If no row matches, the name stays empty and
                            // the potion id stays 0, and those values are still passed to the
                            // delete calls below.
                            if (count == currentPosition) {
                                nameOfMedicine = cur.getString(cur.getColumnIndexOrThrow("name_of_medicine"))
                                medicineId = cur.getLong(cur.getColumnIndexOrThrow("_id"))
                                potionMedicineId = cur.getLong(cur.getColumnIndexOrThrow("potions"))

                                val databaseQueueManager = DatabaseQueueManager(
                                        DatabaseManager.getSQLiteDatabase_MedicineOrderRootDatabase(),
                                        "medicine_order_root_database",
                                        "_id",
                                        "prev_id",
                                        "next_id",
                                        "user",
                                        user,
                                        DatabaseManager.getSQLiteDatabase_MedicineDatabase(),
                                        "medicine_database",
                                        "_id",
                                        "prev_id",
                                        "next_id"
                                )
                                databaseQueueManager.remove(medicineId)
                            }
                            count++
                        } while (cur.moveToNext())
                    }
                    cur.close()

                    // The order is rescanned and copied to the schedule after the unlink and
                    // before the medicine's records are deleted.
                    databaseManager.scan_MedicineDatabaseOrder(user)
                    databaseManager.reflectDatabaseOrderFromMedicineDatabaseToTakingMedicineScheduleDatabase(user)
                    databaseManager.deleteAllDatabase_ForMedicine(user, nameOfMedicine, potionMedicineId)
                    // A potion record is deleted only when the medicine linked to one.
                    if (potionMedicineId != 0L) {
                        databaseManager.deleteDatabase_PotionMedicineDatabase_ById(potionMedicineId)
                    }

                    val myNotificationManager = MyNotificationManager(context)
                    myNotificationManager.scheduleNotification() // ここで扱うDBのレコードは、前段のDBManager関数による削除済み

                    result = SUCCESS
                } else {
                    cursor.close()
                    result = NO_CURRENT_USER
                }

                // The result captured on the executor thread is handed to onPostExecute on the
                // main thread.
                handler.post { onPostExecute(result) }
            }
        }

        /**
         * Always dismisses a snackbar that is still shown. SUCCESS needs no message.
         */
        fun onPostExecute(result: Int) {
            if (snackbar!!.isShown) {
                snackbar!!.dismiss()
            }

            val dataCenter = DataCenter()
            val resources = context.resources
            when (result) {
                NO_CURRENT_USER -> {
                    // Uses the context stored in DataCenter for the toast.
                    Toast.makeText(dataCenter.getContextMedicineListAndRegister(), resources.getString(R.string.warning_no_current_user), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Runs the complete action on listExecutor, so it starts only after any earlier sort or delete
     * task has finished.
     */
    private class AsyncMoveProgress(val context: Context){
        var snackbar: Snackbar? = null
        var progressBar: ProgressBar? = null

        fun onPreExecute() {
            val dataCenter = DataCenter()
            val resources = context.resources
            snackbar = Snackbar.make(dataCenter.getViewMedicineListAndRegister(), resources.getString(R.string.process_in_progress) , Snackbar.LENGTH_INDEFINITE)
            progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)
            (snackbar!!.view as Snackbar.SnackbarLayout).addView(progressBar)
            snackbar!!.show()
        }

        fun execute() {
            this.onPreExecute()

            listExecutor.submit(AsyncRunnable())
        }

        private inner class AsyncRunnable : Runnable {
            var handler = Handler(Looper.getMainLooper())

            override fun run() {
                val dataCenter = DataCenter()
                // Reads the medicine id that onCreateContextMenu saved, on the executor thread.
                val pendingMedicine = dataCenter.getPendingMedicine()

                MoveToComplete(context).pendingMoveToComplete(pendingMedicine)

                handler.post { onPostExecute() }
            }
        }

        fun onPostExecute() {
            if (snackbar!!.isShown) {
                snackbar!!.dismiss()
            }
        }
    }




    /**
     * A static nested class, so it reaches the list through the companion adapter and reaches the
     * activity's context through DataCenter. Confirming queues the delete task and removes the row
     * from the adapter at once. Cancelling does nothing.
     */
    class DeleteConfirmationFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(requireActivity())
            val resources = activity?.resources
            builder.setMessage(resources?.getString(R.string.medicine_list_and_register_title_delete))
                    .setPositiveButton(resources?.getString(R.string.medicine_list_and_register_message_delete)) { _, _ ->
                        // delete
                        val dataCenter = DataCenter()
                        val currentPosition = dataCenter.getCurrentPosition_MedicineListAndRegisterSetting()
                        val contextMedicineListAndRegister = dataCenter.getContextMedicineListAndRegister()
                        // Queued before the local removal. The task reads the same position from
                        // DataCenter.
                        AsyncProgress(contextMedicineListAndRegister).execute()

                        // Removes the object at the saved position. The adapter edits the shared
                        // companion list, so this also removes the row from that list.
                        adapter!!.remove(adapter!!.getItem(currentPosition))
                        adapter!!.notifyDataSetChanged()
                    }
                    .setNegativeButton(resources?.getString(R.string.medicine_list_and_register_message_cancel)) { _, _ ->
                        // User cancelled the dialog
                    }
            // Create the AlertDialog object and return it
            return builder.create()
        }
    }

    /**
     * Holds one list row. potion selects the layout and the context menu, and period is empty for
     * rows with no stored period.
     */
    class ItemBean {
        var user: Long = 0
        var medicineId: Long = 0
        var nameOfMedicine: String? = null
        var period: String? = null
        var potion = false
    }

    /**
     * An inner class so it can call the activity's lookup methods. The list passed in must not be
     * null. getView inflates a new view for each call and ignores the recycled one. It picks the
     * potion layout or the normal layout from the row's potion flag and queries the database for
     * each row it draws.
     */
    inner class ListAdapter(context: Context, objects: List<ItemBean>?) : ArrayAdapter<ItemBean>(context, 0, objects!!) {
        private val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val item = getItem(position)

            if (item != null) {
                if (item.potion) {
                    convertView = mInflater.inflate(R.layout.medicine_list_item_potion, null)

                    val textViewMedicineName: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterMedicineName)
                    textViewMedicineName.text = item.nameOfMedicine
                    textViewMedicineName.setTextColor(Color.parseColor("#800000"))

                    val textViewRemainingNumber: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterRemainingNumber)
                    // Shows the amount stored on the potion record, with its unit.
                    textViewRemainingNumber.text = calculateRemainingPotionMedicine(item.medicineId).toString()

                    val textViewRemainingUnit: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterRemainingUnit)
                    textViewRemainingUnit.text = getUnitOfTakingInPotion(item.medicineId)

                    val buttonPotionTaking: Button = convertView.findViewById(R.id.buttonMedicineListAndRegisterTaking)
                    // The button opens PotionTakingActivity and passes the potion's medicine name,
                    // not its id.
                    buttonPotionTaking.setOnClickListener {
                        val potionIntent = Intent(this@MedicineListActivity, PotionTakingActivity::class.java)
                        potionIntent.putExtra("nameOfMedicine", item.nameOfMedicine)
                        startActivity(potionIntent)
                    }
                } else {
                    convertView = mInflater.inflate(R.layout.medicine_list_item, null)

                    val textViewMedicineName: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterMedicineName)
                    textViewMedicineName.text = item.nameOfMedicine
                    textViewMedicineName.setTextColor(Color.parseColor("#000080"))

                    val textViewPeriod: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterPeriod)
                    // Shows the period string built in displayList, which is empty when no period
                    // is stored.
                    textViewPeriod.text = item.period

                    val textViewRemainingNumber: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterRemainingNumber)
                    // Shows the summed amount of untaken doses and, below, the unit of taking.
                    textViewRemainingNumber.text = calculateRemainingMedicine(item.user, item.medicineId).toString()

                    val textViewUnitOfTaking: TextView = convertView.findViewById(R.id.textViewMedicineListAndRegisterRemainingUnit)
                    textViewUnitOfTaking.text = getUnitOfTaking(item.user, item.medicineId)
                }
            }
            return convertView!!
        }
    }

    /**
     * Static state shared by the activity and the nested classes. displayList replaces adapter and
     * list, and each popup replaces mPopupWindow and popupView when it opens.
     */
    companion object {
        /**
         * Result codes that AsyncProgress posts to its onPostExecute.
         */
        private const val NO_CURRENT_USER        = -1
        private const val SUCCESS                = 0
        var adapter                              : ListAdapter? = null
        var list: MutableList<ItemBean>?         = null
        var mPopupWindow                         : PopupWindow? = null
        var popupView                            : View? = null

        /**
         * Used by the sort task, onContextItemSelected and the add-potion popup. The other methods
         * create their own DatabaseManager.
         */
        private val databaseManager = DatabaseManager()
        // One thread for the moves, deletes and completions, which all relink the stored order.
        private val listExecutor = Executors.newSingleThreadExecutor()
    }
}
