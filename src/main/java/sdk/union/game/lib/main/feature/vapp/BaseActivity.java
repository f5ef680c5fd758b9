package sdk.union.game.lib.main.feature.vapp;

import com.ss.union.vapp.BaseVActivity;

/**
 * Base of the V-app pages of the older generation.
 */
public class BaseActivity extends BaseVActivity {
}
