/*
 * Turns image data into a fetchable form, chosen by kind. Kind 0 wraps a byte array in a
 * ByteBuffer; any other kind turns an Android resource ID into an android.resource Uri, or null
 * when no such resource exists.
 */
package app.ui.image;

import imaging.FetchOptions;

import java.nio.ByteBuffer;

public final class ResourceOrBufferFetcher implements app.ui.image.ImageFetcher {
    public final int kind;

    public ResourceOrBufferFetcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object fetch(Object data, FetchOptions options) {
        switch (kind) {
            case 0 -> {
                byte[] byteData = (byte[]) data;
                // The buffer is backed by the array itself, so later writes to the array show
                // through the buffer.
                return ByteBuffer.wrap(byteData);
            }
            default -> {
                int resId = ((Number) data).intValue();
                android.content.Context context = options.context;
                // Looking up the entry name checks that the ID exists; a NotFoundException or a
                // null name ends in null instead of a Uri.
                try {
                    android.content.res.Resources res = context.getResources();
                    String resourceEntryName = res.getResourceEntryName(resId);
                    if (resourceEntryName == null) return null;
                } catch (android.content.res.Resources.NotFoundException e) {
                    return null;
                }
                return android.net.Uri.parse(
                        "android.resource://" + context.getPackageName() + "/" + resId);
            }
        }
    }

}
