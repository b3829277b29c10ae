/*
 * Builds a GET request whose added parameters become URL query parameters.
 */
package rxhttp;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * RxHttp 替代品（见 RxHttp）：GET 请求，add 的参数作为查询参数拼到地址上。
 */
public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {

    RxHttpNoBodyParam(String url, Object... formatArgs) {
        super(url, formatArgs);
    }

    @Override
    Request.Builder newRequest() {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            url.addQueryParameter(param.getKey(), text(param.getValue()));
        }
        return new Request.Builder().url(url.build()).get();
    }
}
