/*
 * A new Result has null code and data until setSuccessResult stores SUCCESS_CODE and the payload
 * together.
 */
package com.iqiyi.intl.cucumber.base;

/**
 * @Description 接口返回结果，由 WebConfig 交给处理方法，方法返回后以 JSON 写回
 *
 */
public class Result<T> {

	//成功返回码
	public static final String SUCCESS_CODE = "A00000";

	private String code;

	private T data;

	public void setSuccessResult(T data) {
		this.code = SUCCESS_CODE;
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

}
