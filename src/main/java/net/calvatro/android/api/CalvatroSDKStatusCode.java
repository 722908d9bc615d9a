/*
 * Turns an SDK result code into display text. A non-null msg always wins; otherwise known codes
 * map to fixed English phrases, and any other code becomes "unknown code" followed by the number.
 */
package net.calvatro.android.api;

public class CalvatroSDKStatusCode {

    public static String handlerMessage(int code, String msg) {
        // So handlerMessage(-2, "timeout") returns "timeout", while handlerMessage(-2, null)
        // returns "network error".
        if (msg != null) {
            return msg;
        }
        switch (code) {
            case 0:
                return "done";
            case -1:
                return "bad parameters";
            case -2:
                return "network error";
            case -4:
                return "a required app is missing";
            case -9:
                return "sdk version error";
            case -10:
                return "channel error";
            case -11:
                return "the login view is already open";
            case -12:
                return "permissions missing";
            case 1025:
                return "logged out";
            default:
                return "unknown code " + code;
        }
    }
}
