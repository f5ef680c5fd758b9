/*
 * Base class with overridable handlers; a subclass returns false to keep the popup open.
 */
package sdk.core.modules.account.dialog.common.listener;

/**
 * Buttons of a login popup. Returning true dismisses it.
 */
public class RealNameDialogListener {
    public boolean onConfirm() {
        return true;
    }

    public boolean onCancel() {
        return true;
    }
}
