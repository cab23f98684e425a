/*
 * Declares a Retrofit suspend call that fetches widget contents for a brand.
 */
package vehicle.api;

import kotlin.coroutines.Continuation;

import com.my.mg.feature.vehicle.data.model.WidgetContentsRequest;
import com.my.mg.feature.vehicle.data.model.WidgetContentsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WidgetApi {
    /**
     * The body goes through the configured converter, and because the bare response type is
     * returned, an HTTP error status throws.
     */
    @POST("api/recommend/app/widgets/contents")
    Object getWidgetContents(
        @Query("brandCode") String brandCode,
        @Body WidgetContentsRequest body,
        Continuation<? super WidgetContentsResponse> continuation
    );
}
