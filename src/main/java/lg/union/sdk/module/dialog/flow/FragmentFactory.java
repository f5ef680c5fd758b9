/*
 * Chooses a MainDialog's first page and opens dialogs with one. show stores FLOW_PAGE and the
 * animation in the arguments and passes the page as flow data. createFragment returns flow data
 * that is itself a page before it looks at flow_type, and builds the feedback page for the
 * feedback flow.
 */
package lg.union.sdk.module.dialog.flow;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.callback.LGUserFeedbackCallback;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.base.dialog.MainDialog;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;

/**
 * Builds the root page of a MainDialog from its "flow_type" argument and flow data.
 */
public class FragmentFactory {
    /** The page itself is the flow data. */
    public static final int FLOW_PAGE = 0;

    public static BaseFragment createFragment(Bundle args, Object flowData) {
        // Checked before flow_type, so a page passed as flow data wins whatever the type.
        if (flowData instanceof BaseFragment) {
            return (BaseFragment) flowData;
        }
        // A missing flow_type reads as -1; an unknown type gives null.
        if (args.getInt("flow_type", -1) == MobileActivity.FLOW_USER_FEEDBACK) {
            LGUserFeedbackFragment fragment = LGUserFeedbackFragment.newInstance(args);
            // The callback is set only when the flow data is one; otherwise the page has none.
            if (flowData instanceof LGUserFeedbackCallback) {
                fragment.setFeedbackCallback((LGUserFeedbackCallback) flowData);
            }
            return fragment;
        }
        return null;
    }

    /**
     * Shows page as the root of a new MainDialog over activity.
     */
    public static MainDialog show(Activity activity, BaseFragment page, int animation) {
        Bundle args = new Bundle();
        args.putInt("flow_type", FLOW_PAGE);
        // An AnimationType value, such as RIGHT.value.
        args.putInt("flow_animation", animation);
        MainDialog dialog = new MainDialog();
        dialog.setArguments(args);
        dialog.setFlowData(page);
        // The page's simple class name is the fragment tag, so two dialogs with the same page
        // class share a tag.
        dialog.show(activity.getFragmentManager(), page.getClass().getSimpleName());
        return dialog;
    }
}
