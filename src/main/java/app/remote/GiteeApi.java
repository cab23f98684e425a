/*
 * Declares Retrofit endpoints on a Gitee repository: three raw JSON configs fetched without
 * credentials, the latest release with an Authorization header, a log upload, and a raw-file
 * download. Each method takes a Continuation and returns Object, the Kotlin suspend convention, so
 * callers await a Response and must check its status themselves. The download is @Streaming, so
 * its body is not buffered in memory and the caller must read and close it.
 */
package app.remote;

import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import com.my.mg.core.data.datastore.AppControlConfig;
import com.my.mg.core.network.model.GiteeLogUploadReq;
import com.my.mg.core.network.model.GiteeRelease;
import com.my.mg.feature.vehicle.data.model.RemoteConfig;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.Streaming;

import message.MessageConfig;

/**
 * Gitee API 接口
 */
public interface GiteeApi {

    @GET("sample-owner/mr-linker/raw/master/other/config.json")
    Object getRemoteConfig(Continuation<? super Response<RemoteConfig>> continuation);

    @GET("sample-owner/mr-linker/raw/master/other/message.json")
    Object getMessageConfig(Continuation<? super Response<MessageConfig>> continuation);

    /**
     * The token is sent verbatim as the Authorization header value, so the caller supplies any
     * scheme prefix.
     */
    @GET("api/v5/repos/sample-owner/mr-linker/releases/latest")
    Object getLatestRelease(@Header("Authorization") String token, Continuation<? super Response<GiteeRelease>> continuation);

    /** 云端应用控制配置 */
    @GET("sample-owner/mr-linker/raw/master/other/app_control.json")
    Object getAppControlConfig(Continuation<? super Response<AppControlConfig>> continuation);

    /**
     * fileName fills the last path segment, so the upload targets a file under app_logs named by
     * that argument.
     */
    @POST("api/v5/repos/sample-owner/mr-linker/contents/app_logs/{fileName}")
    Object uploadLog(
            @Path("fileName") String fileName,
            @Body GiteeLogUploadReq body,
            Continuation<? super Response<ResponseBody>> continuation);

    /** 
     * 下载 Gitee 仓库任意文件
     * @param path 文件路径
     * @param accessToken 访问令牌
     * @param ref 分支名
     */
    @GET("api/v5/repos/sample-owner/mr-linker/raw/{path}")
    @Streaming
    Object getRawFile(
            @Path("path") String path,
            @Query("access_token") String accessToken,
            @Query("ref") String ref,
            Continuation<? super Response<ResponseBody>> continuation);
}
