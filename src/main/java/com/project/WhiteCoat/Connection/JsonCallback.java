package com.project.WhiteCoat.Connection;

import android.view.View;

/**
 * Receives the answers of the old request path (ConnectionAsyncTask, SaveBitmapAsyncTask) on the
 * main thread.
 */
public interface JsonCallback {

    /**
     * @param object the parsed answer (see ParserHelper.parseData), or null when it could not be
     *               parsed
     * @param id     the request id the task was started with
     * @param type   always 0 from the tasks
     * @param view   always null from the tasks
     */
    void callbackJson(Object object, int id, int type, View view);

    /**
     * The request could not be sent or its answer not read; message is the failure's text.
     */
    void jsonError(String message, int id);
}
