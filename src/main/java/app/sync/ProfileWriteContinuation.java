/*
 * Resume hook for AuthRepository.refreshConfig. It keeps the resumed value in result, sets the
 * sign bit of label and calls refreshConfig again with a null first argument and itself.
 */
package app.sync;

import auth.repository.AuthRepository;

public final class ProfileWriteContinuation extends Z3.c_2 {
    public final AuthRepository profileStore;
    public AuthRepository repository;
    public Object result;
    public int label;

    public ProfileWriteContinuation(AuthRepository authRepository, X3.d_2 continuation) {
        super(continuation);
        this.profileStore = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.profileStore.refreshConfig(null, this);
    }
}
