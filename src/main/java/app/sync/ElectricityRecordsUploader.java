/*
 * A DataStore edit block that serializes a captured list of ElectricityRecord to JSON and stores
 * the text under the electricity records key. invoke casts its first argument to
 * MutablePreferences, and create makes a fresh copy that holds it in L$0. invoke then runs
 * invokeSuspend once and returns Unit, because the write never suspends.
 */
package app.sync;

import app.repository.RecordRepository;
import auth.repository.AuthRepository;
import com.my.mg.core.data.model.ElectricityRecord;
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

public final class ElectricityRecordsUploader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $records;
    public Object L$0;

    /**
     * Supplies the Json instance through its authRepository field, so the stored text follows that
     * instance's configuration.
     */
    public final RecordRepository repository;

    public ElectricityRecordsUploader(RecordRepository recordRepository, List list, Continuation continuation) {
        super(2, continuation);
        this.repository = recordRepository;
        this.$records = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ElectricityRecordsUploader electricityRecordsUploader = new ElectricityRecordsUploader(this.repository, this.$records, continuation);
        electricityRecordsUploader.L$0 = obj;
        return electricityRecordsUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ElectricityRecordsUploader electricityRecordsUploader = (ElectricityRecordsUploader) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        electricityRecordsUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result as the resume value is rethrown here, before any write. On success the
        // whole list replaces the stored text, so an empty list is stored as [].
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(PreferenceKeys.INSTANCE.getElectricityRecordsKey(), ((Json) ((AuthRepository) this.repository.authRepository).json).encodeToString((KSerializer) BuiltinSerializersKt.ListSerializer(ElectricityRecord.Companion.serializer()), this.$records));
        return Unit.INSTANCE;
    }
}
