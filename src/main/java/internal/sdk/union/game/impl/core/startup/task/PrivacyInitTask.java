/*
 * Holds the start-up chain at the privacy check. run() reports a detection event and hands
 * InitManager.checkPrivacy a callback, and only that callback calls chain.next(). If the callback
 * never runs, the chain stops at this step.
 */
package internal.sdk.union.game.impl.core.startup.task;

import app.util.AppContextHolder;
import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import sdk.union.core.common.init.InitManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Privacy consent: start-up goes on only once the user has agreed to the privacy policy (the
 * consent page shows until then; the agreement is remembered).
 */
public class PrivacyInitTask extends TaskChain.Task {
    @Override
    public void run(final TaskChain chain) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        InitManager.checkPrivacy(AppContextHolder.getContext(), new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                // The only place this step continues the chain, and it runs after the second
                // detection event.
                chain.next();
            }
        });
    }
}
