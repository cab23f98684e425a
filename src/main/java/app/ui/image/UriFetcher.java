/*
 * Extracts a Uri from image data by kind: kind 0 reads the uri field of an ImageRequest, any other
 * kind parses a String.
 */
package app.ui.image;

import imaging.FetchOptions;

import network.ImageRequest;

public final class UriFetcher implements app.ui.image.ImageFetcher {
    public final int kind;

    public UriFetcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object fetch(Object data, FetchOptions options) {
        switch (kind) {
            case 0 -> {
                ImageRequest request = (ImageRequest) data;
                return request.uri;
            }
            default -> {
                String urlString = (String) data;
                // Uri.parse does not check the string, so malformed text still yields a Uri.
                return android.net.Uri.parse(urlString);
            }
        }
    }

}
