/*
 * Resume hook for ChannelSender.emit. It keeps the resumed value in result, sets the sign bit of
 * label and re-enters emit with itself as the continuation.
 */
package app.sync;

import app.channel.ChannelSender;

public final class ChannelEmitContinuation extends Z3.c_2 {
    public final ChannelSender channel;
    public Object result;
    public int label;

    public ChannelEmitContinuation(ChannelSender channelSender, X3.d_2 continuation) {
        super(continuation);
        this.channel = channelSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.channel.emit(null, this);
    }
}
