/*
 * Shows a blocking anti-addiction notice in a FragmentDialog. It fires a window-show event, and it
 * reports the real-name window unless login is in no-user mode. The confirm button builds an
 * LGAntiAddictionGlobalResult and passes it to RealNameManagerImpl, then closes the fragment. Back
 * presses are swallowed, so confirming is how this class dismisses the notice.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import internal.sdk.union.game.impl.common.dialog.FragmentDialog;
import internal.sdk.union.game.impl.core.antiaddiction.event.AntiAddictionEvents;
import internal.sdk.union.game.impl.core.realname.RealNameManagerImpl;
import internal.sdk.union.game.impl.core.realname.event.RealNameReporter;

public class AntiAddictionFragment extends BaseFragment
{
    public static final int REQUEST_CODE = 201;
    public View confirmButton;

    public static void show()
    {
        AntiAddictionFragment fragment = new AntiAddictionFragment();
        new FragmentDialog(fragment).show();
    }

    @Override
    public String getLayoutName()
    {
        return "lg_fragment_anti_addiction";
    }

    @Override
    public boolean isValidArguments(Bundle arguments)
    {
        return true;
    }

    @Override
    public void initViews()
    {
        AntiAddictionEvents.onWindowShow();
    }

    @Override
    public void bindListeners()
    {
        // This relies on prepareData having already assigned confirmButton; a null button would
        // throw here.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AntiAddictionEvents.onConfirmClick();
                // The result carries errno -5001, which the result's constructor maps to the
                // teenager time-limit message. It also sets autoPopup to true for the real-name
                // manager to act on. The confirm event is logged before the result is sent.
                LGAntiAddictionGlobalResult result = new LGAntiAddictionGlobalResult();
                result.autoPopup = true;
                result.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                RealNameManagerImpl.getInstance().onAntiAddictionResult(result);
                // The fragment closes only after the result has been delivered.
                closeFragment(AntiAddictionFragment.this);
            }
        });
    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void prepareData()
    {
        confirmButton = findViewByName("confirm_btn");
        // The minor-window report is skipped when login config is in no-user mode, while the
        // window-show event in initViews still fires.
        if (!ConfigManager.LoginConfig.isNoUserLogin())
        {
            RealNameReporter.reportWindowShow("minor_window");
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true for every back press means this class offers no way to leave the notice
        // except the confirm button.
        return true;
    }

    public static void closeFragment(AntiAddictionFragment fragment)
    {
        fragment.goBack();
    }
}
