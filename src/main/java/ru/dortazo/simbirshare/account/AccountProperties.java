/*
 * Binds the defaultDiskSize and adminPassword settings, with no prefix, from auth.properties on
 * the classpath.
 */
package ru.dortazo.simbirshare.account;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties
@PropertySource("classpath:auth.properties")
public class AccountProperties {
    /**
     * This size is given to every account created through self sign-up.
     */
    private long defaultDiskSize;
    private String adminPassword;
}
