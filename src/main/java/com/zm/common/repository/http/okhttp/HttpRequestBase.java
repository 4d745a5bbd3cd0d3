package com.zm.common.repository.http.okhttp;

import java.util.Collections;
import java.util.Map;

/**
 * What a request sends: a path relative to the server URL, its data, and whether the call waits for
 * the reply. Java getters and setters, so callers may write `url = ...` or `setUrl(...)`, and
 * `isSynch = ...`, `synch = ...` or `setSynch(...)`.
 */
public class HttpRequestBase {
    private String url = "";
    private Map<String, ?> data = Collections.emptyMap();
    private boolean synch;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, ?> getData() { return data; }
    public void setData(Map<String, ?> data) { this.data = data; }
    public boolean isSynch() { return synch; }
    public boolean getSynch() { return synch; }
    public void setSynch(boolean synch) { this.synch = synch; }
}
