/*
 * Registers the same object as an argument resolver and as an interceptor, so one class carries a
 * Result from the handler's parameter to the response body. resolveArgument creates the Result,
 * marks the request handled and stores the Result as a request attribute keyed by the class name.
 * postHandle reads that attribute after the handler returns and writes it as JSON. The two steps
 * share state only through that attribute, so a handler that declares no Result parameter gets
 * nothing written by postHandle.
 */
package com.iqiyi.intl.cucumber.config;

import com.alibaba.fastjson.JSON;
import com.iqiyi.intl.cucumber.base.Result;

import java.io.IOException;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * @Description 给处理方法一个 Result 参数，方法返回后把它作为 JSON 响应体写回
 *
 */
@Configuration
public class WebConfig implements WebMvcConfigurer, HandlerMethodArgumentResolver, HandlerInterceptor {

	/**
	 * Attribute key that links the instance created in resolveArgument to the one read back in
	 * postHandle.
	 */
	private static final String RESULT = Result.class.getName();

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		resolvers.add(this);
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// Registered without path patterns, so postHandle runs for every handled request and
		// relies on the attribute check to decide whether to write.
		registry.addInterceptor(this);
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		// Exact type match: a parameter declared as a subclass of Result, or as Object, is not
		// resolved here.
		return parameter.getParameterType() == Result.class;
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		Result<Object> rst = new Result<>();
		//响应由 postHandle 写回，不再找视图
		mavContainer.setRequestHandled(true);
		// Request scope lets postHandle find the same instance after the handler has filled it in.
		webRequest.setAttribute(RESULT, rst, RequestAttributes.SCOPE_REQUEST);
		return rst;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws IOException {
		// Spring does not call postHandle when the handler throws, so a failed handler's Result is
		// not written from here.
		Object rst = request.getAttribute(RESULT);
		//出错后转到 /error 时请求里仍有 Result，只写回处理方法自己的那次
		if (rst != null && request.getDispatcherType() == DispatcherType.REQUEST) {
			// The content type and charset are set before getWriter so that the writer encodes in
			// UTF-8.
			response.setContentType("application/json;charset=UTF-8");
			// fastjson serializes through the getters, so the body carries the code and data
			// fields.
			response.getWriter().write(JSON.toJSONString(rst));
		}
	}

}
