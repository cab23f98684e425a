/*
 * Wraps an okio sink so that write, flush and close catch IOException from the delegate. Each
 * caught exception sets hasErrors and goes to the ErrorHandler instead of being rethrown. After
 * the first failure, write drops data by skipping it in the source buffer, while flush and close
 * still call the delegate.
 */
package app.diskcache;

import app.dispatch2.ErrorHandler;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/** A sink that never throws IOExceptions, even if the underlying sink does. Once it encounters an
 * IOException all subsequent writes are no-ops. */
public final class FaultHidingSink extends ForwardingSink {
    /**
     * Set by any of the three methods and never cleared, so one failing flush also silences every
     * later write.
     */
    public boolean hasErrors;
    public final ErrorHandler errorHandler;

    public FaultHidingSink(Sink delegate, ErrorHandler errorHandler) {
        super(delegate);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (IOException e) {
            hasErrors = true;
            errorHandler.onError(e);
        }
    }

    @Override
    public final void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            hasErrors = true;
            errorHandler.onError(e);
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        if (hasErrors) {
            // Skipping consumes the bytes so the caller sees them as written; for example, a
            // 512-byte write after a failure drains 512 bytes and returns normally.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            hasErrors = true;
            errorHandler.onError(e);
        }
    }
}
