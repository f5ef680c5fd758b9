/*
 * Runs the login step of start-up and receives login outcomes in handleMsg. run() passes this task
 * to a new LoginSession and starts a token or guest login through LoginPresenter. handleMsg is
 * this task's callback from that session and reads LoginResponse or LoginError objects from the
 * messages. The session and the saved auto-login record are kept in fields because handleMsg needs
 * them to retry as a guest. A success saves the user; a rejected token falls back to guest login;
 * other failures may show a toast.
 */
package internal.sdk.union.game.impl.core.startup.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.User;

import app.util.AppContextHolder;
import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.union.core.common.util.LoginSession;
import sdk.union.core.feature.account.autologin.AutoLoginInfo;
import sdk.union.core.feature.account.model.LoginResponse;
import sdk.union.core.feature.account.presenter.LoginPresenter;
import sdk.union.core.module.common.widget.ToastHelper;
import union.sdk.core.feature.account.manager.AccountManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * The start-up chain's login step. It sets up the account store, then acts on the app's login
 * mode (lg_account_login_mode): silent logs in as a guest without a page (the saved account's
 * token first), normal opens the login page over the top activity, none does nothing. The chain
 * goes on at once; the login finishes on its own.
 */
public class LoginInitTask extends TaskChain.Task implements LoginSession.KeyboardVisibilityCallback {
    /**
     * Created only in silent mode and reused by handleMsg for the guest retry, so it stays null in
     * the other modes.
     */
    private LoginSession session;
    private AutoLoginInfo autoLoginInfo;

    @Override
    public void run(TaskChain chain) {
        Context context = AppContextHolder.getContext();
        // Set up in every mode, before any login is attempted.
        AccountManager.init(context);
        if (ConfigManager.LoginConfig.isSilentLogin()) {
            session = new LoginSession(this);
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
            // The code below allows this record to be null.
            autoLoginInfo = AccountManager.getInstance().getAutoLoginInfo(null);
            // A token login needs all three: a record, enabled, and a user. Any missing piece
            // falls back to a plain guest login.
            if (autoLoginInfo != null && autoLoginInfo.enabled && autoLoginInfo.user != null) {
                LoginPresenter.autoLogin(context, session, autoLoginInfo.user.token, autoLoginInfo.user.loginType, AppLog.getDid());
            } else {
                LoginPresenter.guestLogin(context, session);
            }
        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            Activity top = ActivityTracker.getTopActivity();
            // With no activity on top, no login page opens, and nothing in this step tries again
            // later.
            if (top != null) {
                MobileActivity.startOneKeyLogin(top, MobileActivity.FLOW_LOGIN_SELECT_CODE);
            }
        }
        // Called right after login is started, not from handleMsg, so the chain does not wait for
        // a login outcome.
        chain.next();
    }

    @Override
    public void handleMsg(Message msg) {
        // user stays null for any other message object, so a success without a LoginResponse or
        // LoginError saves nothing.
        User user = null;
        if (msg.obj instanceof LoginResponse) {
            user = ((LoginResponse) msg.obj).user;
        } else if (msg.obj instanceof LoginError) {
            LoginError error = (LoginError) msg.obj;
            user = error.user;
            // These four failure codes are treated as a rejected token. For example, MSG_FAILURE
            // with code 10010 disables the record, saves it and starts a guest login, and the
            // early return skips the toast.
            if (msg.what == LoginPresenter.MSG_FAILURE && (error.code == 10000 || error.code == 10001
                    || error.code == 10010 || error.code == 10012)) {
                // The saved token no longer works: stop reusing it and log in as a new guest.
                autoLoginInfo.enabled = false;
                AccountManager.getInstance().saveAutoLoginInfo(AppContextHolder.getContext(), autoLoginInfo);
                LoginPresenter.guestLogin(AppContextHolder.getContext(), session);
                return;
            }
        }
        // A success without a user is ignored: nothing is saved and no detection event is sent.
        if (msg.what == LoginPresenter.MSG_SUCCESS && user != null) {
            AccountManager.getInstance().saveUser(user, true);
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (msg.what == LoginPresenter.MSG_FAILURE && ConfigManager.LoginConfig.mSilentLoginFailShowToastSwitch) {
            Object failure = msg.obj;
            // Takes the text from whichever result type the message carries. Any other object, or
            // a null text, shows the fixed fallback string instead.
            String message = failure instanceof LoginResponse ? ((LoginResponse) failure).message
                    : failure instanceof LoginError ? ((LoginError) failure).message : null;
            ToastHelper.getInstance().show(message == null ? "登录失败" : message);
        }
    }
}
