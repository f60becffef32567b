/*
 * Starts the Spring Boot program, scanning components and entities in both the io.lanrara and
 * org.dalnovan packages, and adds HttpConfig's beans along with a JPA transaction manager.
 */
package io.lanrara;

import io.lanrara.framework.HttpConfig;

import javax.persistence.EntityManagerFactory;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.orm.jpa.JpaTransactionManager;

@SpringBootApplication(scanBasePackages = { "io.lanrara", "org.dalnovan" })
@EntityScan({ "io.lanrara", "org.dalnovan" })
@Import(HttpConfig.class)
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    // A transaction manager under its own bean name, bound to the shared entity manager factory.
    @Bean
    public JpaTransactionManager rcmTransactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
