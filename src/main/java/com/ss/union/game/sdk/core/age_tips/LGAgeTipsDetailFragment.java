/*
 * Shows the age-tips detail text in a fragment, either pushed onto an existing fragment or inside
 * a new FragmentDialog. prepareData binds views by resource name and sizes the container for the
 * current orientation, and onConfigurationChanged re-applies the sizing on rotation. loadData
 * shows cached detail text from InitConfig when present; otherwise it calls fetchDetail, which
 * asks AgeTipsRepository and switches between the scrolling content and a no-network card. The
 * static helpers let anonymous listeners and callbacks reach the fragment's private methods and
 * fields. The retry button re-runs the same fetch.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;

import internal.sdk.union.game.impl.common.dialog.FragmentDialog;
import lib.sdk.core.login.module.callback.RequestCallback;
import internal.sdk.union.game.impl.common.util.DimenUtil;
import internal.sdk.union.game.impl.core.agetips.AgeTipsRepository;
import internal.sdk.union.game.impl.core.startup.config.InitConfig;

public class LGAgeTipsDetailFragment extends BaseFragment
{
    /**
     * These view fields stay null until prepareData binds them; bindListeners, loadData and
     * applyLayoutParams dereference them.
     */
    public LinearLayout container;
    public ScrollView scrollView;
    public TextView contentText;
    public ImageView closeButton;
    public NoNetWorkCard noNetCard;

    /**
     * A non-null topFragment keeps the detail on that fragment's stack; null opens a standalone
     * dialog instead.
     */
    public static void show(BaseFragment topFragment)
    {
        if (topFragment != null)
        {
            topFragment.pushFragment(newInstance());
        }
        else
        {
            new FragmentDialog(newInstance()).show();
        }
    }

    public static LGAgeTipsDetailFragment newInstance()
    {
        return new LGAgeTipsDetailFragment();
    }

    @Override
    public void bindListeners()
    {
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeFragment(LGAgeTipsDetailFragment.this);
            }
        });
        noNetCard.listenRetryClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryLoad(LGAgeTipsDetailFragment.this);
            }
        });

    }

    @Override
    public void prepareData()
    {
        container = (LinearLayout) findViewByName("lg_age_tips_window_container");
        scrollView = (ScrollView) findViewByName("lg_age_tips_window_scroll_view");
        contentText = (TextView) findViewByName("lg_age_tips_window_text_content");
        closeButton = (ImageView) findViewByName("lg_btn_close");
        noNetCard = (NoNetWorkCard) findViewByName("lg_age_tips_window_no_net_card");
        // Layout sizing must follow the view lookups above, because applyLayoutParams writes
        // params onto container, scrollView and noNetCard.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        applyLayoutParams(orientation);
    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        applyLayoutParams(newConfig.orientation);
    }

    @Override
    public void loadData()
    {
        // A non-empty cached value is shown without a network request. Both null and "" count as
        // missing and trigger a fetch.
        String dataStored = InitConfig.AgeTips.Detail.get();
        if (TextUtils.isEmpty(dataStored))
        {
            fetchDetail();
        }
        else
        {
            contentText.setText(dataStored);
        }
    }

    public static void closeFragment(LGAgeTipsDetailFragment fragment)
    {
        fragment.goBack();
    }

    public static void retryLoad(LGAgeTipsDetailFragment fragment)
    {
        fragment.fetchDetail();
    }

    public static void callShowNoNetCard(LGAgeTipsDetailFragment fragment)
    {
        fragment.showNoNetCard();
    }

    public static void callShowContentView(LGAgeTipsDetailFragment fragment)
    {
        fragment.showContentView();
    }

    public static TextView getContentText(LGAgeTipsDetailFragment fragment)
    {
        return fragment.contentText;
    }

    /**
     * Showing the content view first hides any no-net card left from an earlier failure, so a
     * retry starts from the loading state. Both outcomes hide the loading indicator before
     * changing views.
     */
    private void fetchDetail()
    {
        showContentView();
        showLoading();
        AgeTipsRepository.fetchDetail(new RequestCallback()
        {
            @Override
            public void onSuccess(Object result)
            {
                setContent((String) result);
            }

            @Override
            public void onError(int code, String message)
            {
                LGAgeTipsDetailFragment.this.hideLoading();
                callShowNoNetCard(LGAgeTipsDetailFragment.this);
            }

            // A successful response with empty or null text is handled like an error and shows the
            // no-net card instead of a blank page.
            public void setContent(String serverContent)
            {
                LGAgeTipsDetailFragment.this.hideLoading();
                if (TextUtils.isEmpty(serverContent))
                {
                    callShowNoNetCard(LGAgeTipsDetailFragment.this);
                }
                else
                {
                    callShowContentView(LGAgeTipsDetailFragment.this);
                    getContentText(LGAgeTipsDetailFragment.this).setText(serverContent);
                }
            }
        });
    }

    private void showNoNetCard()
    {
        scrollView.setVisibility(View.GONE);
        noNetCard.setVisibility(View.VISIBLE);
    }

    private void showContentView()
    {
        scrollView.setVisibility(View.VISIBLE);
        noNetCard.setVisibility(View.GONE);
    }

    @Override
    public String getLayoutName()
    {
        return "lg_age_tips_window";
    }

    /**
     * Accepts any arguments, including null, since the fragment needs no input.
     */
    @Override
    public boolean isValidArguments(Bundle arguments)
    {
        return true;
    }

    /**
     * Fresh LayoutParams are built on each call, so margins from the previous orientation do not
     * carry over. For example, the 55dp top margin on noNetCard in portrait becomes 0 after
     * rotating to landscape. Landscape puts 126dp on the left and right and 24dp on the top and
     * bottom; portrait swaps them. Orientations other than these two leave the layout untouched.
     */
    private void applyLayoutParams(int orientation)
    {
        int margin = DimenUtil.dp2px(24.0f);
        int verMargin = DimenUtil.dp2px(126.0f);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams noNetCardParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            containerParams.leftMargin = verMargin;
            containerParams.rightMargin = verMargin;
            containerParams.topMargin = margin;
            containerParams.bottomMargin = margin;
            container.setLayoutParams(containerParams);
            scrollViewParams.bottomMargin = DimenUtil.dp2px(24.0f);
            scrollView.setLayoutParams(scrollViewParams);
            noNetCard.setLayoutParams(noNetCardParams);
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            containerParams.leftMargin = margin;
            containerParams.rightMargin = margin;
            containerParams.topMargin = verMargin;
            containerParams.bottomMargin = verMargin;
            container.setLayoutParams(containerParams);
            // In portrait the scroll view gets a larger bottom gap, 54dp, compared with 24dp in
            // landscape.
            scrollViewParams.bottomMargin = DimenUtil.dp2px(54.0f);
            scrollView.setLayoutParams(scrollViewParams);
            noNetCardParams.topMargin = DimenUtil.dp2px(55.0f);
            noNetCard.setLayoutParams(noNetCardParams);
        }
    }
}
