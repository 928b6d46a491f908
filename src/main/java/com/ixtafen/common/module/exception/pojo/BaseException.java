/*
 * Unchecked, so it needs no throws clause; error(code) only builds the exception and leaves
 * throwing it to the caller.
 */
package com.ixtafen.common.module.exception.pojo;

/**
 * 业务异常, 消息为异常编码
 *
 */
public class BaseException extends RuntimeException {

    public BaseException(String code) {
        super(code);
    }

    public static BaseException error(String code) {
        return new BaseException(code);
    }
}
