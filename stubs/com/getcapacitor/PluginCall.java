// Stand-in for Capacitor's PluginCall (the host program cannot be built here): one call from the web code,
// with its options, and how it was settled, for the caller to read.
package com.getcapacitor;

public class PluginCall {
    private final JSObject options;
    private boolean resolved;
    private boolean rejected;
    private JSObject result;
    private String errorMessage;

    public PluginCall(JSObject options) {
        this.options = options;
    }

    /** The option as a string, or null when it is missing or not a string. */
    public String getString(String key) {
        Object value = options.opt(key);
        return value instanceof String ? (String) value : null;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        resolved = true;
        result = data;
    }

    public void reject(String message) {
        rejected = true;
        errorMessage = message;
    }

    public boolean isResolved() {
        return resolved;
    }

    public JSObject getResult() {
        return result;
    }

    public boolean isRejected() {
        return rejected;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
