/*
 * Spring configuration that registers a new, empty, mutable map of extension managers as
 * blEntityExtensionManagers. It also adds a one-element list holding "framework" to the merge
 * target testMergeList.
 */
package io.lanrara.framework;

import io.lanrara.common.extensibility.context.merge.MergeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FrameworkSettings {

    @Bean
    public Map<String, ExtensionManager> blEntityExtensionManagers() {
        return new HashMap<>();
    }

    @MergeBean(value = "testMergeList")
    public List<String> testMergeListFramework() {
        List<String> list = new ArrayList<>();
        list.add("framework");
        return list;
    }
}
