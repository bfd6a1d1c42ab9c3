// Stand-in for Novate's NovateRequestBody: a request body that counts the bytes written and reports progress.
package com.tamic.novate.request;

import com.tamic.novate.download.UpLoadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class NovateRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final UpLoadCallback callback;

    public NovateRequestBody(RequestBody delegate, UpLoadCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long startTime = System.currentTimeMillis();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long millis = Math.max(1, System.currentTimeMillis() - startTime);
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                callback.onProgress(null, progress, written * 1000 / millis, written == total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
