/*
 * Supplies the fixed English texts of the connection error dialog and of the update prompt through
 * static getters. OperatorSpecifics gathers them into maps keyed title, message and button, or
 * title, message, accept and cancel, and MainActivity shows the error set.
 */
package com.lanbemex.strings;

/**
 * Holds the texts of the app error dialog and of the update prompt. The class is abstract and has
 * only static members, so it is used without an instance.
 */
public abstract class OperatorStrings {
    public static String getAppErrorTitle() {
        return "Connection error";
    }

    public static String getAppErrorMessage() {
        return "No working address could be reached. Please check your connection and try again later.";
    }

    public static String getAppErrorBttn() {
        return "Close";
    }

    public static String getAppUpdateTitle() {
        return "Update available";
    }

    public static String getAppUpdateMessage() {
        return "A new version of the app is available. Would you like to update now?";
    }

    public static String getAppUpdateAcceptBttn() {
        return "Update";
    }

    public static String getAppUpdateCancelBttn() {
        return "Later";
    }
}
