/*
 * Kotlin continuation for ConfigRepository.reload. invokeSuspend records the resumed value and
 * sets the sign bit of label to mark a resume. It then calls reload again with itself as the
 * continuation.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsSaveContinuation extends ContinuationImpl {
    public final ConfigRepository settingsStore;
    public Object result;
    public int label;
    public ConfigRepository owner;

    public SettingsSaveContinuation(ConfigRepository configRepository, ContinuationImpl continuation) {
        super(continuation);
        this.settingsStore = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.settingsStore.reload(this);
    }
}
