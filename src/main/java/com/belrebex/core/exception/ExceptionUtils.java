package com.belrebex.core.exception;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.core.util.ErrorHandler;

/**
 * The message to show for a failed call.
 */
public class ExceptionUtils {

    /**
     * A server error that carries its own message shows it; every other failure gets the
     * message ErrorHandler gives its code or kind (network, database, unknown).
     */
    public static String getErrorMessage(Context context, Throwable e) {
        if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (e instanceof AdminExistException) {
            return context.getString(com.belrebex.uban.R.string.ISALREADY_ADMIN_ERROR);
        }
        final String[] message = new String[1];
        ErrorHandler.handleError(e, new ErrorHandler.ResultCallback<Integer, String>() {
            @Override
            public void accept(Integer code, String text) {
                message[0] = text;
            }
        });
        return message[0];
    }
}
