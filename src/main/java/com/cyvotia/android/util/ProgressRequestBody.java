package com.cyvotia.android.util;

import java.io.IOException;

public class ProgressRequestBody extends b.ac {
    private static final String LOG_TAG = "ProgressRequestBody";
    private final b.ac delegate;
    private final UploadProgressListener progressListener;
    private c.d_2 bufferedSink;


    public ProgressRequestBody(b.ac delegate, UploadProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public b.w a() {
        return delegate.a();
    }

    @Override
    public long b() throws IOException {
        return delegate.b();
    }

    @Override
    public void a(c.d_2 sink) throws IOException {
        //包装完成的BufferedSink
        bufferedSink = c.n.a(createProgressSink((c.t) sink));
        //写入
        delegate.a(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * @param delegate 委托
     * @return 带有进度的真正消息体
     */
    private c.t createProgressSink(c.t delegate) {
        return new c.h(delegate) {
            //bytesWritten:当前写入的字节
            //开始是0
            long bytesWritten = 0L;
            //contentLength:总共写入
            //开始是0
            long contentLength = 0L;

            @Override
            public void a_(c.c_2 source, long byteCount) throws IOException {
                //调用真正的write方法
                super.a_(source, byteCount);

                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.b();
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
