/*
 * Turns a selected Integer into a background settings update on the Logger2 scope, chosen by kind.
 * Kind 0 launches a SuspendTask1 with the raw int. Every other kind first maps the int to a
 * ThemeMode and launches a SuspendTask2 with it. Both calls pass null and 3 to
 * TaskLauncher.launch.
 */
package app.calibration;

import kotlin.Unit;

import app.control.SuspendTask2;
import app.coroutines.TaskLauncher;
import app.logs.Logger2;
import app.sync.ConfigRepository;
import app.sync.ThemeMode;
import app.tasks.SuspendTask1;
import app.util.functions.ActionCallback;

public final class ThemeSelector implements ActionCallback {
    public final int kind;
    public final Logger2 context;
    public final ConfigRepository settings;

    /**
     * The Logger2 argument is stored as context and used as the launch scope.
     */
    public ThemeSelector(Logger2 context, ConfigRepository settings, int kind) {
        this.kind = kind;
        this.context = context;
        this.settings = settings;
    }

    @Override // app.util.functions.ActionCallback
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                TaskLauncher.launch(this.context, null, new SuspendTask1(this.settings, ((Integer) value).intValue(), null, 1), 3);
                return Unit.INSTANCE;
            default:
                int intValue = ((Integer) value).intValue();
                // 0 maps to SYSTEM and 1 to LIGHT; every other int, such as 2 or -1, falls to
                // DARK.
                ThemeMode themeMode = intValue != 0 ? intValue != 1 ? ThemeMode.DARK : ThemeMode.LIGHT : ThemeMode.SYSTEM;
                TaskLauncher.launch(this.context, null, new SuspendTask2(this.settings, themeMode, null, 21), 3);
                return Unit.INSTANCE;
        }
    }
}
