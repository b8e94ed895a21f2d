/*
 * Starts the Spring Boot application and enables JPA repository scanning across the
 * ru.dortazo.simbirshare package tree.
 */
package ru.dortazo.simbirshare;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication
@EnableJpaRepositories("ru.dortazo.simbirshare")
public class SimbirShareApplication {
    public static void main(String[] args) {
        SpringApplication.run(SimbirShareApplication.class, args);
    }
}
