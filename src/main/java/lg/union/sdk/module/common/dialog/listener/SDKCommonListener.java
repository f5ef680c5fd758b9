/*
 * One callback for each button of the SDK's common page header; each result decides who handles
 * the click.
 */
package lg.union.sdk.module.common.dialog.listener;

/**
 * Asked by SDKCommonFragment on each click; true takes the click over, false lets the page go back.
 */
public interface SDKCommonListener {
    boolean onBackClick();

    boolean onCloseClick();

    boolean onWeaknessClick();

    boolean onEnhanceClick();
}
