/*
 * Reads the application settings and default test settings from the stored configuration, and
 * writes a Configuration back.
 */
package com.fenmeto.service;

import com.fenmeto.model.configuration.ApplicationSettings;
import com.fenmeto.model.configuration.Configuration;
import com.fenmeto.model.configuration.TestSettings;

public interface ConfigurationService {

    /**
     * 保存配置文件
     * 
     * @param configuration
     */
    void flush(Configuration configuration);

    ApplicationSettings getApplicationSettings();

    /**
     * 获取默认测验配置
     * 
     */
    TestSettings getDefaultSettings();
}
