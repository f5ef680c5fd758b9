package unionsdk.internal.core.module.stats;

import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;

public class EventTracker extends AnalyticsReporter {
}
