/*
 * Plain public fields read by whatever shows the popup, with only Java's zero and null defaults.
 */
package sdk.core.modules.account.dialog.common.config;

import sdk.core.modules.account.dialog.common.listener.RealNameDialogListener;

/**
 * Texts and buttons of a login popup.
 */
public class RealNameDialogConfig {
    public boolean singleButton;
    public String title;
    public String content;
    public String buttonText;
    public RealNameDialogListener listener;
}
