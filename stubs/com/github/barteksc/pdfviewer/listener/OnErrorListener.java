// Stand-in for com.github.barteksc.pdfviewer (listener.OnErrorListener): told when the document cannot be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
