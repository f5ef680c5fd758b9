/*
 * Lets pending widget work check whether its page has let it go.
 */
package sdk.union.core.module.common.widget;

/**
 * Holds a page widget's pending work until the page releases it.
 */
public class WidgetController {
    /**
     * Set only by release and never cleared.
     */
    public boolean released;

    public void release() {
        released = true;
    }
}
