/*
 * Reads and writes the XML configuration at ./config/config.xml, resolved against the working
 * directory, through XmlProcessUtil with the JAXB classes of the configuration package.
 * getInstance lazily creates one shared instance. Each getter unmarshals the file again, so
 * changes on disk appear on the next call.
 */
package com.fenmeto.service;

import com.fenmeto.model.configuration.ApplicationSettings;
import com.fenmeto.model.configuration.Configuration;
import com.fenmeto.model.configuration.ObjectFactory;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.util.XmlProcessUtil;

import java.io.File;

import javax.xml.bind.JAXBElement;

/**
 * 系统配置服务
 */
public class ConfigurationServiceImpl implements ConfigurationService {

    /** 配置文件*/
    public static final String      FILE_CONFIGURATION    = "." + File.separator + "config" + File.separator
                                                                  + "config.xml";
    /** 配置模型包 */
    public static final String      PACKAGE_CONFIGURATION     = "com.fenmeto.model.configuration";

    /** 配置服务 */
    private static ConfigurationService confService        = null;

    /** 配置文件 */
    private File                        file               = null;

    public static ConfigurationService getInstance() {
        if (confService == null) {
            confService = new ConfigurationServiceImpl();
        }

        return confService;
    }

    private ConfigurationServiceImpl() {
    }

    /**
     * Writes to the file that only getConfiguration sets, so one of the getters must have run on
     * this instance first; the Configuration is wrapped in a JAXBElement from ObjectFactory before
     * marshalling.
     */
    @Override
    public void flush(Configuration configuration) {
        JAXBElement<Configuration> je = new ObjectFactory().createConfiguration(configuration);
        XmlProcessUtil.marshal(PACKAGE_CONFIGURATION, je, file);
    }

    @Override
    public ApplicationSettings getApplicationSettings() {
        return getConfiguration().getApplicationSettings();
    }

    @Override
    public TestSettings getDefaultSettings() {
        return getConfiguration().getTestSettings();
    }

    private Configuration getConfiguration() {
        file = new File(FILE_CONFIGURATION);
        return XmlProcessUtil.unmarshal(PACKAGE_CONFIGURATION, file);
    }
}
