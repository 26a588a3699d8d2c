/*
 * Holds the outcome of a call as a Result plus a list of errors. The three constructors differ
 * only in how many errors they put into that list, and subclasses add call-specific payloads on
 * top.
 */
package com.velralio.camera.sdk.wireless.api.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Generalized response. Described result of executing some method.
 * If errors occurred and a value of {@link #getResult()} is equal to
 * {@link Result#ERROR}, then contain list of {@link Error} which can be retrieved using {@link #getErrors()}.
 */
public class Response {
    private final Result result;
    /**
     * Always created here, so getErrors never returns null; a constructor given no errors leaves
     * it empty.
     */
    private final List<Error> errors = new ArrayList<Error>();

    /**
     * Constructor which used when a method is executed without errors.
     *
     * @param result Result of executing some method.
     */
    public Response(Result result) {
        this.result = result;
    }

    /**
     * Constructor which used when a method is executed with an error.
     *
     * @param result Result of executing some method.
     * @param error Represents error of executing some method.
     */
    public Response(Result result, Error error) {
        this.result = result;
        // The error is added as given, so a null argument becomes a null element.
        this.errors.add(error);
    }

    /**
     * Constructor which used when a method is executed with errors.
     *
     * @param result Result of executing some method.
     * @param errors List of errors of executing some method.
     */
    public Response(Result result, List<Error> errors) {
        this.result = result;
        // Elements are copied into this response's own list; ArrayList.addAll throws
        // NullPointerException if the list itself is null.
        this.errors.addAll(errors);
    }

    /**
     * Getter which return list of error. It is empty if after method executing
     * no errors were detected.
     *
     * @return Errors.
     */
    public List<Error> getErrors() {
        // Returns the internal list itself, so changes made by the caller change this response.
        return errors;
    }

    /**
     * Return a result of executing some method. It value is equal to
     * {@link Result#ERROR} if some error detected.
     *
     * @return Result of executing some method.
     */
    public Result getResult() {
        return result;
    }
}
