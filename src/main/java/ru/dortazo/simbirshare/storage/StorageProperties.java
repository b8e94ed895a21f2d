/*
 * Holds the storage path, bound without a prefix from storage.properties on the classpath, with
 * accessors generated by Lombok.
 */
package ru.dortazo.simbirshare.storage;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties
@PropertySource("classpath:storage.properties")
public class StorageProperties {
    private String storagePath;
}
