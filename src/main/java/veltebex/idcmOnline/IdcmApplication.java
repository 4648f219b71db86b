/*
 * Boots the Spring application and registers a multipart configuration that caps each uploaded
 * file and each whole request at the same 150 MB.
 */
package veltebex.idcmOnline;

import javax.servlet.MultipartConfigElement;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.util.unit.DataSize;

/**
 * This class will launch the app.
 */
@SpringBootApplication
public class IdcmApplication {

	/**
	 * Maximum request size.
	 */
	private static final DataSize MAX_REQUEST_SIZE = DataSize
			.ofMegabytes(150);

	/**
	 * Uploads up to 150 MB are accepted here; the stricter 100000-byte limit applies only later,
	 * when two files are compared.
	 */
	@Bean
	public MultipartConfigElement multipartConfigElement() {
		MultipartConfigFactory factory = new MultipartConfigFactory();
		factory.setMaxFileSize(MAX_REQUEST_SIZE);
		factory.setMaxRequestSize(MAX_REQUEST_SIZE);
		return factory.createMultipartConfig();
	}

	public static void main(final String[] args) {
		SpringApplication.run(IdcmApplication.class, args);
	}

}
