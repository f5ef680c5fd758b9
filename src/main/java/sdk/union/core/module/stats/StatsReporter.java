package sdk.union.core.module.stats;

import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;

public class StatsReporter extends AnalyticsReporter {
}
