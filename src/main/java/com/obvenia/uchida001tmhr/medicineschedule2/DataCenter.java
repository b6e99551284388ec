/*
 * Keeps shared state for the app's screens: the View, Context and Activity each screen registers,
 * list positions, the current person, pending medicine ids, import status and three Calendar
 * snapshots. Every field is static while nearly all accessors are instance methods, so any
 * DataCenter created anywhere reads and writes the same single copy. A value is only visible after
 * some caller has run the matching setter; until then getters return null, 0 or false. The one
 * static helper builds the preferences file name that DeleteComplete uses to open the settings.
 */
package com.obvenia.uchida001tmhr.medicineschedule2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.util.Calendar;

/**
 * Holds no per-instance state. Creating one with new DataCenter() only gives access to the shared
 * statics, so two instances can never disagree about a value.
 */
public class DataCenter {
    /**
     * View references, one per screen, start as null. Each getter returns whatever its setter last
     * stored, with no check on the view itself.
     */
    private static View viewMain;
    private static View viewSetting;
    private static View viewUsersSetting;
    private static View viewMedicineListAndRegisterAddition;
    private static View viewMedicineListAndRegister;
    private static View viewMedicineListAndRegisterEdit;
    private static View viewExport;
    private static View viewImport;
    private static View viewTakingCheck;
    private static View viewTakingMedicineTimingSetting;
    private static View viewPotionManagement;
    private static View viewPotionRegistration;
    private static View viewPotionHistory;
    private static View viewTimingOfTaking;
    private static View viewPurchase;
    private static View viewCompleteMedicine;
    private static View viewCalendar;

    /**
     * Each Calendar stays null until its new... method runs. That method replaces the field with a
     * fresh Calendar.getInstance() snapshot, and the getter then hands out that same object, so an
     * edit made through one caller's reference is seen by every later caller.
     */
    private static Calendar calendarNow;
    private static Calendar calendarCalculateSchedule;
    private static Calendar calendarInCalendarFragment;

    /**
     * Context references start as null and are only filled by their setters. A getter called
     * before the owning screen has registered returns null.
     */
    private static Context contextMain;
    private static Context contextUsersSetting;
    private static Context contextTakingMedicineTimingSetting;
    private static Context contextPotionManagement;
    private static Context contextPotionRegistration;
    private static Context contextPotionHistory;
    private static Context contextMedicineListAndRegisterAddition;
    private static Context contextMedicineListAndRegisterEdit;
    private static Context contextTakingCheck;
    private static Context contextExport;
    private static Context contextImport;
    private static Context contextTimingOfTaking;
    private static Context contextMedicineListAndRegister;
    private static Context contextPurchaseActivity;
    private static Context contextCalendar;
    private static Context contextPurchase;
    private static Context contextNotificationScheduleOnBoot;
    /**
     * Import state. ImportUri stays null until setImportUri runs, and Importing starts false and
     * changes only through setImporting.
     */
    private static Uri ImportUri;
    private static boolean Importing=false;

    /**
     * Activity references, null until set, like the Views and Contexts.
     */
    private static Activity activityPurchase;
    private static Activity activityImport;

    /**
     * List positions default to 0. A getter called before any setter therefore reports 0 rather
     * than signalling that no position was chosen.
     */
    private static int currentPosition_TakingMedicineTimingSetting;
    private static int currentPosition_MedicineListAndRegisterSetting;
    private static int currentPosition_TimingOfTaking;
    private static int currentPosition_PotionRegistration;
    private static int currentPosition_PotionHistory;
    private static int currentPosition_CompleteMedicine;
    private static int currentPosition_UsersSetting;

    /**
     * Public fields with no accessors, so other code reads and writes them directly. They start at
     * 0 and are shared by every caller, like the private fields.
     */
    public static long medicineListCurrentUser;
    public static long medicineListCPotionMedicine;


    /**
     * Separate from currentPosition_TakingMedicineTimingSetting, with its own getter and setter
     * pair.
     */
    private static int positionTakingMedicineTiming;

    /**
     * Starts as an empty string rather than null. getCurrentPerson therefore returns null only if
     * null was passed to setCurrentPerson.
     */
    private static String currentPerson="";
    /**
     * Both pending ids start at 0 and keep their last value until overwritten, because nothing
     * here resets them.
     */
    private static long pendingMedicine;
    private static long potionPendingMedicine;
    /**
     * Final and initialised to false, with no setter, so isFlagTimingOfTaking can only return
     * false.
     */
    private static final boolean FlagTimingOfTaking=false;





    public int getCurrentPosition_UsersSetting() {
        return currentPosition_UsersSetting;
    }

    /**
     * The parameter shadows the static field, so the assignment goes through the class name. Every
     * setter below uses the same pattern; dropping the prefix would assign the parameter to itself
     * and leave the field unchanged.
     */
    public void setCurrentPosition_UsersSetting(int currentPosition_UsersSetting) {
        DataCenter.currentPosition_UsersSetting = currentPosition_UsersSetting;
    }


    public Context getContextMain() {
        return contextMain;
    }

    public void setContextMain(Context contextMain) {
        DataCenter.contextMain = contextMain;
    }

    public Context getContextUsersSetting() {
        return contextUsersSetting;
    }

    public void setContextUsersSetting(Context contextUsersSetting) {
        DataCenter.contextUsersSetting = contextUsersSetting;
    }

    public Context getContextTakingMedicineTimingSetting() {
        return contextTakingMedicineTimingSetting;
    }

    public void setContextTakingMedicineTimingSetting(Context contextTakingMedicineTimingSetting) {
        DataCenter.contextTakingMedicineTimingSetting = contextTakingMedicineTimingSetting;
    }

    public Context getContextPotionManagement() {
        return contextPotionManagement;
    }

    public void setContextPotionManagement(Context contextPotionManagement) {
        DataCenter.contextPotionManagement = contextPotionManagement;
    }

    public Context getContextPotionRegistration() {
        return contextPotionRegistration;
    }

    public void setContextPotionRegistration(Context contextPotionRegistration) {
        DataCenter.contextPotionRegistration = contextPotionRegistration;
    }

    public Context getContextPotionHistory() {
        return contextPotionHistory;
    }

    public void setContextPotionHistory(Context contextPotionHistory) {
        DataCenter.contextPotionHistory = contextPotionHistory;
    }

    public int getCurrentPosition_TakingMedicineTimingSetting() {
        return currentPosition_TakingMedicineTimingSetting;
    }

    public void setCurrentPosition_TakingMedicineTimingSetting(int currentPosition_TakingMedicineTimingSetting) {
        DataCenter.currentPosition_TakingMedicineTimingSetting = currentPosition_TakingMedicineTimingSetting;
    }

    public int getCurrentPosition_MedicineListAndRegisterSetting() {
        return currentPosition_MedicineListAndRegisterSetting;
    }

    public void setCurrentPosition_MedicineListAndRegisterSetting(int currentPosition_MedicineListAndRegisterSetting) {
        DataCenter.currentPosition_MedicineListAndRegisterSetting = currentPosition_MedicineListAndRegisterSetting;
    }

    public int getCurrentPosition_TimingOfTaking() {
        return currentPosition_TimingOfTaking;
    }

    public void setCurrentPosition_TimingOfTaking(int currentPosition_TimingOfTaking) {
        DataCenter.currentPosition_TimingOfTaking = currentPosition_TimingOfTaking;
    }

    public int getCurrentPosition_PotionRegistration() {
        return currentPosition_PotionRegistration;
    }

    public void setCurrentPosition_PotionRegistration(int currentPosition_PotionRegistration) {
        DataCenter.currentPosition_PotionRegistration = currentPosition_PotionRegistration;
    }

    public int getCurrentPosition_PotionHistory() {
        return currentPosition_PotionHistory;
    }

    public void setCurrentPosition_PotionHistory(int currentPosition_PotionHistory) {
        DataCenter.currentPosition_PotionHistory = currentPosition_PotionHistory;
    }

    public String getCurrentPerson() {
        return currentPerson;
    }

    public void setCurrentPerson(String currentPerson) {
        DataCenter.currentPerson = currentPerson;
    }

    public Context getContextMedicineListAndRegisterAddition() {
        return contextMedicineListAndRegisterAddition;
    }

    public void setContextMedicineListAndRegisterAddition(Context contextMedicineListAndRegisterAddition) {
        DataCenter.contextMedicineListAndRegisterAddition = contextMedicineListAndRegisterAddition;
    }

    public Context getContextMedicineListAndRegisterEdit() {
        return contextMedicineListAndRegisterEdit;
    }

    public void setContextMedicineListAndRegisterEdit(Context contextMedicineListAndRegisterEdit) {
        DataCenter.contextMedicineListAndRegisterEdit = contextMedicineListAndRegisterEdit;
    }


    /**
     * Takes a new reading of the current time and keeps it for later getCalendarNow calls.
     */
    public Calendar newCalendarNow() {
        DataCenter.calendarNow = Calendar.getInstance();
        return calendarNow;
    }

    /**
     * Returns the snapshot made by the last newCalendarNow call, or null if there was none.
     * Repeated calls return the same instance, so the time does not advance until newCalendarNow
     * runs again.
     */
    public Calendar getCalendarNow() {
        return calendarNow;
    }


    /**
     * Same replace-and-return pattern as newCalendarNow, for the field read by
     * getCalendarCalculateSchedule.
     */
    public Calendar newCalendarCalculateSchedule() {
        DataCenter.calendarCalculateSchedule = Calendar.getInstance();
        return calendarCalculateSchedule;
    }

    public Calendar getCalendarCalculateSchedule() {
        return calendarCalculateSchedule;
    }

    /**
     * The name says CalculateFragment, but this method and its getter read and write
     * calendarInCalendarFragment, which is separate from calendarCalculateSchedule.
     */
    public Calendar newCalendarInCalculateFragment() {
        DataCenter.calendarInCalendarFragment = Calendar.getInstance();
        return calendarInCalendarFragment;
    }

    public Calendar getCalendarInCalculateFragment() {
        return calendarInCalendarFragment;
    }

    public View getViewMain() {
        return viewMain;
    }

    public void setViewMain(View viewMain) {
        DataCenter.viewMain = viewMain;
    }

    public View getViewSetting() {
        return viewSetting;
    }

    public void setViewSetting(View viewSetting) {
        DataCenter.viewSetting = viewSetting;
    }

    public View getViewUsersSetting() {
        return viewUsersSetting;
    }

    public void setViewUsersSetting(View viewUsersSetting) {
        DataCenter.viewUsersSetting = viewUsersSetting;
    }

    public View getViewMedicineListAndRegisterAddition() {
        return viewMedicineListAndRegisterAddition;
    }

    public void setViewMedicineListAndRegisterAddition(View viewMedicineListAndRegisterAddition) {
        DataCenter.viewMedicineListAndRegisterAddition = viewMedicineListAndRegisterAddition;
    }

    public View getViewMedicineListAndRegister() {
        return viewMedicineListAndRegister;
    }

    public void setViewMedicineListAndRegister(View viewMedicineListAndRegister) {
        DataCenter.viewMedicineListAndRegister = viewMedicineListAndRegister;
    }

    public View getViewMedicineListAndRegisterEdit() {
        return viewMedicineListAndRegisterEdit;
    }

    public void setViewMedicineListAndRegisterEdit(View viewMedicineListAndRegisterEdit) {
        DataCenter.viewMedicineListAndRegisterEdit = viewMedicineListAndRegisterEdit;
    }

    public View getViewExport() {
        return viewExport;
    }

    public void setViewExport(View viewExport) {
        DataCenter.viewExport = viewExport;
    }

    public View getViewImport() {
        return viewImport;
    }

    public void setViewImport(View viewImport) {
        DataCenter.viewImport = viewImport;
    }

    public View getViewTakingCheck() {
        return viewTakingCheck;
    }

    public void setViewTakingCheck(View viewTakingCheck) {
        DataCenter.viewTakingCheck = viewTakingCheck;
    }

    public View getViewTakingMedicineTimingSetting() {
        return viewTakingMedicineTimingSetting;
    }

    public void setViewTakingMedicineTimingSetting(View viewTakingMedicineTimingSetting) {
        DataCenter.viewTakingMedicineTimingSetting = viewTakingMedicineTimingSetting;
    }

    public View getViewPotionManagement() {
        return viewPotionManagement;
    }

    public void setViewPotionManagement(View viewPotionManagement) {
        DataCenter.viewPotionManagement = viewPotionManagement;
    }

    public View getViewPotionRegistration() {
        return viewPotionRegistration;
    }

    public void setViewPotionRegistration(View viewPotionRegistration) {
        DataCenter.viewPotionRegistration = viewPotionRegistration;
    }

    public View getViewPotionHistory() {
        return viewPotionHistory;
    }

    public void setViewPotionHistory(View viewPotionHistory) {
        DataCenter.viewPotionHistory = viewPotionHistory;
    }

    /**
     * Always false, because the field it returns is a constant.
     */
    public boolean isFlagTimingOfTaking() {
        return FlagTimingOfTaking;
    }

    public Context getContextTimingOfTaking() {
        return contextTimingOfTaking;
    }

    public void setContextTimingOfTaking(Context contextTimingOfTaking) {
        DataCenter.contextTimingOfTaking = contextTimingOfTaking;
    }

    public Context getContextTakingCheck() {
        return contextTakingCheck;
    }

    public void setContextTakingCheck(Context contextTakingCheck) {
        DataCenter.contextTakingCheck = contextTakingCheck;
    }

    public int getPositionTakingMedicineTiming() {
        return positionTakingMedicineTiming;
    }

    public void setPositionTakingMedicineTiming(int positionTakingMedicineTiming) {
        DataCenter.positionTakingMedicineTiming = positionTakingMedicineTiming;
    }

    public Context getContextMedicineListAndRegister() {
        return contextMedicineListAndRegister;
    }

    public void setContextMedicineListAndRegister(Context contextMedicineListAndRegister) {
        DataCenter.contextMedicineListAndRegister = contextMedicineListAndRegister;
    }

    public Context getContextPurchaseActivity() {
        return contextPurchaseActivity;
    }

    public void setContextPurchaseActivity(Context contextPurchaseActivity) {
        DataCenter.contextPurchaseActivity = contextPurchaseActivity;
    }

    public Context getContextCalendar() {
        return contextCalendar;
    }

    public void setContextCalendar(Context contextCalendar) {
        DataCenter.contextCalendar = contextCalendar;
    }

    public Context getContextPurchase() {
        return contextPurchase;
    }

    public void setContextPurchase(Context contextPurchase) {
        DataCenter.contextPurchase = contextPurchase;
    }

    public View getViewPurchase() {
        return viewPurchase;
    }

    public void setViewPurchase(View viewPurchase) {
        DataCenter.viewPurchase = viewPurchase;
    }

    public View getViewCompleteMedicine() {
        return viewCompleteMedicine;
    }

    public void setViewCompleteMedicine(View viewCompleteMedicine) {
        DataCenter.viewCompleteMedicine = viewCompleteMedicine;
    }

    public View getViewCalendar() {
        return viewCalendar;
    }

    public void setViewCalendar(View viewCalendar) {
        DataCenter.viewCalendar = viewCalendar;
    }

    public View getViewTimingOfTaking() {
        return viewTimingOfTaking;
    }

    public void setViewTimingOfTaking(View viewTimingOfTaking) {
        DataCenter.viewTimingOfTaking = viewTimingOfTaking;
    }

    public Activity getActivityPurchase() {
        return activityPurchase;
    }

    public void setActivityPurchase(Activity activityPurchase) {
        DataCenter.activityPurchase = activityPurchase;
    }

    public long getPendingMedicine() {
        return pendingMedicine;
    }
    /**
     * Overwrites the single shared value. A second caller setting it before the first reads it
     * back replaces the first caller's id.
     */
    public void setPendingMedicine(long pendingMedicine) {
        DataCenter.pendingMedicine = pendingMedicine;
    }

    public long getPotionPendingMedicine() {
        return potionPendingMedicine;
    }

    public void setPotionPendingMedicine(long potionPendingMedicine) {
        DataCenter.potionPendingMedicine = potionPendingMedicine;
    }

    public int getCurrentPosition_CompleteMedicine() {
        return currentPosition_CompleteMedicine;
    }

    public void setCurrentPosition_CompleteMedicine(int currentPosition_CompleteMedicine) {
        DataCenter.currentPosition_CompleteMedicine = currentPosition_CompleteMedicine;
    }

    /**
     * The only static method. It appends "_preferences" to the context's package name, the same
     * name the platform uses for an app's default shared preferences, so getSharedPreferences with
     * this name opens those settings. The context must be non-null.
     */
    public static String getDefaultSharedPreferenceName(Context context) {
        return context.getPackageName() +"_preferences";
    }

    public Context getContextExport() {
        return contextExport;
    }

    public void setContextExport(Context contextExport) {
        DataCenter.contextExport = contextExport;
    }

    public Context getContextImport() {
        return contextImport;
    }

    public void setContextImport(Context contextImport) {
        DataCenter.contextImport = contextImport;
    }

    public Activity getActivityImport() {
        return activityImport;
    }

    public void setActivityImport(Activity activityImport) {
        DataCenter.activityImport = activityImport;
    }

    public Uri getImportUri() {
        return ImportUri;
    }

    /**
     * Assigns without the class prefix because the parameter name differs from the field only in
     * letter case, so there is no shadowing.
     */
    public void setImportUri(Uri importUri) {
        ImportUri = importUri;
    }

    public boolean isImporting() {
        return Importing;
    }

    /**
     * Plain flag with no locking; the last writer wins.
     */
    public void setImporting(boolean importing) {
        Importing = importing;
    }

    public Context getContextNotificationScheduleOnBoot() {
        return contextNotificationScheduleOnBoot;
    }

    /**
     * Context stored for notification scheduling at boot, null until set like the others.
     */
    public void setContextNotificationScheduleOnBoot(Context contextNotificationScheduleOnBoot) {
        DataCenter.contextNotificationScheduleOnBoot = contextNotificationScheduleOnBoot;
    }
}
