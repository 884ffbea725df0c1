package unnamed;

import java.io.Closeable;

/** One task the channel started, holding the connection it runs over. */
public final class ChannelSession {
    public final Closeable connection;

    public ChannelSession(Closeable connection) {
        this.connection = connection;
    }

    public void close() {
        HttpUtil.closeQuietly(connection);
    }
}
