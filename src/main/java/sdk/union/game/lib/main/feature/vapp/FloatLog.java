package sdk.union.game.lib.main.feature.vapp;

import app.util.Logger;

public class FloatLog extends Logger {
}
