/* Stand-in for okhttp3's MediaType under the obfuscated name b.w: hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import okhttp3.MediaType;

public final class w {
    final MediaType mediaType;

    public w(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
