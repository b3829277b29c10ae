/*
 * Builds a POST body from the added parameters, as a URL-encoded form when no file was added and
 * as multipart with guessed content types otherwise.
 */
package rxhttp;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * RxHttp 替代品（见 RxHttp）：POST 表单；有 addFile 的文件时以 multipart/form-data 发出。
 */
public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {

    private final Map<String, File> mFiles = new LinkedHashMap<>();

    RxHttpFormParam(String url, Object... formatArgs) {
        super(url, formatArgs);
    }

    /** 文件作为名为 key 的 multipart 部分上传 */
    public RxHttpFormParam addFile(String key, String filePath) {
        mFiles.put(key, new File(filePath));
        return this;
    }

    @Override
    Request.Builder newRequest() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                form.add(param.getKey(), text(param.getValue()));
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                multipart.addFormDataPart(param.getKey(), text(param.getValue()));
            }
            for (Map.Entry<String, File> file : mFiles.entrySet()) {
                String name = file.getValue().getName();
                String type = URLConnection.guessContentTypeFromName(name);
                multipart.addFormDataPart(file.getKey(), name, RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(mUrl).post(body);
    }
}
