/*
 * Pattern checks of the phone number and SMS code entered for login; both give false for null.
 */
package lib.game.sdk.ui.track;

/**
 * Checks of the SMS login input.
 */
public class LoginChecks {

    public static class Validator {
        /** Numbers of virtual operators (170, 171, 162, 165, 167), which log in with the code directly. */
        public static boolean isVirtualPhone(String phone) {
            return phone != null && phone.matches("^1(70|71|62|65|67)\\d{8}$");
        }

        /**
         * Exactly four digits: 1234 passes, while 12345 and 12a4 fail.
         */
        public static boolean isValidCode(String code) {
            return code != null && code.matches("^\\d{4}$");
        }
    }
}
