/*
 * Serializes the added parameters with Gson into the JSON POST body.
 */
package rxhttp;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * RxHttp 替代品（见 RxHttp）：POST JSON，add 的参数组成一个 JSON 对象作为请求体。
 */
public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {

    RxHttpJsonParam(String url, Object... formatArgs) {
        super(url, formatArgs);
    }

    @Override
    Request.Builder newRequest() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(mParams));
        return new Request.Builder().url(mUrl).post(body);
    }
}
