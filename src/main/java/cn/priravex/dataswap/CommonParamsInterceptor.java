/*
 * Every outgoing request passes through one builder in a fixed order: common headers are copied
 * first, then the login data is read from the "common" preferences, and last either the form body
 * is rebuilt or the URL query is extended. A request whose body is neither a FormBody nor empty
 * gets the headers only. Nothing is ever removed or overwritten.
 */
package cn.priravex.dataswap;

import android.text.TextUtils;

import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.oldnet.OkHttpManager;
import cn.priravex.utils.CommonPackageUtil;

import com.brarania.jetpack.net.CommonCookieUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds what every Retrofit request carries: the common headers (cookie, sequence number, user
 * agent) and, when logged in, the user's profile_id and token (form field for form posts, query
 * for requests without a body), unless the request already has them.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        HashMap<String, String> headers = CommonCookieUtil.makeHeader(OkHttpManager.getInstance().getSequence_no());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // a form post keeps its own content type
                if ("content-type".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                // A header the caller set wins, because builder.header would replace it, not add a
                // second one.
                if (request.header(header.getKey()) == null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }

        String profileId = null;
        String token = null;
        if (CommonPackageUtil.context != null) {
            SharedPreferencesUtil common = SharedPreferencesUtil.getSharedPreferencesUtil(CommonPackageUtil.context, "common");
            if (common.read("login", false)) {
                long id = common.read("profile_id", 0L);
                // A stored id of zero or less counts as logged out, so nothing is added even if
                // the login flag is true.
                profileId = id > 0 ? String.valueOf(id) : null;
                token = common.read("token", "");
            }
        }
        if (profileId != null) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                // FormBody cannot be changed, so every pair is copied into a new one.
                FormBody.Builder formBuilder = new FormBody.Builder();
                boolean hasId = false;
                boolean hasToken = false;
                for (int i = 0; i < form.size(); i++) {
                    // addEncoded keeps the pairs exactly as they were, with no second encoding.
                    // The checks below compare the decoded names.
                    formBuilder.addEncoded(form.encodedName(i), form.encodedValue(i));
                    hasId |= "profile_id".equals(form.name(i));
                    hasToken |= "token".equals(form.name(i));
                }
                if (!hasId) formBuilder.add("profile_id", profileId);
                if (!hasToken && !TextUtils.isEmpty(token)) formBuilder.add("token", token);
                // Keeping request.method() leaves a POST or PUT as it was, with only its body
                // swapped.
                builder.method(request.method(), formBuilder.build());
            } else if (body == null || body.contentLength() == 0) {
                // Reached for GET-like requests with no body or a zero-length body. A body of
                // unknown length (-1) is skipped.
                HttpUrl url = request.url();
                HttpUrl.Builder urlBuilder = url.newBuilder();
                // queryParameter returns the first value, so "?profile_id=5" keeps 5 and gets no
                // second profile_id.
                if (url.queryParameter("profile_id") == null) urlBuilder.addQueryParameter("profile_id", profileId);
                if (url.queryParameter("token") == null && !TextUtils.isEmpty(token)) urlBuilder.addQueryParameter("token", token);
                builder.url(urlBuilder.build());
            }
        }
        return chain.proceed(builder.build());
    }
}
