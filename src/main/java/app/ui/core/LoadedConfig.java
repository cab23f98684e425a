/*
 * Immutable pairing of a Dispatchers value and an UploadJob, both fixed in the constructor.
 */
package app.ui.core;

import dispatching.Dispatchers;

import jobs.UploadJob;

public final class LoadedConfig {
    public final Dispatchers config;
    public final UploadJob source;

    public LoadedConfig(Dispatchers config, UploadJob source) {
        this.config = config;
        this.source = source;
    }
}
