package cn.priravex.net.func;

import cn.priravex.net.HttpResult;
import cn.priravex.net.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * map step: unwraps the envelope; a status other than success becomes an ApiException.
 */
public class HttpResultFunc<T> implements Function<HttpResult<T>, T> {
    @Override
    public T apply(HttpResult<T> result) {
        if (!result.isSuccess()) {
            throw new ApiException(result.getStatus(), result.getMsg());
        }
        return result.getData();
    }
}
