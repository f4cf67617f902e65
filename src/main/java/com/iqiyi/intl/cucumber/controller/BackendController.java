/*
 * Health endpoint: any request to health sets the injected result to the success value ok.
 */
package com.iqiyi.intl.cucumber.controller;

import com.iqiyi.intl.cucumber.base.Result;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BackendController {
	
	@RequestMapping("health")
	public void healthCheck(Result<String> rst) {
	    rst.setSuccessResult("ok");
	}

}
