package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Stands in for FileCallBack of the OkHttpUtils library: writes the response body to
 * destFileDir/destFileName (creating the folder, replacing the file) and hands that file on.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            // The whole body is written in one go, with no progress reported; the library's
            // FileCallBack also reports progress through inProgress.
            sink.writeAll(response.body().source());
        }
        return file;
    }
}
