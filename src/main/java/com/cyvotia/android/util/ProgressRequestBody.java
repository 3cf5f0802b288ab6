/*
 * Wraps another okhttp3 RequestBody so that upload progress is reported while the body is written.
 * Content type and length come from the delegate. writeTo places a counting ForwardingSink between
 * the delegate and OkHttp's sink, and that sink calls UploadProgressListener after every chunk, on
 * the thread writing the body.
 */
package com.cyvotia.android.util;

import java.io.IOException;

public class ProgressRequestBody extends okhttp3.RequestBody {
    private static final String LOG_TAG = "ProgressRequestBody";
    private final okhttp3.RequestBody delegate;
    private final UploadProgressListener progressListener;
    private okio.BufferedSink bufferedSink;


    public ProgressRequestBody(okhttp3.RequestBody delegate, UploadProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        //包装完成的BufferedSink
        bufferedSink = okio.Okio.buffer(createProgressSink((okio.Sink) sink));
        //写入
        delegate.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * @param delegate 委托
     * @return 带有进度的真正消息体
     */
    private okio.Sink createProgressSink(okio.Sink delegate) {
        // A fresh sink is built on each writeTo call, so the counts restart at zero if the body is
        // written again.
        return new okio.ForwardingSink(delegate) {
            //bytesWritten:当前写入的字节
            //开始是0
            long bytesWritten = 0L;
            //contentLength:总共写入
            //开始是0
            long contentLength = 0L;

            // For example, a 1000-byte body written as 512 and then 488 bytes reports
            // (512,1000,false) and then (1000,1000,true).
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                //调用真正的write方法
                super.write(source, byteCount);

                // The length is fetched on the first write; if the delegate reports -1 for
                // unknown, it stays -1 and done is never true.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }

                //增加当前写入的字节数
                bytesWritten += byteCount;

                //回调上传接口
                progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }

    //构建一个接口，用于上传过程中返回当前进度
    public interface UploadProgressListener {
        void onProgress(long currentBytes, long totalBytes, boolean done);
    }
}
