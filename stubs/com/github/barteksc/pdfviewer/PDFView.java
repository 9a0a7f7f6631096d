// Stand-in for com.github.barteksc.pdfviewer (PDFView): a plain view that accepts a PDF file; it checks the file is a PDF and reports it shown, but draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The file last loaded, or null.
     */
    public File getFile() {
        return file;
    }

    public class Configurator {
        private final File source;
        private OnRenderListener onRenderListener;
        private OnErrorListener onErrorListener;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * A file that does not start with "%PDF-" is an error; otherwise it is kept and reported
         * as one page the size of the view.
         */
        public void load() {
            byte[] head = new byte[5];
            try (InputStream in = new FileInputStream(source)) {
                if (in.read(head) != head.length || !"%PDF-".equals(new String(head, StandardCharsets.US_ASCII))) {
                    throw new IOException("Not a PDF file: " + source);
                }
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            file = source;
            if (onRenderListener != null) {
                // Always reports one page sized as the view, unlike the library, which reports the
                // document's page count and page size.
                onRenderListener.onInitiallyRendered(1, getWidth(), getHeight());
            }
        }
    }
}
