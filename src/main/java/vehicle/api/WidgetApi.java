package vehicle.api;

import X3.d_2;

import com.my.mg.feature.vehicle.data.model.WidgetContentsRequest;
import com.my.mg.feature.vehicle.data.model.WidgetContentsResponse;

import app.annotation.a_2;
import app.annotation.o_2;
import app.annotation.t_2;

/**
 * Unlike VehicleApi, this endpoint sends a typed request object as the body instead of a "data"
 * string.
 */
public interface WidgetApi {
    /**
     * brandCode goes as a separate argument here, not as part of the body, and the response is not
     * wrapped in BaseResponse.
     */
    @o_2("api/recommend/app/widgets/contents")
    Object getWidgetContents(
        @t_2("brandCode") String brandCode,
        @a_2 WidgetContentsRequest body,
        d_2<? super WidgetContentsResponse> continuation
    );
}
