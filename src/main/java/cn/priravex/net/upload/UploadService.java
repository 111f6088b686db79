/*
 * Retrofit endpoint that POSTs a multipart body, built from a list of parts, to a URL given per
 * call, returning the raw ResponseBody as an Observable.
 */
package cn.priravex.net.upload;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadService {
    @POST
    @Multipart
    Observable<ResponseBody> uploadFiles(@Url String url, @Part List<MultipartBody.Part> parts);
}
