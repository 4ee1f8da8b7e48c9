package com.brinorix.android.http.http_test.model;

import java.util.List;
import java.util.Objects;

/**
 * A failed test request's code and errors. Equal codes and errors count once in the result's set.
 */
public class ErrorMsgModel {
    private final int code;
    private final List<String> errors;

    public ErrorMsgModel(int code, List<String> errors) {
        this.code = code;
        this.errors = errors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorMsgModel)) return false;
        ErrorMsgModel that = (ErrorMsgModel) o;
        return code == that.code && Objects.equals(errors, that.errors);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, errors);
    }

    @Override
    public String toString() {
        return errors == null || errors.isEmpty() ? String.valueOf(code) : code + ":" + errors;
    }
}
