/*
 * Builders collect the URL, parameters and headers; each as* method wraps a parser in execute,
 * which on subscription runs the global assembly hook, lets the subclass build the request, sends
 * it synchronously through the shared client and emits one parsed value.
 */
package rxhttp;

import com.dalvofen.connectedcar.http.entity.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * RxHttp（liujingxing/RxHttp 及 rxhttp-compiler 生成的类）的替代品，按本应用的调用写成：
 * get/postForm/postJson（地址可带格式化参数）、add、addHeader、setAssemblyEnabled、
 * asClass、asResponseList、asDownload 以及全局的 setOnParamAssembly。
 * 请求经 OkHttp 真实发出，JSON 由 Gson 解析，结果是在 IO 线程上执行的 RxJava3 Observable。
 * 相对地址（"/api/..."）前面加上 init 给出的域名，http(s) 开头的地址原样使用。
 */
@SuppressWarnings("unchecked")
public abstract class RxHttp<R extends RxHttp<R>> {

    static final Gson GSON = new Gson();

    private static OkHttpClient sClient;
    private static String sDomain;
    private static Consumer<RxHttp<?>> sOnParamAssembly;

    /** 请求地址（已格式化、已加域名） */
    final String mUrl;
    /** add 加入的参数：GET 时是查询参数，表单时是表单项，JSON 时是 JSON 对象的字段 */
    final Map<String, Object> mParams = new LinkedHashMap<>();
    private final Headers.Builder mHeaders = new Headers.Builder();
    private boolean mAssemblyEnabled = true;

    RxHttp(String url, Object... formatArgs) {
        String formatted = formatArgs.length > 0 ? String.format(url, formatArgs) : url;
        mUrl = formatted.startsWith("http") ? formatted : sDomain + formatted;
    }

    /** 在 Application 中调用：网络请求使用的 OkHttpClient 与默认域名 */
    public static void init(OkHttpClient client, String domain) {
        sClient = client;
        sDomain = domain;
    }

    /** 每个请求发出前都交给它处理一次（例如加上 Authorization 请求头），setAssemblyEnabled(false) 的请求除外 */
    public static void setOnParamAssembly(Consumer<RxHttp<?>> onParamAssembly) {
        sOnParamAssembly = onParamAssembly;
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(url, formatArgs);
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(url, formatArgs);
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(url, formatArgs);
    }

    public R add(String key, Object value) {
        mParams.put(key, value);
        return (R) this;
    }

    public R addHeader(String key, String value) {
        mHeaders.add(key, value);
        return (R) this;
    }

    public R setAssemblyEnabled(boolean enabled) {
        mAssemblyEnabled = enabled;
        return (R) this;
    }

    /** 整个响应体按 JSON 解析成 type */
    public <T> Observable<T> asClass(Class<T> type) {
        return execute(body -> GSON.fromJson(body.string(), type));
    }

    /** 响应体是 http/entity/Response：Result 为 1 时发出 Data（列表），否则以 Desc 为消息的错误 */
    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        Type responseType = TypeToken.getParameterized(Response.class, listType).getType();
        return execute(body -> {
            Response<List<T>> response = GSON.fromJson(body.string(), responseType);
            if (response.getResult() != 1) {
                throw new IOException(response.getDesc());
            }
            return response.getData();
        });
    }

    /** 响应体写入 destPath，发出该路径 */
    public Observable<String> asDownload(String destPath) {
        return execute(body -> {
            Files.copy(body.byteStream(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return destPath;
        });
    }

    /** 子类给出请求方法、地址与请求体 */
    abstract Request.Builder newRequest();

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** 订阅时在 IO 线程发出请求；取消订阅时同时取消请求，之后的失败不再报告 */
    private <T> Observable<T> execute(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            try {
                if (mAssemblyEnabled && sOnParamAssembly != null) {
                    sOnParamAssembly.accept(this);
                }
                Request request = newRequest().headers(mHeaders.build()).build();
                Call call = sClient.newCall(request);
                emitter.setCancellable(call::cancel);
                try (okhttp3.Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes a plain IOException carrying the code, message
                        // and URL, where the library raises its own HttpStatusCodeException.
                        throw new IOException(response.code() + " " + response.message() + " " + request.url());
                    }
                    emitter.onNext(parser.parse(response.body()));
                }
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private interface Parser<T> {
        T parse(ResponseBody body) throws Exception;
    }
}
