package com.belrebex.component.aace.callback;

import java.nio.channels.SocketChannel;

/**
 * Asked by NodeDispatcher for a connection. It opens one through SettingsManager.openChannel and,
 * when isAutoLogin is set, restores the session on it (a token login) before handing it back;
 * null means no usable connection. isQuickMode is set when reconnecting after the connection was
 * lost: a new socket is opened and the session restored whatever the state.
 */
public interface ConnectionHandler {

    SocketChannel getChannel(boolean isQuickMode, boolean isAutoLogin);
}
