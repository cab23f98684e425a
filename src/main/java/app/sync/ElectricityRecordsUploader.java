package app.sync;

import app.repository.RecordRepository;
import auth.repository.AuthRepository;
import com.my.mg.core.data.model.ElectricityRecord;
import kotlin.Unit;

import java.util.List;

/**
 * Replaces the whole stored electricity record list with one serialized copy of the given list.
 */
public final class ElectricityRecordsUploader extends Z3.i_2 implements g4.d_2 {
    public final List $records;
    public Object L$0;

    public final RecordRepository repository;

    public ElectricityRecordsUploader(RecordRepository recordRepository, List list, X3.d_2 continuation) {
        super(2, continuation);
        this.repository = recordRepository;
        this.$records = list;
    }

    @Override
    public final X3.d_2 create(Object obj, X3.d_2 continuation) {
        ElectricityRecordsUploader electricityRecordsUploader = new ElectricityRecordsUploader(this.repository, this.$records, continuation);
        electricityRecordsUploader.L$0 = obj;
        return electricityRecordsUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ElectricityRecordsUploader electricityRecordsUploader = (ElectricityRecordsUploader) create((I1.b_2) obj, (X3.d_2) obj2);
        Unit unit = Unit.INSTANCE;
        electricityRecordsUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the resume value before the list is written.
        f4.a_2.H(obj);
        ((I1.b_2) this.L$0).e(PreferenceKeys.electricityRecordsKey, ((G4.p_2) ((AuthRepository) this.repository.authRepository).baseUrl).b(y2.w_2.a(ElectricityRecord.Companion.serializer()), this.$records));
        return Unit.INSTANCE;
    }
}
