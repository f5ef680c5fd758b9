package sdk.union.core.base.sms;

import app.util.Logger;

/**
 * Step log of the SDK's flows.
 */
public class FunnelTracker extends Logger {
}
