/*
 * Lets a servlet container that deploys the application as a web archive start it with the same
 * Spring configuration as the main method.
 */
package veltebex.idcmOnline;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * Spring config servlet.
 */
public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(IdcmApplication.class);
	}

}
