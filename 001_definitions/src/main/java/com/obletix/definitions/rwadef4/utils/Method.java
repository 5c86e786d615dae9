package com.obletix.definitions.rwadef4.utils;

/**
 * HTTP method name.
 */
public enum Method {

    /**
     * The HTTP {@code GET} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.1">HTTP
     *      Specification</a>
     */
    GET,

    /**
     * The HTTP {@code POST} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.3">HTTP
     *      Specification</a>
     */
    POST,

    /**
     * The HTTP {@code PUT} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.4">HTTP
     *      Specification</a>
     */
    PUT,

    /**
     * The HTTP {@code DELETE} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.5">HTTP
     *      Specification</a>
     */
    DELETE(),

    /**
     * The HTTP {@code PATCH} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc5789">HTTP Specification</a>
     */
    PATCH(),

    /**
     * The HTTP {@code OPTIONS} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.7">HTTP
     *      Specification</a>
     */
    OPTIONS(),

    /**
     * The HTTP {@code HEAD} method.
     *
     * @see <a href="https://tools.ietf.org/html/rfc7231#section-4.3.2">HTTP
     *      Specification</a>
     */
    HEAD();
}
