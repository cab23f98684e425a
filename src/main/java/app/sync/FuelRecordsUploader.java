/*
 * A DataStore edit block that encodes the captured FuelRecord list with a list serializer and
 * stores the JSON text under the fuel records key. create copies the repository and list into a
 * new instance with the MutablePreferences in L$0. invoke casts, creates and runs invokeSuspend
 * once, always returning Unit.
 */
package app.sync;

import app.repository.RecordRepository;
import auth.repository.AuthRepository;
import com.my.mg.core.data.model.FuelRecord;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import java.util.List;

public final class FuelRecordsUploader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $records;
    public Object L$0;

    /**
     * The encoder comes from this repository's authRepository json field, so every run uses the
     * same Json setup as that repository.
     */
    public final RecordRepository repository;

    public FuelRecordsUploader(RecordRepository recordRepository, List list, Continuation continuation) {
        super(2, continuation);
        this.repository = recordRepository;
        this.$records = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FuelRecordsUploader fuelRecordsUploader = new FuelRecordsUploader(this.repository, this.$records, continuation);
        fuelRecordsUploader.L$0 = obj;
        return fuelRecordsUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FuelRecordsUploader fuelRecordsUploader = (FuelRecordsUploader) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        fuelRecordsUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume Result is rethrown before the write. Otherwise the whole list overwrites
        // the stored text, so an empty list becomes [].
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(PreferenceKeys.INSTANCE.getFuelRecordsKey(), ((Json) ((AuthRepository) this.repository.authRepository).json).encodeToString((KSerializer) BuiltinSerializersKt.ListSerializer(FuelRecord.Companion.serializer()), this.$records));
        return Unit.INSTANCE;
    }
}
