// Stand-in for com.krishna.fileloader (pojo.FileResponse): the result of a load, holding the downloaded file.
package com.krishna.fileloader.pojo;

public class FileResponse<T> {
    private final T body;

    public FileResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
