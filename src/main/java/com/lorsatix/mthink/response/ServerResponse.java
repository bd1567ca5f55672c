package com.lorsatix.mthink.response;

/**
 * Base of every parsed server reply. A subclass reads the body in parse and records any failure
 * through setError, so callers test hasError/isError instead of catching.
 */
public abstract class ServerResponse {

    /**
     * The failure met while parsing or applying the body; null while all went well.
     */
    private Exception error;

    /**
     * Reads the body into this object and returns the parsed result, normally this.
     */
    public abstract ServerResponse parse(String text);

    /**
     * Builds a new instance of the given class with its no-argument constructor and parses the
     * body into it.
     */
    public static <T extends ServerResponse> T parse(Class<T> type, String text) {
        T response;
        try {
            response = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
        response.parse(text);
        return response;
    }

    /**
     * Same as parse(Class, String).
     */
    public static <T extends ServerResponse> T parseResponse(Class<T> type, String text) {
        return parse(type, text);
    }

    /**
     * Same as parse(Class, String).
     */
    public static <T extends ServerResponse> T fromJson(Class<T> type, String text) {
        return parse(type, text);
    }

    /**
     * Same as parse(String); a subclass may override it to parse another way.
     */
    public ServerResponse parseResponse(String text) {
        return parse(text);
    }

    /**
     * Records the failure met while parsing or applying the body.
     */
    public void setError(Exception e) {
        error = e;
    }

    public void setException(Exception e) {
        setError(e);
    }

    protected void onError(Exception e) {
        setError(e);
    }

    /**
     * True when parsing or applying the body recorded a failure.
     */
    public boolean hasError() {
        return error != null;
    }

    public boolean hasException() {
        return hasError();
    }

    public boolean isFailed() {
        return hasError();
    }

    /**
     * True when the reply is an error; subclasses may add a failure the server reports in the body.
     */
    public boolean isError() {
        return hasError();
    }

    /**
     * True when the body lacks what the caller needs; subclasses add the fields they cannot do
     * without.
     */
    public boolean isIncomplete() {
        return hasError();
    }

    /**
     * True when the body cannot be used at all: it did not parse or it is incomplete.
     */
    public boolean isInvalid() {
        return isIncomplete();
    }
}
