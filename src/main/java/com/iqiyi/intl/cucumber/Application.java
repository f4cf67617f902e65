/*
 * Starts the Spring application and registers a cache key generator. The static block runs when
 * the class loads, before main starts Spring, so the properties the cloud config client reads are
 * already in place.
 */
package com.iqiyi.intl.cucumber;

import com.iqiyi.solar.config.client.spring.annotation.EnableCloudConfig;

import java.util.Arrays;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.util.StringUtils;

@SpringBootApplication
@EnableCloudConfig
public class Application {
	
	static {
		System.setProperty("app.id", "intl-cucumber-test");
		// env falls back to dev when the environment variable is absent or empty; cluster is set
		// only when provided.
		if(StringUtils.isEmpty(System.getenv().get("env"))) {
			System.setProperty("env", "dev");
		} else {
			System.setProperty("env", System.getenv().get("env"));
		}
		if(!StringUtils.isEmpty(System.getenv().get("cluster"))) {
			System.setProperty("cluster", System.getenv().get("cluster"));
		}
	}

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	@Bean
	public KeyGenerator commonNameSpaceKeyGenerator() {
		// The key is the target's class name, the method name and each argument's toString, e.g.
		// class a.A, method m, arguments 1 and x give a.A:m_1_x.
		return (t, m, ps) -> {
			StringBuilder sb = new StringBuilder();
			sb.append(t.getClass().getName());
			sb.append(":" +  m.getName());
			Arrays.asList(ps).forEach(p -> sb.append("_" + p.toString()));
			return sb.toString();
		};
	}
}
